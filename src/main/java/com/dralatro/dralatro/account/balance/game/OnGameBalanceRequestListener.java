/*
 * Callbacks through which GameBalanceRequest reports a balance with its currency, a failure with
 * or without a server message, or a lost connection.
 */
package com.dralatro.dralatro.account.balance.game;

public interface OnGameBalanceRequestListener {
    void onGameBalanceRequestSuccess(String currency, String balance);

    void onGameBalanceRequestFail(String errorCode);

    void onGameBalanceRequestFail(String errorCode, String errorPrompt);

    void onGameBalanceRequestConnectionLost();
}
