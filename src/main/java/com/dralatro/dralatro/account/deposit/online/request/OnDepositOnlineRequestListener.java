/*
 * Callbacks from DepositOnlineRequest: parsed data on success, the server error code on failure,
 * or lost connection, which also covers an empty response.
 */
package com.dralatro.dralatro.account.deposit.online.request;

import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;

public interface OnDepositOnlineRequestListener {
    void onDepositOnlineRequestSuccess(DepositOnlineResponseData data);

    void onDepositOnlineRequestFail(String code);

    void onDepositOnlineRequestConnectionLost();
}
