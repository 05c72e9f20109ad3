/*
 * Fetches a game balance of a given type and reports the outcome to a listener. The constructor
 * builds a POST request whose success and error callbacks both come back to this object. Call
 * setBalanceParams before execute so the request carries the serialized user, the encrypted type
 * payload and the key. The reply is decrypted and parsed as JSON, then routed to the listener's
 * success, fail or connection-lost callback. Any transport error also ends in connection-lost.
 */
package com.dralatro.dralatro.account.balance.game;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.balance.game.BalanceRequestData;
import com.dralatro.dralatro.model.account.balance.game.GameBalanceResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

public class GameBalanceRequest implements Response.ErrorListener, Response.Listener<String> {

    /**
     * execute sets this tag on the request, so callers can cancel pending game-balance requests by
     * it.
     */
    public static final String TAG = GameBalanceRequest.class.getSimpleName();

    private final String URL = "https://api.service.example/getGameBalance";

    private StringRequestScalable request;

    private OnGameBalanceRequestListener listener;

    public GameBalanceRequest(OnGameBalanceRequestListener listener) {
        this.listener = listener;
        // Passing this as both listeners makes onResponse and onErrorResponse the only ways the
        // request finishes.
        this.request = new StringRequestScalable(Request.Method.POST, URL, this, this);
    }

    /**
     * Any exception from encrypt reaches the caller. Each call replaces the whole params map, so
     * if it is called twice only the latest type is sent.
     */
    public void setBalanceParams(String type) throws Exception {

        BalanceRequestData balanceParam = new BalanceRequestData();
        balanceParam.setType(type);

        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        params.put("Content-Type", "application/json; charset=utf-8");
        // The whole current user object is serialized to JSON and sent as the token field.
        params.put("access_token_tag", gson.toJson(UserProvider.getInstance().getUser()));
        // Only the request data holding the type is encrypted, with the same key that onResponse
        // uses to decrypt.
        params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY, new Gson().toJson(balanceParam)));
        params.put("key", "YOUR_API_KEY");

        this.request.setParams(params);
    }

    public void execute() {
        request.setTag(TAG);
        VolleyWorkerImpl.getInstance().addRequest(request);
    }

    @Override
    public void onResponse(String response) {
        // The reply body is expected to be encrypted, so it is decrypted before any parsing.
        String decryptedResponse = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);

        if (Constant.DEBUG_MODE) {
            Log.d(TAG, decryptedResponse);
        }

        Gson g = new Gson();
        GameBalanceResponseData balance = g.fromJson(decryptedResponse, GameBalanceResponseData.class);
        // Gson yields null for an empty body, and that case is reported as a lost connection
        // rather than a failure.
        if (balance == null) {
            listener.onGameBalanceRequestConnectionLost();
            return;
        }
        // The status must equal exactly "SUCCESS", case included; anything else takes the failure
        // branch.
        if (balance.getStatus().equals("SUCCESS")) {
            listener.onGameBalanceRequestSuccess(balance.getCurrency(), balance.getBalance());
        } else {
            // Codes 4023 and 4024 pass the server's message along with the code. Every other code
            // uses the single-argument overload, which carries no message.
            switch (balance.getErrorCode()) {
                case "4023":
                    listener.onGameBalanceRequestFail(balance.getErrorCode(), balance.getMsg());
                    break;

                case "4024":
                    listener.onGameBalanceRequestFail(balance.getErrorCode(), balance.getMsg());
                    break;

                default:
                    listener.onGameBalanceRequestFail(balance.getErrorCode());
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The listener is told before the error type is checked, so every Volley error reaches it
        // as a lost connection, not only timeouts and missing connections.
        listener.onGameBalanceRequestConnectionLost();

        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }

}
