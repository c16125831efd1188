/*
 * Checks the older address flow against the fake server. The flow runs from the address chooser to
 * the add-address screen with its province, city and district wheels. Rows are seeded through the
 * API or by filling the form, then driven through clicks, the area dialog and the swipe menu. Each
 * test confirms the result in two places: the server's `addresses` table, read back by the
 * `addresses` helper, and the chooser's list adapter. Each test signs in with its own phone
 * number, so its rows stay apart from the other tests' rows.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.AddressListViewAdapter;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.view.widget.wheel.WheelView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The older address choice (ChooseAddressActivity -> AddAddressActivity with the area wheel). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderChooseAddressTest extends OlderUserCenterSupport {

    /**
     * Returns the live, non-deleted address rows of the customer with this phone. The customer's
     * id is looked up first, and every row of another user or flagged `isDeleted` is then dropped.
     */
    static List<JsonObject> addresses(String phone) {
        int id = customer(phone).get("id").getAsInt();
        List<JsonObject> rows = server.table("addresses");
        // The filter runs with `removeIf` on the list that `server.table` returned, so whatever
        // list that call hands back is the one that gets pruned.
        rows.removeIf(a -> a.get("userId").getAsInt() != id || a.get("isDeleted").getAsBoolean());
        return rows;
    }

    /** Picks the wheel's entry with this name in the shown area dialog and confirms it. */
    static void pickArea(String name) throws Exception {
        // The dialog opens after the click, so this waits until the first window exists and holds
        // a WheelView before reading it.
        waitUntil(() -> !windows().isEmpty() && !all(windows().get(0), WheelView.class).isEmpty());
        WheelView wheel = all(windows().get(0), WheelView.class).get(0);
        cn.mivevex.core.widget.wheel.adapter.WheelViewAdapter adapter = wheel.getViewAdapter();
        // Every entry is compared, so with duplicate names the last match wins. If no entry
        // matches, the wheel keeps its current item and that item is confirmed.
        for (int k = 0; k < adapter.getItemsCount(); k++) {
            // Each item view is built through the adapter and cast to TextView, so the match is on
            // the label text exactly as shown.
            if (name.equals(((android.widget.TextView) adapter.getItem(k, null, wheel)).getText().toString())) {
                wheel.setCurrentItem(k);
            }
        }
        tap("确定");
    }

    /** An address added on the older screen (province, city, district from the area wheel) is saved, listed and checked. */
    @Test
    public void addressAddedWithAreaWheelIsSavedAndChecked() throws Exception {
        // The phone number is also used as the contact phone below and to look up the saved rows.
        signInOlder("13760006041", "李四");
        // as BuyingMedicineActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("curIndex", 7).putExtra("solutionId", 1).putExtra("drugType", "1").putExtra("drugProvide", "1");
        // The extras are set the way the buying screen passes them, so the chooser starts in the
        // mode that flow uses.
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup().get();
        // The older layout has no `add_address` view; adding goes through
        // `activity_add_address_bt` instead.
        assertNull(choose.findViewById(R.id.add_address));
        choose.findViewById(R.id.activity_add_address_bt).performClick();
        // The add screen is built from the very intent the chooser started, so it sees the same
        // extras.
        Intent toAdd = started(choose);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_adress_edittext_person)).setText("李四");
        ((EditText) add.findViewById(R.id.activity_add_adress_edittext_phone)).setText("13760006041");
        ((EditText) add.findViewById(R.id.activity_add_adress_edittext_postcode)).setText("510000");
        ((EditText) add.findViewById(R.id.activity_add_adress_edittext_detail)).setText("体育西路5号");
        // Tapping the city before any province must be refused with a toast rather than opening a
        // wheel.
        add.findViewById(R.id.activity_add_city).performClick();
        assertEquals("请先选择省份级别省市", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.activity_add_privince).performClick();
        // The three picks must run in this order: province, then city, then district. Each wheel's
        // choices depend on the level above it.
        pickArea("广东省");
        add.findViewById(R.id.activity_add_city).performClick();
        pickArea("广州市");
        add.findViewById(R.id.activity_add_area).performClick();
        pickArea("天河区");
        assertEquals("广东省", text(add, R.id.activity_add_address_province_content));
        assertEquals("天河区", text(add, R.id.activity_add_address_area_content));
        add.findViewById(R.id.activity_add_adress_next).performClick();
        // Saving is asynchronous, and the screen finishes only after the server accepts the
        // address.
        waitUntil(add::isFinishing);
        List<JsonObject> saved = addresses("13760006041");
        assertEquals(1, saved.size());
        // The stored area code comes from the district picked on the wheel, not from any typed
        // text.
        assertEquals("440106", saved.get(0).get("areaCode").getAsString());
        assertEquals("510000", saved.get(0).get("postcode").getAsString());
        // The add screen must report this result code, because it is the code the chooser is
        // handed next.
        assertEquals(1234, shadowOf(add).getResultCode());
        // The add screen's result is fed back by hand; this is what makes the chooser refresh its
        // list.
        shadowOf(choose).receiveResult(toAdd, 1234, shadowOf(add).getResultIntent());
        ListView list = choose.findViewById(R.id.activity_address_listview);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows province, city, district and street joined by single spaces.
        assertEquals("广东省 广州市 天河区 体育西路5号", text(list.getAdapter().getView(0, null, list), R.id.item_address_address_tv));
    }

    /** The list comes from the server; deleting a row from its swipe menu deletes it on the server. */
    @Test
    public void addressListedAndDeletedFromSwipeMenu() throws Exception {
        signInOlder("13760006042", "李四");
        // The address is seeded through the API before the chooser opens, so the list must come
        // from the server.
        call("/api/customer/saveAddress", "name", "李四", "phoneNumber", "13760006042", "areaCode", "110101", "address", "东城路6号");
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        SwipeMenuListView list = choose.findViewById(R.id.activity_address_listview);
        // The list fills asynchronously; the test waits until the adapter exists and holds the
        // seeded row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("李四(13760006042)", text(list.getAdapter().getView(0, null, list), R.id.item_address_username_tv));
        // The menu listener is read by reflection from the list's private field and called
        // directly, standing in for a swipe and tap.
        SwipeMenuListView.OnMenuItemClickListener menu = ReflectionHelpers.getField(list, "menuItemClickListener");
        // Arguments are row position 0, no menu object, and menu entry 1, which this test uses as
        // the delete entry.
        menu.onMenuItemClick(0, null, 1);
        // Both the server row and the visible list must be gone; checking only one would miss a
        // local-only or server-only delete.
        waitUntil(() -> addresses("13760006042").isEmpty() && list.getAdapter().getCount() == 0);
    }

    /** Deleting a row below the checked one keeps the check on the address the user picked. */
    @Test
    public void deletingAnotherRowKeepsTheCheckedAddress() throws Exception {
        signInOlder("13760006043", "李四");
        // Two addresses are seeded so that one row can be checked while the other is deleted.
        call("/api/customer/saveAddress", "name", "李四", "phoneNumber", "13760006043", "areaCode", "110101", "address", "东城路6号");
        call("/api/customer/saveAddress", "name", "李四", "phoneNumber", "13760006043", "areaCode", "110101", "address", "东城路8号");
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        SwipeMenuListView list = choose.findViewById(R.id.activity_address_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The chooser's adapter and backing list are read by reflection, because the checked
        // address lives only in them.
        AddressListViewAdapter adapter = ReflectionHelpers.getField(choose, "adapter");
        String picked = ReflectionHelpers.<List<AddressInfo.Address>>getField(choose, "addressList").get(0).getAddress();
        // A click on row 0 checks it, and `picked` records that row's street text for the later
        // comparison.
        list.performItemClick(null, 0, 0);
        SwipeMenuListView.OnMenuItemClickListener menu = ReflectionHelpers.getField(list, "menuItemClickListener");
        // Deleting row 1, below the checked row, must not move the check onto another row when the
        // list shrinks.
        menu.onMenuItemClick(1, null, 1);
        // The wait covers both the server delete and the local list shrinking to a single row.
        waitUntil(() -> addresses("13760006043").size() == 1 && adapter.getCount() == 1);
        assertEquals(picked, adapter.getAddress().getAddress());
    }
}
