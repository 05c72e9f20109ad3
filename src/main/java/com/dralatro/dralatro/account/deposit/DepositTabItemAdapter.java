/*
 * Builds one tab per deposit method named in the server's list, in list order, each pairing a
 * fragment with a localized title. All fragments are created up front in the constructor, so
 * getItem returns the same instance each time for a given position. getItemPosition returns
 * POSITION_NONE, which makes the pager treat every page as gone and rebuild it after a data
 * change.
 */
package com.dralatro.dralatro.account.deposit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.alipay.DepositAlipayViewImpl;
import com.dralatro.dralatro.account.deposit.offline.DepositOfflineViewImpl;
import com.dralatro.dralatro.account.deposit.online.DepositOnlineViewImpl;
import com.dralatro.dralatro.account.deposit.wechat.WeChatDepositView;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsData;

public class DepositTabItemAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitle;

    private Fragment[] fragments;

    public DepositTabItemAdapter(Context context, FragmentManager fragmentManager, DepositMethodsData depositMethodsData) {
        super(fragmentManager);
        tabTitle = new String[depositMethodsData.getMethodList().length];
        // getCount reads tabTitle.length, so tabTitle must be allocated first for fragments to get
        // the same size.
        fragments = new Fragment[getCount()];
        for (int i = 0; i < depositMethodsData.getMethodList().length; i++) {
            // each tab gets its own arguments so limits of one method don't overwrite another's
            Bundle bundle = new Bundle();
            // A name outside the four cases leaves that slot's fragment and title null. For
            // example, ["ONLINE","WECHAT"] gives two tabs: index 0 carries the online limits and
            // index 1 carries the WeChat limits.
            switch (depositMethodsData.getMethodList()[i]) {
                case "ONLINE":
                    // The limits go under the keys defined in DepositViewImpl, which the tab
                    // fragments share.
                    bundle.putInt(DepositViewImpl.MIN_TAG, depositMethodsData.getPaymentSettingItem().getDepositOnlineDPMin());
                    bundle.putInt(DepositViewImpl.MAX_TAG, depositMethodsData.getPaymentSettingItem().getDepositOnlineDPMax());
                    fragments[i] = new DepositOnlineViewImpl();
                    fragments[i].setArguments(bundle);
                    tabTitle[i] = context.getResources().getString(R.string.deposit_online_tab);
                    break;
                case "ALIPAY":
                    // The Alipay tab gets no arguments.
                    fragments[i] = new DepositAlipayViewImpl();
                    tabTitle[i] = context.getResources().getString(R.string.alipay);
                    break;
                case "OFFLINE":
                    // The offline tab receives the whole methods data object, which
                    // putSerializable requires to be Serializable.
                    bundle.putSerializable("deposit_offline_data_tag", depositMethodsData);
                    fragments[i] = new DepositOfflineViewImpl();
                    fragments[i].setArguments(bundle);
                    tabTitle[i] = context.getResources().getString(R.string.deposit_offline_tab);
                    break;
                case "WECHAT":
                    bundle.putInt(DepositViewImpl.MIN_TAG, depositMethodsData.getPaymentSettingItem().getDepositwechatmin());
                    bundle.putInt(DepositViewImpl.MAX_TAG, depositMethodsData.getPaymentSettingItem().getDepositwechatmax());
                    fragments[i] = new WeChatDepositView();
                    fragments[i].setArguments(bundle);
                    tabTitle[i] = context.getResources().getString(R.string.deposit_we_chat_tab);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE forces the pager to recreate pages instead of reusing stale
        // ones.
        return POSITION_NONE;
    }
}
