/*
 * Robolectric test that starts the backend, sets up MainActivity, and steps the main looper until
 * the deposit pager has an adapter. It then checks the page titles in order and that the deposit
 * fragment container is visible.
 */
package com.dralatro.dralatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start: MainActivity opens the deposit screen, which fetches the methods and shows a tab
     * for each. Run alone, it prints the tabs: mvn test -Dtest=MainActivityTest
     */
    @Test
    public void startShowsTheDepositScreenWithItsTabs() throws Exception {
        Host.startBackend();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.deposit_pager);
        assertNotNull(activity.findViewById(R.id.deposit_tab));
        // The adapter is set only after the methods response is delivered on the main looper, so
        // the looper is stepped until it appears, failing after ten seconds.
        Host.until(() -> pager.getAdapter() != null);

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        System.out.println("Deposit screen tabs: " + tabs);
        // The trailing space comes from the append after every title, so four methods give four
        // titles each followed by a space.
        assertEquals("Online WeChat Offline Alipay ", tabs.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_deposit_container).getVisibility());
    }
}
