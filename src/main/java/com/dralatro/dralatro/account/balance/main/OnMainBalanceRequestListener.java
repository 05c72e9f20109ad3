/*
 * Callbacks for MainBalanceRequest: the balance string, an error code, or a lost connection.
 */
package com.dralatro.dralatro.account.balance.main;

public interface OnMainBalanceRequestListener {
    void onMainBalanceRequestSuccess(String balance);

    void onMainBalanceRequestFail(String errorCode);

    void onMainBalanceRequestConnectionLost();
}
