/*
 * Asks the server to remove a withdrawal bank binding and reports the outcome to a listener. The
 * constructor builds the POST request with this object as both its success and error handler. The
 * caller then fills the form parameters with setWithdrawBankParams and calls execute, which hands
 * the request to the shared VolleyWorkerImpl. The outgoing payload and the incoming reply are both
 * encrypted with EnDecryptionProvider.ANDROID_KEY. Each reply is decrypted, parsed with Gson into
 * a WithdrawAddBankResponse and routed by its status.
 */
package com.dralatro.dralatro.account.withdraw.bank.remove;

import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.model.account.withdraw.WithdrawAddBankResponse;
import com.dralatro.dralatro.model.account.withdraw.bank.WithdrawRemoveBankBinding;
import com.dralatro.dralatro.user.UserProvider;
import com.dralatro.dralatro.util.EnDecryptionProvider;
import com.dralatro.dralatro.volley.StringRequestScalable;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes a bank binding used for withdrawals.
 */
public class RemoveWithdrawBankBindingRequest implements Response.ErrorListener, Response.Listener<String>{
  public static final String TAG = RemoveWithdrawBankBindingRequest.class.getSimpleName();

  private final String URL = "https://androidspi.app-backend.example/removeWithdrawBank";

  private StringRequestScalable request;
  private OnRemoveWithdrawBankBindingRequestListener listener;

  public RemoveWithdrawBankBindingRequest(OnRemoveWithdrawBankBindingRequestListener listener) {
    this.listener = listener;
    // The request exists from construction onward, but it carries no parameters until
    // setWithdrawBankParams runs.
    request = new StringRequestScalable(Request.Method.POST, URL,this,this);

  }

  public void setWithdrawBankParams(WithdrawRemoveBankBinding withdrawRemoveBankBinding) throws Exception{
    Map<String, String> params = new HashMap<String, String>();
    params.put("Content-Type", "application/json; charset=utf-8");
    // The binding is serialized to JSON before it is encrypted, so the "params" field carries only
    // ciphertext. If encryption throws, the exception propagates and setParams below is never
    // reached.
    params.put("params", EnDecryptionProvider.encrypt(EnDecryptionProvider.ANDROID_KEY,  new Gson().toJson(withdrawRemoveBankBinding)));
    params.put("key", "REPLACE_WITH_API_KEY");
    // The current user from the UserProvider singleton is sent as JSON to identify the caller.
    params.put("access_token_tag", new Gson().toJson(UserProvider.getInstance().getUser()));
    request.setParams(params);
  }

  public void execute (){
    // Every removal request gets the same tag, this class's simple name.
    request.setTag(TAG);
    VolleyWorkerImpl.getInstance().addRequest(request);
  }

  @Override
  public void onResponse(String response) {
    String decrypted = EnDecryptionProvider.decrypt(EnDecryptionProvider.ANDROID_KEY, response);
    if (Constant.DEBUG_MODE) {
      Log.d(TAG, decrypted);
    }
    Gson gson = new Gson();
    WithdrawAddBankResponse withdrawAddBankResponse = gson.fromJson(decrypted, WithdrawAddBankResponse.class);
    // A reply that Gson parses to null is reported as a lost connection, not as a server failure.
    if (withdrawAddBankResponse == null) {
      listener.onRemoveWithdrawBankBindingRequestConnectionLost();
      return;
    }
    // Only the exact, case-sensitive status "SUCCESS" counts as success. Any other status goes to
    // the fail callback with the server's error code.
    if (withdrawAddBankResponse.getStatus().equals("SUCCESS") ) {
      listener.onRemoveWithdrawBankBindingRequestSuccess(withdrawAddBankResponse);
    } else {
      listener.onRemoveWithdrawBankBindingRequestFail(withdrawAddBankResponse.getErrorCode());
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // Every VolleyError is reported as a lost connection. The type check below affects only
    // logging.
    listener.onRemoveWithdrawBankBindingRequestConnectionLost();
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      Log.d(TAG, "No internet Access, Check your internet connection.");
      Log.d(TAG, "Connection Time out, Check your internet connection.");
    }
  }
}
