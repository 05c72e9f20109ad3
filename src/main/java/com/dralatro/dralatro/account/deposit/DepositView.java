/*
 * View operations the deposit presenter calls: toggling the progress, container, retry and
 * not-allowed areas, and installing the method tabs. Through the inherited interface it can also
 * show an error prompt.
 */
package com.dralatro.dralatro.account.deposit;

import com.dralatro.dralatro.dialog.DynamicErrorView;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsData;

public interface DepositView extends DynamicErrorView {
    void setDepositNotAllowedVisible(boolean visible);

    void setDepositAdapter(DepositMethodsData depositMethodsData);

    void setDepositProgressIndicatorVisible(boolean visible);

    void setFailToRetrieveScreenVisible(boolean visible);

    void setContainerVisible(boolean visible);
}
