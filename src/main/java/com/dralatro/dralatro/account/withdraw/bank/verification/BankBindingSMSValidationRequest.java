/*
 * Submits the data a user entered to validate a bank binding and relays the server's verdict to an
 * OnBankBindingSMSValidationRequestListener. Use follows a fixed order: construct with the
 * listener, call setBankBindingSMSValidationParams, then call execute to queue the POST on the
 * VolleyWorkerImpl singleton. The request data and the server's reply are both encrypted with
 * EnDecryptionProvider.ANDROID_KEY. When Volley delivers a reply, onResponse decrypts it and
 * parses it into BankBindingSMSValidationResponseData, and its status picks the listener callback.
 * Network and HTTP errors arrive through onErrorResponse instead.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSValidationRequestData;
import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSValidationResponseData;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the bank binding validation data to the server.
 */
public class BankBindingSMSValidationRequest implements Response.ErrorListener, Response.Listener<String>{
  public static final String TAG = BankBindingSMSValidationRequest.class.getSimpleName();

  private final String URL = "https://androidspi.app-backend.example/setBankBindingValidation";

  private StringRequestScalable request;
  private OnBankBindingSMSValidationRequestListener listener;

  public BankBindingSMSValidationRequest(OnBankBindingSMSValidationRequestListener listener) {
    this.listener = listener;
    // This object serves as both the Response.Listener and the ErrorListener, so both outcomes
    // return to the methods below.
    request = new StringRequestScalable(Request.Method.POST, URL,this,this);

  }

  public void setBankBindingSMSValidationParams(BankBindingSMSValidationRequestData bankBindingSMSValidationRequestData) throws Exception{
    Map<String, String> params = new HashMap<String, String>();
    params.put("Content-Type", "application/json; charset=utf-8");
    // The validation data is turned into JSON and then encrypted. An encryption error is thrown to
    // the caller before any parameters are attached.
    params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY,  new Gson().toJson(bankBindingSMSValidationRequestData)));
    params.put("key", "REPLACE_WITH_API_KEY");
    // The signed-in user from UserProvider travels alongside the payload as a JSON string.
    params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
    request.setParams(params);
  }

  public void execute (){
    request.setTag(TAG);
    // Calling execute before the params are set queues the request without them.
    VolleyWorkerImpl.getInstance().addRequest(request);
  }

  @Override
  public void onResponse(String response) {
    // The reply is decrypted with the same key that encrypted the request.
    String decrypted = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
    if (Constant.DEBUG_MODE) {
      Log.d(TAG, decrypted);
    }
    Gson gson = new Gson();
    BankBindingSMSValidationResponseData bankBindingSMSValidationResponseData = gson.fromJson(decrypted, BankBindingSMSValidationResponseData.class);
    // A null parse result triggers the connection-lost callback and returns early, so the status
    // check never sees null.
    if (bankBindingSMSValidationResponseData == null) {
      listener.onBankBindingSMSValidationConnectionLost();
      return;
    }
    // The comparison is case-sensitive: "SUCCESS" yields the success callback, while "success" or
    // any other value yields the fail callback with getErrorCode().
    if (bankBindingSMSValidationResponseData.getStatus().equals("SUCCESS") ) {
      listener.onBankBindingSMSValidationSuccess(bankBindingSMSValidationResponseData);
    } else {
      listener.onBankBindingSMSValidationFail(bankBindingSMSValidationResponseData.getErrorCode());
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // The listener hears connection loss for any error type. Only timeouts and missing
    // connectivity are additionally logged.
    listener.onBankBindingSMSValidationConnectionLost();
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      Log.d(TAG, "No internet Access, Check your internet connection.");
      Log.d(TAG, "Connection Time out, Check your internet connection.");
    }
  }
}
