/*
 * Covers the two older home screens. The first is the slide-menu home, whose left menu shows the
 * signed-in name and opens the user centre, cases, services, settings and feedback. The second is
 * the three-tab home, whose radio buttons switch between the home, message and me fragments. Only
 * one tab fragment is visible at a time, and each tab's fragment is added the first time it is
 * chosen.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.HomeFragment;
import cn.mivevex.customer.fragment.LeftMenuFragment;
import cn.mivevex.customer.fragment.MeFragment;
import cn.mivevex.customer.fragment.MessageFragment;
import cn.mivevex.customer.view.customerself.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older homes, the slide-menu home with its left menu and the home with three tabs. */
public class OlderHomesTest extends OlderHomeSupport {

    @Test
    public void leftMenuEntriesOpenTheirScreens() throws Exception {
        OlderHomeSupport.signInOlder("13900002001", "左菜单");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The left menu is found through the fragment manager; its view must already show the name
        // given at sign-in.
        LeftMenuFragment menu = find(home.getSupportFragmentManager(), LeftMenuFragment.class);
        assertEquals("左菜单", ((android.widget.TextView) menu.getView().findViewById(R.id.leftmenu_username)).getText().toString());
        assertTrue(find(home.getSupportFragmentManager(), HomeFragment.class) != null);

        menu.getView().findViewById(R.id.leftmenu_username_layout).performClick();
        // The name row opens the user centre.
        assertEquals(UserCenterActivity.class.getName(), OlderHomeSupport.nextName(home));
        // `entries` and `screens` are parallel arrays; the entry at each index must open the
        // screen at the same index.
        int[] entries = {R.id.my_case, R.id.my_service, R.id.settings, R.id.feedback};
        String[] screens = {MyCaseActivity.class.getName(), MyServiceActivity.class.getName(),
                SettingActivity.class.getName(), FeedBackActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            RadioButton entry = menu.getView().findViewById(entries[i]);
            entry.performClick();
            assertEquals(screens[i], OlderHomeSupport.nextName(home));
            // the entry is unchecked again, so a second tap opens the screen again
            assertFalse(entry.isChecked());
        }
    }

    @Test
    public void tabsSwitchBetweenHomeMessagesAndMe() throws Exception {
        OlderHomeSupport.signInOlder("13900002002", "三标签");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        HomeFragment homeTab = find(home.getSupportFragmentManager(), HomeFragment.class);
        assertTrue(homeTab.isVisible());
        // This home layout has no `fragment_home_tl` view.
        assertNull(homeTab.getView().findViewById(R.id.fragment_home_tl));
        // The search bar must be laid out with a height above zero, not just present.
        assertTrue(homeTab.getView().findViewById(R.id.search_ll).getHeight() > 0);

        home.findViewById(R.id.message).performClick();
        // The message fragment is added on first selection, so the test waits for it.
        waitUntil(() -> find(home.getSupportFragmentManager(), MessageFragment.class) != null);
        // Switching tabs hides the home fragment and keeps it alive, so the same instance can be
        // shown again later.
        assertTrue(homeTab.isHidden());
        assertTrue(((RadioButton) home.findViewById(R.id.message)).isChecked());

        home.findViewById(R.id.me).performClick();
        waitUntil(() -> find(home.getSupportFragmentManager(), MeFragment.class) != null);
        assertTrue(find(home.getSupportFragmentManager(), MessageFragment.class).isHidden());
        // Tabs are radio buttons, so choosing `me` unchecks `message`.
        assertFalse(((RadioButton) home.findViewById(R.id.message)).isChecked());

        home.findViewById(R.id.home).performClick();
        // Returning home shows the kept home instance, which is why the test waits on that same
        // object.
        waitUntil(() -> !homeTab.isHidden());
        assertTrue(find(home.getSupportFragmentManager(), MeFragment.class).isHidden());
    }
}
