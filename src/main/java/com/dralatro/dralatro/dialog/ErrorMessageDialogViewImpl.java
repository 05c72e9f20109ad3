/*
 * Shows an error prompt with a fixed title and a body taken from the error_message argument.
 * Because the dialog is not cancelable, only the positive button or the host pausing closes it.
 */
package com.dralatro.dralatro.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.dralatro.R;

public class ErrorMessageDialogViewImpl extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = ErrorMessageDialogViewImpl.class.getSimpleName();
    private TextView positiveButton;
    private TextView title;
    private TextView description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_error_prompt, container, false);
        // The message is read before the views exist and applied after initializeView has bound
        // the text fields; a missing key yields null, which the TextView shows as empty text.
        String message = getArguments().getString("error_message");

        initializeView(rootView);

        title.setText(getResources().getString(R.string.lucky_tips));
        description.setText(message);

        return rootView;
    }

    private void initializeView(View rootView) {
        title = (TextView) rootView.findViewById(R.id.dialog_error_prompt_title);
        description = (TextView) rootView.findViewById(R.id.dialog_error_prompt_description);
        positiveButton = (TextView) rootView.findViewById(R.id.dialog_error_prompt_positive_button);

        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the positive button id leads to dismissal; a click from any other view registered
        // here would be ignored.
        switch (v.getId()) {
            case R.id.dialog_error_prompt_positive_button:
                dismiss();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
    }

}
