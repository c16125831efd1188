package cn.mivevex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the stand-in backend once per sandbox and points the app at it (the idr.server setting, and
 * the JVM's HTTP proxy for the older versions' literal hosts).
 * Every test shares one Robolectric sandbox (same SDK and graphics mode), so the app's static
 * clients and the server stay in step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        StubServer s = new StubServer();
        s.start(0);
        System.setProperty("idr.server", s.url());
        // the older versions name their own hosts (http://www.app.example/...): they reach the server through the proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(s.url()).getPort()));
        System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
        return s;
    }

    /** Robolectric gives each test a new application; the app's own statics outlive it. */
    @Before
    public void resetAppStatics() throws Exception {
        setStatic(AppPrefs.class, "prefs", null);
        // screens of earlier tests stay subscribed to the event bus and would answer this test's events
        Field bus = com.pelnevel.core.util.RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(com.pelnevel.core.util.RxBus.getDefault(), new rx.subjects.SerializedSubject<Object, Object>(
                rx.subjects.PublishSubject.create()));
        if (WebSocketManager.getInstance().isConnected()) {
            WebSocketManager.getInstance().disconnect();
        }
        setStatic(WebSocketManager.class, "instance", null);
        // ButterKnife re-enables clicks from the main looper; a click at the end of an earlier test leaves them off
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the seed's weekly rest (no bookings, no pay) would otherwise fall on the day the tests run
        server.setWeeklyRestDay(java.time.LocalDate.now().plusDays(3).getDayOfWeek().getValue());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The tappable images under a view (hidden ones aside) that show nothing: neither an image nor a background. */
    protected static List<String> blankImages(View view) {
        List<String> blank = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return blank;
        }
        if (view instanceof ImageView && view.hasOnClickListeners() && ((ImageView) view).getDrawable() == null
                && view.getBackground() == null) {
            blank.add(view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                blank.addAll(blankImages(((ViewGroup) view).getChildAt(i)));
            }
        }
        return blank;
    }

    /** Fails for a tappable image under the view that shows nothing. */
    protected static void assertImagesShow(View view) {
        org.junit.Assert.assertEquals(new ArrayList<String>(), blankImages(view));
    }

    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The next activity the app starts (permission requests aside). */
    protected static Intent next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        return started[0];
    }

    /** A POST to the stand-in server, as a second device would make it (signed when a token is given). */
    protected static JsonObject post(String path, String... keysAndValues) throws Exception {
        return post(null, 0, path, keysAndValues);
    }

    protected static JsonObject post(String token, int customerId, String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (token != null) {
            long timestamp = System.currentTimeMillis();
            byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                    .digest((timestamp + "" + customerId + "_1" + token).getBytes("UTF-8"));
            form.add("token", token).add("timestamp", timestamp + "")
                    .add("sign", String.format("%032x", new java.math.BigInteger(1, md5)));
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * A customer who signed in on an earlier run (phone and SMS code, then a name): the login kept
     * the way the app keeps it. Starting the app then signs in again by itself (auto-login) and
     * opens home.
     */
    protected static HomeActivity startSignedIn(String phone, String name) throws Exception {
        post("/open/v1/getCaptcha", "phoneNumber", phone, "captchaType", "7");
        JsonObject data = post("/open/v1/customerPhoneLogin", "phoneNumber", phone,
                "captcha", server.lastCaptcha(phone)).getAsJsonObject("data");
        String token = data.getAsJsonObject("token").get("token").getAsString();
        int customerId = data.getAsJsonObject("customer").get("id").getAsInt();
        if (name != null) {
            post(token, customerId, "/customer/v1/updateInfo", "name", name, "sex", "1", "birthday", "0", "avatar", "");
        }
        AppPrefs.putBoolean2("hasOpenedGuidePage", true);
        AppPrefs.putBoolean2("isAutoLogin", true);
        AppPrefs.putString2("token", token);
        AppPrefs.putInt2("customerId", customerId);
        AppPrefs.setCode(data.get("code").getAsString());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(welcome)).setup().get();
        waitUntil(() -> find(home.getSupportFragmentManager(),
                cn.mivevex.customer.module.home.view.HomeFragment.class) != null);
        return home;
    }
}
