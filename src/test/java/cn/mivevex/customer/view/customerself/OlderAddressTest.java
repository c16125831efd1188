/*
 * Covers the older address screens: the list in AddressActivity, the editor in
 * EditAddressActivity, and picking an address for an order. Addresses are created either through
 * the UI or directly with call() to /api/customer/saveAddress. Three helpers check the results.
 * addresses() reads the server rows for one customer that are not deleted, and rows() counts the
 * list's items without its footer. spin() turns a NumberPicker in the newest dialog so that its
 * change listener fires, which lets the area picker refill its later wheels. Every result of the
 * editor is fed back to the list with receiveResult before the rows are counted again.
 */
package cn.mivevex.customer.view.customerself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.AddressInfo;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The addresses (AddressActivity -> EditAddressActivity), and one picked for an order. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderAddressTest extends OlderUserCenterSupport {

    /** The rows of the customer's addresses on the server that are not deleted. */
    static List<JsonObject> addresses(String phone) {
        // The customer's id is the key that ties an address row to its owner.
        int id = customer(phone).get("id").getAsInt();
        List<JsonObject> rows = server.table("addresses");
        // This drops any row that belongs to another user or whose isDeleted is true. For example,
        // a row with a different userId is removed even if isDeleted is false.
        rows.removeIf(a -> a.get("userId").getAsInt() != id || a.get("isDeleted").getAsBoolean());
        return rows;
    }

    /** The address list laid out as on screen, footer aside. */
    static int rows(AddressActivity list) {
        ListView view = list.findViewById(R.id.list_view);
        // Returns 0 before an adapter is set. Otherwise the footer views are subtracted, so one
        // address plus one footer counts as 1.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getFooterViewsCount();
    }

    /** Turns a wheel of the newest picker as a finger would (the listener is told). */
    static void spin(int wheel, int value) {
        // The wheel is taken from the latest dialog, so this needs the area picker to be the most
        // recent dialog shown.
        NumberPicker picker = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).get(wheel);
        // The private setValueInternal is called with notify set to true, so the picker's
        // value-change listener runs, which a plain setValue would not trigger.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** An address added from the profile's list, its area picked on the wheels, is saved and listed. */
    @Test
    public void addressAddedWithAreaPickerIsSavedAndListed() throws Exception {
        signInOlder("13760006031", "李四");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.address_rl).performClick();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, started(info)).setup().get();
        // The list of a new customer ends up showing the empty view.
        waitUntil(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // This layout has no activity_adress_button, so the add_address view is what opens the
        // editor here.
        assertNull(list.findViewById(R.id.activity_adress_button));
        list.findViewById(R.id.add_address).performClick();
        Intent toEdit = started(list);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.name_et)).setText("李四");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13760006031");
        ((EditText) edit.findViewById(R.id.detail_address_et)).setText("天河路1号");
        edit.findViewById(R.id.tv_right_text_title).performClick();
        // Saving before an area is chosen is refused with the area toast.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.province_tv).performClick();
        // A one-element array holds the province names, because a lambda may assign into an array
        // element but not into a local variable.
        String[][] provinces = new String[1][];
        // The poll ends once the first wheel has its displayed values loaded.
        waitUntil(() -> (provinces[0] = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)
                .get(0).getDisplayedValues()) != null);
        // The index of 广东省 in the loaded names picks the province; indexOf would give -1 if the
        // name were missing.
        spin(0, java.util.Arrays.asList(provinces[0]).indexOf("广东省"));
        // The poll waits until the third wheel has been refilled with 天河区 as its first zone, which
        // shows the city and zone wheels have followed the province change.
        waitUntil(() -> {
            String[] zones = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).get(2).getDisplayedValues();
            return zones != null && "天河区".equals(zones[0]);
        });
        tap("确定");
        assertEquals("广东省", text(edit, R.id.province_tv));
        assertEquals("广州市", text(edit, R.id.city_tv));
        assertEquals("天河区", text(edit, R.id.zone_tv));
        edit.findViewById(R.id.tv_right_text_title).performClick();
        waitUntil(edit::isFinishing);
        List<JsonObject> saved = addresses("13760006031");
        assertEquals(1, saved.size());
        // Picking 天河区 saves the address with areaCode 440106.
        assertEquals("440106", saved.get(0).get("areaCode").getAsString());
        assertEquals("天河路1号", saved.get(0).get("address").getAsString());
        // The editor's result is passed back with no intent, and the list reloads from the server.
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        waitUntil(() -> rows(list) == 1);
        // The row view is built straight from the adapter, so its text can be read without a
        // layout pass.
        View row = ((ListView) list.findViewById(R.id.list_view)).getAdapter().getView(0, null, null);
        assertEquals("李四", text(row, R.id.name));
        // The row shows the detail address followed by a comma and the zone.
        assertEquals("天河路1号，天河区", text(row, R.id.address_detail));
        // Rows outside edit mode have no delete_address view.
        assertNull(row.findViewById(R.id.delete_address));
    }

    /** An order's screen opens the list to pick from: the tapped address goes back to it. */
    @Test
    public void addressPickedForAnOrderGoesBack() throws Exception {
        signInOlder("13760006032", "李四");
        // Two addresses are created straight through the API; the id of the second one is kept to
        // compare with the pick.
        call("/api/customer/saveAddress", "name", "李四", "phoneNumber", "13760006032", "areaCode", "110105", "address", "朝阳路2号");
        int second = call("/api/customer/saveAddress", "name", "王五", "phoneNumber", "13760006033", "areaCode", "310104",
                "address", "徐汇路3号").getAsJsonObject("data").get("addressId").getAsInt();
        // as PayDrugOrderActivity opens it
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
                AddressActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // The list must load both addresses before an item can be clicked.
        waitUntil(() -> rows(list) == 2);
        ListView view = list.findViewById(R.id.list_view);
        // Position 1 is the second address, 王五's.
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        // The back icon returns the picked address with RESULT_OK.
        list.findViewById(R.id.tv_back_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressInfo.Address picked = (AddressInfo.Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(second, picked.getAddressId());
        // The area name joins the province, city and district names with spaces.
        assertEquals("上海市 市辖区 徐汇区", picked.getAreaName());
    }

    /** In edit mode a tapped address opens the editor; deleting it there removes it on the server and from the list. */
    @Test
    public void addressDeletedFromTheEditor() throws Exception {
        signInOlder("13760006034", "李四");
        call("/api/customer/saveAddress", "name", "李四", "phoneNumber", "13760006034", "areaCode", "440305", "address", "南山路4号");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitUntil(() -> rows(list) == 1);
        // Tapping the right title turns edit mode on, and the title then reads 取消.
        list.findViewById(R.id.tv_right_text_title).performClick();
        assertEquals("取消", text(list, R.id.tv_right_text_title));
        ListView view = list.findViewById(R.id.list_view);
        // In edit mode, clicking the row opens the editor for that address instead of returning
        // it.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        Intent toEdit = started(list);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, toEdit).setup().get();
        // The editor fills in its province, city and zone labels from the saved areaCode 440305.
        assertEquals("广东省", text(edit, R.id.province_tv));
        assertEquals("深圳市", text(edit, R.id.city_tv));
        assertEquals("南山区", text(edit, R.id.zone_tv));
        edit.findViewById(R.id.delete_address).performClick();
        // The delete needs confirming in a dialog with 确定.
        tap("确定");
        waitUntil(edit::isFinishing);
        // Once the editor finishes, the address is either marked deleted or gone from the server,
        // so the filter finds none.
        assertTrue(addresses("13760006034").isEmpty());
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        // After the result is passed back, the list reloads to zero rows and shows the empty view
        // again.
        waitUntil(() -> rows(list) == 0 && list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }
}
