/*
 * Callback contract for the bank-binding SMS verification request, which reports each reply or
 * network error through exactly one of these methods.
 */
package com.dralatro.dralatro.account.withdraw.bank.verification.sms;

import com.dralatro.dralatro.model.account.withdraw.bank.verification.BankBindingSMSVerificationResponseData;

public interface OnBankBindingSMSVerificationRequestListener {
  void onBankBindingSMSVerificationSuccess (BankBindingSMSVerificationResponseData data);
  void onBankBindingSMSVerificationFail (String errorCode);
  void onBankBindingSMSVerificationConnectionLost();
}
