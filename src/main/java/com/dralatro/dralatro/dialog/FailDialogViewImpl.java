package com.dralatro.dralatro.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.dralatro.R;

/**
 * Tells that a request failed, with the error code from "error_code_tag".
 */
public class FailDialogViewImpl extends BaseDialogFragment {

    public static final String TAG = FailDialogViewImpl.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lucky_tips)
                .setMessage(getString(R.string.fail_code, getArguments().getString("error_code_tag")))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
