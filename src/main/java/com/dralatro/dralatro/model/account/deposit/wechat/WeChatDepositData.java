package com.dralatro.dralatro.model.account.deposit.wechat;

import com.dralatro.dralatro.model.ResponseData;

/**
 * The answer to a WeChat deposit; the app adds the time it was created, which starts the QR code's
 * ten minutes.
 */
public class WeChatDepositData extends ResponseData {

    private String weChatQrCodeUrl;
    private long createdTime;

    public String getWeChatQrCodeUrl() {
        return weChatQrCodeUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
