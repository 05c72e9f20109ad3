/*
 * Asks the server to send a bank-binding verification SMS and passes the outcome to an
 * OnBankBindingSMSVerificationRequestListener. The calls must come in order: constructor,
 * setBankBindingSMSVerificationParams, then execute, which adds the request to the
 * VolleyWorkerImpl singleton. Request data goes out as Gson JSON encrypted with
 * EnDecryptionProvider.ANDROID_KEY. The reply comes back encrypted under the same key and is
 * parsed into BankBindingSMSVerificationResponseData. Its status then selects the success or fail
 * callback, and transport errors select the connection-lost callback.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification.sms;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSVerificationRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSVerificationResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests a verification SMS for bank bindings via Volley.
 */
public class BankBindingSMSVerificationRequest implements Response.ErrorListener, Response.Listener<String>{
  public static final String TAG = BankBindingSMSVerificationRequest.class.getSimpleName();

  private final String URL = "https://androidspi.app-backend.example/sendBankBindingSMSValidation";

  private StringRequestScalable request;
  private OnBankBindingSMSVerificationRequestListener listener;

  public BankBindingSMSVerificationRequest(OnBankBindingSMSVerificationRequestListener listener) {
    this.listener = listener;
    // Passing this object twice registers it as both the success and the error handler of the POST
    // request.
    request = new StringRequestScalable(Request.Method.POST, URL,this,this);

  }

  public void setBankBindingSMSVerificationParams(BankBindingSMSVerificationRequestData bankBindingSMSVerificationRequestData) throws Exception{
    Map<String, String> params = new HashMap<String, String>();
    params.put("Content-Type", "application/json; charset=utf-8");
    // Encryption happens after JSON serialization, so the server receives only the encrypted form
    // of the SMS request data. Any exception from encryption leaves the request without
    // parameters.
    params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY,  new Gson().toJson(bankBindingSMSVerificationRequestData)));
    params.put("key", "REPLACE_WITH_API_KEY");
    // Sends the current user from UserProvider as JSON next to the encrypted payload.
    params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
    request.setParams(params);
  }

  public void execute (){
    // The simple class name is used as the tag, so every SMS verification request in the queue
    // shares it.
    request.setTag(TAG);
    VolleyWorkerImpl.getInstance().addRequest(request);
  }

  @Override
  public void onResponse(String response) {
    // The reply is decrypted before anything else, and the plain text is logged only in debug
    // mode.
    String decrypted = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
    if (Constant.DEBUG_MODE) {
      Log.d(TAG, decrypted);
    }
    Gson gson = new Gson();
    BankBindingSMSVerificationResponseData bankBindingSMSVerificationResponseData = gson.fromJson(decrypted, BankBindingSMSVerificationResponseData.class);
    // If Gson yields null, the listener hears connection loss and processing stops there.
    if (bankBindingSMSVerificationResponseData == null) {
      listener.onBankBindingSMSVerificationConnectionLost();
      return;
    }
    // Only a status of exactly "SUCCESS" reaches the success callback. Any other status reaches
    // the fail callback with the server's error code.
    if (bankBindingSMSVerificationResponseData.getStatus().equals("SUCCESS") ) {
      listener.onBankBindingSMSVerificationSuccess(bankBindingSMSVerificationResponseData);
    } else {
      listener.onBankBindingSMSVerificationFail(bankBindingSMSVerificationResponseData.getErrorCode());
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // Connection loss is reported for every kind of VolleyError. Only timeout and no-connection
    // errors are also logged.
    listener.onBankBindingSMSVerificationConnectionLost();
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      Log.d(TAG, "No internet Access, Check your internet connection.");
      Log.d(TAG, "Connection Time out, Check your internet connection.");
    }
  }
}
