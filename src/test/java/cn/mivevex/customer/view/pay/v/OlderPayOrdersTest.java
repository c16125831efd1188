/*
 * Robolectric tests of the consultation, service and safe plan order pages against the test
 * server, signing in a fresh customer each time. Each payment goes through the payment screen the
 * page starts for result. weChatPays reports success from that screen, and the page then shows
 * paid only if the server has the payment. The test calls server.markPaid first when it wants the
 * paid path. Coupon tests open the coupon page from the intent the pay page recorded and hand its
 * result back by hand, then compare the shown total with the server's order price and charge
 * amount. Results are read from views and from server tables and orders.
 */
package cn.mivevex.customer.view.pay.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.mode.ServiceDetailInfo;
import cn.mivevex.customer.view.home.CouponsActivity;
import cn.mivevex.customer.view.order.OrderDetailConsultationActivity;
import cn.mivevex.customer.view.order.v.OrderListActivity;
import cn.mivevex.customer.view.payresult.PayResultSafePlanActivity;
import cn.mivevex.customer.view.payresult.PayResultServiceActivity;
import cn.mivevex.customer.view.safeplan.v.AgreeSafePlanActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The consultation's order (PayConsultationOrderActivity, also from the order list), a service's order
 * (PayServiceOrderActivity -> PayResultServiceActivity) and the safe plan's order (PaySafePlanActivity ->
 * PayResultSafePlanActivity): each unpaid until the server has the payment.
 */
public class OlderPayOrdersTest extends OlderShoppingSupport {

    /** The pay way at this row tapped, then the wordless confirmation confirmed. */
    private static void payBy(AdapterView<ListAdapter> payWays, int row) throws Exception {
        // dialogWithView finds the open dialog holding the given view; its right button confirms
        // the chosen pay way.
        tapRow(payWays, row);
        dialogWithView(R.id.idr_dialog_right).findViewById(R.id.idr_dialog_right).performClick();
    }

    @Test
    public void consultationOrderedFromTheMessageAndPaidFromTheOrderList() throws Exception {
        signIn5("13800005401", "郑十");
        installWeChat();
        // The server proposes a consultation with a fee of 30.0 and returns the record id that the
        // pay page is opened with.
        int recordId = server.proposeConsultation("13800005401", 1, 30.0, "建议与名医会诊");

        // as the chat's consultation message opens it: no order yet, the fee to pay
        PayConsultationOrderActivity pay = open(PayConsultationOrderActivity.class, new Intent(app(), PayConsultationOrderActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge").putExtra("consultantRecordId", recordId));
        // With no order yet, the page shows the pending label "待支付", whereas an existing order
        // shows "未支付".
        waitUntil(() -> "待支付".equals(text(pay, R.id.tv_order_status)));
        // This page's layout has no tv_back view at all.
        assertNull(pay.findViewById(R.id.tv_back));
        assertEquals("30.0", text(pay, R.id.tv_original_cost));
        assertEquals("30.0", text(pay, R.id.tv_total_prices));
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv_pay_action);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);

        // WeChat: the order is made and charged; WeChat reports done, but the server has no payment
        payBy(payWays, 0);
        // The order is created before the payment screen starts, so lastOrder is this
        // consultation's order.
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(30.0, order.get("price").getAsDouble(), 0.001);
        assertEquals(recordId, order.get("consultantRecordId").getAsInt());
        // The 30.0 fee is charged as 3000, one hundredth of a yuan each.
        assertEquals(3000, charge(payment).getInt("amount"));
        weChatPays(pay, payment);
        dialogWith("订单尚未支付");
        assertEquals(0, order(order.get("id").getAsInt()).get("isPay").getAsInt());

        // the order list shows it unpaid and opens it by its order; paid now, it shows paid with its actions
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv);
        // Row 1 is taken as the order, so more than one item must have loaded.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        // The row's text must hold both the unpaid label and the price.
        assertTrue(rows(rows).get(1), rows(rows).get(1).contains("未支付") && rows(rows).get(1).contains("￥30.0"));
        tapRow(rows, 1);
        // A consultation order in the list opens this pay page with its orderid, not the general
        // order detail.
        Intent fromList = opened(list, PayConsultationOrderActivity.class);
        assertEquals(order.get("id").getAsInt(), fromList.getIntExtra("orderid", 0));
        PayConsultationOrderActivity again = open(PayConsultationOrderActivity.class, fromList);
        waitUntil(() -> "未支付".equals(text(again, R.id.tv_order_status)));
        AdapterView<ListAdapter> payWaysAgain = again.findViewById(R.id.lv_pay_action);
        waitUntil(() -> payWaysAgain.getAdapter() != null && payWaysAgain.getAdapter().getCount() == 2);
        payBy(payWaysAgain, 0);
        ShadowActivity.IntentForResult second = paymentScreen(again);
        // Paying again reuses the existing order: the latest order's id is unchanged.
        assertEquals(order.get("id").getAsInt(), lastOrder().get("id").getAsInt());
        // The payment is recorded before WeChat reports back, so the page's server check finds it.
        server.markPaid(order.get("id").getAsInt());
        weChatPays(again, second);
        dialogWith("支付成功");
        waitUntil(() -> "已支付".equals(text(again, R.id.tv_order_status)));
        // contact the doctor, contact customer service
        assertEquals(cn.mivevex.customer.adapter.OrderActionAdapter.class, payWaysAgain.getAdapter().getClass());
        // Paid, the list holds two actions instead of two pay ways.
        assertEquals(2, payWaysAgain.getAdapter().getCount());
    }

    @Test
    public void consultationDetailTakesOffTheChosenCouponAndTheServerChargesTheSame() throws Exception {
        signIn5("13800005405", "卫四");
        int recordId = server.proposeConsultation("13800005405", 1, 30.0, "会诊");
        OrderDetailConsultationActivity detail = open(OrderDetailConsultationActivity.class, new Intent(app(), OrderDetailConsultationActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge").putExtra("consultantRecordId", recordId));
        waitUntil(() -> "待支付".equals(text(detail, R.id.tv_order_status)));
        assertEquals("￥30.0", text(detail, R.id.tv_total_prices));
        // Unlike the pay page, this detail has tv_back, and it is empty.
        assertEquals("", text(detail, R.id.tv_back));

        // the customer's coupons, loaded by the coupon page: 新人立减10元 checked
        assertImagesShow(detail.getWindow().getDecorView());
        // The coupon image opens the coupon page for result; the test opens it from the recorded
        // intent.
        tap(detail, R.id.imgV_coupon);
        Intent toCoupons = openedForResult(detail, CouponsActivity.class);
        CouponsActivity coupons = open(CouponsActivity.class, toCoupons);
        AdapterView<ListAdapter> list = coupons.findViewById(R.id.lv);
        // This customer has three coupons.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // Clicking a freshly built row view selects coupon 0.
        list.getAdapter().getView(0, null, list).performClick();
        tap(coupons, R.id.tv_back_icon);
        // Robolectric does not return results on its own, so the coupon page's result code and
        // intent are passed back by hand.
        shadowOf(detail).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-￥10.0", text(detail, R.id.tv_coupon_value));
        // The 30.0 fee less the 10.0 coupon is 20.0.
        assertEquals("￥20.0", text(detail, R.id.tv_total_prices));

        // paid by WeChat: the order the server makes costs the same, and the coupon is used up
        AdapterView<ListAdapter> payWays = detail.findViewById(R.id.lv_pay_action);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);
        tapRow(payWays, 0);
        // Here the confirmation is found by its message text and confirmed with its right button.
        dialogWith("您确定支付吗？").findViewById(R.id.idr_dialog_right).performClick();
        ShadowActivity.IntentForResult payment = paymentScreen(detail);
        JsonObject order = lastOrder();
        assertEquals(20.0, order.get("price").getAsDouble(), 0.001);
        // The 20.0 order price is charged as 2000.
        assertEquals(2000, charge(payment).getInt("amount"));
        // The server marks the coupon used as soon as the order is made, before any payment.
        assertTrue(server.table("coupons").stream().anyMatch(c -> c.get("customerId").getAsInt() == customerId
                && c.get("name").getAsString().equals("新人立减10元") && c.get("used").getAsBoolean()));

        // the order, from the order list: unpaid, its coupon shown as used
        OrderDetailConsultationActivity byOrder = open(OrderDetailConsultationActivity.class, new Intent(app(), OrderDetailConsultationActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_order_liset").putExtra("orderid", order.get("id").getAsInt()));
        // Opened with the order list's come-from value and the order id, the page loads the
        // existing unpaid order.
        waitUntil(() -> "未支付".equals(text(byOrder, R.id.tv_order_status)));
        // A coupon already applied shows in tv_coupons_already, not in tv_coupon_value.
        assertEquals("-￥10.0", text(byOrder, R.id.tv_coupons_already));
        assertEquals("￥20.0", text(byOrder, R.id.tv_total_prices));
    }

    @Test
    public void couponChosenOnTheConsultationsPayPageIsTakenOffAndCharged() throws Exception {
        signIn5("13800005406", "褚五");
        installWeChat();
        int recordId = server.proposeConsultation("13800005406", 1, 30.0, "会诊");
        PayConsultationOrderActivity pay = open(PayConsultationOrderActivity.class, new Intent(app(), PayConsultationOrderActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge").putExtra("consultantRecordId", recordId));
        waitUntil(() -> "待支付".equals(text(pay, R.id.tv_order_status)));

        // the coupon page lists the customer's coupons; the expired one can't be chosen, 新人立减10元 can
        tap(pay, R.id.rellayout_coupons);
        // This pay page opens the CouponsActivity in the coupon.v package, a different class from
        // the one the detail page opens.
        Intent toCoupons = openedForResult(pay, cn.mivevex.customer.view.coupon.v.CouponsActivity.class);
        cn.mivevex.customer.view.coupon.v.CouponsActivity coupons = open(cn.mivevex.customer.view.coupon.v.CouponsActivity.class, toCoupons);
        AdapterView<ListAdapter> list = coupons.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(2, null, list).performClick();
        // Each getView call builds a row from the adapter's state, so a hidden check mark means
        // the click on row 2 selected nothing.
        assertEquals(android.view.View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.check_iv).getVisibility());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.check_iv).getVisibility());
        tap(coupons, R.id.tv_back_icon);
        shadowOf(pay).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // This page shows the coupon value without a sign or currency mark, unlike the detail
        // page.
        assertEquals("10.0", text(pay, R.id.tv_coupon_value));
        assertEquals("新人立减10元", text(pay, R.id.tv_use_coupon_des));
        // 30.0 less 10.0 gives 20.0.
        assertEquals("20.0", text(pay, R.id.tv_total_prices));

        // WeChat is charged the fee less the coupon, and the server's order costs the same
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv_pay_action);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);
        payBy(payWays, 0);
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(20.0, order.get("price").getAsDouble(), 0.001);
        assertEquals(2000, charge(payment).getInt("amount"));
        assertTrue(server.table("coupons").stream().anyMatch(c -> c.get("customerId").getAsInt() == customerId
                && c.get("name").getAsString().equals("新人立减10元") && c.get("used").getAsBoolean()));
    }

    @Test
    public void consultationOrderCancelledByTheRightTitle() throws Exception {
        signIn5("13800005402", "冯一");
        int recordId = server.proposeConsultation("13800005402", 2, 50.0, "会诊");
        // The order is made through the API, so the page can be opened by order id as the order
        // list opens it.
        int orderId = call("/api/customer/createConsultantOrder", "consultantRecordId", "" + recordId)
                .getAsJsonObject("data").get("orderId").getAsInt();
        PayConsultationOrderActivity pay = open(PayConsultationOrderActivity.class, new Intent(app(), PayConsultationOrderActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_order_liset").putExtra("orderid", orderId));
        waitUntil(() -> "未支付".equals(text(pay, R.id.tv_order_status)));
        tap(pay, R.id.tv_right_text_title);
        waitUntil(() -> "已取消".equals(text(pay, R.id.tv_order_status)));
        // State 6 is what the server keeps for the cancelled order.
        assertEquals(6, order(orderId).get("state").getAsInt());
        // The cancel also shows a toast, read here as the latest toast.
        assertEquals("取消订单成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOrderFailsThenIsPaidAgainFromItsResultPage() throws Exception {
        signIn5("13800005403", "陈二");
        installWeChat();
        // as the doctor's service page (ServiceDetailActivity) opens it, with the service it loaded
        Service service = new Gson().fromJson(post("/api/open/getServiceDetail", "serviceMirrorId", "101"), ServiceDetailInfo.class)
                .data.serviceDetail;
        // The service comes from the service-detail request, passed in with a visit discount of 10
        // and solution id 0.
        PayServiceOrderActivity pay = open(PayServiceOrderActivity.class, new Intent(app(), PayServiceOrderActivity.class)
                .putExtra("service", service).putExtra("visitDiscount", 10).putExtra("solution_id", 0));
        // The price before any coupon.
        assertEquals("￥199.00", text(pay, R.id.final_price_tv));
        assertNull(pay.findViewById(R.id.to_doctor_ll));
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv);
        // The pay ways load asynchronously into this page's lv list.
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);
        // 购药立减5元 chosen on the coupon page
        tap(pay, R.id.to_choose_coupons_rl);
        Intent toCoupons = openedForResult(pay, cn.mivevex.customer.view.coupon.v.CouponsActivity.class);
        cn.mivevex.customer.view.coupon.v.CouponsActivity coupons = open(cn.mivevex.customer.view.coupon.v.CouponsActivity.class, toCoupons);
        AdapterView<ListAdapter> list = coupons.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the 5-off coupon.
        list.getAdapter().getView(1, null, list).performClick();
        tap(coupons, R.id.tv_back_icon);
        shadowOf(pay).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // Only the prefix is checked: 199.00 less 5 gives 194.0.
        assertTrue(text(pay, R.id.final_price_tv), text(pay, R.id.final_price_tv).startsWith("￥194.0"));

        // WeChat (checked first): the service's order less the coupon, unpaid after WeChat, shows the failure page
        tap(pay, R.id.pay_btn);
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(194.0, order.get("price").getAsDouble(), 0.001);
        // 194.0 is charged as 19400.
        assertEquals(19400, charge(payment).getInt("amount"));
        weChatPays(pay, payment);
        // The failure goes to the result page with paySuccess false; the default true makes a
        // missing extra fail.
        Intent failed = opened(pay, PayResultServiceActivity.class);
        assertFalse(failed.getBooleanExtra("paySuccess", true));
        // The controller is kept so the later success intent can reach the same page instance.
        ActivityController<PayResultServiceActivity> result = Robolectric.buildActivity(PayResultServiceActivity.class, failed).setup();
        assertEquals("很遗憾，您的订单支付失败", text(result.get(), R.id.tv_pay_des));
        // The failed result page has no chat_doctor view.
        assertNull(result.get().findViewById(R.id.chat_doctor));

        // paying again from the result page: the pay ways pop up, WeChat chosen, now paid
        tap(result.get(), R.id.imgV_action);
        PopupWindow popup = shownPopup();
        tapText(popup.getContentView(), "微信支付");
        ShadowActivity.IntentForResult again = paymentScreen(result.get());
        server.markPaid(order.get("id").getAsInt());
        weChatPays(result.get(), again);
        // Success starts the result page again with paySuccess true.
        Intent paid = opened(result.get(), PayResultServiceActivity.class);
        assertTrue(paid.getBooleanExtra("paySuccess", false));
        // newIntent delivers that intent to the open page, which then shows the success text.
        result.newIntent(paid);
        assertEquals("很高兴，您的订单支付成功", text(result.get(), R.id.tv_pay_des));
    }

    @Test
    public void safePlanPaidAfterAFailureFromItsResultPage() throws Exception {
        signIn5("13800005404", "褚三");
        installWeChat();
        // The plan is applied for through the API; birthday is epoch milliseconds, and code 0
        // means success.
        assertEquals(0, call("/api/customer/applySafePlan", "projectId", "1", "sex", "1", "birthday", "315504000000", "work", "",
                "height", "170", "weight", "60", "safe", "true", "questionsAndAnswers", "[]").get("code").getAsInt());
        // The test takes the customer's first row in the plans table as the application.
        int planId = server.table("plans").stream().filter(x -> x.get("customerId").getAsInt() == customerId)
                .findFirst().get().get("id").getAsInt();
        // The saved address is the one the plan's order is sent to, as checked further down.
        int addressId = address("褚三", "人民路4号");

        // the plan's agreement, as the chat's plan message opens it, then its pay page
        AgreeSafePlanActivity agree = open(AgreeSafePlanActivity.class, new Intent(app(), AgreeSafePlanActivity.class)
                .putExtra("planApplicationId", planId));
        // Agreeing starts the plan's pay page.
        tap(agree, R.id.txt_agree);
        PaySafePlanActivity pay = open(PaySafePlanActivity.class, opened(agree, PaySafePlanActivity.class));
        // Price and user name load separately, so the test waits for both.
        waitUntil(() -> "￥398.0".equals(text(pay, R.id.final_price_tv)) && "褚三".equals(text(pay, R.id.txt_user_name)));
        assertEquals("立即支付", text(pay, R.id.pay_btn));
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv_payway);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);

        // WeChat: the plan's order to the address, unpaid after WeChat: the failure page
        tap(pay, R.id.pay_btn);
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(398.0, order.get("price").getAsDouble(), 0.001);
        assertEquals(addressId, order.get("addressId").getAsInt());
        // 398.0 is charged as 39800.
        assertEquals(39800, charge(payment).getInt("amount"));
        weChatPays(pay, payment);
        Intent failed = opened(pay, PayResultSafePlanActivity.class);
        assertFalse(failed.getBooleanExtra("paySuccess", true));
        PayResultSafePlanActivity result = open(PayResultSafePlanActivity.class, failed);
        // The failure page offers to pay again.
        assertEquals("支付失败~\n点击重新支付试试看吧~", text(result, R.id.txt_pay_result));

        // paid again from there: the page closes, and the plan's pay page shows it paid
        tap(result, R.id.txt_pay_again);
        ShadowActivity.IntentForResult again = paymentScreen(result);
        server.markPaid(order.get("id").getAsInt());
        weChatPays(result, again);
        // Once the server has the payment, the result page finishes, and the agreement page is
        // finishing too.
        waitUntil(result::isFinishing);
        assertTrue(agree.isFinishing());
        // The pay page, opened again by the application id, reads the plan as paid on its button.
        PaySafePlanActivity reopened = open(PaySafePlanActivity.class, new Intent(app(), PaySafePlanActivity.class).putExtra("planApplicationId", planId));
        waitUntil(() -> "已支付".equals(text(reopened, R.id.pay_btn)));
    }
}
