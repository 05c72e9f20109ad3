/*
 * Presents a chat start dialog in which the user picks a client type on a radio group and then
 * starts or cancels. The listener and the live chat response both arrive as serialized fragment
 * arguments. Radio changes update startType, and the positive button passes that type with the
 * response to the listener before the dialog closes.
 */
package com.dralatro.dralatro.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dralatro.framework.BaseDialogFragment;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.model.chat.LiveChatResponseData;

import java.io.Serializable;

public class ChatOptionDialogViewImpl extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String TAG = ChatOptionDialogViewImpl.class.getSimpleName();
    /**
     * Extends Serializable so an implementation can be stored in the fragment arguments, where it
     * is read back under the start_chat_listener key.
     */
    public interface OnChatOptionDialogListener extends Serializable {
        void onStartListenerStartDialog(int clientType, LiveChatResponseData liveChatResponseData);

        void onStartListenerCloseDialog();
    }

    /**
     * Defaults to 1, the value the wap option sets, so starting without touching the radio group
     * sends 1; choosing download changes it to 0.
     */
    private int startType = 1;
    private RadioGroup gameType;
    private TextView positiveButton;
    private TextView negativeButton;
    private LiveChatResponseData responseData;
    private OnChatOptionDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(true);
        View rootView = inflater.inflate(R.layout.dialog_chat_option_prompt, container, false);
        listener = (OnChatOptionDialogListener) getArguments().getSerializable("start_chat_listener");
        responseData = (LiveChatResponseData) getArguments().getSerializable("chat_start_tag");

        initializeView(rootView);

        if (!Constant.DEBUG_MODE) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Chat Option Detail Dialog")
                    .putContentType("View"));
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the dialog from reappearing when the host resumes; the state-loss
        // variant lets the dismissal proceed even after the fragment state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Each click notifies the listener according to the button and then dismisses; this class
        // calls listener methods only from here, so back-press cancellation and pause dismissal
        // reach neither of them.
        switch (v.getId()) {
            case R.id.dialog_start_chat_prompt_negative_button:
                listener.onStartListenerCloseDialog();
                break;
            case R.id.dialog_start_chat_prompt_positive_button:
                listener.onStartListenerStartDialog(startType, responseData);
                break;
        }
        dismiss();
    }

    private void initializeView(View rootView) {
        gameType = (RadioGroup) rootView.findViewById(R.id.dialog_start_chat_prompt_game_type_radio_group);
        positiveButton = (TextView) rootView.findViewById(R.id.dialog_start_chat_prompt_positive_button);
        negativeButton = (TextView) rootView.findViewById(R.id.dialog_start_chat_prompt_negative_button);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        gameType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_start_chat_prompt_game_type_radio_download:
                startType = 0;
                break;
            case R.id.dialog_start_chat_prompt_game_type_radio_wap:
                startType = 1;
                break;
        }
    }

}
