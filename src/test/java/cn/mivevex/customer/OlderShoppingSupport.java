package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the tests of medicine, orders, pay and coupons: a customer signed in on the older app, the doctor's
 * prescription, addresses, and the payment apps' part (WeChat, or the payment screen's answer for another channel).
 */
public abstract class OlderShoppingSupport extends OlderSignInSupport {

    protected static final String PASSWORD = "secret5";

    /** The signed-in customer's session token and id. */
    protected static String token;
    protected static int customerId;

    @Before
    public void resetOlderShoppingStatics() throws Exception {
        // the pay ways are kept on the application once loaded; a new run of the app loads them again
        IDRApplication.getInstance().setPayWays(null);
    }

    /**
     * A customer registered on another device, then signed in on the app with phone and password (whose answer sets
     * the session cookie the first managers send), kept as LoginManager keeps it.
     */
    protected static UserInfo signIn5(String phone, String name) throws Exception {
        register(phone, PASSWORD);
        UserInfo info = appLogin(phone, PASSWORD);
        token = info.getData().getToken().getToken();
        customerId = info.getData().getCustomer().getCustomerId();
        assertEquals(0, call("/api/customer/updateCustomerInfo", "updateParam", "name", "name", name).get("code").getAsInt());
        SpUtils.putString(app(), "username", phone);
        SpUtils.putString(app(), "token", token);
        SpUtils.putInt(app(), "customerId", customerId);
        SpUtils.putBoolean(app(), "islogin", true);
        SpUtils.putString(app(), "userInfo", new Gson().toJson(info));
        IDRApplication.getInstance().setUserInfo(info);
        IDRApplication.getInstance().setToken(token);
        IDRApplication.getInstance().setLogin(true);
        return info;
    }

    /** The signed-in customer's own request, made from another screen. */
    protected static JsonObject call(String path, String... keysAndValues) throws Exception {
        return post(token, customerId, path, keysAndValues);
    }

    /** Doctor 1 writes a prescription (pairs of medicine id and grams per dose) in a chat with the customer; its id. */
    protected static int prescription(String diagnose, int... medicineIdThenGrams) throws Exception {
        int groupId = call("/customer/v3/createGroup", "assistantId", "1", "doctorId", "1", "treatType", "1", "groupChannel", "1")
                .getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();
        server.sendCaseCard(groupId, diagnose, diagnose);
        return server.sendPrescription(groupId, diagnose, medicineIdThenGrams);
    }

    /** An address of the customer's, saved from another screen; its id. */
    protected static int address(String name, String street) throws Exception {
        return call("/api/customer/saveAddress", "name", name, "phoneNumber", "13800000000", "areaCode", "440106",
                "address", street).getAsJsonObject("data").get("addressId").getAsInt();
    }

    /** The server's row of this order. */
    protected static JsonObject order(int id) {
        return server.table("orders").stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }

    /** The customer's newest order on the server. */
    protected static JsonObject lastOrder() {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : server.table("orders")) {
            if (o.get("customerId").getAsInt() == customerId) mine.add(o);
        }
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** The payment screen the activity opened for a result, with the charge it hands it. */
    protected static ShadowActivity.IntentForResult paymentScreen(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // (WeChat's answers to the app's pay entry are started too, without a charge: they are passed over)
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && found[0].intent.getComponent() != null
                && WXPayEntryActivity.class.getName().equals(found[0].intent.getComponent().getClassName())
                && found[0].intent.hasExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        return found[0];
    }

    /** The charge handed to the payment screen. */
    protected static JSONObject charge(ShadowActivity.IntentForResult payment) throws Exception {
        return new JSONObject(payment.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
    }

    /** The payment app of a channel other than WeChat answers (success, fail or cancel), as the payment screen hands it back. */
    protected static void paymentAnswers(Activity activity, ShadowActivity.IntentForResult payment, String payResult) {
        Intent data = new Intent().putExtra("pay_result", payResult).putExtra("error_msg", "");
        shadowOf(activity).callOnActivityResult(payment.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat on the phone, with the pay entry its package declares. */
    protected static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The payment screen hands a WeChat charge to WeChat; WeChat answers it (ERR_OK: the user paid in WeChat) to the
     * waiting payment screen, whose answer goes back to the activity. Returns the PayReq WeChat was handed.
     */
    protected static PayReq weChatPays(Activity activity, ShadowActivity.IntentForResult payment) throws Exception {
        ActivityController<WXPayEntryActivity> screen = Robolectric.buildActivity(WXPayEntryActivity.class, payment.intent).setup();
        PayReq req = new PayReq();
        req.fromBundle(startedByApp("com.tencent.mm.plugin.base.stub.WXPayEntryActivity").getExtras());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + IDRApplication.WX_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // WeChat adds its token to what the SDK's channel sends; the waiting screen (singleTop) gets it as a new intent
        Intent answer = startedByApp(WXPayEntryActivity.class.getName()).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        screen.newIntent(answer);
        assertTrue(screen.get().isFinishing());
        shadowOf(activity).callOnActivityResult(payment.requestCode, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return req;
    }

    /** The next activity of this class started anywhere in the app (WeChat's entry, or the app's from WeChat). */
    private static Intent startedByApp(String className) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The showing dialog that holds this text, once one shows. */
    protected static Dialog dialogWith(String text) throws Exception {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The popup window shown last, once one is showing. */
    protected static android.widget.PopupWindow shownPopup() throws Exception {
        android.widget.PopupWindow[] popup = new android.widget.PopupWindow[1];
        waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        return popup[0];
    }

    /** The newest showing dialog that has a view of this id (a confirmation without words: its button). */
    protected static Dialog dialogWithView(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            found[0] = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen of this class the app opens next (screens of other classes it opened before are passed over). */
    protected static Intent opened(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen of this class the activity opens next for a result (others it opened before are passed over). */
    protected static Intent openedForResult(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the view with this text under root. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this text under root, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The texts under a view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of each row of a list, built through its adapter (headers included). */
    protected static List<String> rows(AdapterView<? extends ListAdapter> list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        return out;
    }

    /** A small picture on the phone, as a gallery or camera leaves one. */
    protected static java.io.File picture(String name) throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(60, 160, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The next intent the activity starts with this action (a gallery, a camera). */
    protected static Intent startedWith(Activity activity, String action) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the list row at this position (headers included). */
    protected static void tapRow(AdapterView<? extends ListAdapter> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
