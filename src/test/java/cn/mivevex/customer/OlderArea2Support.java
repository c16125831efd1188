package cn.mivevex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Helpers of the area 2 tests (older home, doctors, services, cases, topics): the older signed-in
 * state, a host for the older tabs that no built screen hosts, and reading lists.
 */
public final class OlderArea2Support {

    private OlderArea2Support() {
    }

    /**
     * An account signed in the way the older LoginManager keeps it (loginSuccess): the session token
     * and customer id in the preferences and on the application, and the customer as UserInfo.
     * Returns the token.
     */
    public static String signIn(String phone, String name) throws Exception {
        AppTestCase.post("/open/v1/getCaptcha", "phoneNumber", phone, "captchaType", "7");
        JsonObject data = AppTestCase.post("/open/v1/customerPhoneLogin", "phoneNumber", phone,
                "captcha", AppTestCase.server.lastCaptcha(phone)).getAsJsonObject("data");
        String token = data.getAsJsonObject("token").get("token").getAsString();
        int customerId = data.getAsJsonObject("customer").get("id").getAsInt();
        if (name != null) {
            AppTestCase.post(token, customerId, "/customer/v1/updateInfo", "name", name, "sex", "1", "birthday", "0", "avatar", "");
        }
        keepUserInfo(phone, token);
        return token;
    }

    /** The customer row of the server as the older UserInfo, kept as LoginManager.loginSuccess keeps it. */
    public static UserInfo keepUserInfo(String phone, String token) {
        JsonObject customer = AppTestCase.server.customer(phone);
        customer.addProperty("customerId", customer.get("id").getAsInt());
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        JsonObject data = new JsonObject();
        data.add("customer", customer);
        JsonObject tokenJson = new JsonObject();
        tokenJson.addProperty("token", token);
        data.add("token", tokenJson);
        body.add("data", data);
        UserInfo info = new Gson().fromJson(body, UserInfo.class);
        IDRApplication app = IDRApplication.getInstance();
        SpUtils.putString(app.getApplication(), "token", token);
        SpUtils.putInt(app.getApplication(), "customerId", info.getData().getCustomer().getCustomerId());
        SpUtils.putBoolean(app.getApplication(), "isautologin", true);
        SpUtils.putBoolean(app.getApplication(), "islogin", true);
        SpUtils.putString(app.getApplication(), "userInfo", new Gson().toJson(info));
        app.setToken(token);
        app.setUserInfo(info);
        return info;
    }

    /** A bare screen that shows one fragment (for the older tabs whose host is not in the tree). */
    public static class FragmentHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.fragment);
            setContentView(root);
        }
    }

    public static FragmentHost host(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        return host;
    }

    /** The texts of the TextViews under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of a list (built through its adapter, headers included). */
    public static List<String> rows(AdapterView<? extends ListAdapter> list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** Taps the list row at this position (headers included), as a finger would. */
    public static void tapRow(AdapterView<? extends ListAdapter> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The class name the intent of the next started activity names. */
    public static String nextName(Activity activity) throws Exception {
        return AppTestCase.next(activity).getComponent().getClassName();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
