package com.dralatro.dralatro.model.account.withdraw.bank;

public class WithdrawRemoveBankBinding {

    private String bankCardNumber;

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
