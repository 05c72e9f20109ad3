/*
 * Drives the deposit screen from the deposit-methods request. retrieveDepositAuthorization shows
 * the spinner, hides the content and fires the request. Its three callbacks then decide whether
 * the not-allowed area, the tab container or the retry screen is shown, and each hides the spinner
 * last. Tapping the retry screen hides it and starts the fetch again. cancelRequests drops pending
 * requests by the request's tag.
 */
package com.dralatro.dralatro.account.deposit;

import android.view.View;

import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.methods.DepositMethodsRequest;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsResponseData;
import com.dralatro.dralatro.util.CredentialUtil;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

public class DepositPresenterImpl implements DepositPresenter {
    
    private DepositView depositView;
    
    public DepositPresenterImpl(DepositView depositView) {
        this.depositView = depositView;
    }
    
    @Override
    public void retrieveDepositAuthorization() {
        depositView.setDepositProgressIndicatorVisible(true);
        depositView.setContainerVisible(false);
        // A new request object is built on each call, so repeated retries each send their own
        // request.
        DepositMethodsRequest request = new DepositMethodsRequest(this);
        request.execute();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the retry screen triggers a refetch; other view ids fall through without any
            // effect.
            case R.id.fragment_deposit_failed_to_retrieve_container:
                depositView.setFailToRetrieveScreenVisible(false);
                retrieveDepositAuthorization();
                break;
        }
    }
    
    @Override
    public void onDepositMethodsRequestSuccess(DepositMethodsResponseData depositMethodsResponseData) {
        // An empty method list means deposits are not allowed. The data object and its method list
        // must be non-null here.
        if (depositMethodsResponseData.getData().getMethodList().length == 0) {
            depositView.setDepositNotAllowedVisible(true);
            depositView.setContainerVisible(false);
        } else {
            depositView.setDepositAdapter(depositMethodsResponseData.getData());
            depositView.setContainerVisible(true);
        }

        depositView.setDepositProgressIndicatorVisible(false);
    }

    @Override
    public void onDepositMethodsRequestFail(String errorCode) {
        CredentialUtil.isUserAuthorized(errorCode);
        // The error dialog is shown before the retry screen appears.
        depositView.setErrorDialogPrompt(errorCode);
        depositView.setContainerVisible(false);
        depositView.setFailToRetrieveScreenVisible(true);
        depositView.setDepositProgressIndicatorVisible(false);
    }
    
    @Override
    public void onDepositMethodsRequestConnectionLost() {
        // Unlike a failure, a lost connection shows only the retry screen and no error dialog.
        depositView.setContainerVisible(false);
        depositView.setFailToRetrieveScreenVisible(true);
        depositView.setDepositProgressIndicatorVisible(false);
    }
    
    @Override
    public void cancelRequests() {
        VolleyWorkerImpl.getInstance().cancelRequestByTag(DepositMethodsRequest.TAG);
    }
}
