package com.dralatro.dralatro.model.account.deposit.online;

public class DepositOnlineRequestData {

    private String amountDeposited;

    public void setAmountDeposited(String amountDeposited) {
        this.amountDeposited = amountDeposited;
    }
}
