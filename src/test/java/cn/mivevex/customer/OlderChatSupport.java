package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.DbUtilsHelper;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.net.NetworkService;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Deque;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older chat and messages: the older app's stores and clients start fresh for each test, and a
 * customer is signed in the way the older app signs in (SMS code, then what LoginManager keeps).
 */
public abstract class OlderChatSupport extends AppTestCase {

    @Before
    public void resetOlderChatStatics() throws Exception {
        // the older app's database helpers keep the database of the test that opened it
        setStatic(DbUtilsHelper.class, "db", null);
        setStatic(MessagesDBService.class, "messagesDBService", null);
        setStatic(MessageRecordsDBService.class, "messageRecordsDBService", null);
        setStatic(DrugsDBService.class, "drugsDBService", null);
        setStatic(ChatCache.class, "chatCache", null);
        setStatic(MessageDao.class, "messageDao", null);
        setStatic(NetworkService.class, "mHttpUtils", null);
        setStatic(cn.mivevex.customer.utils.LoginUtils.class, "messageId", 0);
        setStatic(cn.mivevex.customer.utils.LoginUtils.class, "maxCount", 1);
        HomeActivity.isActive = false;
        Field dialogs = cn.mivevex.core.util.DialogStackUtils.class.getDeclaredField("dialogs");
        dialogs.setAccessible(true);
        ((Deque<?>) dialogs.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in with the older app's SMS code sign-in and keeps what its LoginManager keeps (token, customerId,
     * the UserInfo); the name is set as the first profile does.
     */
    protected static UserInfo signIn(String phone, String name) throws Exception {
        assertEquals(0, post("/api/open/getSMSCode", "phoneNumber", phone).get("code").getAsInt());
        JsonObject answer = post("/api/open/customerCodeLogin", "phoneNumber", phone, "code", server.lastCaptcha(phone));
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        UserInfo info = new Gson().fromJson(answer, UserInfo.class);
        String token = info.getData().getToken().getToken();
        int customerId = info.getData().getCustomer().getCustomerId();
        if (name != null) {
            post(token, customerId, "/customer/v1/updateInfo", "name", name, "sex", "1", "birthday", "0", "avatar", "");
            info.getData().getCustomer().setName(name);
        }
        Context context = app();
        SpUtils.putString(context, "token", token);
        SpUtils.putInt(context, "customerId", customerId);
        SpUtils.putBoolean(context, "isautologin", true);
        SpUtils.putBoolean(context, "islogin", true);
        SpUtils.putString(context, "userInfo", new Gson().toJson(info));
        IDRApplication.getInstance().setUserInfo(info);
        IDRApplication.getInstance().setToken(token);
        IDRApplication.getInstance().setLogin(true);
        return info;
    }

    protected static int id(UserInfo info) {
        return info.getData().getCustomer().getCustomerId();
    }

    protected static String token(UserInfo info) {
        return info.getData().getToken().getToken();
    }

    /** A POST of the signed-in customer made from another device. */
    protected static JsonObject post(UserInfo info, String path, String... keysAndValues) throws Exception {
        return post(token(info), id(info), path, keysAndValues);
    }

    /** The id of the customer's group with this doctor (0 for their customer service group). */
    protected static int groupOf(int customerId, int doctorId) {
        for (JsonObject g : server.table("groups")) {
            if (g.get("customerId").getAsInt() == customerId && g.get("doctorId").getAsInt() == doctorId) {
                return g.get("id").getAsInt();
            }
        }
        throw new AssertionError("no group of customer " + customerId + " with doctor " + doctorId);
    }

    /** The customer bought this service of a doctor (an order of the older app, then paid by the pay side); its order id. */
    protected static int buyService(UserInfo me, int serviceId) throws Exception {
        JsonObject answer = post(me, "/api/customer/createServiceOrder", "serviceId", "" + serviceId);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        int order = answer.getAsJsonObject("data").get("orderId").getAsInt();
        server.markPaid(order);
        return order;
    }

    /** The messages of the server's group with these texts (msg), in order. */
    protected static java.util.List<String> groupTexts(int groupId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonObject m : server.table("messages")) {
            if (m.get("rType").getAsInt() == 10 && m.get("rId").getAsInt() == groupId) {
                out.add(m.get("msg").getAsString());
            }
        }
        return out;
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

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether a shown text view under root shows this text. */
    protected static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the shown row of a list that shows this text. */
    protected static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the innermost clickable view under root that shows this text. */
    protected static void tapText(View root, String text) {
        View target = clickableShowing(root, text);
        if (target == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickableShowing(View root, String text) {
        if (!shows(root, text)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = clickableShowing(((ViewGroup) root).getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return root.isClickable() ? root : null;
    }

    /** The next intent the activity starts with this action (a gallery, a camera). */
    protected static Intent started(Activity activity, String action) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A small picture on the phone, as a gallery or camera leaves one. */
    protected static java.io.File picture(String name) throws Exception {
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 60, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The bytes the server serves at this (download) address. */
    protected static byte[] download(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.code() == 200 ? r.body().bytes() : new byte[0];
        }
    }

    protected static void toasted(String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }
}
