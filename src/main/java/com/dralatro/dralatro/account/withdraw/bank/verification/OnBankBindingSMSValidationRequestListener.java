/*
 * Callback contract for the bank-binding validation request, which reports each reply or network
 * error through exactly one of these methods.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification;

import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSValidationResponseData;

public interface OnBankBindingSMSValidationRequestListener {
  void onBankBindingSMSValidationSuccess (BankBindingSMSValidationResponseData data);
  void onBankBindingSMSValidationFail (String errorCode);
  void onBankBindingSMSValidationConnectionLost();
}
