/*
 * Drives the online deposit screen. A click on the deposit button checks the amount and, if it is
 * non-empty, asks the view for the open-browser prompt. A yes answer hides the form behind a
 * progress indicator and sends a deposit request with the typed amount. Each request callback
 * hides the indicator and shows the form again, and on success the response goes to the view,
 * which opens it in a browser.
 */
package com.dralatro.dralatro.account.deposit.online;

import android.text.Editable;
import android.view.View;

import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.online.request.DepositOnlineRequest;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineRequestData;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;
import com.dralatro.dralatro.util.CredentialUtil;
import com.dralatro.dralatro.util.TextUtil;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

public class DepositOnlinePresenterImpl implements DepositOnlinePresenter {

    private DepositOnlineView depositOnlineView;

    public DepositOnlinePresenterImpl(DepositOnlineView depositOnlineView) {
        this.depositOnlineView = depositOnlineView;
    }

    /**
     * The shown indicator and hidden form stay that way until one of the three request callbacks
     * below restores them.
     */
    public void retrieveDepositOnlineUrl(String amountValue){
        depositOnlineView.setDepositOnlineProgressIndicatorVisible(true);
        depositOnlineView.setDepositOnlineContainerVisible(false);

        DepositOnlineRequestData depositOnlineRequestData = new DepositOnlineRequestData();
        depositOnlineRequestData.setAmountDeposited(amountValue);

        try {
            DepositOnlineRequest depositOnlineRequest = new DepositOnlineRequest(this);
            depositOnlineRequest.setDepositOnlineParams(depositOnlineRequestData);
            depositOnlineRequest.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.deposit_online_button:
                // Emptiness is the only check before prompting; an amount like "0" never gets here
                // because onTextChanged clears it.
                boolean isEmpty = TextUtil.isEmpty(depositOnlineView.getAmountValue());

                if (!isEmpty){
                    depositOnlineView.showOpenBrowserPrompt();
                }
                else {
                    // isEmpty is always true on this branch, so this turns the field's error on.
                    depositOnlineView.setAmountErrorEnable(isEmpty);
                }
                break;

            // Tapping the failure screen hides it again.
            case R.id.fragment_deposit_online_failed_to_retrieve_container:
                depositOnlineView.setFailToRetrieveScreenVisible(false);
                break;
        }
    }

    @Override
    public void onDepositOnlineRequestSuccess(DepositOnlineResponseData depositOnlineResponseData) {
        depositOnlineView.setDepositOnlineSuccess(depositOnlineResponseData);
        depositOnlineView.setDepositOnlineProgressIndicatorVisible(false);
        depositOnlineView.setDepositOnlineContainerVisible(true);

    }

    /**
     * The error code goes to the view, which shows a failure dialog, and the form comes back so
     * the user can retry.
     */
    @Override
    public void onDepositOnlineRequestFail(String errorCode) {
        CredentialUtil.isUserAuthorized(errorCode);

        depositOnlineView.setErrorDialogPrompt(errorCode);
        depositOnlineView.setDepositOnlineProgressIndicatorVisible(false);
        depositOnlineView.setDepositOnlineContainerVisible(true);
    }

    /**
     * No dialog on a lost connection; the form just reappears.
     */
    @Override
    public void onDepositOnlineRequestConnectionLost() {
        depositOnlineView.setDepositOnlineProgressIndicatorVisible(false);
        depositOnlineView.setDepositOnlineContainerVisible(true);
    }

    /**
     * Rereads the amount from the field instead of keeping the value checked at click time.
     */
    @Override
    public void onOpenBrowserDialogYes() {
        retrieveDepositOnlineUrl(depositOnlineView.getAmountValue());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text that starts with "0" or "." is cleared. Clearing calls back here with "", which does
        // not match, so this does not loop.
        if(depositOnlineView.getAmountValue().matches("^[0.].*")){
            depositOnlineView.setAmountValue("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Drops pending deposit requests by the request class's tag; the view calls this from
     * onDetach.
     */
    @Override
    public void cancelRequests() {
        VolleyWorkerImpl.getInstance().cancelRequestByTag(DepositOnlineRequest.TAG);
    }
}
