package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the tests of my case, medical records, follow-up and the safe plan: a customer signed in the way the
 * older app signs in, the answers of the pickers and popups those screens show, a photo on the device.
 */
public abstract class OlderMedicalRecordSupport extends OlderSignInSupport {

    protected static final String PASSWORD = "secret1";

    /**
     * A customer with this profile who signed in on the app with phone and password (whose answer sets the session
     * cookie the first managers send), kept as LoginManager keeps it.
     */
    protected static UserInfo signInOlder(String phone, String name, int sex, long birthday, int height, int weight) throws Exception {
        registerOlder(phone, name, sex, birthday, height, weight);
        return appSignIn(phone);
    }

    /** An account registered (on another device) with this profile. */
    protected static void registerOlder(String phone, String name, int sex, long birthday, int height, int weight) throws Exception {
        register(phone, PASSWORD);
        JsonObject other = signIn(phone, PASSWORD).getAsJsonObject("data");
        String token = other.getAsJsonObject("token").get("token").getAsString();
        int customerId = other.getAsJsonObject("customer").get("customerId").getAsInt();
        String[][] profile = {{"name", name}, {"sex", "" + sex}, {"birthday", "" + birthday}, {"height", "" + height},
                {"weight", "" + weight}};
        for (String[] field : profile) {
            assertEquals(0, post(token, customerId, "/api/customer/updateCustomerInfo", "updateParam", field[0],
                    field[0], field[1]).get("code").getAsInt());
        }
    }

    /** The app signs in with phone and password and keeps the sign-in as LoginManager keeps it. */
    protected static UserInfo appSignIn(String phone) throws Exception {
        UserInfo info = appLogin(phone, PASSWORD);
        String sessionToken = info.getData().getToken().getToken();
        SpUtils.putString(app(), "username", phone);
        SpUtils.putString(app(), "token", sessionToken);
        SpUtils.putInt(app(), "customerId", info.getData().getCustomer().getCustomerId());
        SpUtils.putBoolean(app(), "islogin", true);
        IDRApplication.getInstance().setUserInfo(info);
        IDRApplication.getInstance().setToken(sessionToken);
        IDRApplication.getInstance().setLogin(true);
        return info;
    }

    /** The server's rows of a table that belong to this phone's account. */
    protected static List<JsonObject> rowsOf(String table, String phone) {
        int id = server.customer(phone).get("id").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.table(table)) {
            if (row.has("customerId") && row.get("customerId").getAsInt() == id) rows.add(row);
        }
        return rows;
    }

    /** The activity a started one returns to: delivers its result to the starter. */
    protected static void returnTo(Activity starter, Intent started, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(starter).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker shown last (a wheel dialog): its wheels set to these positions, then its confirm tapped. */
    protected static void pick(int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        int k = 0;
        for (NumberPicker wheel : wheels) {
            if (wheel.getVisibility() == View.VISIBLE && k < positions.length) wheel.setValue(positions[k++]);
        }
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /** Taps the item with this text in the popup shown last. */
    protected static void choose(String text) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), text);
    }

    protected static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    /** A small photo on the device, as the camera or the gallery leaves one. */
    protected static File photo(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4});
        return file;
    }
}
