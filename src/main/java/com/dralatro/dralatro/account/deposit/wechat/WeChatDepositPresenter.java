/*
 * Drives the WeChat QR deposit flow for one view. Submitting a non-empty amount sends a
 * WeChatDepositRequest. On success the presenter stamps a creation time, persists the data through
 * Utils, shows the QR code and starts a countdown. initialSetup restores that persisted session
 * when the view is created, or clears it if TimeUtils says it has expired. removeWeChatData and
 * the timer's finish both hide the QR and show the form again; only removeWeChatData also clears
 * the stored data and stops the timer.
 */
package com.dralatro.dralatro.account.deposit.wechat;

import android.os.CountDownTimer;
import android.util.Log;

import com.dralatro.dralatro.account.deposit.wechat.api.OnWeChatDepositRequestListener;
import com.dralatro.dralatro.account.deposit.wechat.api.WeChatDepositRequest;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositRequestData;
import com.dralatro.dralatro.util.TimeUtils;
import com.dralatro.dralatro.util.Utils;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

public class WeChatDepositPresenter implements WeChatDepositContract.Presenter,
        OnWeChatDepositRequestListener {
    private WeChatDepositContract.View view;
    private WeChatDepositRequest request;
    private CountDownTimer weChatTimer;

    public WeChatDepositPresenter(WeChatDepositContract.View view) {
        this.view = view;
    }

    @Override
    public void loadWeChatQRCode() {
        // An empty amount only flags the input; no request is sent. Any non-empty text passes this
        // check.
        if (isAmountEmpty()) {
            view.setEmptyAmount(true);
        } else {
            view.setEmptyAmount(false);
            view.setWeChatDepositProgressIndicatorVisible(true);
            view.setWeChatDepositContainerVisible(false);
            WeChatDepositRequestData weChatDepositRequestData = new WeChatDepositRequestData();
            weChatDepositRequestData.setAmountDeposited(view.getAmountValue());
            // A fresh request is built on each submit. Exceptions from setting params, such as
            // encryption errors, are only printed.
            request = new WeChatDepositRequest(this);
            try {
                request.setWeChatDepositParams(weChatDepositRequestData);
                request.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private boolean isAmountEmpty() {
        return view.getAmountValue().isEmpty();
    }

    public void weChatTimerStart(long timestampTime) {
        // The remaining time is the deadline that TimeUtils derives from the creation stamp minus
        // now, counted down in one-second ticks.
        final long timer = TimeUtils.getTimerTenMinutes(timestampTime) - TimeUtils.getCurrentCalendarTimestamp();
        weChatTimer = new CountDownTimer(timer, 1000) {
            public void onTick(long millisUntilFinished) {
                int min, sec;
                // For example, 125000 ms left gives 125 seconds, so min 2 and sec 5.
                int seconds = (int) (millisUntilFinished / 1000);
                min = seconds / 60;
                sec = seconds % 60;
                view.setTimerValue("支付剩余时间:" + min + " 分 " + sec + " 秒");
            }

            // The persisted data is left in place here; a later initialSetup drops it once
            // TimeUtils.isSessionExpired reports it expired.
            public void onFinish() {
                view.setQrCodeContainerVisible(false);
                view.setWeChatDepositContainerVisible(true);
            }
        };
        weChatTimer.start();

    }

    public void weChatTimerStop() {
        // weChatTimer is null until a timer has been started, so this stop is a no-op before any
        // QR code has been shown.
        if (weChatTimer != null) {
            weChatTimer.cancel();
        }
    }

    @Override
    public void removeWeChatData() {
        // Passing null clears the stored session so that initialSetup no longer restores it.
        Utils.setWeChatData(view.getContext(), null);
        weChatTimerStop();
        view.setQrCodeContainerVisible(false);
        view.setWeChatDepositContainerVisible(true);
    }

    @Override
    public void initialSetup() {
        WeChatDepositData weChatDepositData = Utils.getWeChatData(view.getContext());
        // Stored data means a QR session was saved by an earlier presenter or view. The timer
        // restarts from the stored creation time, so the countdown continues rather than starting
        // over.
        boolean isRecoveredFromCrash = weChatDepositData != null;
        if (isRecoveredFromCrash) {
            if (!TimeUtils.isSessionExpired(weChatDepositData.getCreatedTime())) {
                view.setWeChatDepositContainerVisible(false);
                view.setQrCodeContainerVisible(true);
                view.setQRCodeImage(weChatDepositData.getWeChatQrCodeUrl());
                weChatTimerStart(weChatDepositData.getCreatedTime());
            } else {
                removeWeChatData();
            }
        }
    }

    @Override
    public void onWeChatDepositRequestSuccess(WeChatDepositData data) {
        // The creation time is stamped locally before persisting, so a restore and the live timer
        // share one start point.
        data.setCreatedTime(TimeUtils.getCurrentCalendarTimestamp());
        Utils.setWeChatData(view.getContext(), data);
        weChatTimerStart(data.getCreatedTime());
        view.setQRCodeImage(data.getWeChatQrCodeUrl());
        view.setWeChatDepositContainerVisible(false);
        view.setWeChatDepositProgressIndicatorVisible(false);
        view.setQrCodeContainerVisible(true);
    }

    @Override
    public void onWeChatDepositRequestFail(String errorCode) {
        view.setErrorDialogPrompt(errorCode);
        view.setWeChatDepositProgressIndicatorVisible(false);
        view.setWeChatDepositContainerVisible(true);
    }

    @Override
    public void onWeChatDepositRequestConnectionLost() {
        // Unlike a failure, no error dialog is shown; the form simply reappears.
        Log.d("wechat", "connection lost");
        view.setWeChatDepositProgressIndicatorVisible(false);
        view.setWeChatDepositContainerVisible(true);
    }

    @Override
    public void cancelRequests() {
        // This cancels queued requests tagged with WeChatDepositView.TAG.
        VolleyWorkerImpl.getInstance().cancelRequestByTag(WeChatDepositView.TAG);
    }
}
