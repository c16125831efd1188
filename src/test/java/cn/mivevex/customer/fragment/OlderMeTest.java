/*
 * Checks two screens for a customer signed in through OlderUserCenterSupport: the older "me" tab
 * inside Home1Activity, and PersonCenterFragment in a bare FragmentActivity. Each entry is
 * clicked, and the class name of the next intent its host started is compared with the expected
 * screen. For sign-out, the settings result is handed back to the host by hand; the host must then
 * start a sign-in screen and finish. The @Config qualifier fixes the screen size and density for
 * every test here.
 */
package cn.mivevex.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.view.Home1Activity;
import cn.mivevex.customer.view.customerself.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The older "me" tab (MeFragment in Home1Activity) and PersonCenterFragment. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderMeTest extends OlderUserCenterSupport {

    /** The "me" tab shows the signed-in customer, and each entry opens its screen. */
    @Test
    public void meTabShowsCustomerAndOpensEntries() throws Exception {
        signInOlder("13760006001", "李四");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        // Tapping the "me" tab creates MeFragment on demand, so the test waits for both the
        // fragment and its view.
        home.findViewById(R.id.me).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda may only
        // capture effectively final locals.
        MeFragment[] me = new MeFragment[1];
        waitUntil(() -> (me[0] = find(home.getSupportFragmentManager(), MeFragment.class)) != null && me[0].getView() != null);
        assertEquals("李四", text(me[0].getView(), R.id.fragment_me_name));
        // item_setting belongs to PersonCenterFragment's layout. Its absence shows that the tab is
        // showing MeFragment.
        assertNull(me[0].getView().findViewById(R.id.item_setting));
        // entries and screens are parallel arrays: index k of one pairs with index k of the other,
        // so both must change together.
        int[] entries = {R.id.fragment_me_headpic, R.id.fragment_me_myorder, R.id.fragment_me_mycase, R.id.fragment_me_mymedical,
                R.id.fragment_me_settings, R.id.fragment_me_fankui, R.id.fragment_me_tuijian, R.id.fragment_me_different};
        String[] screens = {"view.UserCenterActivity", "view.MyServiceActivity", "view.NewDoctorCaseActivity", "view.MyCaseActivity",
                "view.SettingActivity", "view.customerself.FeedBackActivity", "view.TuiJianActivity",
                "view.DifferentBetweenBuyAndNoBuyActivity"};
        for (int k = 0; k < entries.length; k++) {
            me[0].getView().findViewById(entries[k]).performClick();
            // The started intent is checked right after each click, so it is the one that click
            // made.
            assertEquals("cn.mivevex.customer." + screens[k], target(started(home)));
        }
    }

    /** Signing out in the settings ends the session on the server, and the tab opens sign-in. */
    @Test
    public void signOutFromMeOpensSignIn() throws Exception {
        signInOlder("13760006002", "李四");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.me).performClick();
        MeFragment[] me = new MeFragment[1];
        waitUntil(() -> (me[0] = find(home.getSupportFragmentManager(), MeFragment.class)) != null && me[0].getView() != null);
        me[0].getView().findViewById(R.id.fragment_me_settings).performClick();
        Intent toSettings = started(home);
        // This is the fully qualified view.SettingActivity that the tab opens, not the imported
        // customerself.SettingActivity that PersonCenterFragment opens.
        cn.mivevex.customer.view.SettingActivity settings = Robolectric.buildActivity(
                cn.mivevex.customer.view.SettingActivity.class, toSettings).setup().get();
        // On this settings screen, sign-out is wired to activity_setting_logout;
        // activity_setting_login_out is not present.
        assertNull(settings.findViewById(R.id.activity_setting_login_out));
        settings.findViewById(R.id.activity_setting_logout).performClick();
        // The settings screen finishes only once sign-out is done, so the server and session
        // checks below run after it.
        waitUntil(settings::isFinishing);
        assertFalse(customer("13760006002").has("_token"));
        assertFalse(IDRApplication.getInstance().isLogin());
        // Robolectric does not pass results between activities by itself, so the settings
        // activity's result code and intent are handed to home here.
        shadowOf(home).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // With that result, home starts LoginActivity and finishes itself.
        assertEquals("cn.mivevex.customer.view.LoginActivity", target(started(home)));
        assertTrue(home.isFinishing());
    }

    /** The personal centre shows the customer; its entries open their screens, sign-out opens sign-in. */
    @Test
    public void personCenterShowsCustomerAndOpensEntries() throws Exception {
        signInOlder("13760006003", "王五");
        // commitNow attaches the fragment at once, so its view can be read on the next line
        // without waiting.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonCenterFragment center = new PersonCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        assertEquals("王五", text(center.getView(), R.id.name_tv));
        assertEquals("13760006003", text(center.getView(), R.id.phone_tv));
        // This is the converse of the MeFragment check: the tab's settings id must not appear in
        // this layout.
        assertNull(center.getView().findViewById(R.id.fragment_me_settings));
        int[] entries = {R.id.item_mine_info, R.id.item_my_order, R.id.item_coupon, R.id.item_feedback};
        String[] screens = {"view.customerself.UserInfoActivity", "view.order.v.OrderListActivity",
                "view.coupon.v.CouponsActivity", "view.customerself.FeedBackActivity"};
        for (int k = 0; k < entries.length; k++) {
            center.getView().findViewById(entries[k]).performClick();
            assertEquals("cn.mivevex.customer." + screens[k], target(started(host)));
        }
        center.getView().findViewById(R.id.item_setting).performClick();
        Intent toSettings = started(host);
        assertEquals(SettingActivity.class.getName(), target(toSettings));
        // A plain RESULT_OK with no data is enough for the fragment to open LoginWithCodeActivity
        // and finish its host.
        shadowOf(host).receiveResult(toSettings, Activity.RESULT_OK, null);
        assertEquals("cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity", target(started(host)));
        assertTrue(host.isFinishing());
    }
}
