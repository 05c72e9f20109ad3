package com.dralatro.dralatro.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.dralatro.R;

import java.io.Serializable;

/**
 * Asks before the payment page opens in the browser; yes calls the listener from
 * "open_browser_listener", no only closes.
 */
public class OpenBrowserDialogViewImpl extends BaseDialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = OpenBrowserDialogViewImpl.class.getSimpleName();

    /**
     * Serializable because it is passed in the fragment's argument Bundle.
     */
    public interface OnOpenBrowserDialogListener extends Serializable {
        void onOpenBrowserDialogYes();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.open_browser)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((OnOpenBrowserDialogListener) getArguments().getSerializable("open_browser_listener")).onOpenBrowserDialogYes();
    }
}
