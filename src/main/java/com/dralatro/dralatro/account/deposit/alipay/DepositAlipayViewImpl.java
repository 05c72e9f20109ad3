package com.dralatro.dralatro.account.deposit.alipay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatro.framework.BaseAdapterFragment;
import com.dralatro.dralatro.R;

/**
 * The Alipay tab; it takes no arguments and shows its title.
 */
public class DepositAlipayViewImpl extends BaseAdapterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView rootView = new TextView(getContext());
        rootView.setText(R.string.alipay);
        return rootView;
    }
}
