package com.dralatro.dralatro.model.account.balance.game;

import com.dralatro.dralatro.model.ResponseData;

public class GameBalanceResponseData extends ResponseData {

    private String currency;
    private String balance;
    private String msg;

    public String getCurrency() {
        return currency;
    }

    public String getBalance() {
        return balance;
    }

    public String getMsg() {
        return msg;
    }
}
