package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.widget.ExpandableTextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** A prescription's medicine bought (BuyingMedicineActivity), sent to an address (ChooseAddressActivity), paid. */
public class OlderBuyMedicineTest extends OlderShoppingSupport {

    /** The doctor's plan, as NewDoctorCaseActivity opens it; its prescription tab's buy button. */
    private BuyingMedicineActivity buyFromPlan(int solutionId) throws Exception {
        CaseDetailActivity plan = open(CaseDetailActivity.class, new Intent(app(), CaseDetailActivity.class)
                .putExtra("solutionId", solutionId).putExtra("doctorname", "张仲和").putExtra("doctorpicture", ""));
        waitUntil(() -> plan.findViewById(R.id.fragment_case_detail_prescript_buy_button) != null);
        plan.findViewById(R.id.fragment_case_detail_prescript_buy_button).performClick();
        return open(BuyingMedicineActivity.class, opens(plan, BuyingMedicineActivity.class));
    }

    /** Picks the only address and confirms: the order is created and the pay ways are offered; Alipay tapped. */
    private ShadowActivity.IntentForResult orderAndPayByAlipay(ChooseAddressActivity choose) throws Exception {
        ListView list = choose.findViewById(R.id.activity_address_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        tap(choose, R.id.activity_adress_button);
        tapText(dialogWith("支付宝").getWindow().getDecorView(), "支付宝");
        return paymentScreen(choose);
    }

    @Test
    public void prescriptionMedicineOrderedToAnAddressUnpaidThenPaid() throws Exception {
        signIn5("13800005101", "赵六");
        int solutionId = prescription("脾虚湿困", 1, 15, 2, 10);
        int addressId = address("王五", "天河路1号");

        BuyingMedicineActivity buy = buyFromPlan(solutionId);
        // one dose: 党参 15 g at 0.12 and 白术 10 g at 0.08 = 2.6; seven doses at 同仁堂, 饮片 without making cost, 12 freight
        waitUntil(() -> "￥30.2".equals(text(buy, R.id.buying_medicine_totalprice)));
        assertEquals("党参  15.0g、白术  10.0g", ((ExpandableTextView) buy.findViewById(R.id.info_content)).getText().toString());
        assertEquals("175.0 g", text(buy, R.id.buying_medicine_weight));
        assertEquals("饮片:无加工费", text(buy, R.id.drug_type_info));
        // 丸剂 costs 30 to make
        GridView types = buy.findViewById(R.id.drug_type_gv);
        tapRow(types, 1);
        assertEquals("丸剂:加工费30.0元", text(buy, R.id.drug_type_info));
        waitUntil(() -> "￥60.2".equals(text(buy, R.id.buying_medicine_totalprice)));
        tap(buy, R.id.activity_buy_medicine_btn_buy);

        ChooseAddressActivity choose = open(ChooseAddressActivity.class, opens(buy, ChooseAddressActivity.class));
        ShadowActivity.IntentForResult payment = orderAndPayByAlipay(choose);
        JsonObject order = lastOrder();
        assertEquals(60.2, order.get("price").getAsDouble(), 0.001);
        assertEquals(addressId, order.get("addressId").getAsInt());
        assertEquals("WJ", order.get("drugTypeCode").getAsString());
        assertEquals(7, order.get("buyNumber").getAsInt());
        // my orders show the drugs' price: seven doses at 2.6
        MyServiceActivity orders = open(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class));
        ListView rows = orders.findViewById(R.id.my_service_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        TextView price = rows.getAdapter().getView(1, null, rows).findViewById(R.id.drug_order_price);
        assertEquals("￥18.2元", price.getText().toString());
        // with a photo order above it, the doctor's row that reuses the photo row's view shows his title again
        JsonObject me = server.customer("13800005101");
        post(me.get("_token").getAsString(), me.get("id").getAsInt(), "/api/customer/createCustomerDrugOrder", "drugs", "[{\"drugId\":3,\"amount\":20}]",
                "imageUrls", "", "buyNumber", "1", "drugType", "YP", "drugProvide", "DRUG_PROVIDE_TRT", "addressId", "" + addressId);
        MyServiceActivity both = open(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class));
        ListView rows2 = both.findViewById(R.id.my_service_list);
        waitUntil(() -> rows2.getAdapter() != null && rows2.getAdapter().getCount() > 2);
        View photoRow = rows2.getAdapter().getView(1, null, rows2);
        assertEquals("拍照购药", ((TextView) photoRow.findViewById(R.id.drug_order_doctorname)).getText().toString());
        View doctorRow = rows2.getAdapter().getView(2, photoRow, rows2);
        assertEquals(View.VISIBLE, doctorRow.findViewById(R.id.drug_order_doctorjob).getVisibility());
        // the charge the app hands the payment screen: Alipay's, for the order's price
        JSONObject charge = charge(payment);
        assertEquals("alipay", charge.getString("channel"));
        assertEquals(6020, charge.getInt("amount"));

        // Alipay reports done, but the server has no payment: the order stays unpaid with its message
        paymentAnswers(choose, payment, "success");
        Dialog failed = dialogWith("购买出现故障,请联系客服,联系电话： 400-0000000");
        assertEquals(0, order(order.get("id").getAsInt()).get("isPay").getAsInt());
        failed.findViewById(R.id.mivevex_dialog_nea_rightbutton).performClick();

        // confirmed again: a new order, which the server has paid when Alipay reports done; the success page shows,
        // and its 完成 closes the address screen too
        tap(choose, R.id.activity_adress_button);
        tapText(dialogWith("支付宝").getWindow().getDecorView(), "支付宝");
        ShadowActivity.IntentForResult again = paymentScreen(choose);
        int paidId = lastOrder().get("id").getAsInt();
        assertTrue(paidId != order.get("id").getAsInt());
        server.markPaid(paidId);
        paymentAnswers(choose, again, "success");
        Intent success = openedForResult(choose, PaySucessActivity.class);
        PaySucessActivity done = open(PaySucessActivity.class, success);
        tap(done, R.id.finish_btn);
        shadowOf(choose).receiveResult(success, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(choose.isFinishing());
    }
}
