package cn.mivevex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the tests of the user centre, settings, profile, addresses and feedback: the older sign-in kept as the
 * older app keeps it, taps on popups and dialogs, the screens an activity starts.
 */
public abstract class OlderUserCenterSupport extends OlderSignInSupport {

    protected static final String PASSWORD = "secret6";

    /**
     * A customer with this name (sex 男) who signed in on the app with phone and password (whose answer sets the
     * session cookie the first managers send), kept as LoginManager keeps it.
     */
    protected static UserInfo signInOlder(String phone, String name) throws Exception {
        register(phone, PASSWORD);
        JsonObject other = signIn(phone, PASSWORD).getAsJsonObject("data");
        String token = other.getAsJsonObject("token").get("token").getAsString();
        int id = other.getAsJsonObject("customer").get("customerId").getAsInt();
        post(token, id, "/api/customer/updateCustomerInfo", "updateParam", "name", "name", name);
        post(token, id, "/api/customer/updateCustomerInfo", "updateParam", "sex", "sex", "1");
        UserInfo info = appLogin(phone, PASSWORD);
        String sessionToken = info.getData().getToken().getToken();
        SpUtils.putString(app(), "username", phone);
        SpUtils.putString(app(), "password", PASSWORD);
        SpUtils.putInt(app(), "societyLogin", 3);
        SpUtils.putString(app(), "token", sessionToken);
        SpUtils.putInt(app(), "customerId", info.getData().getCustomer().getCustomerId());
        SpUtils.putBoolean(app(), "isautologin", true);
        SpUtils.putBoolean(app(), "islogin", true);
        SpUtils.putString(app(), "userInfo", new Gson().toJson(info));
        IDRApplication.getInstance().setUserInfo(info);
        IDRApplication.getInstance().setToken(sessionToken);
        IDRApplication.getInstance().setLogin(true);
        return info;
    }

    /** The signed-in customer's own request, as the app makes it from another screen. */
    protected static JsonObject call(String path, String... keysAndValues) throws Exception {
        return post(IDRApplication.getInstance().getToken(),
                SpUtils.getInt(RuntimeEnvironment.getApplication(), "customerId", 0), path, keysAndValues);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the activity (or a fragment of it) starts next, for a result or not. */
    protected static Intent started(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && found[0].intent.getComponent() != null);
        return found[0].intent;
    }

    /** The intent with this action the activity starts next (the gallery, the crop screen). */
    protected static Intent started(Activity activity, String action) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            return next != null && action.equals(next.intent.getAction()) && (found[0] = next.intent) != null;
        });
        return found[0];
    }

    /** The class the intent starts. */
    protected static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Taps the shown view (popup, dialog) with this text, newest window first. */
    protected static void tap(String label) throws Exception {
        View[] found = new View[1];
        waitUntil(() -> {
            for (View root : windows()) {
                for (TextView v : all(root, TextView.class)) {
                    if (label.equals(v.getText().toString())) {
                        found[0] = v;
                        return true;
                    }
                }
            }
            return false;
        });
        found[0].performClick();
    }

    /** The shown popup and dialogs, newest first. */
    protected static List<View> windows() {
        List<View> views = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            views.add(popup.getContentView());
        }
        List<android.app.Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (android.app.Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                views.add(dialog.getWindow().getDecorView());
            }
        }
        return views;
    }

    /** The shown views of a type under root, in order. */
    protected static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (type.isInstance(v)) {
                out.add(type.cast(v));
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** A small picture file, as the gallery hands one out. */
    protected static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file;
    }

    /** The reference names a file the app uploaded (some bytes arrived). */
    protected static boolean uploaded(String reference) {
        for (JsonObject f : server.table("files")) {
            if (reference != null && reference.contains(f.get("key").getAsString()) && f.get("size").getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The account's row on the server now. */
    protected static JsonObject customer(String phone) {
        return server.customer(phone);
    }
}
