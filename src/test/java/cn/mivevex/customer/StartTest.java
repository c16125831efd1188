/*
 * Runs the first launch as a new user sees it: splash, guide pager, home with its tabs, and the
 * sign-in screen for tabs that need an account. The @Config qualifiers fix a 360x640 dp screen at
 * xhdpi, so layouts and screenshots keep the same size on every run. The first test relies on
 * state the first start leaves behind, because a second WelcomeActivity in the same test must skip
 * the guide.
 */
package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.customer.module.auth.view.GuideFragment;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.module.home.view.HomeMainFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.person.view.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The program's start from its launcher, as a new user meets it. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestCase {

    /**
     * Draws the laid-out decor view into an ARGB_8888 bitmap and writes it as a PNG under
     * target/screenshots; at xhdpi (2x) the 360x640 dp screen is about 720x1280 pixels.
     */
    static void screenshot(android.app.Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when writing fails, so the assertion turns a broken
            // screenshot into a test failure; PNG is lossless, so the quality of 100 has no
            // effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }

    /**
     * HomeFragment may be attached after setup returns, so callers get the activity only once the
     * fragment manager holds it.
     */
    static HomeActivity openHome(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> find(home.getSupportFragmentManager(), HomeFragment.class) != null);
        return home;
    }

    /** First start: splash, then the guide; its start button opens home with three tabs; the next start skips the guide. */
    @Test
    public void firstStartShowsGuideThenHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screenshot(welcome, "start");
        // Waits for the fragment and also for its view, because the pager and the start button are
        // looked up in that view next.
        waitUntil(() -> find(welcome.getSupportFragmentManager(), GuideFragment.class) != null
                && find(welcome.getSupportFragmentManager(), GuideFragment.class).getView() != null);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_page);
        // The start button sits on the last page, so the pager jumps to index count - 1; idling
        // the main looper runs the work the page change posts before the button is looked up.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View start = welcome.findViewById(R.id.start_btn);
        start.performClick();
        Intent intent = next(welcome);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());

        HomeActivity home = openHome(intent);
        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        ViewGroup tabs = (ViewGroup) homeFragment.getView().findViewById(R.id.fragment_home_tl);
        // One child view per tab: home, messages and Mine.
        assertEquals(3, tabs.getChildCount());
        // The tab fragments are added through HomeFragment's child fragment manager and may appear
        // later than the tab views, so the test waits for all three.
        waitUntil(() -> find(homeFragment.getChildFragmentManager(), HomeMainFragment.class) != null
                && find(homeFragment.getChildFragmentManager(), MessageListFragment.class) != null
                && find(homeFragment.getChildFragmentManager(), MineFragment.class) != null);
        screenshot(home, "home");

        // The guide was finished above, so this second start must go straight to HomeActivity.
        ActivityController<WelcomeActivity> again = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent second = next(again.get());
        assertEquals(HomeActivity.class.getName(), second.getComponent().getClassName());
    }

    /** The messages and "Mine" tabs ask a signed-out user to sign in. */
    @Test
    public void signedOutTabsOpenSignIn() throws Exception {
        HomeActivity home = openHome(new Intent());
        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        ViewGroup tabs = (ViewGroup) homeFragment.getView().findViewById(R.id.fragment_home_tl);
        // Tabs 1 and 2 are messages and Mine; with nobody signed in, each tap must start
        // LoginMainActivity instead of showing the tab, and next(home) takes that started intent.
        for (int tab = 1; tab <= 2; tab++) {
            tabs.getChildAt(tab).performClick();
            assertEquals(LoginMainActivity.class.getName(), next(home).getComponent().getClassName());
        }
    }
}
