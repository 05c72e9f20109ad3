/*
 * Asks the server to send a bank-binding verification e-mail and reports the server's answer to an
 * OnBankBindingEmailVerificationRequestListener. A caller creates it with the listener, sets the
 * request data through setBankBindingEmailVerificationParams, then calls execute. The request is
 * queued on the shared VolleyWorkerImpl, and Volley later calls back into onResponse or
 * onErrorResponse on this same object. Outgoing data is JSON encrypted with
 * EnDecryptionProvider.ANDROID_KEY, and replies are decrypted with that key before Gson parses
 * them into BankBindingEmailVerificationResponseData.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification.email;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingEmailVerificationRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingEmailVerificationResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests a verification e-mail for bank bindings via Volley.
 */
public class BankBindingEmailVerificationRequest implements Response.ErrorListener, Response.Listener<String>{
  public static final String TAG = BankBindingEmailVerificationRequest.class.getSimpleName();

  private final String URL = "https://androidspi.app-backend.example/sendBankBindingEmailValidation";

  private StringRequestScalable request;
  private OnBankBindingEmailVerificationRequestListener listener;

  public BankBindingEmailVerificationRequest(OnBankBindingEmailVerificationRequestListener listener) {
    this.listener = listener;
    // The Volley request is built eagerly with an empty parameter map. It is completed by the
    // params setter and sent by execute.
    request = new StringRequestScalable(Request.Method.POST, URL,this,this);

  }

  public void setBankBindingEmailVerificationParams(BankBindingEmailVerificationRequestData bankBindingEmailVerificationRequestData) throws Exception{
    Map<String, String> params = new HashMap<String, String>();
    params.put("Content-Type", "application/json; charset=utf-8");
    // The data is serialized with Gson, then encrypted, and placed under "params". If encryption
    // throws, the exception leaves this method with the request's parameters unchanged.
    params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY,  new Gson().toJson(bankBindingEmailVerificationRequestData)));
    params.put("key", "REPLACE_WITH_API_KEY");
    // The user object held by UserProvider is attached as JSON so the server can tell which
    // account the e-mail is for.
    params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
    request.setParams(params);
  }

  public void execute (){
    // Tagging with the class's simple name gives every e-mail verification request the same tag in
    // the shared queue.
    request.setTag(TAG);
    VolleyWorkerImpl.getInstance().addRequest(request);
  }

  @Override
  public void onResponse(String response) {
    // The reply arrives as ciphertext and must be decrypted before parsing. It is logged in plain
    // form only when Constant.DEBUG_MODE is set.
    String decrypted = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
    if (Constant.DEBUG_MODE) {
      Log.d(TAG, decrypted);
    }
    Gson gson = new Gson();
    BankBindingEmailVerificationResponseData bankBindingEmailVerificationResponseData = gson.fromJson(decrypted, BankBindingEmailVerificationResponseData.class);
    // A parse result of null is treated as a lost connection, and the method returns before
    // reading any status.
    if (bankBindingEmailVerificationResponseData == null) {
      listener.onBankBindingEmailVerificationConnectionLost();
      return;
    }
    // Success requires the status to equal "SUCCESS" exactly. Every other status is forwarded to
    // the fail callback together with the server's error code.
    if (bankBindingEmailVerificationResponseData.getStatus().equals("SUCCESS") ) {
      listener.onBankBindingEmailVerificationSuccess(bankBindingEmailVerificationResponseData);
    } else {
      listener.onBankBindingEmailVerificationFail(bankBindingEmailVerificationResponseData.getErrorCode());
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // Any Volley failure, whatever its type, reaches the listener as a lost connection. The
    // instanceof check only decides whether to log.
    listener.onBankBindingEmailVerificationConnectionLost();
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      Log.d(TAG, "No internet Access, Check your internet connection.");
      Log.d(TAG, "Connection Time out, Check your internet connection.");
    }
  }
}
