package com.dralatro.dralatro.model.account.balance.game;

public class BalanceRequestData {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
