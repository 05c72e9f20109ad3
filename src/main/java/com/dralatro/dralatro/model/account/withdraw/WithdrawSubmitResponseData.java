package com.dralatro.dralatro.model.account.withdraw;

import com.dralatro.dralatro.model.ResponseData;

public class WithdrawSubmitResponseData extends ResponseData {

    private String endBalance;

    public String getEndBalance() {
        return endBalance;
    }
}
