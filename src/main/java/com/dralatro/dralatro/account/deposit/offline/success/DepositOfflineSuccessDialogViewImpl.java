/*
 * A cancelable dialog shown after an offline deposit succeeds. onCreateView inflates the prompt
 * layout and binds its views, and only the continue button gets this fragment as its click
 * listener. The dialog closes on a continue click, on cancel, or as soon as the host pauses, so it
 * never stays up across leaving the screen.
 */
package com.dralatro.dralatro.account.deposit.offline.success;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.dralatro.R;

/**
 * Prompt shown after an offline deposit succeeds.
 */

public class DepositOfflineSuccessDialogViewImpl extends BaseDialogFragment implements View.OnClickListener{

    public static final String TAG = DepositOfflineSuccessDialogViewImpl.class.getSimpleName();

    private View startButton;
    private View continueButton;
    private View container;

    public DepositOfflineSuccessDialogViewImpl() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_deposit_success_prompt, container, false);

        initializeView(rootView);
        setCancelable(true);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Allowing state loss avoids the exception a plain dismiss throws once state has been
        // saved; the dialog is simply gone when the screen resumes.
        dismissAllowingStateLoss();
    }

    /**
     * Binds the start and continue buttons and the container, and listens to the continue button.
     */
    private void initializeView(View rootView){
        startButton = rootView.findViewById(R.id.dialog_deposit_prompt_start_game_button);
        continueButton = rootView.findViewById(R.id.dialog_deposit_prompt_continue_game_button);
        container = rootView.findViewById(R.id.dialog_deposit_prompt_container);

        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the continue button has this listener, so any click just closes the dialog and no
        // id check is needed.
        dismiss();
    }
}
