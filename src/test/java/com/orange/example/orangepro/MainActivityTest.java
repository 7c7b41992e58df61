/*
 * Checks MainActivity's four tab labels and that a logged-out tap on the user centre leads to
 * LoginActivity. The recreation test records the sizes of the static province and city lists,
 * recreates the activity and waits for the second area-list request in the server log. After
 * recreation there must be one fragment, the index tab must be current, and each list must keep
 * its earlier size, so a reload may not add to them.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.fragment.IndexFragment;

import org.junit.Test;

public class MainActivityTest extends HostedTest {

    @Test
    public void startsWithFourTabsAndSendsALoggedOutUserToLogin() {
        MainActivity main = startMain();
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("交流", ((TextView) main.findViewById(R.id.tv_commu)).getText().toString());
        assertEquals("附近", ((TextView) main.findViewById(R.id.tv_nearby)).getText().toString());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_usercenter)).getText().toString());
        assertTrue(main.findViewById(R.id.realtabcontent).isShown());

        tap(main, R.id.ll_main_usercenter);
        follow(main, LoginActivity.class);
    }

    @Test
    public void aRecreatedMainScreenShowsOneIndexPageAndTheCitiesOnce() {
        MainActivity main = startMain();
        int provinces = MainActivity.Provincestr.size();
        int cities = IndexFragment.allCity.size();
        MainActivity again = recreate(main);
        // Two area-list POSTs mean both the first start and the recreated one have asked for the
        // table.
        Host.waitFor("city table again", () -> count("POST /api/City/getAllArea") == 2);
        Host.settle(2);
        // Recreation must not leave a restored fragment alongside a new one.
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        assertTrue(indexTabCurrent(again));
        assertEquals(provinces, MainActivity.Provincestr.size());
        assertEquals(provinces, MainActivity.options1Items.size());
        assertEquals(cities, IndexFragment.allCity.size());
    }
}
