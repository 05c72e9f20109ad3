package com.dralatro.dralatro.model.account.withdraw.bank.verification;

/**
 * The code the user received, and the bank card it binds.
 */
public class BankBindingSMSValidationRequestData {

    private String validationCode;
    private String bankCardNumber;

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
