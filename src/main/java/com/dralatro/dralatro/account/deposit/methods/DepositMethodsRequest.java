package com.dralatro.dralatro.account.deposit.methods;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts for the deposit methods the user may use. Like the main balance call it sends only the
 * user token and the key, set in the constructor.
 */
public class DepositMethodsRequest implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = DepositMethodsRequest.class.getSimpleName();
    private final String URL = "https://androidspi.app-backend.example/getDepositMethods";
    private StringRequestScalable request;
    private OnDepositMethodsRequestListener listener;

    public DepositMethodsRequest(OnDepositMethodsRequestListener listener) {
        this.listener = listener;
        request = new StringRequestScalable(Request.Method.POST, URL, this, this);

        Map<String, String> params = new HashMap<>();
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

        DepositMethodsResponseData depositMethodsResponseData = new Gson().fromJson(decryptedResponse, DepositMethodsResponseData.class);
        if (depositMethodsResponseData == null) {
            listener.onDepositMethodsRequestConnectionLost();
            return;
        }
        if (depositMethodsResponseData.getStatus().equals("SUCCESS")) {
            listener.onDepositMethodsRequestSuccess(depositMethodsResponseData);
        } else {
            listener.onDepositMethodsRequestFail(depositMethodsResponseData.getErrorCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onDepositMethodsRequestConnectionLost();
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
}
