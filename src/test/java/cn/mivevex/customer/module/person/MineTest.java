/*
 * Drives the app's personal tab end to end under Robolectric, with each test using its own phone
 * number. Each test opens the third home tab and taps through the screens it reaches. The `server`
 * object from the base class is both seeded with data and read back for what the app saved. Shared
 * helpers find fragments on the activity's manager and walk visible view trees of popups and
 * dialogs to tap labels. They also force list layout so rows are bound, and feed gallery or pay
 * results back into the activity. The fields `home` and `mine` are set by `openMine`, so it must
 * run before any helper that reaches `top()` or `mine`.
 */
package cn.mivevex.customer.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.mivevex.customer.AppTestCase;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.event.WYServiceMessageCountEvent;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.module.message.view.SolutionOrderFragment;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.pay.view.PaySuccessFragment;
import cn.mivevex.customer.module.person.view.AboutUsFragment;
import cn.mivevex.customer.module.person.view.AddressFragment;
import cn.mivevex.customer.module.person.view.EditAddressFragment;
import cn.mivevex.customer.module.person.view.FeedbackFragment;
import cn.mivevex.customer.module.person.view.MineFragment;
import cn.mivevex.customer.module.person.view.OrderDetailFragment;
import cn.mivevex.customer.module.person.view.OrderListFragment;
import cn.mivevex.customer.module.person.view.ProfileFragment;
import cn.mivevex.customer.module.person.view.SettingFragment;
import cn.mivevex.customer.module.person.view.SurnameFragment;
import cn.mivevex.customer.module.person.view.VisitRecordFragment;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.storage.StoragePaths;
import cn.mivevex.customer.websocket.WebSocketManager;
import cn.mivevex.customer.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.pelnevel.core.util.RxBus;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Mine tab and the personal screens. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest extends AppTestCase {

    /**
     * Set by `openMine`. `top()` and the tests reach screens through its support fragment manager.
     */
    HomeActivity home;
    /**
     * Found under the home fragment's child manager, not the activity's. It is non-null only once
     * `openMine`'s wait has passed.
     */
    MineFragment mine;

    /** Starts signed in and taps the third tab. */
    void openMine(String phone, String name) throws Exception {
        // Storage and camera permissions are granted up front so screens that read or write
        // pictures find them held.
        home = startSignedIn(phone, name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // Mine lives in this fragment's child manager. The tab strip's child at index 2 is tapped,
        // which is the third tab.
        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        ((ViewGroup) home.findViewById(R.id.fragment_home_tl)).getChildAt(2).performClick();
        // The assignment inside the condition stores the match in the field. The wait also needs
        // Mine shown and its view built, since tests use `mine.getView()` right away.
        waitUntil(() -> (mine = find(homeFragment.getChildFragmentManager(), MineFragment.class)) != null
                && !mine.isHidden() && mine.getView() != null);
    }

    /** Taps an entry and waits for the screen it opens. */
    <T extends Fragment> T open(View from, int id, Class<T> type) throws Exception {
        from.findViewById(id).performClick();
        // The wait covers the transaction committing and `onCreateView` running. `top()` is looked
        // up again each time so the lambda sees the newest state.
        waitUntil(() -> top(type) != null && top(type).getView() != null);
        return top(type);
    }

    <T extends Fragment> T top(Class<T> type) {
        // Looks only on the activity's manager, so child fragments such as Mine are not found
        // here. Tests compare the result with null to tell that a screen has closed.
        return find(home.getSupportFragmentManager(), type);
    }

    static String text(Fragment f, int id) {
        // The id must name a `TextView` (an `EditText` also works) in a fragment whose view
        // exists, or the cast or `getView()` fails.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's text menu item (save, add). */
    static void menu(Fragment f) throws Exception {
        // The item may be added to the menu after the view exists, so it is awaited before
        // `performIdentifierAction` fires it as a tap would.
        waitUntil(() -> ((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.text_menu) != null);
        ((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.text_menu, 0);
    }

    /** Taps the shown view (popup, dialog) with this text, newest window first. */
    static void tap(String label) throws Exception {
        // A one-element array lets the lambda hand its match out, since it cannot assign a local.
        View[] found = new View[1];
        waitUntil(() -> {
            // The search order from `windows()` matters: the first exact text match wins. A label
            // shown in both an older dialog and the newest one therefore hits the newest.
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
    static List<View> windows() {
        List<View> views = new ArrayList<>();
        // Only the latest popup is examined, so an older popup still showing is never searched.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            views.add(popup.getContentView());
        }
        List<android.app.Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Dialogs are listed in show order, and reversing puts the newest first. Dialogs no longer
        // showing are skipped below.
        java.util.Collections.reverse(dialogs);
        for (android.app.Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                views.add(dialog.getWindow().getDecorView());
            }
        }
        return views;
    }

    /** The shown views of a type under root, in order. */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A `GONE` or `INVISIBLE` view drops its whole subtree. The walk is depth-first with each
        // parent before its children, so results follow on-screen order within a window.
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

    /** Turns a wheel of the newest picker as a finger would (the listener is told). */
    static void spin(int wheel, int value) {
        // Wheels are counted among the visible pickers of the latest dialog only, so index 0 is
        // the first visible picker in that dialog.
        NumberPicker picker = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).get(wheel);
        // `NumberPicker.setValue` does not call the value-change listener. The private
        // `setValueInternal` is called with notify set to true, so the dialog reacts as it would
        // to a scroll.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** The list of a screen, laid out as on screen. */
    static RecyclerView list(Fragment f) {
        // Takes the first `RecyclerView` at or under the `recycler_view` id, so that id may name
        // the list itself or a container around it.
        RecyclerView list = all(f.getView().findViewById(R.id.recycler_view), RecyclerView.class).get(0);
        // With the w360dp xhdpi config, 360dp times density 2 gives 720 px wide. The tall 4000 px
        // bound lets rows further down be bound without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout is redone on every call, so the view holders reflect the adapter's current data
        // after a reload.
        list.layout(0, 0, 720, 4000);
        return list;
    }

    static int count(Fragment f) {
        // -1 stands for no list or no adapter yet. It never equals a count the waits expect, so
        // they keep polling instead of failing.
        return all(f.getView(), RecyclerView.class).isEmpty() || list(f).getAdapter() == null ? -1 : list(f).getAdapter().getItemCount();
    }

    static View row(Fragment f, int position) {
        // `findViewHolderForAdapterPosition` gives null for a row not bound by the forced layout.
        // The position must therefore fall within what `list()` lays out.
        return list(f).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The gallery the app starts (permission requests aside). */
    Intent started(String action) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each call removes the next recorded start from the queue. Starts with another action
            // are consumed and passed over until one with the wanted action appears.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            // The assignment in the last clause always yields non-null. It only serves to store
            // the match for the caller.
            return next != null && action.equals(next.intent.getAction()) && (found[0] = next.intent) != null;
        });
        return found[0];
    }

    static File photo(String name) throws Exception {
        // The file goes in the app's image directory, the same one the settings test counts toward
        // the cache size.
        File file = new File(StoragePaths.imageDir, name);
        // Creates the directory when the app has not made it yet.
        file.getParentFile().mkdirs();
        // Exactly seven bytes are written. `uploaded()` looks for a server file of size 7 to
        // recognise this file's upload.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file;
    }

    /** The customer's own call to the server, as the app on another screen makes it. */
    static JsonObject call(String path, String... keysAndValues) throws Exception {
        // Uses the token and customer id stored at sign-in. With none stored, it sends a null
        // token and id 0.
        return post(AppPrefs.getString("token", null), AppPrefs.getInt("customerId", 0), path, keysAndValues);
    }

    /** The reference names a file the app uploaded with the photo's bytes. */
    static boolean uploaded(String reference) {
        for (JsonObject f : server.table("files")) {
            // A server file matches when its key occurs anywhere within the reference and it holds
            // exactly the seven bytes `photo()` writes.
            if (reference.contains(f.get("key").getAsString()) && f.get("size").getAsInt() == 7) {
                return true;
            }
        }
        return false;
    }

    static int stateOf(int orderId) {
        // Returns -1 when no order has the id. No expected state equals -1, so waits built on it
        // keep polling.
        for (JsonObject o : server.table("orders")) {
            if (o.get("id").getAsInt() == orderId) {
                return o.get("state").getAsInt();
            }
        }
        return -1;
    }

    /** The tab shows the signed-in customer and the customer-service count. */
    @Test
    public void mineTabShowsCustomerAndServiceCount() throws Exception {
        openMine("13800007001", "王五");
        assertEquals("王五", text(mine, R.id.name_tv));
        assertEquals("13800007001", text(mine, R.id.phone_tv));
        // The count badge stays hidden until a count event arrives.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.service_count_tv).getVisibility());
        // The count reaches the tab only through the bus. The wait below covers its delivery and
        // the badge becoming visible.
        RxBus.getDefault().post(new WYServiceMessageCountEvent(3));
        waitUntil(() -> "3".equals(text(mine, R.id.service_count_tv))
                && mine.getView().findViewById(R.id.service_count_tv).getVisibility() == View.VISIBLE);
    }

    /** Name, sex, birthday and an avatar from the gallery are saved to the server; the tab follows. */
    @Test
    public void profileEditIsSavedAndTheTabFollows() throws Exception {
        openMine("13800007002", "王五");
        ProfileFragment profile = open(mine.getView(), R.id.item_mine_info, ProfileFragment.class);
        SurnameFragment surname = open(profile.getView(), R.id.item_surname, SurnameFragment.class);
        ((EditText) surname.getView().findViewById(R.id.surname_et)).setText("赵");
        surname.getView().findViewById(R.id.right_tv).performClick();
        // The wait covers both the surname screen closing and the profile showing the new name.
        waitUntil(() -> top(SurnameFragment.class) == null && "赵".equals(text(profile, R.id.surname_tv)));
        profile.getView().findViewById(R.id.item_sex).performClick();
        // The sex choice is shown in a popup or dialog and reached by its label through
        // `windows()`.
        tap("女");
        profile.getView().findViewById(R.id.item_birthday).performClick();
        // Sets the first wheel's raw value to 2000 - 1900 = 100. Since the date is then asserted
        // as 2000-01-01, the year wheel counts from 1900 and the other wheels keep their first
        // values.
        spin(0, 2000 - 1900);
        tap("确定");
        assertEquals("2000-01-01", text(profile, R.id.birthday_tv));
        profile.getView().findViewById(R.id.item_avatar).performClick();
        tap("从手机相册选择");
        // The `PICK` start the app made is answered with a file URI for the seven-byte photo, as a
        // gallery would return it.
        shadowOf(home).receiveResult(started("android.intent.action.PICK"), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo("avatar.png"))));
        menu(profile);
        // The sex field reaching 2 is taken as the sign the profile save has landed. Name and
        // avatar are then read from the same customer record.
        waitUntil(() -> server.customer("13800007002").get("sex").getAsInt() == 2);
        JsonObject saved = server.customer("13800007002");
        assertEquals("赵", saved.get("name").getAsString());
        assertTrue(uploaded(saved.get("avatar").getAsString()));
        // The tab's name updates after the profile save without the tab being reopened.
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && "赵".equals(text(mine, R.id.name_tv)));
    }

    /** An address is added with the area picker, picked for an order, and deleted. */
    @Test
    public void addressAddedPickedAndDeleted() throws Exception {
        openMine("13800007003", "王五");
        AddressFragment addresses = open(mine.getView(), R.id.item_address, AddressFragment.class);
        // The toolbar's text item on the address list opens the editor.
        menu(addresses);
        waitUntil(() -> top(EditAddressFragment.class) != null && top(EditAddressFragment.class).getView() != null);
        EditAddressFragment edit = top(EditAddressFragment.class);
        ((EditText) edit.getView().findViewById(R.id.name_et)).setText("王五");
        ((EditText) edit.getView().findViewById(R.id.phone_et)).setText("13800007003");
        ((EditText) edit.getView().findViewById(R.id.address_detail_tv)).setText("天河路100号");
        edit.getView().findViewById(R.id.area_tv).performClick();
        // Sets the first area wheel to value 2. The text this produces and the saved code are both
        // checked below.
        spin(0, 2);
        tap("确定");
        // Read before saving, since the editor closes on save.
        String area = text(edit, R.id.area_tv);
        edit.getView().findViewById(R.id.right_tv).performClick();
        // Exactly one address is expected because this customer starts with none.
        waitUntil(() -> top(EditAddressFragment.class) == null && count(addresses) == 1);
        // The newest server row is the address just saved. This snapshot's size is reused at the
        // end to find it again after another address has been added.
        List<JsonObject> rows = server.table("addresses");
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("天河路100号", row.get("address").getAsString());
        assertEquals("广东省广州市天河区", area);
        assertEquals("440106", row.get("areaCode").getAsString());
        home.onBackPressed();
        waitUntil(() -> top(AddressFragment.class) == null);
        // an order screen picks the address: it comes back there
        int[] solution = drugOrders(0);
        // The order screen is opened by a bus event and lands on the activity's manager.
        RxBus.getDefault().post(new StartBrotherEvent(SolutionOrderFragment.newInstance(solution[0])));
        waitUntil(() -> top(SolutionOrderFragment.class) != null && top(SolutionOrderFragment.class).getView() != null);
        SolutionOrderFragment order = top(SolutionOrderFragment.class);
        // The order screen starts out with the address added through the editor.
        waitUntil(() -> text(order, R.id.address_tv).endsWith("天河路100号"));
        AddressFragment pick = open(order.getView(), R.id.item_address, AddressFragment.class);
        // Two addresses now exist: the editor's and the one `drugOrders` saved.
        waitUntil(() -> count(pick) == 2);
        // Tapping a row here picks it and pops back to the order with it, rather than opening the
        // editor.
        row(pick, 1).performClick();
        waitUntil(() -> top(AddressFragment.class) == null && text(order, R.id.address_tv).endsWith("天河路1号"));
        home.onBackPressed();
        waitUntil(() -> top(SolutionOrderFragment.class) == null);
        AddressFragment again = open(mine.getView(), R.id.item_address, AddressFragment.class);
        waitUntil(() -> count(again) == 2);
        // Row 0 is deleted from the list opened from the tab.
        row(again, 0).findViewById(R.id.delete_address).performClick();
        waitUntil(() -> count(again) == 1);
        // The deleted record stays in the table with a flag set, so the earlier snapshot's last
        // index still reaches the editor-made address.
        assertTrue(server.table("addresses").get(rows.size() - 1).get("isDeleted").getAsBoolean());
    }

    /** The list by state; an unpaid order counts down, fails to pay unanswered by the server, and is cancelled. */
    @Test
    public void unpaidOrderCountsDownPaysAndCancels() throws Exception {
        openMine("13800007004", "王五");
        // Two fresh orders, oldest first. The list shows them newest first, since list row 1 is
        // the order later checked as `orders[0]`.
        int[] orders = drugOrders(2);
        int paid = orders[1];
        OrderListFragment list = open(mine.getView(), R.id.item_my_order, OrderListFragment.class);
        waitUntil(() -> count(list) == 2);
        row(list, 1).performClick();
        // The pay button's text takes the countdown prefix once the timer runs.
        waitUntil(() -> top(OrderDetailFragment.class) != null && text(top(OrderDetailFragment.class), R.id.pay_count_down_tv).startsWith("付款 "));
        OrderDetailFragment detail = top(OrderDetailFragment.class);
        assertEquals("待付款", text(detail, R.id.state_tv));
        // Registers the payment app's package so the pay flow finds it installed.
        installWeChat();
        detail.getView().findViewById(R.id.pay_count_down_tv).performClick();
        // The pay answer reports success while the server still holds the order unpaid, and the
        // failure screen follows. After `markPaid` below, the same answer leads to the success
        // screen.
        answerPay();
        waitUntil(() -> top(PayFailFragment.class) != null);
        home.onBackPressed();
        waitUntil(() -> top(PayFailFragment.class) == null);
        detail.getView().findViewById(R.id.cancel_order_tv).performClick();
        // The cancel confirmation is a dialog without a title view.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.mivevex_dialog_title));
        tap("确定");
        // Both the screen text and the server row must change. The test expects state 6 on the
        // server after cancelling.
        waitUntil(() -> "交易关闭".equals(text(detail, R.id.state_tv)) && stateOf(orders[0]) == 6);
        home.onBackPressed();
        waitUntil(() -> top(OrderDetailFragment.class) == null);
        row(list, 0).performClick();
        // Also requires a different detail screen, since the one just popped might still be found.
        waitUntil(() -> top(OrderDetailFragment.class) != null && top(OrderDetailFragment.class) != detail);
        server.markPaid(paid);
        top(OrderDetailFragment.class).getView().findViewById(R.id.pay_count_down_tv).performClick();
        answerPay();
        waitUntil(() -> top(PaySuccessFragment.class) != null);
    }

    /** A paid order is refunded with a reason; a shipped one is received. */
    @Test
    public void paidOrderRefundedShippedOrderReceived() throws Exception {
        openMine("13800007005", "王五");
        int[] orders = drugOrders(2);
        server.markPaid(orders[0]);
        // Both orders are paid, then the newer one is shipped. The newer one sits in row 0 and the
        // older in row 1.
        server.markPaid(orders[1]);
        server.shipOrder(orders[1], "顺丰", "SF100");
        OrderListFragment list = open(mine.getView(), R.id.item_my_order, OrderListFragment.class);
        waitUntil(() -> count(list) == 2);
        assertEquals("待收货", ((TextView) row(list, 0).findViewById(R.id.state_tv)).getText().toString());
        assertEquals("待发货", ((TextView) row(list, 1).findViewById(R.id.state_tv)).getText().toString());
        row(list, 1).performClick();
        waitUntil(() -> top(OrderDetailFragment.class) != null && "待发货".equals(text(top(OrderDetailFragment.class), R.id.state_tv)));
        OrderDetailFragment detail = top(OrderDetailFragment.class);
        // Applying for a refund opens a dialog that asks for the reason.
        detail.getView().findViewById(R.id.apply_refund_tv).performClick();
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.refund_reason_et)).setText("不想要了");
        reason.findViewById(R.id.refund_reason_confirm).performClick();
        // The test expects server state 4 together with the refunding text.
        waitUntil(() -> "退款中".equals(text(detail, R.id.state_tv)) && stateOf(orders[0]) == 4);
        home.onBackPressed();
        waitUntil(() -> top(OrderDetailFragment.class) == null);
        row(list, 0).performClick();
        waitUntil(() -> top(OrderDetailFragment.class) != null && "待收货".equals(text(top(OrderDetailFragment.class), R.id.state_tv)));
        top(OrderDetailFragment.class).getView().findViewById(R.id.confirm_receipt_tv).performClick();
        // Confirming receipt needs no dialog. The test expects server state 7.
        waitUntil(() -> "交易成功".equals(text(top(OrderDetailFragment.class), R.id.state_tv)) && stateOf(orders[1]) == 7);
    }

    /** Drug orders as a doctor's prescription in a consultation makes them, oldest first. */
    int[] drugOrders(int n) throws Exception {
        // Every call opens a new consultation group, so all orders from one call share that fresh
        // group.
        int groupId = call("/customer/v3/createGroup", "assistantId", "1", "doctorId", "1", "treatType", "1",
                "groupChannel", "1").getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();
        // Saves an address for the orders to use. Its id is then read back from the newest server
        // row.
        call("/customer/v1/saveAddress", "areaCode", "440106", "address", "天河路1号", "name", "王五", "phoneNumber", "13800000000");
        List<JsonObject> rows = server.table("addresses");
        String addressId = rows.get(rows.size() - 1).get("id").getAsString();
        // With n of 0, no order is made. The array holds the prescription (solution) id that
        // `SolutionOrderFragment.newInstance` takes.
        if (n == 0) {
            return new int[]{server.sendPrescription(groupId, "脾胃虚弱", 1, 10, 2, 10)};
        }
        int[] ids = new int[n];
        for (int k = 0; k < n; k++) {
            int solution = server.sendPrescription(groupId, "脾胃虚弱", 1, 10, 2, 10);
            // Each order gets its own prescription with the same address and buy number. Ids come
            // back in creation order, oldest first.
            ids[k] = call("/customer/v2/createOrder", "type", "2", "solutionId", solution + "", "addressId", addressId,
                    "buyNumber", "7").getAsJsonObject("data").get("orderId").getAsInt();
        }
        return ids;
    }

    void installWeChat() {
        // A bare `PackageInfo` with matching package names is enough for the shadow package
        // manager to list the package.
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(home.getPackageManager()).installPackage(wx);
    }

    /** WeChat hands its pay answer to the app. */
    void answerPay() throws Exception {
        PayResp resp = new PayResp();
        // `errCode` 0 is the SDK's success code.
        resp.errCode = 0;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(home, WXPayEntryActivity.class).putExtras(bundle);
        // The content, version and package given here are also passed to the call that fills the
        // checksum extra, so each pair must match.
        String content = "weixin://sendresp?appid=x";
        int version = 638058496;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", version);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        // `setup` drives create, start, post-create, resume and visible, so the entry activity
        // handles the intent as if it had been launched.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** With none the page says so; paid consultations show as visit records, ten to a page. */
    @Test
    public void visitRecordsPageByPage() throws Exception {
        openMine("13800007006", "王五");
        VisitRecordFragment none = open(mine.getView(), R.id.item_visit_record, VisitRecordFragment.class);
        // The empty-state message is matched by text among the visible text views.
        waitUntil(() -> all(none.getView(), TextView.class).stream().anyMatch(t -> "暂无问诊记录".contentEquals(t.getText())));
        home.onBackPressed();
        waitUntil(() -> top(VisitRecordFragment.class) == null);
        // Consultation orders use type 1 with a doctor and group, rather than a prescription and
        // an address.
        int groupId = call("/customer/v3/createGroup", "assistantId", "1", "doctorId", "1", "treatType", "1",
                "groupChannel", "1").getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();
        // Twelve is more than one page of ten, so the list must load a second page to show them
        // all.
        for (int k = 0; k < 12; k++) {
            server.markPaid(call("/customer/v2/createOrder", "type", "1", "doctorId", "1", "groupId", groupId + "")
                    .getAsJsonObject("data").get("orderId").getAsInt());
        }
        VisitRecordFragment visits = open(mine.getView(), R.id.item_visit_record, VisitRecordFragment.class);
        // Waits for at least twelve, then asserts exactly thirteen, so any further load is caught
        // rather than missed.
        waitUntil(() -> count(visits) >= 12);
        assertEquals(13, count(visits)); // twelve records and the no-more footer
        // Position 11 is the last record, just above the footer.
        assertEquals("张仲和医生的挂号费", ((TextView) row(visits, 11).findViewById(R.id.visit_record_title)).getText().toString());
    }

    /** The cache size and clearing it, the version, and signing out. */
    @Test
    public void settingsCacheAboutAndSignOut() throws Exception {
        openMine("13800007007", "王五");
        File image = photo("cached.png");
        // Overwriting with 4096 bytes makes the image directory hold 4096 / 1024 = 4.0KB, which is
        // what the cache row must show.
        Files.write(image.toPath(), new byte[4096]);
        SettingFragment setting = open(mine.getView(), R.id.item_setting, SettingFragment.class);
        waitUntil(() -> "4.0KB".equals(text(setting, R.id.cache_size_tv)));
        setting.getView().findViewById(R.id.item_clear_cache).performClick();
        // Clearing must delete the file itself, not just reset the shown size.
        waitUntil(() -> "清除完毕".equals(ShadowToast.getTextOfLatestToast()) && !image.exists());
        AboutUsFragment about = open(setting.getView(), R.id.item_about_us, AboutUsFragment.class);
        assertEquals("3.3.1", text(about, R.id.version_tv));
        home.onBackPressed();
        waitUntil(() -> top(AboutUsFragment.class) == null);
        // The socket is up while signed in, and signing out must close it.
        assertTrue(WebSocketManager.getInstance().isConnected());
        setting.getView().findViewById(R.id.btn_logout).performClick();
        waitUntil(() -> !IDRApplication.getInstance().isLogin() && top(SettingFragment.class) == null);
        assertFalse(WebSocketManager.getInstance().isConnected());
    }

    /** Feedback goes out with a photo from the gallery. */
    @Test
    public void feedbackWithPhoto() throws Exception {
        openMine("13800007008", "王五");
        SettingFragment setting = open(mine.getView(), R.id.item_setting, SettingFragment.class);
        FeedbackFragment feedback = open(setting.getView(), R.id.item_advise, FeedbackFragment.class);
        // Counted first so the new feedback row is found at index `before`.
        int before = server.table("feedbacks").size();
        ((EditText) feedback.getView().findViewById(R.id.content_et)).setText("  ");
        feedback.getView().findViewById(R.id.right_tv).performClick();
        waitUntil(() -> "请输入意见内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) feedback.getView().findViewById(R.id.content_et)).setText("很好用");
        feedback.getView().findViewById(R.id.add_pic_iv).performClick();
        tap("从手机相册选择");
        Intent gallery = started("android.intent.action.PICK");
        File picked = photo("picked.png");
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        // A child in the flow layout shows the picked photo was added before sending.
        waitUntil(() -> ((ViewGroup) feedback.getView().findViewById(R.id.flow_layout)).getChildCount() > 0);
        feedback.getView().findViewById(R.id.right_tv).performClick();
        // The screen closes once the feedback has been sent.
        waitUntil(() -> top(FeedbackFragment.class) == null);
        List<JsonObject> rows = server.table("feedbacks");
        assertEquals(before + 1, rows.size());
        assertEquals("很好用", rows.get(before).get("content").getAsString());
        assertTrue(uploaded(rows.get(before).get("images").getAsString()));
    }
}
