package com.dralatro.dralatro.model.account.balance.main;

import com.dralatro.dralatro.model.ResponseData;

public class MainBalanceResponseData extends ResponseData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
