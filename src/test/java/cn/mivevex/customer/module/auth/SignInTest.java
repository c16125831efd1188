/*
 * Exercises the sign-in module end to end against the test server: phone and code, WeChat
 * authorisation, phone binding, the first profile, VIP payment and the invitation code. openSignIn
 * reaches LoginMainActivity the way a signed-out user does. It keeps the screen's controller in a
 * field, so a screen that finished in an earlier step is destroyed before the next one is built.
 * The sign-in screen swaps fragments, and top() returns the one showing, so most steps wait until
 * a given fragment class is on top. WeChat is simulated by installing a fake package and sending
 * its answers through the SDK's own message channel, so the app's entry activities parse them as
 * real responses. Results are checked both on screen and in the server's records and tables.
 */
package cn.mivevex.customer.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.customer.AppTestCase;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.view.BindPhoneFragment;
import cn.mivevex.customer.module.auth.view.BuildProfileFragment;
import cn.mivevex.customer.module.auth.view.InvitationCodeFragment;
import cn.mivevex.customer.module.auth.view.LoginByPhoneFragment;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.auth.view.LoginMainFragment;
import cn.mivevex.customer.module.auth.view.VipDeclareFragment;
import cn.mivevex.customer.module.auth.view.VipPayFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;
import cn.mivevex.customer.wxapi.WXEntryActivity;
import cn.mivevex.customer.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.melrotec.module.db.store.ContactListStore;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Signing in by phone or WeChat, binding a phone, the first profile, VIP and invitation. */
public class SignInTest extends AppTestCase {

    /**
     * This is the controller of the latest sign-in screen, kept so that a finished screen can be
     * taken through pause, stop and destroy.
     */
    private ActivityController<LoginMainActivity> signIn;

    /** The sign-in screen as a signed-out user reaches it: home, then the "Mine" tab (a closed one goes). */
    LoginMainActivity openSignIn() throws Exception {
        // Only a screen that is already finishing is torn down. An unfinished one is simply
        // replaced in the field below.
        if (signIn != null && signIn.get().isFinishing()) {
            signIn.pause().stop().destroy();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab bar belongs to HomeFragment, so the test waits for that fragment before tapping
        // tab child 2.
        waitUntil(() -> find(home.getSupportFragmentManager(), HomeFragment.class) != null);
        ((ViewGroup) home.findViewById(R.id.fragment_home_tl)).getChildAt(2).performClick();
        // next(home) is the intent the tab tap started. setup() runs the new screen through
        // create, start and resume.
        signIn = Robolectric.buildActivity(LoginMainActivity.class, next(home)).setup();
        LoginMainActivity login = signIn.get();
        waitUntil(() -> top(login) instanceof LoginMainFragment);
        return login;
    }

    /** The fragment on top of the sign-in screen's stack. */
    static Fragment top(LoginMainActivity activity) {
        Fragment top = null;
        // Keeps the last fragment that is added and has both a view and a tag; untagged fragments
        // never count. For example, if LoginMainFragment and then LoginByPhoneFragment qualify,
        // the result is LoginByPhoneFragment. Returns null when none qualify.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null && f.getTag() != null) top = f;
        }
        return top;
    }

    /** A tap: only an enabled view takes it. */
    static void click(Activity activity, int id) {
        // performClick fires the listener even on a disabled view. Asserting isEnabled first makes
        // a tap on a disabled button fail the test instead of passing silently.
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text (in a popup or dialog). */
    static void clickText(View view, String text) {
        // The search is depth first and does not stop at the first match, so every TextView under
        // the root with exactly this text is clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Lets answers that change nothing on screen arrive. */
    static void settle() throws Exception {
        // Waits at least one second of wall time. It goes through waitUntil with a deadline, so
        // the wait uses the same polling as every other wait.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** WeChat answers the app the way it does: through the SDK's message channel, from its own package. */
    static void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer targets the app's own entry class. The content carries the app id, as an
        // answer addressed to this app does.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + IDRApplication.WX_APP_ID;
        args.bundle = new Bundle();
        // The response fields are written into the bundle in the SDK's format, so the entry
        // activity can read them back.
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name, so the channel's message looks as if WeChat
        // sent it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // WeChat adds its token to what the SDK's channel sends.
        Intent answer = started(entry.getName()).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry activity handles the answer when created and finishes, so isFinishing confirms
        // it accepted it.
        assertTrue(Robolectric.buildActivity(entry, answer).setup().get().isFinishing());
    }

    /** The next activity started with this class name (what the app hands WeChat, or WeChat the app). */
    static Intent started(String className) throws Exception {
        // A one-element array lets the lambda hand back the intent it finds.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent from the queue. Intents for other
            // classes, polled while searching, are therefore lost to later callers.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** An installed WeChat, with the pay entry that its package declares. */
    static void installWeChat() {
        // Builds the fake WeChat package. Its metadata names the pay entry class, and pay requests
        // are later looked for under that class with started().
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Registering the package makes the package manager report WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The agreement box ticked, then the phone link. */
    static void openPhoneSignIn(LoginMainActivity login) throws Exception {
        // The agreement box must be ticked first; otherwise the phone link only shows a toast, as
        // the first test shows.
        click(login, R.id.fragment_login_main_rb);
        click(login, R.id.fragment_login_main_tv);
        waitUntil(() -> top(login) instanceof LoginByPhoneFragment);
    }

    /** Phone, then "get code" (sign-in or bind screen): the button counts down. */
    static void requestCode(LoginMainActivity login, String phone) throws Exception {
        type(login, R.id.phone_et, phone);
        click(login, R.id.get_msg_code_tv);
        // The countdown label shows the code request succeeded. The button then stays disabled
        // while it counts down.
        waitUntil(() -> text(login, R.id.get_msg_code_tv).startsWith("重新获取("));
        assertFalse(login.findViewById(R.id.get_msg_code_tv).isEnabled());
    }

    /** Agreement page and box, refused numbers, countdown, sign-in; the session starts. */
    @Test
    public void phoneAndCodeSignInStartsTheSession() throws Exception {
        // Before the UI runs, the account is created through the API, given a profile and a group
        // with assistant 1. This means the sign-in below meets a complete account and has a
        // contact to sync.
        String phone = "13900000401";
        post("/open/v1/getCaptcha", "phoneNumber", phone, "captchaType", "7");
        JsonObject data = post("/open/v1/customerPhoneLogin", "phoneNumber", phone,
                "captcha", server.lastCaptcha(phone)).getAsJsonObject("data");
        String token = data.getAsJsonObject("token").get("token").getAsString();
        int id = data.getAsJsonObject("customer").get("id").getAsInt();
        // Because the profile is already filled in here, this sign-in finishes straight away
        // instead of showing BuildProfileFragment, as it does in the next test.
        post(token, id, "/customer/v1/updateInfo", "name", "张三", "sex", "1", "birthday", "0", "avatar", "");
        int groupId = post(token, id, "/customer/v3/createGroup", "assistantId", "1")
                .getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();

        LoginMainActivity login = openSignIn();
        // The agreement link opens a web page with the agreement's title; back returns to the main
        // sign-in fragment.
        click(login, R.id.fragment_login_main_customer_agreement);
        waitUntil(() -> top(login) instanceof WebViewTitleFragment);
        assertEquals("用户注册协议", text(login, R.id.title_tv));
        login.onBackPressed();
        waitUntil(() -> top(login) instanceof LoginMainFragment);
        // With the box still unticked, the phone link is refused with a toast and the WeChat
        // button stays disabled.
        click(login, R.id.fragment_login_main_tv);
        assertEquals("请您阅读并同意《用户注册协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.fragment_login_main_bt).isEnabled());

        openPhoneSignIn(login);
        TextView getCode = login.findViewById(R.id.get_msg_code_tv);
        // Get-code starts disabled while the phone field is empty.
        assertFalse(getCode.isEnabled());
        // A number starting with 2 is refused as malformed. The button comes back enabled with its
        // original label, not counting down.
        type(login, R.id.phone_et, "23900000401");
        click(login, R.id.get_msg_code_tv);
        waitUntil(() -> "电话号码格式错误".equals(ShadowToast.getTextOfLatestToast()) && getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        requestCode(login, phone);
        // A wrong code is answered with an error toast and the screen stays open, so the real code
        // can be retried.
        type(login, R.id.msg_captcha_et, "000000");
        click(login, R.id.login_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.msg_captcha_et, server.lastCaptcha(phone));
        click(login, R.id.login_btn);
        waitUntil(login::isFinishing);
        assertTrue(IDRApplication.getInstance().isLogin());
        assertTrue(AppPrefs.getBoolean("isAutoLogin", false));
        // The saved token must be the one the server now holds for this customer.
        assertEquals(server.customer(phone).get("_token").getAsString(), AppPrefs.getString("token", ""));
        waitUntil(() -> WebSocketManager.getInstance().isConnected());
        // The customer-service user is read from Unicorn's static field by reflection; its user id
        // is the customer id as a string.
        YSFUserInfo serviceUser = ReflectionHelpers.getStaticField(Unicorn.class, "sUserInfo");
        assertEquals(id + "", serviceUser.userId);
        // The push account is the fixed prefix plus the customer id; for id 7 it would be
        // "idr_prod_1_7".
        assertEquals("idr_prod_1_" + id, ReflectionHelpers.getField(IDRApplication.pushService, "mAccount"));
        ContactListStore contacts = new ContactListStore(RuntimeEnvironment.getApplication(), "idr_customer_greendao");
        // Sign-in syncs contacts into the local store, so the group created above eventually
        // appears there.
        waitUntil(() -> contacts.findContact(id, groupId) != null);
    }

    /** A new account builds its profile; an expired token is renewed once on the way. */
    @Test
    public void newPhoneAccountBuildsItsProfile() throws Exception {
        String phone = "13900000402";
        LoginMainActivity login = openSignIn();
        openPhoneSignIn(login);
        requestCode(login, phone);
        type(login, R.id.msg_captcha_et, server.lastCaptcha(phone));
        click(login, R.id.login_btn);
        // A number with no account goes to profile building, and there is no session until the
        // profile is saved.
        waitUntil(() -> top(login) instanceof BuildProfileFragment);
        assertFalse(IDRApplication.getInstance().isLogin());

        // Storage permission is granted in advance, so choosing an avatar is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(login, R.id.avatar_iv);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(2).performClick();
        // Popup child 2 starts an ACTION_PICK for a result, which is answered by hand below.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a seven-byte file. Its length is compared later with the size of the
        // file the server received.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(login, R.id.name_et, "韩梅梅");
        // Popup child 2 of the sex picker sets "女", as the next assertion checks.
        click(login, R.id.sex_tv);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(2).performClick();
        assertEquals("女", text(login, R.id.sex_tv));
        // Confirm stays disabled until a birthday is chosen as well.
        assertFalse(login.findViewById(R.id.confirm_btn).isEnabled());
        click(login, R.id.birthday_tv);
        // The date dialog is accepted with whatever date it shows by default.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(login.findViewById(R.id.confirm_btn).isEnabled());

        // The token is saved before expiry, so the test can show that a new one replaced it.
        String oldToken = AppPrefs.getString("token", "");
        // After expireToken, the server rejects the current token. Saving must renew the token
        // once and still complete.
        server.expireToken(phone);
        click(login, R.id.confirm_btn);
        waitUntil(login::isFinishing);
        JsonObject me = server.customer(phone);
        assertEquals("韩梅梅", me.get("name").getAsString());
        assertEquals(2, me.get("sex").getAsInt());
        assertNotEquals(0L, me.get("birthday").getAsLong());
        String avatar = me.get("avatar").getAsString();
        // Finds the uploaded file whose key appears in the avatar URL, then compares its size with
        // the picked file.
        JsonObject file = server.table("files").stream()
                .filter(f -> avatar.contains(f.get("key").getAsString())).findFirst().get();
        assertEquals(photo.length(), file.get("size").getAsLong());
        assertNotEquals(oldToken, AppPrefs.getString("token", ""));
        assertEquals(me.get("_token").getAsString(), AppPrefs.getString("token", ""));
        assertTrue(IDRApplication.getInstance().isLogin());
    }

    /** WeChat sign-in, up to the screen it leads to. */
    LoginMainActivity signInByWeChat(String openId) throws Exception {
        // WeChat must be installed before the button is pressed, so the app sends the request
        // instead of treating WeChat as missing.
        installWeChat();
        LoginMainActivity login = openSignIn();
        click(login, R.id.fragment_login_main_rb);
        click(login, R.id.fragment_login_main_bt);
        // The authorisation request is rebuilt from the extras the app sent to WeChat's entry.
        SendAuth.Req req = new SendAuth.Req(started("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // server.wxCode gives a code the server maps back to this openId.
        resp.code = server.wxCode(openId);
        // The answer echoes the request's state, as a real WeChat answer does.
        resp.state = req.state;
        weChatAnswers(WXEntryActivity.class, resp);
        return login;
    }

    /** WeChat sign-in of a new account binds a phone, then the profile; a complete account is done at once. */
    @Test
    public void weChatSignInBindsAPhone() throws Exception {
        String phone = "13900000403";
        LoginMainActivity login = signInByWeChat("wx-open-403");
        waitUntil(() -> top(login) instanceof BindPhoneFragment);
        requestCode(login, phone);
        type(login, R.id.captcha_et, server.lastCaptcha(phone));
        click(login, R.id.next_btn);
        waitUntil(() -> top(login) instanceof BuildProfileFragment);
        // Binding stores the WeChat openId on the phone's server record.
        assertEquals("wx-open-403", server.customer(phone).get("wxOpenId").getAsString());
        assertEquals(phone, IDRApplication.getInstance().getCustomerInfo().data.customer.phoneNumber);
        // Back leaves the profile step unfinished, so the account is still incomplete at this
        // point.
        login.onBackPressed();

        // Completes the profile through the API with the saved token and customer id. The second
        // WeChat sign-in then finishes at once.
        post(AppPrefs.getString("token", ""), AppPrefs.getInt("customerId", 0), "/customer/v1/updateInfo",
                "name", "李雷", "sex", "1", "birthday", "0", "avatar", "");
        LoginMainActivity again = signInByWeChat("wx-open-403");
        waitUntil(again::isFinishing);
        assertTrue(IDRApplication.getInstance().isLogin());
    }

    /** VIP pay (unpaid stays, paid goes on to binding a phone) and the invitation code. */
    @Test
    public void vipPayAndInvitationCodeLeadToBindingAPhone() throws Exception {
        installWeChat();
        // Signs in through the open-code API directly and writes the token, expiry, customer id
        // and code into AppPrefs, so the sign-in screen starts with this account's data.
        JsonObject data = post("/open/v1/customerOpenCodeLogin", "code", server.wxCode("wx-open-404"))
                .getAsJsonObject("data");
        int id = data.getAsJsonObject("customer").get("id").getAsInt();
        AppPrefs.putString2("token", data.getAsJsonObject("token").get("token").getAsString());
        AppPrefs.putLong2("expire", data.getAsJsonObject("token").get("expire").getAsLong());
        AppPrefs.putInt2("customerId", id);
        AppPrefs.setCode(data.get("code").getAsString());
        // Nothing in the app opens the VIP page yet: the sign-in screen's fragment starts it here.
        LoginMainActivity login = openSignIn();
        ((LoginMainFragment) top(login)).start(new VipDeclareFragment());
        waitUntil(() -> top(login) instanceof VipDeclareFragment);
        click(login, R.id.goto_vip_btn);
        waitUntil(() -> top(login) instanceof VipPayFragment);
        click(login, R.id.confirm_btn);
        // Confirm creates an order on the server, so the test waits for an order for this customer
        // before reading its id.
        waitUntil(() -> server.table("orders").stream().anyMatch(o -> o.get("customerId").getAsInt() == id));
        int orderId = server.table("orders").stream().filter(o -> o.get("customerId").getAsInt() == id)
                .findFirst().get().get("id").getAsInt();
        PayReq req = new PayReq();
        // The pay request is rebuilt from the extras sent to WeChat's pay entry; it must carry a
        // prepay id.
        req.fromBundle(started("com.tencent.mm.plugin.base.stub.WXPayEntryActivity").getExtras());
        assertFalse(req.prepayId.isEmpty());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // WeChat reports success, but the server order is still unpaid, so the app shows the
        // unpaid toast.
        weChatAnswers(WXPayEntryActivity.class, resp);
        waitUntil(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        // settle gives any late answer time to arrive; the pay fragment must still be on top
        // afterwards.
        settle();
        assertTrue(top(login) instanceof VipPayFragment);
        // Once the order is paid, the same success answer moves the flow on to phone binding.
        server.markPaid(orderId);
        weChatAnswers(WXPayEntryActivity.class, resp);
        waitUntil(() -> top(login) instanceof BindPhoneFragment);
        login.onBackPressed();

        // This opens a second sign-in screen; openSignIn destroys the first one if it has
        // finished.
        LoginMainActivity invited = openSignIn();
        ((LoginMainFragment) top(invited)).start(new VipDeclareFragment());
        waitUntil(() -> top(invited) instanceof VipDeclareFragment);
        click(invited, R.id.goto_invitation_code_btn);
        waitUntil(() -> top(invited) instanceof InvitationCodeFragment);
        click(invited, R.id.confirm_btn);
        // The toast is checked without waiting, so an empty code is refused at once on the click.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        type(invited, R.id.invitation_code_et, "NOPE");
        click(invited, R.id.confirm_btn);
        waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // "GD1001" is a valid invitation code. Accepting it sets a non-zero guiderId on the
        // customer.
        type(invited, R.id.invitation_code_et, "GD1001");
        click(invited, R.id.confirm_btn);
        waitUntil(() -> top(invited) instanceof BindPhoneFragment);
        assertNotEquals(0, server.table("customers").stream().filter(c -> c.get("id").getAsInt() == id)
                .findFirst().get().get("guiderId").getAsInt());
    }
}
