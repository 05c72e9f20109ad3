package com.dralatro.dralatro.account.deposit.methods;

import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsResponseData;

/**
 * Callbacks of DepositMethodsRequest. Each response or Volley error triggers exactly one.
 */
public interface OnDepositMethodsRequestListener {
    void onDepositMethodsRequestSuccess(DepositMethodsResponseData depositMethodsResponseData);

    void onDepositMethodsRequestFail(String errorCode);

    void onDepositMethodsRequestConnectionLost();
}
