package com.dralatro.dralatro.account.deposit.wechat.api;

import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;

/**
 * Callbacks of WeChatDepositRequest. Each response or Volley error triggers exactly one.
 */
public interface OnWeChatDepositRequestListener {
    void onWeChatDepositRequestSuccess(WeChatDepositData data);

    void onWeChatDepositRequestFail(String errorCode);

    void onWeChatDepositRequestConnectionLost();
}
