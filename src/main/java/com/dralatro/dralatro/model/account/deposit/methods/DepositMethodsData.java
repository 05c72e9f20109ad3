package com.dralatro.dralatro.model.account.deposit.methods;

import java.io.Serializable;

/**
 * The deposit methods allowed to the user, in tab order, with their amount limits.
 */
public class DepositMethodsData implements Serializable {

    private String[] methodList;
    private PaymentSettingItem paymentSettingItem;

    public String[] getMethodList() {
        return methodList;
    }

    public PaymentSettingItem getPaymentSettingItem() {
        return paymentSettingItem;
    }

    public static class PaymentSettingItem implements Serializable {

        private int depositOnlineDPMin;
        private int depositOnlineDPMax;
        private int depositwechatmin;
        private int depositwechatmax;

        public int getDepositOnlineDPMin() {
            return depositOnlineDPMin;
        }

        public int getDepositOnlineDPMax() {
            return depositOnlineDPMax;
        }

        public int getDepositwechatmin() {
            return depositwechatmin;
        }

        public int getDepositwechatmax() {
            return depositwechatmax;
        }
    }
}
