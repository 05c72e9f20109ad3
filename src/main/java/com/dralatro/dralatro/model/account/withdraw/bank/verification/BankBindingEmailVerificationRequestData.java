package com.dralatro.dralatro.model.account.withdraw.bank.verification;

/**
 * The address that the verification code is sent to.
 */
public class BankBindingEmailVerificationRequestData {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
