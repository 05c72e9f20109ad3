package com.dralatro.dralatro.model.account.withdraw.bank.verification;

/**
 * The phone that the verification code is sent to.
 */
public class BankBindingSMSVerificationRequestData {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
