package com.dralatro.dralatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dralatro.dralatro.account.deposit.offline.success.DepositOfflineSuccessDialogViewImpl;
import com.dralatro.dralatro.account.withdraw.dialog.WithdrawBankDialogViewImpl;
import com.dralatro.dralatro.chat.ChatOptionDialogViewImpl;
import com.dralatro.dralatro.dialog.ErrorMessageDialogViewImpl;
import com.dralatro.dralatro.dialog.FailDialogViewImpl;
import com.dralatro.dralatro.dialog.OpenBrowserDialogViewImpl;
import com.dralatro.dralatro.model.account.withdraw.WithdrawSubmitResponseData;
import com.dralatro.dralatro.model.chat.LiveChatResponseData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each dialog shown inside MainActivity the way its caller shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private <T extends DialogFragment> T show(T dialog, Bundle arguments) {
        dialog.setArguments(arguments);
        dialog.show(controller.get().getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Bundle arguments(String key, java.io.Serializable value) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(key, value);
        return arguments;
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /**
     * Taps the view and tells whether the dialog closed.
     */
    private boolean tapCloses(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentByTag("dialog") == null;
    }

    @Test
    public void errorMessageDialogShowsTheMessageUnderTheFixedTitle() {
        ErrorMessageDialogViewImpl dialog = show(new ErrorMessageDialogViewImpl(), arguments("error_message", "Card refused"));
        assertEquals("Tips", text(dialog, R.id.dialog_error_prompt_title));
        assertEquals("Card refused", text(dialog, R.id.dialog_error_prompt_description));
        assertFalse(dialog.isCancelable());
        assertTrue(tapCloses(dialog, R.id.dialog_error_prompt_positive_button));
    }

    @Test
    public void withdrawDialogShowsTheEndBalance() {
        WithdrawSubmitResponseData data = new Gson().fromJson("{\"endBalance\":\"880.50\"}", WithdrawSubmitResponseData.class);
        WithdrawBankDialogViewImpl dialog = show(new WithdrawBankDialogViewImpl(), arguments("witdraw_response_tag", data));
        assertEquals("Current balance: RMB 880.50", text(dialog, R.id.dialog_withdraw_prompt_description));
        assertTrue(tapCloses(dialog, R.id.dialog_withdraw_prompt_ok_button));
    }

    @Test
    public void chatOptionDialogHandsTheChosenClientTypeAndTheResponseToTheListener() {
        LiveChatResponseData response = new LiveChatResponseData();
        Object[][] cases = {{false, R.id.dialog_start_chat_prompt_positive_button, "onStartListenerStartDialog", new Object[]{1, response}},
                {true, R.id.dialog_start_chat_prompt_positive_button, "onStartListenerStartDialog", new Object[]{0, response}},
                {false, R.id.dialog_start_chat_prompt_negative_button, "onStartListenerCloseDialog", new Object[0]}};
        for (Object[] c : cases) {
            Host.Calls calls = new Host.Calls();
            Bundle arguments = arguments("chat_start_tag", response);
            arguments.putSerializable("start_chat_listener", calls.as(ChatOptionDialogViewImpl.OnChatOptionDialogListener.class));
            ChatOptionDialogViewImpl dialog = show(new ChatOptionDialogViewImpl(), arguments);
            if ((Boolean) c[0]) {
                dialog.getDialog().findViewById(R.id.dialog_start_chat_prompt_game_type_radio_download).performClick();
            }
            assertTrue(tapCloses(dialog, (Integer) c[1]));
            assertEquals(c[2], calls.names.get(0));
            assertArrayEquals((Object[]) c[3], calls.args.get(0));
        }
    }

    @Test
    public void depositOfflineSuccessDialogClosesOnContinue() {
        DepositOfflineSuccessDialogViewImpl dialog = show(new DepositOfflineSuccessDialogViewImpl(), new Bundle());
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(tapCloses(dialog, R.id.dialog_deposit_prompt_start_game_button));
        assertTrue(tapCloses(dialog, R.id.dialog_deposit_prompt_continue_game_button));
    }

    @Test
    public void failDialogShowsTheFailureForTheCode() {
        Bundle arguments = new Bundle();
        arguments.putString("error_code_tag", "4031");
        FailDialogViewImpl dialog = show(new FailDialogViewImpl(), arguments);
        assertEquals("The request failed (code 4031).", text(dialog, android.R.id.message));
        assertTrue(tapCloses(dialog, android.R.id.button1));
    }

    @Test
    public void openBrowserDialogCallsTheListenerOnYesOnly() {
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Host.Calls calls = new Host.Calls();
            OpenBrowserDialogViewImpl dialog = show(new OpenBrowserDialogViewImpl(),
                    arguments("open_browser_listener", calls.as(OpenBrowserDialogViewImpl.OnOpenBrowserDialogListener.class)));
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(dialog.getDialog());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? 1 : 0, calls.names.size());
        }
    }

    @Test
    public void pausingClosesTheDialogsWhoseOnPauseSaysSo() {
        DialogFragment[] dialogs = {show(new ErrorMessageDialogViewImpl(), arguments("error_message", "x")),
                show(new DepositOfflineSuccessDialogViewImpl(), new Bundle()),
                show(new WithdrawBankDialogViewImpl(), arguments("witdraw_response_tag", new WithdrawSubmitResponseData())),
                show(new ChatOptionDialogViewImpl(), arguments("chat_start_tag", new LiveChatResponseData()))};
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        for (DialogFragment dialog : dialogs) {
            assertFalse(dialog.isAdded());
        }
    }
}
