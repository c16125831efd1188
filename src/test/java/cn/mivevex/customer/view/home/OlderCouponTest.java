package cn.mivevex.customer.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Coupons. The order screens count the usable coupons and take off the chosen one's value
 * (CouponsActivity); the server charges the same price.
 */
public class OlderCouponTest extends OlderShoppingSupport {

    /** The customer's coupon with this name, as the server keeps it. */
    private static JsonObject coupon(String name) {
        return server.table("coupons").stream()
                .filter(c -> c.get("customerId").getAsInt() == customerId && c.get("name").getAsString().equals(name)).findFirst().get();
    }

    /** Opens the coupon list from the screen, checks the coupon at this row and goes back with it. */
    private static void chooseCoupon(Activity screen, int row) throws Exception {
        tap(screen, R.id.to_choose_coupons_rl);
        Intent toCoupons = openedForResult(screen, CouponsActivity.class);
        CouponsActivity coupons = open(CouponsActivity.class, toCoupons);
        AdapterView<ListAdapter> list = coupons.findViewById(R.id.lv);
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(row, null, list).performClick();
        tap(coupons, R.id.tv_back_icon);
        shadowOf(screen).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drugOrderTakesOffTheChosenCouponAndTheServerChargesTheSame() throws Exception {
        signIn5("13800005301", "周八");
        int solutionId = prescription("气血两虚", 1, 15, 2, 10);
        int addressId = address("周八", "解放路3号");
        // the prescription's medicines, the doctor's drug type
        ArrayList<Drugs> drugs = new ArrayList<>();
        drugs.add(new Drugs(1, 15, "党参", "g", "", 0));
        drugs.add(new Drugs(2, 10, "白术", "g", "", 0));
        ConfirmDrugOrderActivity confirm = open(ConfirmDrugOrderActivity.class, new Intent(app(), ConfirmDrugOrderActivity.class)
                .putExtra("choosedrugs", drugs).putExtra("solution_id", solutionId).putExtra("recommendDrugType", "YP")
                .putExtra("buyacount", 7));
        waitUntil(() -> "12.0".equals(text(confirm, R.id.freight_tv)) && "周八".equals(text(confirm, R.id.username))
                && "饮片".equals(text(confirm, R.id.drug_type_tv)));
        // three coupons, one of them out of date
        waitUntil(() -> "2张可用".equals(text(confirm, R.id.conpous_number)));
        assertImagesShow(confirm.getWindow().getDecorView());
        tapRow(confirm.findViewById(R.id.choose_store_way_lv), 0);
        // one dose at 同仁堂 2.6, 饮片 made for nothing, 12 freight
        assertEquals("14.60", text(confirm, R.id.total_price_tv));

        // the out-of-date coupon is taken off on the screen, but the server refuses the order
        chooseCoupon(confirm, 2);
        assertEquals("已过期的券", text(confirm, R.id.conpous_number));
        assertEquals("0.01", text(confirm, R.id.total_price_tv));
        waitUntil(() -> confirm.findViewById(R.id.submit_btn).hasOnClickListeners());
        tap(confirm, R.id.submit_btn);
        PopupWindow window = shownPopup();
        window.getContentView().findViewById(R.id.submit).performClick();
        // the order request's loading box closes on the server's answer
        waitUntil(() -> !cn.mivevex.core.utils.DialogUtils.isDialogShowing());
        assertEquals(null, lastOrder());

        // 新人立减10元: 4.60 on the screen, and the order the server makes costs the same; the coupon is used up
        chooseCoupon(confirm, 0);
        assertEquals("新人立减10元", text(confirm, R.id.conpous_number));
        assertEquals("4.60", text(confirm, R.id.total_price_tv));
        tap(confirm, R.id.submit_btn);
        window.getContentView().findViewById(R.id.submit).performClick();
        waitUntil(() -> lastOrder() != null);
        JsonObject order = lastOrder();
        assertEquals(4.6, order.get("price").getAsDouble(), 0.001);
        assertEquals(14.6, order.get("originalPrice").getAsDouble(), 0.001);
        assertEquals(addressId, order.get("addressId").getAsInt());
        assertEquals(coupon("新人立减10元").get("id").getAsInt(), order.getAsJsonArray("_coupons").get(0).getAsInt());
        assertTrue(coupon("新人立减10元").get("used").getAsBoolean());
        assertFalse(coupon("已过期的券").get("used").getAsBoolean());
    }

    @Test
    public void drugTypeChosenOnTheOrderIsShownAndCharged() throws Exception {
        signIn5("13800005303", "郑三");
        int solutionId = prescription("脾胃虚寒", 1, 15, 2, 10);
        address("郑三", "解放路5号");
        ArrayList<Drugs> drugs = new ArrayList<>();
        drugs.add(new Drugs(1, 15, "党参", "g", "", 0));
        drugs.add(new Drugs(2, 10, "白术", "g", "", 0));
        // without the doctor's drug type the customer chooses one
        ConfirmDrugOrderActivity confirm = open(ConfirmDrugOrderActivity.class, new Intent(app(), ConfirmDrugOrderActivity.class)
                .putExtra("choosedrugs", drugs).putExtra("solution_id", solutionId).putExtra("buyacount", 7));
        waitUntil(() -> "12.0".equals(text(confirm, R.id.freight_tv)) && "郑三".equals(text(confirm, R.id.username)));
        tapRow(confirm.findViewById(R.id.choose_store_way_lv), 0);
        assertEquals("", text(confirm, R.id.drug_type_tv));
        waitUntil(() -> confirm.findViewById(R.id.submit_btn).hasOnClickListeners());
        tap(confirm, R.id.submit_btn);
        shownPopup().getContentView().findViewById(R.id.submit).performClick();
        assertEquals("请选择药状！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastOrder());

        // the drug types, with what making each costs; 丸剂 chosen
        tap(confirm, R.id.to_choose_drug_type);
        Intent toTypes = openedForResult(confirm, ChooseDrugTypeActivity.class);
        ChooseDrugTypeActivity types = open(ChooseDrugTypeActivity.class, toTypes);
        AdapterView<ListAdapter> list = types.findViewById(R.id.lv);
        assertEquals("[饮片 无加工费, 丸剂 加工费30.0元]", rows(list).toString());
        tapRow(list, 1);
        assertTrue(types.isFinishing());
        shadowOf(confirm).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("丸剂", text(confirm, R.id.drug_type_tv));
        // one dose at 同仁堂 2.6, 丸剂 made for 30, 12 freight
        assertEquals("44.60", text(confirm, R.id.total_price_tv));

        // ordered: the server makes 丸剂 at the same price
        tap(confirm, R.id.submit_btn);
        shownPopup().getContentView().findViewById(R.id.submit).performClick();
        waitUntil(() -> lastOrder() != null);
        assertEquals("WJ", lastOrder().get("drugTypeCode").getAsString());
        assertEquals(44.6, lastOrder().get("price").getAsDouble(), 0.001);
    }

    @Test
    public void promotionBoughtAgainAtTheOriginalPriceTakesACouponAndIsChargedTheSame() throws Exception {
        signIn5("13800005302", "吴九");
        installWeChat();
        // the customer had this 义诊 (one yuan instead of 99) once before, on another device
        int earlier = call("/api/customer/createServiceOrderV33", "serviceMirrorId", "102", "promotionId", "1", "solutionId", "0",
                "isOriginal", "false").getAsJsonObject("data").get("orderId").getAsInt();
        assertEquals(1.0, order(earlier).get("price").getAsDouble(), 0.001);
        server.markPaid(earlier);

        // the 义诊's page, as the promotion list opens it; during the promotion no coupon applies
        YizhenDetailActivity detail = open(YizhenDetailActivity.class, new Intent(app(), YizhenDetailActivity.class).putExtra("promotion", 102));
        waitUntil(() -> "失眠一元义诊".equals(text(detail, R.id.yizhen_name)));
        tap(detail, R.id.buy_btn);
        PayServiceActivity pay = open(PayServiceActivity.class, opens(detail, PayServiceActivity.class));
        assertEquals("活动中不可用优惠券", text(pay, R.id.coupons_number));
        assertNull(pay.findViewById(R.id.tv_back_icon));
        assertImagesShow(pay.getWindow().getDecorView());
        assertEquals("￥1.00", text(pay, R.id.final_price_tv));
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);

        // a second 义诊 is refused; bought at the original price instead, coupons apply
        tap(pay, R.id.pay_btn);
        dialogWith("是否原价购买该服务,原价购买可以选择优惠券！").findViewById(R.id.idr_dialog_right).performClick();
        assertEquals("不能重复购买该义诊", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(earlier, lastOrder().get("id").getAsInt());
        assertEquals("￥99.00", text(pay, R.id.final_price_tv));
        waitUntil(() -> "2张可用".equals(text(pay, R.id.coupons_number)));
        chooseCoupon(pay, 0);
        assertEquals("新人立减10元", text(pay, R.id.coupons_number));
        assertEquals("￥89.00", text(pay, R.id.final_price_tv));

        // WeChat (checked first) is charged the price less the coupon
        tap(pay, R.id.pay_btn);
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(89.0, order.get("price").getAsDouble(), 0.001);
        assertEquals(102, order.get("serviceId").getAsInt());
        assertTrue(coupon("新人立减10元").get("used").getAsBoolean());
        assertEquals("wx", charge(payment).getString("channel"));
        assertEquals(8900, charge(payment).getInt("amount"));

        // paid in WeChat: the service's pay result page, which leads to the doctor's chat
        server.markPaid(order.get("id").getAsInt());
        weChatPays(pay, payment);
        Intent result = opened(pay, PayResultActivity.class);
        assertEquals(1, result.getIntExtra("chatId", 0));
        assertTrue(pay.isFinishing());
        PayResultActivity done = open(PayResultActivity.class, result);
        assertEquals("恭喜你获得咨询服务，快去咨询医生吧！", text(done, R.id.message_tv));
        assertImagesShow(done.getWindow().getDecorView());
    }
}
