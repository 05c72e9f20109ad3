/*
 * Callback contract for the bank-binding e-mail verification request, which reports each reply or
 * network error through exactly one of these methods.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification.email;

import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingEmailVerificationResponseData;

public interface OnBankBindingEmailVerificationRequestListener {
  void onBankBindingEmailVerificationSuccess (BankBindingEmailVerificationResponseData data);
  void onBankBindingEmailVerificationFail (String errorCode);
  void onBankBindingEmailVerificationConnectionLost();
}
