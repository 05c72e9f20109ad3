/*
 * Requests a live chat address from the server and reports the parsed reply to a listener. The key
 * parameter is set in the constructor, so execute can be called right after construction with no
 * further setup. The reply is decrypted, logged in debug mode, parsed into LiveChatResponseData
 * and routed by its status.
 */
package com.dralatro.dralatro.chat.request;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.chat.LiveChatResponseData;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

public class LiveChatRequest implements Response.ErrorListener, Response.Listener<String> {

    final public static String TAG = LiveChatRequest.class.getSimpleName();
    final private OnLiveChatRequestListener listener;
    private final String URL = "https://api.example/getLiveChatUrl";
    private StringRequestScalable request;

    public LiveChatRequest(OnLiveChatRequestListener listener) {
        this.listener = listener;
        request = new StringRequestScalable(Method.POST, URL, this, this);
        initializeKey();
    }

    /**
     * Only the key is sent; this request carries no encrypted body.
     */
    private void initializeKey() {
        Map<String, String> params = new HashMap<String, String>();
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
        LiveChatResponseData responseData = gson.fromJson(decryptedJson, LiveChatResponseData.class);

        if (responseData != null) {
            // This is the reverse of the auto-login check: only SUCCESS reaches the success
            // callback, and any other status, for example ERROR or an unknown value, is reported
            // as a failure with the error code.
            if (responseData.getStatus().equals("SUCCESS")) {
                listener.onLiveChatRequestSuccess(responseData);
            } else {
                listener.onLiveChatRequestFail(responseData.getErrorCode());
            }

        } else {
            // A null parse result has no status to inspect, so it is handled the same way as a
            // network error.
            listener.onLiveChatRequestConnectionLost();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onLiveChatRequestConnectionLost();

        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
}
