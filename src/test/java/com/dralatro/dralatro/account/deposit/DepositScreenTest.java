/*
 * Robolectric tests that drive the deposit screen through MainActivity. Each test starts the
 * backend, clears the user, builds the activity and finds the deposit fragment by tag, then steps
 * the main looper until the methods response has been handled before touching tabs. Tests read
 * package-visible fields of the fragment and call its presenter directly to check area visibility.
 * Dialogs are found by tag after idling the looper and answered by clicking their buttons. One
 * test points the backend.methods system property at a temporary file, and tearDown puts back the
 * value read at class load after every test.
 */
package com.dralatro.dralatro.account.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.dralatro.dralatro.Host;
import com.dralatro.dralatro.MainActivity;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.wechat.WeChatDepositView;
import com.dralatro.dralatro.dialog.FailDialogViewImpl;
import com.dralatro.dralatro.dialog.OpenBrowserDialogViewImpl;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsData;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;
import com.dralatro.dralatro.model.user.UserSessionData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The deposit screen and its tabs, run from MainActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositScreenTest {

    /**
     * Read once when the class loads, so tearDown can put back the methods path that
     * anEmptyMethodListShowsTheNotAllowedArea replaces.
     */
    private static final String METHODS = System.getProperty("backend.methods");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The deposit fragment found by tag after each start; its presenter, tabItemAdapter and area
     * views are read directly.
     */
    private DepositViewImpl deposit;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        UserProvider.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        System.setProperty("backend.methods", METHODS);
    }

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume. The controller is kept so a
        // test can pause and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        deposit = (DepositViewImpl) activity.getSupportFragmentManager().findFragmentByTag(DepositViewImpl.TAG);
    }

    private void startWithTabs() throws Exception {
        start();
        // With the default offscreen limit of one, the pager builds the second page beside the
        // first, so waiting for its view means both of the first two tabs have views.
        Host.until(() -> deposit.tabItemAdapter != null && deposit.tabItemAdapter.getItem(1).getView() != null);
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static TextInputLayout type(Fragment fragment, int id, String text) {
        TextInputLayout input = (TextInputLayout) view(fragment, id);
        input.getEditText().setText(text);
        return input;
    }

    private static DialogFragment dialog(FragmentManager manager, String tag) {
        // Idles first so a pending dialog show has committed before the lookup; the result is null
        // when no dialog with that tag is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    private static void tap(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    @Test
    public void anEmptyMethodListShowsTheNotAllowedArea() throws Exception {
        // A temporary methods file with an empty list, used through the backend.methods property
        // that tearDown restores.
        File empty = File.createTempFile("methods", ".json");
        Files.write(empty.toPath(), "{\"methodList\":[]}".getBytes("UTF-8"));
        System.setProperty("backend.methods", empty.getPath());
        start();
        // The progress bar going away marks the handled response; after it, the not-allowed area
        // shows and the tab container stays hidden.
        Host.until(() -> deposit.progressbar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, deposit.depositNotAllowedContainer.getVisibility());
        assertEquals(View.GONE, deposit.container.getVisibility());
    }

    @Test
    public void aFailCodeShowsTheFailDialogAndAreaDropsOtherScreensAndATapFetchesAgain() throws Exception {
        start();
        // An extra fragment on the back stack, so the test can check that a fail code clears it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        UserProvider.getInstance().setUser(new Gson().fromJson("{\"sessionToken\":\"forged\"}", UserSessionData.class));
        // The forged session is set first, so the fetch made on this pause and resume fails with
        // an unauthorized code.
        controller.pause().resume();
        Host.until(() -> deposit.failToRetrieveScreen.getVisibility() == View.VISIBLE);

        DialogFragment fail = dialog(deposit.getFragmentManager(), FailDialogViewImpl.TAG);
        // The dialog text carries code 4001, the answer for the forged session.
        assertEquals("The request failed (code 4001).", ((TextView) fail.getDialog().findViewById(android.R.id.message)).getText().toString());
        // A further idle lets the back stack pop run, leaving zero entries.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        UserProvider.getInstance().setUser(null);
        // With the forged user cleared, a tap hides the failure area at once and the new fetch
        // later shows the container.
        deposit.failToRetrieveScreen.performClick();
        assertEquals(View.GONE, deposit.failToRetrieveScreen.getVisibility());
        Host.until(() -> deposit.container.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLostConnectionShowsTheFailureArea() throws Exception {
        startWithTabs();
        // Calls the presenter's connection-lost callback directly, so the failure area replaces
        // the container without a network round trip.
        deposit.presenter.onDepositMethodsRequestConnectionLost();
        assertEquals(View.VISIBLE, deposit.failToRetrieveScreen.getVisibility());
        assertEquals(View.GONE, deposit.container.getVisibility());
    }

    @Test
    public void onlineTabOpensThePaymentPageForAnAmountAfterTheBrowserPrompt() throws Exception {
        startWithTabs();
        Fragment online = deposit.tabItemAdapter.getItem(0);
        // After typing 0 the field reads empty, and the hint shows the 100 to 5000 range.
        TextInputLayout amount = type(online, R.id.deposit_online_amount_transferred_editText, "0");
        assertEquals("Deposit amount Limit:100~5000yuan", amount.getHint().toString());
        assertEquals("", amount.getEditText().getText().toString());

        view(online, R.id.deposit_online_button).performClick();
        // The button then reports an empty amount on the input layout.
        assertEquals("The amount is empty", amount.getError().toString());

        type(online, R.id.deposit_online_amount_transferred_editText, "500");
        view(online, R.id.deposit_online_button).performClick();
        // A valid amount opens the browser prompt in the online tab's child fragment manager; its
        // positive button sends the deposit request.
        tap(dialog(online.getChildFragmentManager(), OpenBrowserDialogViewImpl.TAG), DialogInterface.BUTTON_POSITIVE);
        // The browser intent starts only after the response arrives on the looper, so the test
        // waits for it.
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The order starts with guest- because setUp left no user signed in.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://app-server.example/pay?order=guest-"));
        assertTrue(browser.getDataString().endsWith("&amount=500"));
        assertEquals(View.VISIBLE, view(online, R.id.fragment_deposit_online_container).getVisibility());
    }

    @Test
    public void onlineTabShowsTheFailDialogForAnAmountOutsideTheLimitsAndNoOnlyCloses() throws Exception {
        startWithTabs();
        Fragment online = deposit.tabItemAdapter.getItem(0);
        type(online, R.id.deposit_online_amount_transferred_editText, "50");
        view(online, R.id.deposit_online_button).performClick();
        DialogFragment prompt = dialog(online.getChildFragmentManager(), OpenBrowserDialogViewImpl.TAG);
        // The negative button only dismisses the prompt: no dialog with that tag remains and the
        // form stays visible.
        tap(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertNull(dialog(online.getChildFragmentManager(), OpenBrowserDialogViewImpl.TAG));
        assertEquals(View.VISIBLE, view(online, R.id.fragment_deposit_online_container).getVisibility());

        view(online, R.id.deposit_online_button).performClick();
        tap(dialog(online.getChildFragmentManager(), OpenBrowserDialogViewImpl.TAG), DialogInterface.BUTTON_POSITIVE);
        // Confirming sends 50, below the minimum. The fail dialog is added through the tab's own
        // fragment manager, not its child manager, so that is where the test waits for it.
        Host.until(() -> online.getFragmentManager().findFragmentByTag(FailDialogViewImpl.TAG) != null);
        DialogFragment fail = dialog(online.getFragmentManager(), FailDialogViewImpl.TAG);
        assertEquals("The request failed (code 4031).", ((TextView) fail.getDialog().findViewById(android.R.id.message)).getText().toString());
        // No browser intent is started for the failed deposit.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        View failure = view(online, R.id.fragment_deposit_online_failed_to_retrieve_container);
        // The failure area is made visible by hand to check that a tap on it hides it again.
        failure.setVisibility(View.VISIBLE);
        failure.performClick();
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void weChatTabShowsTheQrCodeWithItsCountdownAndKeepsItForTenMinutes() throws Exception {
        startWithTabs();
        Fragment weChat = deposit.tabItemAdapter.getItem(1);
        // The second tab is a WeChatDepositView, matching WECHAT as the second entry in the method
        // list.
        assertTrue(weChat instanceof WeChatDepositView);
        TextInputLayout amount = type(weChat, R.id.fragment_wechat_deposit_amount_transferred_textInput, "");
        assertEquals("Deposit amount Limit: 10~3000yuan", amount.getHint().toString());
        for (int icon : new int[]{R.id.fragment_wechat_help_icon_1, R.id.fragment_wechat_help_icon_2, R.id.fragment_wechat_help_icon_3}) {
            assertTrue(((ImageView) view(weChat, icon)).getDrawable() instanceof TextDrawable);
        }
        View help = view(weChat, R.id.fragment_wechat_deposit_help_detail);
        // The help button toggles the detail area: the first click shows it and the second hides
        // it.
        view(weChat, R.id.fragment_wechat_deposit_help_page_button).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        view(weChat, R.id.fragment_wechat_deposit_help_page_button).performClick();
        assertEquals(View.GONE, help.getVisibility());

        view(weChat, R.id.fragment_wechat_deposit_button).performClick();
        // Clicking with an empty amount sets this error on the input layout.
        assertEquals("Please enter an amount", amount.getError().toString());

        type(weChat, R.id.fragment_wechat_deposit_amount_transferred_textInput, "20");
        view(weChat, R.id.fragment_wechat_deposit_button).performClick();
        ImageView qrCode = (ImageView) view(weChat, R.id.fragment_wechat_deposit_qr_code_imageview);
        // The QR image is set only once the response and the image load reach the main looper, so
        // the test waits for a drawable.
        Host.until(() -> qrCode.getDrawable() != null);
        assertEquals(View.VISIBLE, view(weChat, R.id.fragment_wechat_deposit_qr_code_container).getVisibility());
        assertEquals(View.GONE, view(weChat, R.id.fragment_wechat_deposit_container).getVisibility());
        TextView timer = (TextView) view(weChat, R.id.fragment_wechat_deposit_timer_text_view);
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("支付剩余时间:9 分"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Idling the looper for one minute moves the countdown from its 9-minute text to its
        // 8-minute text.
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("支付剩余时间:8 分"));
        // The deposit data is saved through Utils, so a restarted screen can show the QR code
        // again.
        WeChatDepositData saved = Utils.getWeChatData(activity);
        assertTrue(saved.getWeChatQrCodeUrl().endsWith("&amount=20"));

        // A new activity shows the QR view again from the saved data. Its back button clears the
        // saved data and returns to the amount form.
        WeChatDepositView restored = restart();
        assertEquals(View.VISIBLE, view(restored, R.id.fragment_wechat_deposit_qr_code_container).getVisibility());
        view(restored, R.id.fragment_wechat_deposit_back).performClick();
        assertNull(Utils.getWeChatData(activity));
        assertEquals(View.VISIBLE, view(restored, R.id.fragment_wechat_deposit_container).getVisibility());
        assertEquals(View.GONE, view(restored, R.id.fragment_wechat_deposit_qr_code_container).getVisibility());

        // Moving the creation time back 11 × 60 × 1000 = 660000 ms puts it past ten minutes. On
        // restart the QR view stays hidden and the saved data is removed.
        saved.setCreatedTime(saved.getCreatedTime() - 11 * 60 * 1000);
        Utils.setWeChatData(activity, saved);
        restored = restart();
        assertEquals(View.GONE, view(restored, R.id.fragment_wechat_deposit_qr_code_container).getVisibility());
        assertNull(Utils.getWeChatData(activity));
    }

    private WeChatDepositView restart() throws Exception {
        // Starts a new activity and returns its second tab, so the fragment is built fresh from
        // whatever data is saved.
        startWithTabs();
        return (WeChatDepositView) deposit.tabItemAdapter.getItem(1);
    }

    @Test
    public void offlineAndAlipayTabsGetTheirArguments() throws Exception {
        startWithTabs();
        assertEquals("Offline", deposit.tabItemAdapter.getPageTitle(2));
        // Selecting the fourth page makes the pager build it, and the offline page at index 2
        // beside it keeps its view as well.
        deposit.viewPager.setCurrentItem(3);
        Host.until(() -> deposit.tabItemAdapter.getItem(3).getView() != null);
        // The offline fragment gets the whole DepositMethodsData under its argument key, with
        // OFFLINE third in the list.
        DepositMethodsData data = (DepositMethodsData) deposit.tabItemAdapter.getItem(2).getArguments().getSerializable("deposit_offline_data_tag");
        assertEquals("OFFLINE", data.getMethodList()[2]);
        assertNotNull(deposit.tabItemAdapter.getItem(2).getView());
        // The fourth tab's view is a TextView whose text is the tab title.
        assertEquals("Alipay", ((TextView) deposit.tabItemAdapter.getItem(3).getView()).getText().toString());
    }
}
