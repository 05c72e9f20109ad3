package com.dralatro.dralatro.account.deposit.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatro.framework.BaseAdapterFragment;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsData;

/**
 * The offline tab; it gets the whole deposit methods data under "deposit_offline_data_tag".
 */
public class DepositOfflineViewImpl extends BaseAdapterFragment {

    protected DepositMethodsData depositMethodsData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        depositMethodsData = (DepositMethodsData) getArguments().getSerializable("deposit_offline_data_tag");
        TextView rootView = new TextView(getContext());
        rootView.setText(R.string.deposit_offline_tab);
        return rootView;
    }
}
