/*
 * Exercises the service screens under Robolectric against OlderHomeSupport's server: a service
 * detail with buying and paying, my doctors and my services, a doctor's duty timetable,
 * promotions, recommended apps and the purchased-service page. The buy flow is split over static
 * helpers that must run in order: buyAndOpenThePayScreen clicks buy, confirms and picks the pay
 * option, payScreen then takes the pay activity the app started, and payScreenAnswers feeds that
 * intent back with a pay_result. orders reads the server's order table for one fixed buyer.
 * Several tests wait on the "isFirstGetMessageRecords" flag plus the customer id, which turns
 * false once my doctors has fetched the message records.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.home.HasPurchasedServiceActivity;
import cn.mivevex.customer.view.home.PayServiceActivity;
import cn.mivevex.customer.view.home.TakeDrugRecordActivity;
import cn.mivevex.customer.view.home.YizhenActivity;
import cn.mivevex.customer.view.home.YizhenDetailActivity;
import cn.mivevex.customer.view.message.DoctorServiceActivity;
import cn.mivevex.customer.view.widget.InnerGridView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Services, buying one, on-duty hospitals, my doctors and services, recommendations, promotions. */
public class OlderServicesTest extends OlderHomeSupport {

    /** The buyer's orders of the service (other tests buy it too). */
    private static List<JsonObject> orders(int serviceId) {
        // The buyer is fixed to the phone number that the first test signs in with, so the result
        // only fits that test's orders; rows without serviceId are skipped and matches stay in
        // table order.
        int buyer = server.customer("13900002031").get("id").getAsInt();
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : server.table("orders")) {
            if (o.has("serviceId") && o.get("serviceId").getAsInt() == serviceId && o.get("customerId").getAsInt() == buyer) out.add(o);
        }
        return out;
    }

    /** Buy, confirm, pick Alipay: the server's new order of the service (the n-th), the pay screen open. */
    private static JsonObject buyAndOpenThePayScreen(NewServiceDetailActivity detail, int n) throws Exception {
        detail.findViewById(R.id.activity_service_detail_buyservice_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buyservice_rightbutton).performClick();
        // The wait needs both the n-th order on the server and the latest dialog offering the
        // zhifubao option, so the returned order is the one just created.
        waitUntil(() -> orders(101).size() == n && ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao).performClick();
        // Index n - 1 is the n-th order because orders keeps the table's order.
        return orders(101).get(n - 1);
    }

    /** The payment screen the app opened for the order. */
    private static Intent payScreen(Activity activity) throws Exception {
        // The pay screen is started for a result; both the for-result queue and the plain started
        // queue are read, and the two intents must match by filterEquals.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(pay.filterEquals(shadowOf(activity).getNextStartedActivity()));
        // The class name must end with .wxapi.WXPayEntryActivity; the class name is also the
        // failure message.
        assertTrue(pay.getComponent().getClassName(), pay.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        return pay;
    }

    /** WeChat's part: the payment screen comes back with what the user did there. */
    private static void payScreenAnswers(Activity activity, Intent pay, String payResult) {
        // The answer is RESULT_OK whatever the user did there; only the pay_result extra, such as
        // "success", tells the outcome.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
    }

    @Test
    public void boughtServiceStaysUnpaidUntilPaidThenShowsAmongMyDoctorsAndServices() throws Exception {
        OlderHomeSupport.signInOlder("13900002031", "买服务");
        // my doctors, seen once before buying: from then on the list is the one kept on the phone
        Robolectric.buildActivity(MyDoctorActivity.class).setup();
        // The customer id builds the preference key of the first-fetch flag and later picks this
        // customer's message records.
        int customerId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getId();
        waitUntil(() -> !SpUtils.getBoolean(app(), "isFirstGetMessageRecords" + customerId, true));
        Intent open = new Intent().putExtra("serviceId", 101).putExtra("doctorName", "张仲和");
        NewServiceDetailActivity detail = Robolectric.buildActivity(NewServiceDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.activity_service_detail_servicename_tv);
        // The detail loads from the server asynchronously; an empty name means the reply has not
        // arrived yet.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("脾胃调理月度服务", name.getText().toString());
        // The label joins the price and the days, so 199.0 for 30 days shows as "￥199.0/30天".
        assertEquals("￥199.0/30天", ((TextView) detail.findViewById(R.id.activity_service_detail_priceandday_tv)).getText().toString());
        ListView comments = detail.findViewById(R.id.activity_service_detail_comment_lv);
        waitUntil(() -> comments.getAdapter() != null);
        assertTrue(OlderHomeSupport.rows(comments).toString().contains("医生回复很及时。"));

        // the payment screen says success, but the server has no payment: the failure dialog
        JsonObject first = buyAndOpenThePayScreen(detail, 1);
        // A newly created order is unpaid (isPay 0) and carries the service price, compared with a
        // tolerance of 0.001.
        assertEquals(0, first.get("isPay").getAsInt());
        assertEquals(199.0, first.get("price").getAsDouble(), 0.001);
        payScreenAnswers(detail, payScreen(detail), "success");
        // The pay screen said success while the server still has isPay 0, so the app shows a
        // DRDialog with no right button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.mivevex.customer.dialog.DRDialog);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.idr_dialog_right));
        // Dismissing it keeps the next buy from reading this dialog through getLatestDialog.
        ShadowDialog.getLatestDialog().dismiss();

        // bought again and paid this time
        JsonObject second = buyAndOpenThePayScreen(detail, 2);
        Intent pay = payScreen(detail);
        // The order is marked paid before the pay screen answers, so the app's check finds it paid
        // and opens PaySucessActivity.
        server.markPaid(second.get("id").getAsInt());
        payScreenAnswers(detail, pay, "success");
        Intent success = next(detail);
        assertEquals(PaySucessActivity.class.getName(), success.getComponent().getClassName());
        MessageRecordsDBService records = MessageRecordsDBService.getInstance(IDRApplication.getInstance().getApplication());
        // The records are written asynchronously; the wait needs a non-null, non-empty list before
        // the first record sorted by time is read.
        waitUntil(() -> records.findAll(MessageRecords.class, customerId, "time", true) != null && !records.findAll(MessageRecords.class, customerId, "time", true).isEmpty());
        assertEquals("[购买服务]", records.findAll(MessageRecords.class, customerId, "time", true).get(0).getLastMessage());

        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        RefreshListView orders = services.findViewById(R.id.my_service_list);
        waitUntil(() -> orders.getAdapter() != null);
        // The second row of my services names the service just bought.
        assertTrue(OlderHomeSupport.rows(orders).get(1).contains("脾胃调理月度服务"));

        MyDoctorActivity doctors = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        ListView doctorList = doctors.findViewById(R.id.activity_my_doctor_listview);
        // Exactly one doctor shows, the one whose service was paid; tapping that row opens the
        // chat with chatId 1.
        waitUntil(() -> doctorList.getAdapter() != null && doctorList.getAdapter().getCount() == 1);
        assertTrue(OlderHomeSupport.rows(doctorList).get(0).contains("张仲和"));
        doctorList.performItemClick(null, 0, 0);
        Intent chat = next(doctors);
        assertEquals(cn.mivevex.customer.view.message.CommunicationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatId", -1));
    }

    /** A customer who has paid for a service of 张仲和 and opened my doctors once: their id. */
    private static int paidAndSawMyDoctors(String phone, String name) throws Exception {
        String session = OlderHomeSupport.signInOlder(phone, name);
        int customerId = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getId();
        // The order is created and marked paid through the server directly, with no pay screen
        // involved.
        JsonObject order = post(session, customerId, "/api/customer/createServiceOrder", "serviceId", "101");
        server.markPaid(order.getAsJsonObject("data").get("orderId").getAsInt());
        // Opening my doctors runs the first fetch of message records, and the wait makes sure that
        // fetch is done before the next account signs in.
        Robolectric.buildActivity(MyDoctorActivity.class).setup();
        waitUntil(() -> !SpUtils.getBoolean(app(), "isFirstGetMessageRecords" + customerId, true));
        return customerId;
    }

    @Test
    public void anotherAccountsFirstVisitToMyDoctorsKeepsTheFirstAccountsDoctors() throws Exception {
        int first = paidAndSawMyDoctors("13900002035", "甲");
        int second = paidAndSawMyDoctors("13900002036", "乙");
        MessageRecordsDBService records = MessageRecordsDBService.getInstance(app());
        // Each account keeps exactly one record after the other account's first fetch, so the
        // second account's fetch neither wipes nor merges the first's.
        assertEquals(1, records.findAll(MessageRecords.class, second, "time", true).size());
        assertEquals(1, records.findAll(MessageRecords.class, first, "time", true).size());
    }

    @Test
    public void onDutyHospitalsShowInTheDoctorsServicePage() throws Exception {
        OlderHomeSupport.signInOlder("13900002032", "看出诊");
        DoctorServiceActivity page = Robolectric.buildActivity(DoctorServiceActivity.class,
                new Intent().putExtra("doctorId", 1)).setup().get();
        TextView hospital = page.findViewById(R.id.hospital);
        // The hospital check sits inside the wait because the text comes from an asynchronous
        // reply.
        waitUntil(() -> hospital != null && hospital.getText().toString().contains("北京中医药大学附属医院"));
        InnerGridView table = page.findViewById(R.id.service_support_time_gv);
        waitUntil(() -> table.getAdapter() != null);
        // The timetable grid always has 24 cells for this doctor.
        assertEquals(24, table.getAdapter().getCount());
        // Monday morning (cell 9) is a duty cell; tapping it names the hospital of that half-day
        table.performItemClick(table.getAdapter().getView(9, null, table), 9, 9);
        assertEquals("星期一 上午；", ((TextView) page.findViewById(R.id.service_support_time)).getText().toString());
        assertEquals("北京东城 北京中医药大学附属医院", ((TextView) page.findViewById(R.id.service_support_hospital_tv)).getText().toString());
        table.performItemClick(table.getAdapter().getView(10, null, table), 10, 10);
        // Cell 10 is not a duty cell, so its hospital text is "停诊休息".
        assertEquals("停诊休息", ((TextView) page.findViewById(R.id.service_support_hospital_tv)).getText().toString());
        ListView services = page.findViewById(R.id.service_lv);
        waitUntil(() -> services.getAdapter() != null);
        assertTrue(OlderHomeSupport.rows(services).toString().contains("脾胃调理月度服务"));
    }

    @Test
    public void promotionLeadsToItsDetailAndToPaying() throws Exception {
        OlderHomeSupport.signInOlder("13900002033", "义诊");
        YizhenActivity promotions = Robolectric.buildActivity(YizhenActivity.class).setup().get();
        ListView list = promotions.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = OlderHomeSupport.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("张仲和"));
        OlderHomeSupport.tapRow(list, 0);
        Intent open = next(promotions);
        // The tapped row opens its detail with the promotion id, 102, as an int extra.
        assertEquals(102, open.getIntExtra("promotion", -1));

        YizhenDetailActivity detail = Robolectric.buildActivity(YizhenDetailActivity.class, open).setup().get();
        TextView left = detail.findViewById(R.id.left_number);
        waitUntil(() -> left.getText().length() > 0);
        // The detail shows 8 places left, a price of ￥1.0, and twelve buyers so far.
        assertEquals("8", left.getText().toString());
        assertEquals("￥1.0", ((TextView) detail.findViewById(R.id.yizhen_price)).getText().toString());
        assertEquals("已有12个人购买", ((TextView) detail.findViewById(R.id.right_text)).getText().toString());
        detail.findViewById(R.id.buy_btn).performClick();
        // Buying from the promotion opens PayServiceActivity.
        assertEquals(PayServiceActivity.class.getName(), OlderHomeSupport.nextName(detail));
    }

    @Test
    public void recommendedAppsAndPurchasedServicePages() throws Exception {
        OlderHomeSupport.signInOlder("13900002034", "推荐");
        TuiJianActivity apps = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
        ListView appList = apps.findViewById(R.id.tuijian_lv);
        waitUntil(() -> appList.getAdapter() != null);
        assertTrue(OlderHomeSupport.rows(appList).toString().contains("药盒提醒 - 按时提醒吃药"));

        HasPurchasedServiceActivity purchased = Robolectric.buildActivity(HasPurchasedServiceActivity.class).setup().get();
        // Starting the medication record opens TakeDrugRecordActivity and sets
        // takeMedicineRecordState to 1 both on the server and in the app's cached customer.
        purchased.findViewById(R.id.start_record_take_medication).performClick();
        assertEquals(TakeDrugRecordActivity.class.getName(), OlderHomeSupport.nextName(purchased));
        assertEquals(1, server.customer("13900002034").get("takeMedicineRecordState").getAsInt());
        assertEquals(1, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getTakeMedicineRecordState());
    }
}
