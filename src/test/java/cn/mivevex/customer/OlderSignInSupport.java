package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.mivevex.core.security.MivevexEncrypt;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.net.NetworkService;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.OlderPicturesTest;
import cn.mivevex.customer.view.PhotoActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Deque;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older sign-in: the older app's statics start fresh, and the signed-in states the older
 * screens open from are made the way the older app makes them.
 */
public abstract class OlderSignInSupport extends AppTestCase {

    @Before
    public void resetOlderStatics() throws Exception {
        // one HttpUtils (and its cookies) for every older request
        setStatic(NetworkService.class, "mHttpUtils", null);
        setStatic(LoginUtils.class, "maxCount", 1);
        setStatic(LoginUtils.class, "messageId", 0);
        // a home left open by an earlier test
        HomeActivity.isActive = false;
        Field dialogs = cn.mivevex.core.util.DialogStackUtils.class.getDeclaredField("dialogs");
        dialogs.setAccessible(true);
        ((Deque<?>) dialogs.get(null)).clear();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The password under a one-time key of /api/open/getToken, as the older app sends it. */
    protected static String cipher(String password) throws Exception {
        String key = post("/api/open/getToken").getAsJsonObject("data").get("token").getAsString();
        return MivevexEncrypt.encrypt(password, key);
    }

    /** An account registered on another device with the older app: SMS code, then the password. */
    protected static void register(String phone, String password) throws Exception {
        assertEquals(0, post("/api/open/getSMSCode", "phoneNumber", phone).get("code").getAsInt());
        JsonObject answer = post("/api/open/customerRegister", "phoneNumber", phone, "password", cipher(password),
                "code", server.lastCaptcha(phone));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    /** The answer of an older password sign-in from another device. */
    protected static JsonObject signIn(String phone, String password) throws Exception {
        return post("/api/open/customerLogin", "phoneNumber", phone, "password", cipher(password));
    }

    /** The app's own password sign-in (the request LoginManager sends for the sign-in screens): its answer. */
    protected static UserInfo appLogin(String phone, String password) throws Exception {
        UserInfo[] answer = new UserInfo[1];
        CustomerManagerControl.getUserManager().login(app(), phone, cipher(password), UserInfo.class, false, new ManagerDataListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = (UserInfo) result;
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** The app signed in with phone and password on an earlier run: what LoginManager keeps. */
    protected static UserInfo keepOlderLogin(String phone, String password) throws Exception {
        UserInfo info = new Gson().fromJson(signIn(phone, password), UserInfo.class);
        assertEquals(0, info.getCode());
        Context context = app();
        String token = info.getData().getToken().getToken();
        SpUtils.putString(context, "username", phone);
        SpUtils.putString(context, "password", password);
        SpUtils.putInt(context, "societyLogin", 3);
        SpUtils.putString(context, "token", token);
        SpUtils.putInt(context, "customerId", info.getData().getCustomer().getCustomerId());
        SpUtils.putBoolean(context, "isautologin", true);
        SpUtils.putBoolean(context, "islogin", true);
        SpUtils.putString(context, "userInfo", new Gson().toJson(info));
        IDRApplication.getInstance().setUserInfo(info);
        IDRApplication.getInstance().setToken(token);
        IDRApplication.getInstance().setLogin(true);
        return info;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity opens next, which must be of this class. */
    protected static Intent opens(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent intent = next(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The phone's pictures (PhotoActivity, as the screen opened it) show this one: it is tapped and handed back. */
    protected static void pickInPhotos(Activity screen, Intent toPhotos, File picture) throws Exception {
        OlderPicturesTest.Gallery.pictures.clear();
        OlderPicturesTest.Gallery.pictures.add(picture.getPath());
        ProviderInfo gallery = new ProviderInfo();
        gallery.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(OlderPicturesTest.Gallery.class).create(gallery);
        PhotoActivity photos = open(PhotoActivity.class, toPhotos);
        GridView grid = (GridView) photos.findViewById(R.id.activity_photo_gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 1);
        int position = grid.getAdapter().getCount() - 1;
        assertEquals(picture.getPath(), grid.getAdapter().getItem(position));
        grid.performItemClick(null, position, position);
        assertTrue(photos.isFinishing());
        shadowOf(screen).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for this toast. */
    protected static void toasted(String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** The SMS code the server sent to this phone, once it has. */
    protected static String smsCode(String phone) throws Exception {
        waitUntil(() -> server.lastCaptcha(phone) != null);
        return server.lastCaptcha(phone);
    }

    /** The session token the server holds for this phone's account. */
    protected static String serverToken(String phone) {
        return server.customer(phone).get("_token").getAsString();
    }
}
