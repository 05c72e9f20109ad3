package com.dralatro.dralatro.model.account.deposit.online;

import com.dralatro.dralatro.model.ResponseData;

public class DepositOnlineResponseData extends ResponseData {

    /**
     * The payment page's URL.
     */
    private String data;

    public String getData() {
        return data;
    }
}
