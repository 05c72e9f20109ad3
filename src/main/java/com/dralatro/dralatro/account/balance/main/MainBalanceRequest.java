/*
 * Fetches the user's main balance and reports it to a listener. Unlike the game-balance request,
 * the params are set in the constructor, so a new instance can be executed at once. It sends only
 * the serialized user, a content type and the key, with no encrypted payload. On SUCCESS the reply
 * passes the nested data's balance. Any other status passes the error code, and a null parse or
 * any transport error reports a lost connection.
 */
package com.dralatro.dralatro.account.balance.main;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.balance.main.MainBalanceResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

public class MainBalanceRequest implements Response.ErrorListener, Response.Listener<String> {
    
    public static final String TAG = MainBalanceRequest.class.getSimpleName();
    private final String URL = "https://api.service.example/getMainBalance";
    private StringRequestScalable request;
    private OnMainBalanceRequestListener listener;
    
    public MainBalanceRequest(OnMainBalanceRequestListener listener) {
        this.listener = listener;
        this.request = new StringRequestScalable(Request.Method.POST, URL, this, this);
        
        // Failures in initializeData are caught and go no further, so the constructor always
        // completes.
        try {
            initializeData();
        } catch (Exception e) {
        }
    }
    
    /**
     * The user is read when this runs. Because the constructor calls it, the token reflects the
     * user at construction time unless this is called again before execute.
     */
    public void initializeData() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=utf-8");
        params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
        params.put("key", "YOUR_API_KEY");
        
        request.setParams(params);
    }
    
    public void execute() {
        request.setTag(TAG);
        VolleyWorkerImpl.getInstance().addRequest(request);
    }
    
    @Override
    public void onResponse(String response) {
        String decryptedResponse = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
        if (Constant.DEBUG_MODE) {
            Log.d(TAG, decryptedResponse);
        }
        
        Gson g = new Gson();
        MainBalanceResponseData mainBalanceResponseData = g.fromJson(decryptedResponse, MainBalanceResponseData.class);
        // An empty decrypted body parses to null and is treated as a lost connection.
        if (mainBalanceResponseData == null) {
            listener.onMainBalanceRequestConnectionLost();
            return;
        }
        
        if (mainBalanceResponseData.getStatus().equals("SUCCESS")) {
            // The balance comes from a nested data object, not from a top-level field as in the
            // game-balance reply.
            listener.onMainBalanceRequestSuccess(mainBalanceResponseData.getData().getBalance());
        } else {
            listener.onMainBalanceRequestFail(mainBalanceResponseData.getErrorCode());
        }

    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // Every error is reported as a lost connection; the type check below only decides the
        // logging.
        listener.onMainBalanceRequestConnectionLost();
        
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
    
}
