/*
 * Pairs the WeChat deposit screen with its presenter. The presenter reads the amount, toggles the
 * progress indicator, form and QR containers, and sets the QR image and countdown text. Error
 * dialogs come through DynamicErrorView, and request cancellation through RequestPresenter.
 */
package com.dralatro.dralatro.account.deposit.wechat;

import android.content.Context;

import com.dralatro.dralatro.dialog.DynamicErrorView;
import com.dralatro.dralatro.util.RequestPresenter;

public interface WeChatDepositContract {
    interface View extends DynamicErrorView {

        void setWeChatDepositProgressIndicatorVisible(boolean visible);

        void setWeChatDepositContainerVisible(boolean visible);

        String getAmountValue();

        void setTimerValue(String value);

        void setQrCodeContainerVisible(boolean visible);

        void setQRCodeImage(String url);

        /**
         * True marks the amount input with an empty-field error; false clears it.
         */
        void setEmptyAmount(boolean enable);

        Context getContext();

    }

    interface Presenter extends RequestPresenter {
        void loadWeChatQRCode();

        void removeWeChatData();

        void initialSetup();

        void weChatTimerStop();
    }

}
