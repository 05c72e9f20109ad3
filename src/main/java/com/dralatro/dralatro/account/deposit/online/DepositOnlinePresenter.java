/*
 * Gathers into one type every callback the online deposit screen hands its presenter: amount
 * edits, clicks, deposit request results, the open-browser answer and request cancellation.
 */
package com.dralatro.dralatro.account.deposit.online;

import android.text.TextWatcher;
import android.view.View;

import com.dralatro.dralatro.account.deposit.online.request.OnDepositOnlineRequestListener;
import com.dralatro.dralatro.dialog.OpenBrowserDialogViewImpl;
import com.dralatro.dralatro.util.RequestPresenter;

public interface DepositOnlinePresenter extends TextWatcher, View.OnClickListener, OnDepositOnlineRequestListener, OpenBrowserDialogViewImpl.OnOpenBrowserDialogListener, RequestPresenter {
}
