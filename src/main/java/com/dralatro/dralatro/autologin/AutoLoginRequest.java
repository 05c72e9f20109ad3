/*
 * Sends an encrypted automatic-login request and turns the encrypted reply into one of three
 * listener callbacks. The constructor builds a POST request wired back to this object.
 * setParameters must then attach the payload before execute hands the request to the shared Volley
 * worker. Replies are decrypted with the same key used for encryption and parsed with Gson.
 */
package com.dralatro.dralatro.autologin;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.autologin.AutoLoginRequestData;
import com.dralatro.dralatro.model.login.LoginUserSessionData;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginRequest implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = AutoLoginRequest.class.getSimpleName();
    private final String URL = "https://api.example/autoLogin";
    private OnAutoLoginTaskListener listener;
    private StringRequestScalable request;

    public AutoLoginRequest(OnAutoLoginTaskListener listener) {
        this.listener = listener;
        request = new StringRequestScalable(Method.POST, URL, this, this);
    }

    public void setParameters(AutoLoginRequestData data) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        params.put("Content-Type", "application/json; charset=utf-8");
        // The request data is serialized to JSON and then encrypted, so it reaches the server only
        // as ciphertext in the params field.
        params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY, gson.toJson(data)));
        params.put("key", "YOUR_API_KEY");
        request.setParams(params);
    }

    public void execute() {
        request.setTag(TAG);
        VolleyWorkerImpl.getInstance().addRequest(request);
    }

    @Override
    public void onResponse(String response) {
        String decryptedJson = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);

        if (Constant.DEBUG_MODE) {
            Log.d(TAG, decryptedJson);
        }

        Gson gson = new Gson();
        LoginUserSessionData loginUserSessionData = gson.fromJson(decryptedJson, LoginUserSessionData.class);
        // A null parse result is reported as connection loss rather than as a failure, since there
        // is no status or error code to pass on.
        if (loginUserSessionData == null) {
            listener.onAutoLoginConnectionLost();
            return;
        }

        // Only the literal status ERROR counts as failure; any other status, such as SUCCESS or an
        // unexpected value, goes to the success callback.
        if (loginUserSessionData.getStatus().equals("ERROR")) {
            listener.onAutoLoginFail(loginUserSessionData.getErrorCode());
        } else {
            listener.onAutoLoginSuccess(loginUserSessionData.getUserSessionData());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error is reported as connection loss, before the logging below.
        listener.onAutoLoginConnectionLost();

        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
}
