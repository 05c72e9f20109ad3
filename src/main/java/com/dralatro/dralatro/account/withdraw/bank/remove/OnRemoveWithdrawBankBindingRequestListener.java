/*
 * Callback contract for the bank-binding removal request, which reports each reply or network
 * error through exactly one of these methods.
 */
package com.dralatro.dralatro.account.withdraw.bank.remove;

import com.dralatro.dralatro.model.account.withdraw.WithdrawAddBankResponse;

public interface OnRemoveWithdrawBankBindingRequestListener {
  void onRemoveWithdrawBankBindingRequestSuccess (WithdrawAddBankResponse data);
  void onRemoveWithdrawBankBindingRequestFail (String errorCode);
  void onRemoveWithdrawBankBindingRequestConnectionLost();
}
