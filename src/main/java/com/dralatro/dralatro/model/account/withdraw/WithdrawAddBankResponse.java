package com.dralatro.dralatro.model.account.withdraw;

import com.dralatro.dralatro.model.ResponseData;

public class WithdrawAddBankResponse extends ResponseData {
}
