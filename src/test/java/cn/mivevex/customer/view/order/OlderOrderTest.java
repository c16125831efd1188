package cn.mivevex.customer.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.AppTestCase;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.order.v.OrderDetailActivity;
import cn.mivevex.customer.view.order.v.OrderListActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Area 5, job d: the older order list, an order's detail with its pay ways, and cancelling it.
 */
public class OlderOrderTest extends AppTestCase {

    private String token;
    private int customerId;

    /** Signed in as the older screens keep it: the session token and the customer id. */
    private void signIn(String phone) throws Exception {
        post("/open/v1/getCaptcha", "phoneNumber", phone, "captchaType", "7");
        JsonObject data = post("/open/v1/customerPhoneLogin", "phoneNumber", phone,
                "captcha", server.lastCaptcha(phone)).getAsJsonObject("data");
        token = data.getAsJsonObject("token").get("token").getAsString();
        customerId = data.getAsJsonObject("customer").get("id").getAsInt();
        IDRApplication.getInstance().setToken(token);
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "customerId", customerId);
    }

    /** An unpaid photo order of 2 doses of 10 g 党参 at 同仁堂, sent to a new address; returns its id. */
    private int photoOrder() throws Exception {
        post(token, customerId, "/customer/v1/saveAddress", "areaCode", "440106", "address", "天河路1号", "name", "王五",
                "phoneNumber", "13800000000");
        List<JsonObject> addresses = server.table("addresses");
        String addressId = addresses.get(addresses.size() - 1).get("id").getAsString();
        return post(token, customerId, "/api/customer/createPhotoDrugOrderV33", "drugs", "[{\"drugId\":1,\"amount\":10}]",
                "imageUrl", "", "buyNumber", "2", "drugTypeCode", "YP", "drugProvideCode", "DRUG_PROVIDE_TRT",
                "addressId", addressId, "couponId", "0", "message", "")
                .getAsJsonObject("data").get("orderId").getAsInt();
    }

    private JsonObject order(int id) {
        return server.table("orders").stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }

    @Test
    public void orderListOpensTheDetailWhosePayWaysShowAndWhichCancels() throws Exception {
        signIn("13800005001");
        int orderId = photoOrder();
        // 2 doses of 10 g at 0.12 yuan, no making cost for 饮片, 12 yuan freight
        assertEquals(14.4, order(orderId).get("price").getAsDouble(), 0.001);

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv);
        waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);
        shadowOf(listView).performItemClick(1);
        Intent detailIntent = next(list);
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(orderId, detailIntent.getIntExtra("orderid", 0));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.tv_order_detail_des);
        waitUntil(() -> "未支付".equals(status.getText().toString()));
        ListView actions = (ListView) detail.findViewById(R.id.lv_order_action);
        waitUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 2);
        assertEquals("￥14.4".substring(1), ((TextView) detail.findViewById(R.id.tv_total_prices)).getText().toString());

        detail.findViewById(R.id.tv_right_text_title).performClick();
        waitUntil(() -> order(orderId).get("state").getAsInt() == 6);
        waitUntil(() -> "已取消".equals(status.getText().toString()));
        assertTrue(order(orderId).get("isPay").getAsInt() == 0);
    }
}
