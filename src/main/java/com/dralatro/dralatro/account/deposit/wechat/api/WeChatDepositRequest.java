package com.dralatro.dralatro.account.deposit.wechat.api;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.account.deposit.wechat.WeChatDepositView;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositRequestData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a WeChat deposit and hands the QR code data to the listener. It carries the WeChat tab's
 * tag, by which WeChatDepositPresenter cancels it.
 */
public class WeChatDepositRequest implements Response.ErrorListener, Response.Listener<String> {

    public static final String TAG = WeChatDepositView.TAG;
    private final String URL = "http://app-server.example/depositWeChat";
    private StringRequestScalable request;
    private OnWeChatDepositRequestListener listener;

    public WeChatDepositRequest(OnWeChatDepositRequestListener listener) {
        this.listener = listener;
        request = new StringRequestScalable(Request.Method.POST, URL, this, this);
    }

    public void setWeChatDepositParams(WeChatDepositRequestData weChatDepositParams) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json; charset=utf-8");
        params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY, new Gson().toJson(weChatDepositParams)));
        params.put("key", "YOUR_API_KEY");
        params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
        request.setParams(params);
    }

    public void execute() {
        request.setTag(TAG);
        VolleyWorkerImpl.getInstance().addRequest(request);
    }

    @Override
    public void onResponse(String response) {
        response = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
        if (Constant.DEBUG_MODE) {
            Log.d(TAG, response);
        }
        WeChatDepositData weChatDepositData = new Gson().fromJson(response, WeChatDepositData.class);
        if (weChatDepositData == null) {
            listener.onWeChatDepositRequestConnectionLost();
            return;
        }
        if (weChatDepositData.getStatus().equals("SUCCESS")) {
            listener.onWeChatDepositRequestSuccess(weChatDepositData);
        } else {
            listener.onWeChatDepositRequestFail(weChatDepositData.getErrorCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onWeChatDepositRequestConnectionLost();
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.d(TAG, "No internet Access, Check your internet connection.");
            Log.d(TAG, "Connection Time out, Check your internet connection.");
        }
    }
}
