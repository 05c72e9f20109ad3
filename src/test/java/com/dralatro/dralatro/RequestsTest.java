/*
 * Robolectric tests that build each request class with a Host.Calls proxy as its listener, set its
 * parameters and call execute(). Each test then checks, through Calls.only, that exactly one named
 * callback arrived with the expected arguments. setUp starts the backend, initialises the Volley
 * worker with the Robolectric application and clears the user before every test, so a test that
 * does not sign in runs with no user set. signIn stores the returned session in UserProvider, so
 * the later requests in that test carry it. Some tests skip execute() and call the Volley listener
 * methods directly, to check how a raw response or error maps to a callback.
 */
package com.dralatro.dralatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.dralatro.backend.BackendStandIn;
import com.dralatro.dralatro.account.balance.game.GameBalanceRequest;
import com.dralatro.dralatro.account.balance.game.OnGameBalanceRequestListener;
import com.dralatro.dralatro.account.balance.main.MainBalanceRequest;
import com.dralatro.dralatro.account.balance.main.OnMainBalanceRequestListener;
import com.dralatro.dralatro.account.deposit.methods.DepositMethodsRequest;
import com.dralatro.dralatro.account.deposit.methods.OnDepositMethodsRequestListener;
import com.dralatro.dralatro.account.deposit.online.request.DepositOnlineRequest;
import com.dralatro.dralatro.account.deposit.online.request.OnDepositOnlineRequestListener;
import com.dralatro.dralatro.account.deposit.wechat.api.OnWeChatDepositRequestListener;
import com.dralatro.dralatro.account.deposit.wechat.api.WeChatDepositRequest;
import com.dralatro.dralatro.account.withdraw.bank.remove.OnRemoveWithdrawBankBindingRequestListener;
import com.dralatro.dralatro.account.withdraw.bank.remove.RemoveWithdrawBankBindingRequest;
import com.dralatro.dralatro.account.withdraw.bank.verification.BankBindingSMSValidationRequest;
import com.dralatro.dralatro.account.withdraw.bank.verification.OnBankBindingSMSValidationRequestListener;
import com.dralatro.dralatro.account.withdraw.bank.verification.email.BankBindingEmailVerificationRequest;
import com.dralatro.dralatro.account.withdraw.bank.verification.email.OnBankBindingEmailVerificationRequestListener;
import com.dralatro.dralatro.account.withdraw.bank.verification.sms.BankBindingSMSVerificationRequest;
import com.dralatro.dralatro.account.withdraw.bank.verification.sms.OnBankBindingSMSVerificationRequestListener;
import com.dralatro.dralatro.autologin.AutoLoginRequest;
import com.dralatro.dralatro.autologin.OnAutoLoginTaskListener;
import com.dralatro.dralatro.chat.request.LiveChatRequest;
import com.dralatro.dralatro.chat.request.OnLiveChatRequestListener;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsResponseData;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineRequestData;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.WithdrawRemoveBankBinding;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingEmailVerificationRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSValidationRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSVerificationRequestData;
import com.dralatro.dralatro.model.autologin.AutoLoginRequestData;
import com.dralatro.dralatro.model.chat.LiveChatResponseData;
import com.dralatro.dralatro.model.user.UserSessionData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.CredentialUtil;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each request call through its own execute() against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Runs before every test; the user is reset because UserProvider.getInstance() is shared
     * state, and a session set by one test would otherwise reach the next.
     */
    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        VolleyWorkerImpl.init(RuntimeEnvironment.getApplication());
        UserProvider.getInstance().setUser(null);
    }

    /**
     * Signs a new player in the way a sign-in caller does: the session goes to UserProvider.
     */
    private UserSessionData signIn(String userName) throws Exception {
        Host.Calls calls = new Host.Calls();
        AutoLoginRequest request = new AutoLoginRequest(calls.as(OnAutoLoginTaskListener.class));
        AutoLoginRequestData data = new AutoLoginRequestData();
        data.setUserName(userName);
        request.setParameters(data);
        request.execute();
        // only waits for the first callback and asserts that it is onAutoLoginSuccess; the session
        // is that callback's first argument.
        UserSessionData session = (UserSessionData) calls.only("onAutoLoginSuccess")[0];
        // Storing the session makes every later request in the calling test run as this user.
        UserProvider.getInstance().setUser(session);
        return session;
    }

    @Test
    public void autoLoginIssuesASessionOnlyForANonEmptyLogin() throws Exception {
        UserSessionData first = signIn("alice");
        assertFalse(first.getSessionToken().isEmpty());
        // A second sign-in under the same name must give a different token, so each sign-in issues
        // a fresh session.
        assertFalse(first.getSessionToken().equals(signIn("alice").getSessionToken()));

        Host.Calls calls = new Host.Calls();
        AutoLoginRequest request = new AutoLoginRequest(calls.as(OnAutoLoginTaskListener.class));
        // The request data has no user name set, so the backend answers with fail code 4002 as the
        // first callback argument.
        request.setParameters(new AutoLoginRequestData());
        request.execute();
        assertEquals("4002", calls.only("onAutoLoginFail")[0]);
    }

    @Test
    public void gameBalanceGivesTheWalletOfTheTypeOrTheMessageOf4023And4024() throws Exception {
        // Each row holds the game type, the expected callback, then its two expected arguments:
        // the currency and amount on success, or the code and message on failure. An unknown type
        // gives 4023 and an empty type gives 4024.
        String[][] cases = {{"SLOT", "onGameBalanceRequestSuccess", "CNY", "250.00"},
                {"POKER", "onGameBalanceRequestFail", "4023", "There is no POKER wallet."},
                {"", "onGameBalanceRequestFail", "4024", "No game type was given."}};
        for (String[] c : cases) {
            // A fresh Calls for each case, so callbacks from one case cannot count toward the
            // next.
            Host.Calls calls = new Host.Calls();
            GameBalanceRequest request = new GameBalanceRequest(calls.as(OnGameBalanceRequestListener.class));
            request.setBalanceParams(c[0]);
            request.execute();
            assertArrayEquals(new Object[]{c[2], c[3]}, calls.only(c[1]));
        }
    }

    @Test
    public void mainBalanceGivesThePlayersBalance() throws Exception {
        Host.Calls calls = new Host.Calls();
        new MainBalanceRequest(calls.as(OnMainBalanceRequestListener.class)).execute();
        // No user is signed in here, yet the balance 1000.00 arrives as the first argument.
        assertEquals("1000.00", calls.only("onMainBalanceRequestSuccess")[0]);
    }

    @Test
    public void liveChatGivesTheChatUrl() throws Exception {
        Host.Calls calls = new Host.Calls();
        LiveChatRequest request = new LiveChatRequest(calls.as(OnLiveChatRequestListener.class));
        request.execute();
        // The URL arrives wrapped in a LiveChatResponseData and is read through getData().
        LiveChatResponseData data = (LiveChatResponseData) calls.only("onLiveChatRequestSuccess")[0];
        assertEquals("https://app-server.example/chat?key=YOUR_API_KEY", data.getData());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyBodyIsAConnectionLossForEveryRequest() throws Exception {
        // Each class listed here must also be a Volley Response.Listener<String>, which the cast
        // below relies on.
        Class<?>[] requests = {AutoLoginRequest.class, LiveChatRequest.class, MainBalanceRequest.class, GameBalanceRequest.class,
                DepositMethodsRequest.class, DepositOnlineRequest.class, WeChatDepositRequest.class, BankBindingSMSVerificationRequest.class,
                BankBindingSMSValidationRequest.class, BankBindingEmailVerificationRequest.class, RemoveWithdrawBankBindingRequest.class};
        for (Class<?> requestClass : requests) {
            // The first public constructor receives a proxy of its own first parameter type, so
            // each request gets its matching listener interface without naming it.
            Constructor<?> constructor = requestClass.getConstructors()[0];
            Host.Calls calls = new Host.Calls();
            ((Response.Listener<String>) constructor.newInstance(calls.as(constructor.getParameterTypes()[0]))).onResponse("");
            // The count is checked at once, without stepping the looper, so the callback must be
            // made inside onResponse. The class name labels a failing assertion.
            assertEquals(requestClass.getSimpleName(), 1, calls.names.size());
            assertTrue(calls.names.get(0), calls.names.get(0).endsWith("ConnectionLost"));
        }
    }

    @Test
    public void aSentSmsCodeBindsTheCardWhichCanThenBeRemovedOnce() throws Exception {
        // Signs in first so that the verification, binding and removal below all run under one
        // session.
        signIn("bob");
        Host.Calls calls = new Host.Calls();
        BankBindingSMSVerificationRequest verification = new BankBindingSMSVerificationRequest(calls.as(OnBankBindingSMSVerificationRequestListener.class));
        BankBindingSMSVerificationRequestData phone = new BankBindingSMSVerificationRequestData();
        phone.setPhoneNumber("13800000001");
        verification.setBankBindingSMSVerificationParams(phone);
        verification.execute();
        calls.only("onBankBindingSMSVerificationSuccess");
        // The backend records the code it sent to that phone, so the test reads it back from
        // there.
        String code = BackendStandIn.codeSentTo("13800000001");

        // A wrong code, the real one with an x in front, must fail before the real code binds the
        // card.
        String[][] validations = {{"x" + code, "onBankBindingSMSValidationFail"}, {code, "onBankBindingSMSValidationSuccess"}};
        for (String[] v : validations) {
            calls = new Host.Calls();
            BankBindingSMSValidationRequest validation = new BankBindingSMSValidationRequest(calls.as(OnBankBindingSMSValidationRequestListener.class));
            BankBindingSMSValidationRequestData data = new BankBindingSMSValidationRequestData();
            data.setValidationCode(v[0]);
            data.setBankCardNumber("6222020000000001");
            validation.setBankBindingSMSValidationParams(data);
            validation.execute();
            calls.only(v[1]);
        }

        // The same card is removed twice: the first removal succeeds and the second fails because
        // the binding is already gone.
        for (String callback : new String[]{"onRemoveWithdrawBankBindingRequestSuccess", "onRemoveWithdrawBankBindingRequestFail"}) {
            calls = new Host.Calls();
            RemoveWithdrawBankBindingRequest removal = new RemoveWithdrawBankBindingRequest(calls.as(OnRemoveWithdrawBankBindingRequestListener.class));
            WithdrawRemoveBankBinding card = new WithdrawRemoveBankBinding();
            card.setBankCardNumber("6222020000000001");
            removal.setWithdrawBankParams(card);
            removal.execute();
            calls.only(callback);
        }
    }

    @Test
    public void emailVerificationSendsACodeToAnAddress() throws Exception {
        // The full address succeeds while the bare name fails.
        String[][] cases = {{"bob@mail.example", "onBankBindingEmailVerificationSuccess"}, {"bob", "onBankBindingEmailVerificationFail"}};
        for (String[] c : cases) {
            Host.Calls calls = new Host.Calls();
            BankBindingEmailVerificationRequest request = new BankBindingEmailVerificationRequest(calls.as(OnBankBindingEmailVerificationRequestListener.class));
            BankBindingEmailVerificationRequestData data = new BankBindingEmailVerificationRequestData();
            data.setEmail(c[0]);
            request.setBankBindingEmailVerificationParams(data);
            request.execute();
            calls.only(c[1]);
        }
        // The code recorded for the address that succeeded is six characters long.
        assertEquals(6, BackendStandIn.codeSentTo("bob@mail.example").length());
    }

    @Test
    public void depositMethodsComeFromTheStandInsFile() throws Exception {
        Host.Calls calls = new Host.Calls();
        new DepositMethodsRequest(calls.as(OnDepositMethodsRequestListener.class)).execute();
        DepositMethodsResponseData data = (DepositMethodsResponseData) calls.only("onDepositMethodsRequestSuccess")[0];
        // The methods come in the order of the backend's methods file, along with the online
        // deposit maximum of 5000.
        assertArrayEquals(new String[]{"ONLINE", "WECHAT", "OFFLINE", "ALIPAY"}, data.getData().getMethodList());
        assertEquals(5000, data.getData().getPaymentSettingItem().getDepositOnlineDPMax());
    }

    @Test
    public void onlineDepositGivesAPaymentUrlForAnAmountWithinTheLimits() throws Exception {
        Host.Calls calls = new Host.Calls();
        DepositOnlineRequest request = new DepositOnlineRequest(calls.as(OnDepositOnlineRequestListener.class));
        DepositOnlineRequestData data = new DepositOnlineRequestData();
        // 500 lies within the online limits, so the payment URL ends with that amount.
        data.setAmountDeposited("500");
        request.setDepositOnlineParams(data);
        request.execute();
        assertTrue(((DepositOnlineResponseData) calls.only("onDepositOnlineRequestSuccess")[0]).getData().endsWith("&amount=500"));

        calls = new Host.Calls();
        request = new DepositOnlineRequest(calls.as(OnDepositOnlineRequestListener.class));
        // The same data object is reused with 50, below the online minimum, so the backend answers
        // code 4031.
        data.setAmountDeposited("50");
        request.setDepositOnlineParams(data);
        request.execute();
        assertEquals("4031", calls.only("onDepositOnlineRequestFail")[0]);
    }

    @Test
    public void weChatDepositGivesAQrCodeUrlForTheAmount() throws Exception {
        Host.Calls calls = new Host.Calls();
        WeChatDepositRequest request = new WeChatDepositRequest(calls.as(OnWeChatDepositRequestListener.class));
        WeChatDepositRequestData data = new WeChatDepositRequestData();
        data.setAmountDeposited("20");
        request.setWeChatDepositParams(data);
        request.execute();
        // The QR code URL carries the amount as its last query parameter.
        assertTrue(((WeChatDepositData) calls.only("onWeChatDepositRequestSuccess")[0]).getWeChatQrCodeUrl().endsWith("&amount=20"));
    }

    @Test
    public void aSessionTheServerNeverIssuedIsNotAuthorized() throws Exception {
        // A session is built straight from JSON, with a token the backend never issued, instead of
        // through sign-in.
        UserProvider.getInstance().setUser(new Gson().fromJson("{\"sessionToken\":\"forged\"}", UserSessionData.class));
        Host.Calls calls = new Host.Calls();
        new DepositMethodsRequest(calls.as(OnDepositMethodsRequestListener.class)).execute();
        // The fail code from the first request must be one that CredentialUtil classifies as not
        // authorized.
        String code = (String) calls.only("onDepositMethodsRequestFail")[0];
        assertFalse(CredentialUtil.isUserAuthorized(code));

        calls = new Host.Calls();
        GameBalanceRequest request = new GameBalanceRequest(calls.as(OnGameBalanceRequestListener.class));
        request.setBalanceParams("SLOT");
        request.execute();
        // A game balance request under the same session fails with only that code as its argument,
        // unlike the two-argument fail for an unknown type.
        assertArrayEquals(new Object[]{code}, calls.only("onGameBalanceRequestFail"));
    }

    @Test
    public void aVolleyErrorIsAConnectionLoss() throws Exception {
        Host.Calls calls = new Host.Calls();
        // Calls the Volley error listener directly with a NoConnectionError, so no network round
        // trip happens.
        new MainBalanceRequest(calls.as(OnMainBalanceRequestListener.class)).onErrorResponse(new NoConnectionError());
        calls.only("onMainBalanceRequestConnectionLost");
    }

    @Test
    public void cancelledRequestsGetNoCallback() throws Exception {
        Host.Calls cancelled = new Host.Calls();
        new MainBalanceRequest(cancelled.as(OnMainBalanceRequestListener.class)).execute();
        // Cancelled by tag right after execute() and before the looper is stepped, so its response
        // must never reach the listener.
        VolleyWorkerImpl.getInstance().cancelRequestByTag(MainBalanceRequest.TAG);
        new DepositMethodsRequest(cancelled.as(OnDepositMethodsRequestListener.class)).execute();
        // The deposit methods request gets no tag cancel; only cancelAllRequest stops it.
        VolleyWorkerImpl.getInstance().cancelAllRequest();

        Host.Calls sent = new Host.Calls();
        new LiveChatRequest(sent.as(OnLiveChatRequestListener.class)).execute();
        // A request sent after the cancellations still succeeds, so the queue keeps working.
        sent.only("onLiveChatRequestSuccess");
        // Another 500 ms of looper time gives any late callback to the cancelled listener a chance
        // to arrive before the final check.
        Host.idleFor(500);
        assertTrue(cancelled.names.isEmpty());
    }
}
