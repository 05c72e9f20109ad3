/*
 * Sends an online-deposit POST through the shared Volley worker and reports the decrypted outcome
 * to one OnDepositOnlineRequestListener. The caller builds it with a listener, calls
 * setDepositOnlineParams, then execute. The request data goes out as Gson JSON encrypted with
 * ANDROID_KEY. onResponse decrypts the reply with the same key, parses it and picks the success,
 * fail or connection-lost callback.
 */
package com.dralatro.dralatro.account.deposit.online.request;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineRequestData;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

public class DepositOnlineRequest implements Response.ErrorListener, Response.Listener<String> {
    public static final String TAG = DepositOnlineRequest.class.getSimpleName();
    private final String URL = "http://app-server.example/depositOnline";
    private StringRequestScalable request;
    private OnDepositOnlineRequestListener listener;

    public DepositOnlineRequest(OnDepositOnlineRequestListener listener) {
        this.listener = listener;
        // The request is built once here, with this object as both its success and its error
        // listener, so params must be set on it before execute queues it.
        request = new StringRequestScalable(Request.Method.POST, URL, this, this);
    }

    public void setDepositOnlineParams(DepositOnlineRequestData depositOnlineParams) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json; charset=utf-8");
        params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY, new Gson().toJson(depositOnlineParams)));
        params.put("key", "YOUR_API_KEY");
        // The current user is sent as plain Gson JSON, not encrypted like the request data.
        params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
        request.setParams(params);
    }

    public void execute() {
        // The tag lets the worker cancel this request by TAG.
        request.setTag(TAG);
        VolleyWorkerImpl.getInstance().addRequest(request);
    }

    @Override
    public void onResponse(String response) {
        response = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
        if (Constant.DEBUG_MODE) {
            Log.d(TAG, response);
        }
        Gson gson = new Gson();
        DepositOnlineResponseData depositOnlineResponseData = gson.fromJson(response, DepositOnlineResponseData.class);
        // Gson yields null for an empty decrypted body, and that case is reported as a lost
        // connection rather than a failure.
        if (depositOnlineResponseData == null) {
            listener.onDepositOnlineRequestConnectionLost();
            return;
        }
        // Any status other than exactly "SUCCESS" goes to the fail callback with the server's
        // error code.
        if (depositOnlineResponseData.getStatus().equals("SUCCESS")) {
            listener.onDepositOnlineRequestSuccess(depositOnlineResponseData);
        } else {
            listener.onDepositOnlineRequestFail(depositOnlineResponseData.getErrorCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The listener hears of every Volley error; only timeouts and missing connections are also
        // logged.
        listener.onDepositOnlineRequestConnectionLost();
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
}
