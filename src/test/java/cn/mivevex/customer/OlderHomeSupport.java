package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import cn.mivevex.customer.db.DbUtilsHelper;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Helpers of the tests of the older home, doctors, services, cases and topics: the older signed-in
 * state, a host for the older tabs that no built screen hosts, and reading lists.
 */
public abstract class OlderHomeSupport extends OlderSignInSupport {

    protected static final String PASSWORD = "secret2";

    /** The older message database of an earlier test's application is not this one's. */
    @Before
    public void resetOlderDatabase() throws Exception {
        setStatic(DbUtilsHelper.class, "db", null);
        setStatic(MessagesDBService.class, "messagesDBService", null);
        setStatic(MessageRecordsDBService.class, "messageRecordsDBService", null);
    }

    /**
     * A customer registered with the older app (phone, SMS code, password; then a name) who signed in on
     * this app with phone and password (whose answer sets the session cookie the first managers send);
     * kept as LoginManager keeps it. Returns the session token.
     */
    public static String signInOlder(String phone, String name) throws Exception {
        register(phone, PASSWORD);
        JsonObject other = signIn(phone, PASSWORD).getAsJsonObject("data");
        String token = other.getAsJsonObject("token").get("token").getAsString();
        int customerId = other.getAsJsonObject("customer").get("customerId").getAsInt();
        if (name != null) {
            post(token, customerId, "/api/customer/updateCustomerInfo", "updateParam", "name", "name", name);
        }
        UserInfo info = appLogin(phone, PASSWORD);
        String session = info.getData().getToken().getToken();
        IDRApplication app = IDRApplication.getInstance();
        SpUtils.putString(app(), "username", phone);
        SpUtils.putString(app(), "token", session);
        SpUtils.putInt(app(), "customerId", info.getData().getCustomer().getCustomerId());
        SpUtils.putBoolean(app(), "isautologin", true);
        SpUtils.putBoolean(app(), "islogin", true);
        SpUtils.putString(app(), "userInfo", new Gson().toJson(info));
        app.setToken(session);
        app.setUserInfo(info);
        app.setLogin(true);
        return session;
    }

    /** The id the server gives this phone's account. */
    public static int customerId(String phone) {
        return server.customer(phone).get("id").getAsInt();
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
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // a list inside a row (replies, additions): its rows as its adapter makes them
            android.widget.Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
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

    /**
     * Checks a doctor row (DoctorAdapter) as laid out in its list: its name on one line, and its hospital and title and
     * its online state shown whole, none of their lines one character wide.
     */
    public static void assertDoctorRowReadable(AdapterView<?> list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(1, ((TextView) row.findViewById(R.id.name_tv)).getLineCount());
        for (int id : new int[] {R.id.hospital_title_tv, R.id.online_state_tv}) {
            TextView view = row.findViewById(id);
            android.text.Layout layout = view.getLayout();
            String shown = view.getText() + " in " + view.getWidth() + " px";
            assertTrue(shown, view.getWidth() > 0 && view.getBottom() <= row.getHeight());
            for (int line = 0; line < layout.getLineCount() - 1; line++) {
                assertTrue(shown, layout.getLineEnd(line) - layout.getLineStart(line) > 1);
            }
        }
    }

    /** The class name the intent of the next started activity names. */
    public static String nextName(Activity activity) throws Exception {
        return next(activity).getComponent().getClassName();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
