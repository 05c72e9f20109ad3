/*
 * Shows a dismissible dialog after a withdrawal, reading the submit response from the fragment
 * arguments and displaying the resulting end balance. The views are bound in onCreateView, and the
 * OK button or the host pausing closes the dialog. An analytics view event is logged only outside
 * debug mode.
 */
package com.dralatro.dralatro.account.withdraw.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.model.account.withdraw.WithdrawSubmitResponseData;

public class WithdrawBankDialogViewImpl extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = WithdrawBankDialogViewImpl.class.getSimpleName();
    private View okButton;
    private TextView title;
    private TextView description;
    private WithdrawSubmitResponseData withdrawSubmitResponseData;

    @Override
    public void onPause() {
        super.onPause();
        // Closing on every pause keeps the dialog from being shown again when the host resumes.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_withdraw_prompt, container, false);

        title = (TextView) rootView.findViewById(R.id.dialog_withdraw_prompt_title);
        description = (TextView) rootView.findViewById(R.id.dialog_withdraw_prompt_description);
        okButton = rootView.findViewById(R.id.dialog_withdraw_prompt_ok_button);
        // The caller must store the response under this exact key before showing the dialog,
        // because the value is dereferenced two lines below.
        withdrawSubmitResponseData = (WithdrawSubmitResponseData) getArguments().getSerializable("witdraw_response_tag");

        // For an end balance of 250, the text is the current-balance string followed by " RMB
        // 250".
        description.setText(getString(R.string.current_balance) + " RMB " + withdrawSubmitResponseData.getEndBalance());
        okButton.setOnClickListener(this);
        setCancelable(true);
        if (!Constant.DEBUG_MODE) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Withdraw Success Dialog")
                    .putContentType("View"));
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
