/*
 * Lists what the presenter may do to the online deposit screen: toggle progress, form and
 * failure-screen visibility, read or replace the amount, flag it empty, prompt for the browser and
 * act on a deposit response.
 */
package com.dralatro.dralatro.account.deposit.online;

import com.dralatro.dralatro.dialog.DynamicErrorView;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;

public interface DepositOnlineView extends DynamicErrorView {

    void setFailToRetrieveScreenVisible(boolean visible);

    void setDepositOnlineProgressIndicatorVisible(boolean visible);

    void setDepositOnlineContainerVisible(boolean visible);
    String getAmountValue();

    void setAmountValue(String value);

    void setDepositOnlineSuccess(DepositOnlineResponseData depositOnlineResponseData);

    void showOpenBrowserPrompt();

    void setAmountErrorEnable(boolean empty);
}
