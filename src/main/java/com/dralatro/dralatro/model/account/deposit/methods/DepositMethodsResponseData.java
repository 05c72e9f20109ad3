package com.dralatro.dralatro.model.account.deposit.methods;

import com.dralatro.dralatro.model.ResponseData;

public class DepositMethodsResponseData extends ResponseData {

    private DepositMethodsData data;

    public DepositMethodsData getData() {
        return data;
    }
}
