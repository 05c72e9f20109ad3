/*
 * Contract for the deposit screen's presenter: it handles clicks, receives deposit-method results,
 * can cancel its requests, and starts the fetch.
 */
package com.dralatro.dralatro.account.deposit;

import android.view.View;

import com.dralatro.dralatro.account.deposit.methods.OnDepositMethodsRequestListener;
import com.dralatro.dralatro.util.RequestPresenter;

public interface DepositPresenter extends View.OnClickListener, OnDepositMethodsRequestListener, RequestPresenter {
    void retrieveDepositAuthorization();
}
