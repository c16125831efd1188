/*
 * Runs the sign-in screens under Robolectric with helpers from OlderSignInSupport. It covers the
 * splash with the server's welcome picture and the guide, automatic sign-in from a kept login,
 * password and social sign-in, registration, password reset and change, the first profile, web
 * screens, and a session lost to a 403. Most tests start from register or keepOlderLogin with
 * their own phone number, then drive the screens with open, tap, type and opens. Success is judged
 * by the "token" preference compared with serverToken, by the app's cached user info, and by rows
 * in the server's tables.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.mivevex.customer.OlderSignInSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.customerself.BindPhoneActivity;
import cn.mivevex.customer.view.widget.wheel.WheelView;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The older splash, sign-in, registration, passwords, first profile, web pages, a lost session. */
public class OlderSignInTest extends OlderSignInSupport {

    /** The welcome picture from the server, then on the first run the guide, whose last page opens code sign-in. */
    @Test
    public void firstRunShowsTheWelcomeThenTheGuide() throws Exception {
        SplashActivity splash = open(SplashActivity.class, new Intent(app(), SplashActivity.class));
        // The splash saves the server's welcome data in "firstShowData"; the wait holds until that
        // text contains the server's welcome.png URL.
        waitUntil(() -> PreferenceUtils.getString(splash, "firstShowData", "").contains(server.url() + "/media/welcome.png"));
        ImageView welcome = (ImageView) splash.findViewById(R.id.welcome_iv);
        // the server's picture, through Glide (without one the screen shows its own login_bg)
        waitUntil(() -> welcome.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);

        // Two seconds on the main looper lets the splash's delayed switch run, which opens the
        // guide and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        GuideActivity guide = open(GuideActivity.class, opens(splash, GuideActivity.class));
        assertTrue(splash.isFinishing());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_guide_viewpager);
        // The guide has 4 pages; moving to index 3 shows the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // Only some pages are attached as pager children, so each child is searched for play_now;
        // if none holds it, start stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.play_now);
            if (button != null) start = button;
        }
        start.performClick();
        opens(guide, LoginWithCodeActivity.class);
        // Finishing the guide stores isFirstStart as false, so later runs skip it.
        assertFalse(PreferenceUtils.getBoolean(guide, "isFirstStart", true));
    }

    /** With a login kept from an earlier run the splash signs in again by itself and opens the program's home. */
    @Test
    public void keptLoginSignsInAgainAndOpensHome() throws Exception {
        String phone = "13700000101";
        register(phone, "secret1");
        keepOlderLogin(phone, "secret1");
        // The token saved by the kept login, used to show that the splash obtained a new one.
        String earlier = PreferenceUtils.getString(app(), "token", "");

        SplashActivity splash = open(SplashActivity.class, new Intent(app(), SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        opens(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        String token = PreferenceUtils.getString(app(), "token", "");
        // The splash's sign-in replaces the earlier token with the server's current one, and the
        // app holds the same token.
        assertNotEquals(earlier, token);
        assertEquals(serverToken(phone), token);
        assertEquals(token, IDRApplication.getInstance().getToken());
    }

    /** Phone and password; a wrong password is refused with the server's message, the right one opens home. */
    @Test
    public void passwordSignIn() throws Exception {
        String phone = "13700000102";
        register(phone, "secret1");
        LoginWithCodeActivity codeScreen = open(LoginWithCodeActivity.class, new Intent(app(), LoginWithCodeActivity.class));
        // other_way_tv on the code screen opens the password screen.
        tap(codeScreen, R.id.other_way_tv);
        LoginActivity login = open(LoginActivity.class, opens(codeScreen, LoginActivity.class));

        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "secret2");
        tap(login, R.id.login);
        toasted("用户名或密码错误");
        assertFalse(login.isFinishing());
        // A refused sign-in stores no token; the read falls back to the empty default.
        assertEquals("", PreferenceUtils.getString(app(), "token", ""));

        type(login, R.id.password, "secret1");
        tap(login, R.id.login);
        opens(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(serverToken(phone), PreferenceUtils.getString(app(), "token", ""));
        // Password sign-in stores societyLogin as 3, apart from the platform codes 2, 0 and 1 used
        // below.
        assertEquals(3, PreferenceUtils.getInt(app(), "societyLogin", -1));
        assertEquals(phone, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getPhoneNumber());
    }

    /** WeChat, QQ and Weibo sign-in through the share SDK: the platform's answer signs in a new account, which is asked for a phone. */
    @Test
    public void socialSignInOfANewAccountAsksForAPhone() throws Exception {
        int[] buttons = {R.id.weixin_login, R.id.qq_login, R.id.sina_login};
        String[] accountKeys = {"wxOpenId", "_qqToken", "_weiboToken"};
        // LoginManager's codes of the platforms: 2 WeChat, 0 QQ, 1 Weibo
        int[] ways = {2, 0, 1};
        for (int k = 0; k < buttons.length; k++) {
            LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
            tap(login, buttons[k]);
            // The key differs for each platform, so each round creates and finds its own new
            // account.
            String key = "o-older-0103-" + k;
            Intent answer = new Intent().putExtra("access_token", key).putExtra("openid", key);
            // onActivityResult is called by reflection with UMShareAPI.REQUEST_CODE_AUTH and an
            // intent that carries access_token and openid, both set to the key.
            ReflectionHelpers.callInstanceMethod(login, "onActivityResult",
                    ClassParameter.from(int.class, UMShareAPI.REQUEST_CODE_AUTH),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer));

            Intent bind = opens(login, BindPhoneActivity.class);
            UserInfo info = (UserInfo) bind.getSerializableExtra("userInfo");
            JsonObject account = null;
            // Each platform stores the key in its own customers field (wxOpenId, _qqToken,
            // _weiboToken); if no row matches, account stays null and the next line throws.
            for (JsonObject c : server.table("customers")) {
                if (c.has(accountKeys[k]) && key.equals(c.get(accountKeys[k]).getAsString())) account = c;
            }
            assertEquals(account.get("id").getAsInt(), info.getData().getCustomer().getCustomerId());
            assertEquals(ways[k], PreferenceUtils.getInt(app(), "societyLogin", -1));
            // The account's _code is saved as autologincode, and the customer passed to
            // BindPhoneActivity is that account.
            assertEquals(account.get("_code").getAsString(), PreferenceUtils.getString(app(), "autologincode", ""));
        }
    }

    /** Register with a code and a password (the agreement one tap away), then sign in with that password. */
    @Test
    public void registerThenSignInWithThePassword() throws Exception {
        String phone = "13700000104";
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        tap(login, R.id.register_tv);
        RegistActivity regist = open(RegistActivity.class, opens(login, RegistActivity.class));

        tap(regist, R.id.layout_agreement_tv);
        Intent agreement = opens(regist, WebViewActivity.class);
        // The agreement link opens the web screen with this address and the title "用户协议".
        assertEquals("http://www.app.example/html/agreement/customer-register.html", agreement.getStringExtra("address"));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        type(regist, R.id.phonenumber, phone);
        tap(regist, R.id.get_regist_code_btn);
        // smsCode reads the code the server generated for this phone, so the code must be
        // requested first.
        type(regist, R.id.regist_code, smsCode(phone));
        type(regist, R.id.password, "mypass1");
        tap(regist, R.id.regist_btn);
        // Registration answers asynchronously; the screen finishes only after success, and the
        // toast is checked after that.
        waitUntil(regist::isFinishing);
        toasted("注册成功");
        assertEquals(phone, server.customer(phone).get("phoneNumber").getAsString());

        // The login screen opened at the start is still live, so the new account signs in on it.
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "mypass1");
        tap(login, R.id.login);
        opens(login, HomeActivity.class);
        assertEquals(serverToken(phone), PreferenceUtils.getString(app(), "token", ""));
    }

    /** A forgotten password is reset with an SMS code; the new one signs in, the old one no longer does. */
    @Test
    public void resetAForgottenPassword() throws Exception {
        String phone = "13700000105";
        register(phone, "oldpass");
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        tap(login, R.id.forget_password);
        FindPasswordActivity reset = open(FindPasswordActivity.class, opens(login, FindPasswordActivity.class));

        type(reset, R.id.phonenumber, phone);
        tap(reset, R.id.get_regist_code_btn);
        type(reset, R.id.regist_code, smsCode(phone));
        type(reset, R.id.password, "newpass");
        tap(reset, R.id.enter_btn);
        waitUntil(reset::isFinishing);
        toasted("密码重置成功");
        // signIn answers code 4012 for a password no longer valid and 0 for the current one.
        assertEquals(4012, signIn(phone, "oldpass").get("code").getAsInt());
        assertEquals(0, signIn(phone, "newpass").get("code").getAsInt());
    }

    /** The signed-in user changes the password (the first managers' request, on the older session cookie). */
    @Test
    public void changeThePassword() throws Exception {
        String phone = "13700000106";
        register(phone, "oldpass");
        // signed in as the app signs in: the first managers' session is the cookie of that sign-in
        appLogin(phone, "oldpass");

        ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent(app(), ChangePasswordActivity.class));
        type(change, R.id.activity_change_pwd_old, "wrongpw");
        type(change, R.id.activity_change_pwd_new, "newpass");
        type(change, R.id.activity_change_pwd_newsecond, "newpass");
        tap(change, R.id.activity_change_pwd_commit);
        // A wrong old password is refused with the server's message and the screen stays open.
        toasted("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.activity_change_pwd_old, "oldpass");
        tap(change, R.id.activity_change_pwd_commit);
        waitUntil(change::isFinishing);
        toasted("密码修改成功~");
        // After a successful change the app stores the new password under "password".
        assertEquals("newpass", PreferenceUtils.getString(app(), "password", ""));
        assertEquals(4012, signIn(phone, "oldpass").get("code").getAsInt());
        assertEquals(0, signIn(phone, "newpass").get("code").getAsInt());
    }

    /** The first profile (name, birth year, sex) is saved on the server, then home opens. */
    @Test
    public void firstProfileIsSavedThenHomeOpens() throws Exception {
        String phone = "13700000107";
        register(phone, "secret1");
        keepOlderLogin(phone, "secret1");
        AddNameActivity profile = open(AddNameActivity.class, new Intent(app(), AddNameActivity.class));

        tap(profile, R.id.btn);
        // An empty name stops the first step with a toast.
        toasted("请输入昵称！");
        type(profile, R.id.name_et, "李四");
        // A name moves the form to the birth-year wheel; item 85 then saves, as asserted below, a
        // birthday of 1 January 1985 in the system zone.
        tap(profile, R.id.btn);
        ((WheelView) profile.findViewById(R.id.birthaday_wv)).setCurrentItem(85);
        tap(profile, R.id.btn);
        // The last step, sex, labels the button "完成"; choosing woman sets the description and is
        // saved as sex 2.
        assertEquals("完成", text(profile, R.id.btn));
        tap(profile, R.id.woman_btn);
        assertEquals("您是女性", text(profile, R.id.sex_des));
        tap(profile, R.id.btn);

        opens(profile, HomeActivity.class);
        assertTrue(profile.isFinishing());
        JsonObject customer = server.customer(phone);
        assertEquals("李四", customer.get("name").getAsString());
        assertEquals(2, customer.get("sex").getAsInt());
        LocalDate birthday = Instant.ofEpochMilli(customer.get("birthday").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
        assertEquals(LocalDate.of(1985, 1, 1), birthday);
        assertEquals("李四", IDRApplication.getInstance().getUserInfo().getData().getCustomer().getName());
    }

    /** The web screen and the web fragment open the address they are given (with the customer), under the title given. */
    @Test
    public void webPagesOpenTheAddressAndTitleGiven() throws Exception {
        String phone = "13700000108";
        register(phone, "secret1");
        // The customer id from the kept login is appended to web addresses as customerId.
        int customerId = keepOlderLogin(phone, "secret1").getData().getCustomer().getCustomerId();
        String address = server.url() + "/page/banner/1";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, address, "名医坐诊", true);
        WebViewActivity web = open(WebViewActivity.class, opens(caller, WebViewActivity.class));
        assertEquals("名医坐诊", text(web, R.id.title));
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The web view loads the given address plus "?customerId=" and the id.
        assertEquals(address + "?customerId=" + customerId, shadowOf(view).getLastLoadedUrl());
        // no home behind it: going back opens the app from its start
        tap(web, R.id.tv_back_icon);
        opens(web, SplashActivity.class);
        assertTrue(web.isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = WebViewFragment.newInstance(address);
        // commitNow attaches the fragment at once, so its WebView has already loaded when it is
        // read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(address + "?customerId=" + customerId, shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    /** A 403 to an older request: the app tells the session is lost and signs in again with the login it keeps. */
    @Test
    public void lostSessionSignsInAgain() throws Exception {
        String phone = "13700000109";
        register(phone, "secret1");
        keepOlderLogin(phone, "secret1");
        String earlier = PreferenceUtils.getString(app(), "token", "");
        // Expiring the token on the server makes the next request with it fail.
        server.expireToken(phone);

        AddNameActivity profile = open(AddNameActivity.class, new Intent(app(), AddNameActivity.class));
        type(profile, R.id.name_et, "王五");
        // Three taps walk the form past the name and birth-year steps to the save, which the
        // server refuses.
        tap(profile, R.id.btn);
        tap(profile, R.id.btn);
        tap(profile, R.id.btn);
        toasted("登录已失效，请重新登录");
        // The app signs in again with the kept login; the wait holds until the stored token
        // differs from the expired one, which must equal the server's new token.
        waitUntil(() -> !earlier.equals(PreferenceUtils.getString(app(), "token", "")));
        assertEquals(serverToken(phone), PreferenceUtils.getString(app(), "token", ""));
        opens(profile, HomeActivity.class);
        assertTrue(profile.isFinishing());
        // The refused save leaves the name on the server empty, even though home opens.
        assertEquals("", server.customer(phone).get("name").getAsString());
    }
}
