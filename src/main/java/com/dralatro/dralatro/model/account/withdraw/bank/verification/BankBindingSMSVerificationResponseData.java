package com.dralatro.dralatro.model.account.withdraw.bank.verification;

import com.dralatro.dralatro.model.ResponseData;

public class BankBindingSMSVerificationResponseData extends ResponseData {
}
