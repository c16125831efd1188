/*
 * Opens each pay dialog or window from the screen that uses it, taps through it, and checks what
 * was handed back: the order on the server, the charge passed to the payment screen, or the result
 * returned to the calling screen. Each test signs in its own phone number through signIn5 and then
 * waits for server data to show before tapping, because screens load asynchronously. Server state
 * is also changed directly, for example markPaid and proposeConsultation, so that a screen starts
 * from the state under test.
 */
package cn.mivevex.customer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.MyServiceActivity;
import cn.mivevex.customer.view.NewServiceDetailActivity;
import cn.mivevex.customer.view.home.CouponsActivity;
import cn.mivevex.customer.view.order.OrderDetailConsultationActivity;
import cn.mivevex.customer.view.order.PayResultNewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay dialogs and windows open from their screens and hand the choice back: BuyDialog and
 * ChoosePayWayDialog (a service's page), DRDialog (my services), PayWayWindow (the drug pay result page), AddGiftDialog
 * (the coupon list of an order).
 */
public class OlderPayDialogsTest extends OlderShoppingSupport {

    /**
     * Reads the text of a TextView in the dialog's content; the cast fails if the id names another
     * kind of view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void buyAndPayWayDialogsOfAServiceThenTheConfirmationDialogOfMyServices() throws Exception {
        signIn5("13800005701", "蒋六");
        NewServiceDetailActivity detail = open(NewServiceDetailActivity.class, new Intent(app(), NewServiceDetailActivity.class)
                .putExtra("serviceId", 101).putExtra("doctorName", "张仲和"));
        // The name comes from the server for serviceId 101, so the buy button is tapped only after
        // the page has loaded.
        waitUntil(() -> "脾胃调理月度服务".equals(text(detail, R.id.activity_service_detail_servicename_tv)));

        // the buy dialog tells what is bought; cancelled, nothing is ordered
        tap(detail, R.id.activity_service_detail_buyservice_btn);
        // dialogWith finds the shown dialog that contains this text, here the service name.
        Dialog buy = dialogWith("脾胃调理月度服务");
        assertEquals("张仲和", text(buy, R.id.dialog_buy_service_doctorname));
        // The dialog shows the price in yuan with one decimal; the charge below carries the same
        // price in fen: 199.0 × 100 = 19900.
        assertEquals("￥199.0", text(buy, R.id.dialog_buy_service_servicprice));
        assertEquals("30天", text(buy, R.id.dialog_buy_service_servicetime));
        buy.findViewById(R.id.dialog_buyservice_leftbutton).performClick();
        assertFalse(buy.isShowing());
        // Cancelling must not create an order, so the server has no latest order.
        assertNull(lastOrder());

        // confirmed: the order, then the pay way dialog; 百度钱包 chosen is the channel charged
        tap(detail, R.id.activity_service_detail_buyservice_btn);
        dialogWith("脾胃调理月度服务").findViewById(R.id.dialog_buyservice_rightbutton).performClick();
        // The pay way dialog is found by its Baidu wallet entry; tapping that entry closes the
        // dialog and starts payment on channel bfb.
        Dialog ways = dialogWithView(R.id.baiduqianbao);
        ways.findViewById(R.id.baiduqianbao).performClick();
        assertFalse(ways.isShowing());
        ShadowActivity.IntentForResult payment = paymentScreen(detail);
        assertEquals("bfb", charge(payment).getString("channel"));
        assertEquals(19900, charge(payment).getInt("amount"));
        // The order id is read only after payment started, because the order is created when the
        // buy dialog is confirmed.
        int orderId = lastOrder().get("id").getAsInt();

        // paid; in my services the confirmation dialog, cancelled, leaves the service as it was
        server.markPaid(orderId);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        ListView list = services.findViewById(R.id.my_service_list);
        // Row 1 is the one under test, so the list needs at least two rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // reading the row again after the cancel reflects any change.
        list.getAdapter().getView(1, null, list).findViewById(R.id.my_service_pay).performClick();
        Dialog confirm = dialogWith("确认付款后不能再申请退款");
        confirm.findViewById(R.id.mivevex_dialog_nea_leftbutton).performClick();
        // Runs the dismissal the tap posts to the main looper before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // The order has no _serviceState field, so the cancelled confirmation left the service
        // unchanged on the server.
        assertFalse(order(orderId).has("_serviceState"));
        assertEquals("确认付款", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.my_service_pay)).getText().toString());
    }

    @Test
    public void payWayWindowOfTheDrugPayResultHandsBackTheWayChosen() throws Exception {
        signIn5("13800005702", "沈七");
        // The drug order is created by a direct request, as the order screen would send it, with
        // an address made for this customer; its id comes from data.orderId.
        int orderId = call("/api/customer/createPhotoDrugOrderV33", "drugs", "[{\"drugId\":1,\"amount\":10}]", "imageUrl", "",
                "buyNumber", "2", "drugTypeCode", "YP", "drugProvideCode", "DRUG_PROVIDE_TRT",
                "addressId", "" + address("沈七", "建设路2号"), "couponId", "0", "message", "")
                .getAsJsonObject("data").get("orderId").getAsInt();
        // the failure page, as the pay manager opens it when the payment did not go through
        PayResultNewActivity result = open(PayResultNewActivity.class, new Intent(app(), PayResultNewActivity.class)
                .putExtra("orderid", orderId).putExtra("paySuccess", false).putExtra("pay_way_name", "微信支付"));
        // The failure page's status text must read 支付失败.
        assertEquals("支付失败", text(result, R.id.tv_pay_result_stats_des));

        // the window lists the pay ways, WeChat checked; 支付宝 checked instead, then the window closed unpaid
        tap(result, R.id.repay_btn);
        PopupWindow window = shownPopup();
        AdapterView<ListAdapter> ways = window.getContentView().findViewById(R.id.lv);
        // The window lists the two pay ways in this order, WeChat first.
        assertEquals("[微信支付, 支付宝快捷支付]", rows(ways).toString());
        assertImagesShow(window.getContentView());
        // Tapping row 1 moves the check: its check_iv becomes VISIBLE and row 0's INVISIBLE; the
        // rows are rebuilt with getView so the assertions read the adapter's state.
        ways.getAdapter().getView(1, null, ways).performClick();
        assertEquals(View.VISIBLE, ways.getAdapter().getView(1, null, ways).findViewById(R.id.check_iv).getVisibility());
        assertEquals(View.INVISIBLE, ways.getAdapter().getView(0, null, ways).findViewById(R.id.check_iv).getVisibility());
        window.getContentView().findViewById(R.id.cancle).performClick();
        assertFalse(window.isShowing());
        // peekNextStartedActivityForResult does not consume the intent; null shows that cancelling
        // started no payment.
        assertNull(shadowOf(result).peekNextStartedActivityForResult());

        // again: the window keeps 支付宝, and submitted it is the channel charged
        tap(result, R.id.repay_btn);
        // The same PopupWindow instance is shown again, which is how the Alipay choice from before
        // is kept.
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.submit).performClick();
        ShadowActivity.IntentForResult payment = paymentScreen(result);
        assertEquals("alipay", charge(payment).getString("channel"));
        assertEquals(1440, charge(payment).getInt("amount"));
    }

    @Test
    public void giftCodeAddedInTheCouponListIsChosenForTheOrder() throws Exception {
        signIn5("13800005703", "韩八");
        // The server proposes a consultation priced 30.0 to this customer; its record id opens the
        // order detail as if from a message.
        int recordId = server.proposeConsultation("13800005703", 1, 30.0, "会诊");
        OrderDetailConsultationActivity detail = open(OrderDetailConsultationActivity.class, new Intent(app(), OrderDetailConsultationActivity.class)
                .putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge").putExtra("consultantRecordId", recordId));
        waitUntil(() -> "待支付".equals(text(detail, R.id.tv_order_status)));
        tap(detail, R.id.imgV_coupon);
        // The detail asks for CouponsActivity for a result; the test builds that screen itself
        // from the intent.
        Intent toCoupons = openedForResult(detail, CouponsActivity.class);
        CouponsActivity coupons = open(CouponsActivity.class, toCoupons);
        AdapterView<ListAdapter> list = coupons.findViewById(R.id.lv);
        // The customer starts with three coupons; after the gift code is added the count must
        // reach four.
        waitUntil(() -> list.getAdapter().getCount() == 3);

        // 添加: the code dialog; an empty code is asked for, a wrong one refused
        tap(coupons, R.id.tv_right_text_title);
        Dialog add = dialogWithView(R.id.code_et);
        assertImagesShow(add.getWindow().getDecorView());
        // With an empty code the dialog stays open and asks for one by a toast.
        add.findViewById(R.id.confirm_iv).performClick();
        assertEquals("请输入优惠券兑换码！", ShadowToast.getTextOfLatestToast());
        EditText code = add.findViewById(R.id.code_et);
        code.setText("NOSUCHCODE");
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper was idled first so the edit text is laid out; a single line means the
        // whole code is visible.
        assertEquals(1, code.getLineCount()); // the whole code shows on one line
        add.findViewById(R.id.confirm_iv).performClick();
        toasted("兑换码无效");
        // A wrong code closes the dialog, so the same dialog is reopened below.
        assertFalse(add.isShowing());

        // the gift code: its coupon joins the list, and chosen it is taken off the order
        tap(coupons, R.id.tv_right_text_title);
        ((EditText) add.findViewById(R.id.code_et)).setText("MVGIFT15");
        add.findViewById(R.id.confirm_iv).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // Finds the gift's row by its price text 15.00, since the order of the four rows is not
        // fixed by the test.
        int gift = -1;
        for (int k = 0; k < 4; k++) {
            if ("15.00".equals(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.price_tv)).getText().toString())) gift = k;
        }
        list.getAdapter().getView(gift, null, list).performClick();
        tap(coupons, R.id.tv_back_icon);
        // The coupon screen was built apart from the detail, so its result code and intent are
        // handed back by hand, as startActivityForResult would deliver them.
        shadowOf(detail).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 15.0 coupon is taken off the 30.0 consultation: 30.0 - 15.0 = 15.0 to pay.
        assertEquals("-￥15.0", text(detail, R.id.tv_coupon_value));
        assertEquals("￥15.0", text(detail, R.id.tv_total_prices));
        // a code gives its coupon once
        JsonObject again = call("/api/customer/bindCoupon", "code", "MVGIFT15");
        // Binding the same code again is refused with error code 7036.
        assertEquals(7036, again.get("code").getAsInt());
    }

    @Test
    public void myCouponsFromThePersonalCentreTakeAGiftCode() throws Exception {
        signIn5("13800005704", "杨九");
        // A plain FragmentActivity hosts the personal centre; commitNow adds the fragment at once,
        // so its view exists for the tap below.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        cn.mivevex.customer.fragment.PersonCenterFragment centre = new cn.mivevex.customer.fragment.PersonCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        centre.getView().findViewById(R.id.item_coupon).performClick();
        cn.mivevex.customer.view.coupon.v.CouponsActivity mine = open(cn.mivevex.customer.view.coupon.v.CouponsActivity.class,
                opens(host, cn.mivevex.customer.view.coupon.v.CouponsActivity.class));
        assertEquals("我的优惠券", text(mine, R.id.title));
        AdapterView<ListAdapter> list = mine.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // only looked at here: a tap chooses nothing
        list.getAdapter().getView(0, null, list).performClick();
        // In this list a tap chooses nothing, so the row's check_iv stays GONE.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.check_iv).getVisibility());

        tap(mine, R.id.tv_right_text_title);
        Dialog add = dialogWithView(R.id.code_et);
        ((EditText) add.findViewById(R.id.code_et)).setText("MVGIFT15");
        add.findViewById(R.id.confirm_iv).performClick();
        // Success is reported by a toast, then the list grows from three rows to four.
        toasted("添加成功！");
        waitUntil(() -> list.getAdapter().getCount() == 4);
    }
}
