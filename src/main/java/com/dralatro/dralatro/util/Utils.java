package com.dralatro.dralatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dralatro.dralatro.model.account.deposit.wechat.WeChatDepositData;

public class Utils {

    private static final String PREFERENCES = "dralatro";
    private static final String WECHAT_DATA = "wechat_deposit_data";

    /**
     * Saves the WeChat deposit so it survives a restart; null removes it.
     */
    public static void setWeChatData(Context context, WeChatDepositData data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (data == null) {
            editor.remove(WECHAT_DATA);
        } else {
            editor.putString(WECHAT_DATA, new Gson().toJson(data));
        }
        editor.apply();
    }

    /**
     * Returns null when no WeChat deposit is saved.
     */
    public static WeChatDepositData getWeChatData(Context context) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(WECHAT_DATA, null);
        return new Gson().fromJson(json, WeChatDepositData.class);
    }
}
