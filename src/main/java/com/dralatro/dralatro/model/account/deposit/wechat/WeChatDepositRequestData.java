package com.dralatro.dralatro.model.account.deposit.wechat;

public class WeChatDepositRequestData {

    private String amountDeposited;

    public void setAmountDeposited(String amountDeposited) {
        this.amountDeposited = amountDeposited;
    }
}
