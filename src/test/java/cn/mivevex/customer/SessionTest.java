/*
 * Checks what the welcome screen shows and what it does with a sign-in stored on the device, each
 * test building WelcomeActivity through Robolectric and waiting on its asynchronous loading with
 * waitUntil. The welcome picture is server state that every test shares, so the test that clears
 * it puts it back in a finally block. The stored-login tests read the result from IDRApplication,
 * which the welcome screen's start-up work updates.
 */
package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.preference.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash's picture and the stored login come from the (stand-in) server. */
public class SessionTest extends AppTestCase {

    /**
     * Gives the resource id the view's drawable was created from, or 0 while there is no drawable
     * yet; a downloaded picture is not created from a resource, so it matches neither splash_bg
     * nor default_img.
     */
    static int shownResource(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashShowsTheServersWelcomePictureElseTheDefault() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView picture = (ImageView) welcome.findViewById(R.id.splash_iv);
        // Waits for any drawable, because the picture loads asynchronously; the two assertions
        // then rule out the bundled splash and the placeholder, leaving the server's picture.
        waitUntil(() -> picture.getDrawable() != null);
        assertNotEquals(R.mipmap.splash_bg, shownResource(picture));
        assertNotEquals(R.drawable.default_img, shownResource(picture));

        // An empty path stands for no welcome picture on the server; the finally block restores
        // the path so later tests still get a picture even if the wait below times out.
        server.setWelcomePicture("");
        try {
            WelcomeActivity plain = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ImageView fallback = (ImageView) plain.findViewById(R.id.splash_iv);
            // Waits for the splash_bg resource itself, not just any drawable, so a placeholder
            // shown first does not end the wait.
            waitUntil(() -> shownResource(fallback) == R.mipmap.splash_bg);
        } finally {
            server.setWelcomePicture("/media/welcome.png");
        }
    }

    @Test
    public void storedLoginSignsInAgainOnStart() throws Exception {
        startSignedIn("13800000001", "李雷");
        assertTrue(IDRApplication.getInstance().isLogin());
        assertEquals("李雷", IDRApplication.getInstance().getCustomerInfo().data.customer.name);
    }

    @Test
    public void refusedStoredLoginLeavesTheAppSignedOutOnHome() throws Exception {
        // The preferences of a returning user who chose automatic login, holding a token and code
        // the server does not accept; start-up must still reach home, but with the app signed out.
        AppPrefs.putBoolean2("hasOpenedGuidePage", true);
        AppPrefs.putBoolean2("isAutoLogin", true);
        AppPrefs.putString2("token", "an-old-token");
        AppPrefs.setCode("an-old-code");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertFalse(IDRApplication.getInstance().isLogin());
    }
}
