/*
 * Robolectric tests that drive the older order list and order detail screens against the test
 * server, each test signing in a fresh customer first. photoOrder places an unpaid order through
 * the API, and firstOrderOfTheList opens the list, taps the order's row and opens the detail the
 * list asked for. The tests then check the pay ways, cancel or pay the order, and read the
 * server's order row to confirm what the screens show. A third test checks that the list loads one
 * further page when scrolled to its end.
 */
package cn.mivevex.customer.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.order.v.OrderDetailActivity;
import cn.mivevex.customer.view.order.v.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older order list by state, an order's detail with its pay ways, paying it there, cancelling it.
 */
public class OlderOrderTest extends OlderShoppingSupport {

    /** An unpaid photo order of 2 doses of 10 g 党参 at 同仁堂, sent to a new address, made on another device; its id. */
    private static int photoOrder() throws Exception {
        // The order request needs an address id, so an address is saved first.
        int addressId = address("王五", "天河路1号");
        // Arguments alternate key and value: one drug of amount 10, 2 doses and couponId 0 for no
        // coupon; the new order's id is read from data.orderId.
        return call("/api/customer/createPhotoDrugOrderV33", "drugs", "[{\"drugId\":1,\"amount\":10}]",
                "imageUrl", "", "buyNumber", "2", "drugTypeCode", "YP", "drugProvideCode", "DRUG_PROVIDE_TRT",
                "addressId", "" + addressId, "couponId", "0", "message", "")
                .getAsJsonObject("data").get("orderId").getAsInt();
    }

    /** The order list, and the detail of its first order as the list opens it. */
    private static OrderDetailActivity firstOrderOfTheList(int orderId, String state) throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv);
        // Rows load asynchronously, and row 1 is read as the order, so the adapter must hold more
        // than one item.
        waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);
        assertTrue(rows(listView).get(1), rows(listView).get(1).contains(state));
        tapRow(listView, 1);
        // The list only records the intent it started, so the test checks it and opens the detail
        // from it.
        Intent detailIntent = opened(list, OrderDetailActivity.class);
        // The default 0 makes a missing extra fail against the real id.
        assertEquals(orderId, detailIntent.getIntExtra("orderid", 0));
        return open(OrderDetailActivity.class, detailIntent);
    }

    @Test
    public void orderListOpensTheDetailWhosePayWaysShowAndWhichCancels() throws Exception {
        signIn5("13800005801", "钱一");
        int orderId = photoOrder();
        // 2 doses of 10 g at 0.12 yuan, no making cost for 饮片, 12 yuan freight
        assertEquals(14.4, order(orderId).get("price").getAsDouble(), 0.001);

        OrderDetailActivity detail = firstOrderOfTheList(orderId, "未支付");
        TextView status = detail.findViewById(R.id.tv_order_detail_des);
        waitUntil(() -> "未支付".equals(status.getText().toString()));
        ListView actions = detail.findViewById(R.id.lv_order_action);
        // An unpaid order lists its two pay ways in this list.
        waitUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 2);
        assertEquals("14.4", text(detail, R.id.tv_total_prices));

        // The title's right text cancels. The server's state is polled first, and the label only
        // after that.
        detail.findViewById(R.id.tv_right_text_title).performClick();
        waitUntil(() -> order(orderId).get("state").getAsInt() == 6);
        waitUntil(() -> "已取消".equals(status.getText().toString()));
        // Cancelling leaves the order unpaid.
        assertTrue(order(orderId).get("isPay").getAsInt() == 0);
    }

    @Test
    public void orderPaidFromItsDetailStaysUnpaidUntilTheServerHasThePayment() throws Exception {
        signIn5("13800005802", "钱二");
        installWeChat();
        int orderId = photoOrder();
        OrderDetailActivity detail = firstOrderOfTheList(orderId, "未支付");
        ListView payWays = detail.findViewById(R.id.lv_order_action);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);

        // WeChat, confirmed: WeChat reports done but the server has no payment
        tapRow(payWays, 0);
        // Choosing a pay way opens a confirmation whose right button goes on to payment.
        dialogWithView(R.id.idr_dialog_right).findViewById(R.id.idr_dialog_right).performClick();
        ShadowActivity.IntentForResult payment = paymentScreen(detail);
        // The charge amount is the price times 100: 14.4 gives 1440.
        assertEquals(1440, charge(payment).getInt("amount"));
        // WeChat reports success, but the app still asks the server, which has no payment and so
        // answers with the unpaid dialog.
        weChatPays(detail, payment);
        dialogWith("订单尚未支付");
        assertEquals("未支付", text(detail, R.id.tv_order_detail_des));
        assertEquals(0, order(orderId).get("isPay").getAsInt());

        // paid: the detail shows it paid, with the order's actions (logistics, the prescription) instead of the pay ways
        tapRow(payWays, 0);
        dialogWithView(R.id.idr_dialog_right).findViewById(R.id.idr_dialog_right).performClick();
        ShadowActivity.IntentForResult again = paymentScreen(detail);
        // The order is marked paid before WeChat reports back, so the server check finds the
        // payment.
        server.markPaid(orderId);
        weChatPays(detail, again);
        dialogWith("支付成功");
        waitUntil(() -> "已支付".equals(text(detail, R.id.tv_order_detail_des)));
        assertEquals("暂未发货，冬日会在24小时内发货", text(detail, R.id.tv_explanation_des));
        // The same ListView now holds the order's actions instead of the pay ways.
        assertEquals(cn.mivevex.customer.adapter.OrderActionAdapter.class, payWays.getAdapter().getClass());
        assertEquals(1, order(orderId).get("isPay").getAsInt());
        // The list, opened again, shows the row paid.
        firstOrderOfTheList(orderId, "已支付");
    }

    @Test
    public void orderListShowsTheNextPageOnceWhenScrolledToItsEnd() throws Exception {
        signIn5("13800005803", "钱三");
        // Eleven orders is one more than the first page of 10.
        for (int i = 0; i < 11; i++) photoOrder();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RefreshListView listView = list.findViewById(R.id.lv);
        waitUntil(() -> orderRows(listView) == 10);
        // Robolectric does not scroll, so the last row is selected, the looper idled and the idle
        // scroll state fired by hand to trigger the next page.
        listView.setSelection(listView.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> orderRows(listView) > 10);
        // Exactly 11, so the second page was appended once and not twice.
        assertEquals(11, orderRows(listView));
    }

    private static int orderRows(ListView listView) {
        // Header and footer views are not orders. A missing adapter counts as 0, so wait
        // conditions can poll before the list loads.
        return listView.getAdapter() == null ? 0
                : listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }
}
