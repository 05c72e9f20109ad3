package com.dralatro.dralatro;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dralatro.framework.ScreenNavigator;
import com.dralatro.dralatro.account.deposit.DepositViewImpl;
import com.dralatro.dralatro.volley.VolleyWorkerImpl;

/**
 * The launcher: starts the request queue and shows the deposit screen as the first screen.
 */
public class MainActivity extends AppCompatActivity implements ScreenNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VolleyWorkerImpl.init(getApplicationContext());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DepositViewImpl(), DepositViewImpl.TAG)
                    .commit();
        }
    }

    /**
     * Drops every screen stacked above the first.
     */
    @Override
    public void removeAllOtherScreens() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
