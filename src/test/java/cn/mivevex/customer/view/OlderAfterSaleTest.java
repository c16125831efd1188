/*
 * Drives the after-sale screens under Robolectric against the server fake the support class holds.
 * Each test signs a customer in, builds paid orders through API calls and server helpers, then
 * opens activities, taps their views and checks both what they show and what the server stored.
 * paidDrugOrder and paidService build the orders. firstService reads the first order row of My
 * services, which the confirm-and-rate and refund tests both use. The @Before step runs ahead of
 * every test, so camera and storage checks find their conditions met.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.view.common.v.EvaluationActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.RefundActivity;
import cn.mivevex.customer.view.order.v.OrderDetailActivity;
import cn.mivevex.customer.view.order.v.OrderListActivity;
import cn.mivevex.customer.view.widget.CusRatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A drug order's logistics (LogisticsDetailActivity), rating a service (OrderCommentActivity from my
 * services) and the customer service (EvaluationActivity from its chat), a refund with its reason and a photo
 * (view/message/RefundActivity from my services).
 */
public class OlderAfterSaleTest extends OlderShoppingSupport {

    @Before
    public void phoneWithPictures() {
        // Storage is reported as mounted and camera and write permissions are granted up front, so
        // the refund test's photo picker is not stopped by a storage or permission check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A paid drug order of the doctor's prescription; its id. */
    private static int paidDrugOrder() throws Exception {
        int solutionId = prescription("肝郁脾虚", 1, 15, 2, 10);
        int addressId = address("孙七", "中山路7号");
        // The order is one dose (buyNumber 1) of type "YP" from provider "DRUG_PROVIDE_TRT", sent
        // to the new address. Its id is read from data.orderId of the JSON reply.
        int orderId = call("/api/customer/createDrugOrder", "solutionId", "" + solutionId, "drugProvide", "DRUG_PROVIDE_TRT",
                "drugType", "YP", "buyNumber", "1", "addressId", "" + addressId, "couponId", "0")
                .getAsJsonObject("data").get("orderId").getAsInt();
        // No payment screen is involved here: the fake server marks the order paid directly, so
        // the order list and logistics screens treat it as paid.
        server.markPaid(orderId);
        return orderId;
    }

    /** The customer wrote to the doctor, then bought this service of his (paid); the chat's record is on the phone. Its order id. */
    private static int paidService(int doctorId, int serviceId) throws Exception {
        // The message goes out before the service is bought, so a chat between this customer and
        // the doctor exists for the record fetched below.
        call("/api/customer/sendMessage", "rType", "2", "rId", "" + doctorId, "mType", "1", "msg", "医生好");
        int orderId = call("/api/customer/createServiceOrder", "serviceId", "" + serviceId).getAsJsonObject("data").get("orderId").getAsInt();
        server.markPaid(orderId);
        // Loads the message records onto the phone. The wait that follows polls ChatCache until a
        // MessageRecords entry for this customer, this doctor and type 2 is there, so screens
        // reading the cache find it.
        cn.mivevex.customer.utils.LoginUtils.getMessageRecords(app(), customerId);
        waitUntil(() -> ChatCache.getInstance(app()).findRecord(MessageRecords.class, customerId, doctorId, 2) != null);
        return orderId;
    }

    /** My services, as the menu opens it, once its list shows; the first order's row. */
    private static View firstService(MyServiceActivity services) throws Exception {
        ListView list = services.findViewById(R.id.my_service_list);
        // Position 0 is not an order row, so the wait needs more than one item. The view for
        // position 1 is built fresh, with a null convertView.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void logisticsOfAShippedOrderAndOfOneNotYetShipped() throws Exception {
        signIn5("13800005501", "孙七");
        int shipped = paidDrugOrder();
        // The fake server records the carrier and waybill number, and the logistics page is
        // expected to show exactly these.
        server.shipOrder(shipped, "顺丰速运", "SF2001");
        // the shipped order's logistics, from its detail in the order list
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView orders = list.findViewById(R.id.lv);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        tapRow(orders, 1);
        OrderDetailActivity detail = open(OrderDetailActivity.class, opened(list, OrderDetailActivity.class));
        ListView actions = detail.findViewById(R.id.lv_order_action);
        // Once loaded, the shipped order's detail offers exactly two actions, and the first opens
        // its logistics.
        waitUntil(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 2);
        tapRow(actions, 0);
        LogisticsDetailActivity page = open(LogisticsDetailActivity.class, opens(detail, LogisticsDetailActivity.class));
        assertEquals("物流详情", text(page, R.id.title));
        waitUntil(() -> "顺丰速运".equals(text(page, R.id.logistics_company_name_tv)));
        assertEquals("SF2001", text(page, R.id.logistics_id_tv));
        ListView track = page.findViewById(R.id.logistics_info_lv);
        waitUntil(() -> track.getAdapter() != null && track.getAdapter().getCount() == 2);
        // The track holds two rows, and row 1 starts with the carrier's pick-up line naming the
        // waybill. The row text doubles as the assertion message, so a failure shows what was
        // found.
        assertTrue(rows(track).get(1), rows(track).get(1).startsWith("顺丰速运 已揽收，运单号 SF2001"));

        // paid but not shipped: no parcel, no track
        int waiting = paidDrugOrder();
        // A plain Activity calls LogisticsDetailActivity.start, so the intent it fires can be
        // picked up through opens and launched.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LogisticsDetailActivity.start(caller, waiting);
        LogisticsDetailActivity none = open(LogisticsDetailActivity.class, opens(caller, LogisticsDetailActivity.class));
        ListView noTrack = none.findViewById(R.id.logistics_info_lv);
        waitUntil(() -> noTrack.getAdapter() != null);
        // Without a shipment the list still reports one item, while the empty view is visible and
        // the waybill field stays blank.
        assertEquals(1, noTrack.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        assertEquals("", text(none, R.id.logistics_id_tv));
    }

    @Test
    public void serviceConfirmedInMyServicesThenRated() throws Exception {
        signIn5("13800005502", "周九");
        int orderId = paidService(2, 201);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        View row = firstService(services);
        // Before confirmation the paid service shows the state 问诊中.
        assertEquals("问诊中", ((android.widget.TextView) row.findViewById(R.id.my_service_state)).getText().toString());

        // 确认付款, confirmed in its dialog: no refund any more, and the service can be rated
        row.findViewById(R.id.my_service_pay).performClick();
        // The confirm dialog is found by its warning that a refund is no longer possible
        // afterwards, and its right button accepts.
        dialogWith("确认付款后不能再申请退款").findViewById(R.id.mivevex_dialog_nea_rightbutton).performClick();
        toasted("确认付款成功");
        // After confirmation the server's record holds _serviceState 3.
        assertEquals(3, order(orderId).get("_serviceState").getAsInt());
        // The row is read again after the list refreshes: its pay button now reads 评价 and the
        // refund button is gone.
        View confirmed = firstService(services);
        assertEquals("评价", ((android.widget.TextView) confirmed.findViewById(R.id.my_service_pay)).getText().toString());
        assertEquals(View.GONE, confirmed.findViewById(R.id.my_service_drawback).getVisibility());
        // A refund asked for directly through the API after confirmation is refused with code
        // 1006.
        assertEquals(1006, call("/api/customer/refundApply", "serviceRecordId", "" + orderId, "reason", "不想要了").get("code").getAsInt());

        confirmed.findViewById(R.id.my_service_pay).performClick();
        Intent toComment = opens(services, OrderCommentActivity.class);
        // The comment screen receives the service order id under "recordId".
        assertEquals(orderId, toComment.getIntExtra("recordId", 0));
        OrderCommentActivity comment = open(OrderCommentActivity.class, toComment);
        waitUntil(() -> comment.findViewById(R.id.fragment_case_detail_comment_nocomment).getVisibility() == View.VISIBLE);
        // With nothing typed yet, the no-comment view shows and the send button is hidden.
        assertEquals(View.GONE, comment.findViewById(R.id.fragment_case_detail_comment_send_button).getVisibility());
        type(comment, R.id.fragment_case_detail_comment_edittext, "李医生很细心，调理一个月好多了");
        tap(comment, R.id.fragment_case_detail_comment_send_button);
        ListView list = comment.findViewById(R.id.fragment_case_detail_comment_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("李医生很细心，调理一个月好多了"));
        // After sending, the new comment is the list's only row and the input box is cleared.
        assertEquals("", text(comment, R.id.fragment_case_detail_comment_edittext));
        // the doctor's comments show it
        JsonObject doctorComments = post("/api/open/getDoctorCommentList", "doctorId", "2", "pageNO", "1", "pageSize", "50");
        assertTrue(doctorComments.toString().contains("李医生很细心，调理一个月好多了"));
    }

    @Test
    public void customerServiceRatedFromItsChat() throws Exception {
        signIn5("13800005503", "吴十");
        // the customer service's chat, as the message tab opens it
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat opens the way the message tab opens it, through ChatLauncher with this customer
        // and ChatCache. The intent it fires is then launched.
        ChatLauncher.startChat(messages, customerId, 1, 3, 2, CustomerChatActivity.class, ChatCache.getInstance(app()));
        CustomerChatActivity chat = open(CustomerChatActivity.class, opens(messages, CustomerChatActivity.class));
        // the service's greeting shows once the chat's history is fetched
        waitUntil(() -> ((ListView) chat.findViewById(R.id.activity_communication_rlv)).getAdapter() != null);
        // The chat's feedback button opens EvaluationActivity.
        tap(chat, R.id.activity_communication_feed_back_customer_service);
        EvaluationActivity rate = open(EvaluationActivity.class, opens(chat, EvaluationActivity.class));
        assertEquals("客服服务评价", text(rate, R.id.title));

        // both ratings are needed
        tap(rate, R.id.tv_right_text_title);
        assertEquals("请给回复速度评星", ShadowToast.getTextOfLatestToast());
        CusRatingBar speed = rate.findViewById(R.id.speed_crb);
        // Child indexes count from 0. Clicking child 3 gives a speed score of 4, and child 4 of
        // the attitude bar gives 5, as the stored record confirms below.
        speed.getChildAt(3).performClick();
        tap(rate, R.id.tv_right_text_title);
        assertEquals("请给服务态度评星", ShadowToast.getTextOfLatestToast());
        ((CusRatingBar) rate.findViewById(R.id.attitude_crb)).getChildAt(4).performClick();
        type(rate, R.id.input_et, "回复很快");
        tap(rate, R.id.tv_right_text_title);
        toasted("感谢参与评价");
        waitUntil(rate::isFinishing);
        // The first stored evaluation by this customer is taken. It carries gType 2, both scores
        // and the typed content.
        JsonObject rating = server.table("evaluations").stream().filter(e -> e.get("customerId").getAsInt() == customerId).findFirst().get();
        assertEquals(2, rating.get("gType").getAsInt());
        assertEquals(4, rating.get("speedScore").getAsInt());
        assertEquals(5, rating.get("attitudeScore").getAsInt());
        assertEquals("回复很快", rating.get("content").getAsString());
    }

    @Test
    public void refundWithReasonAndPhotoAppliedFromMyServices() throws Exception {
        signIn5("13800005504", "郑一");
        int orderId = paidService(1, 101);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        firstService(services).findViewById(R.id.my_service_drawback).performClick();
        // The refund screen is started for a result and receives the service order id as
        // "serviceRecordId".
        Intent toRefund = openedForResult(services, RefundActivity.class);
        assertEquals(orderId, toRefund.getIntExtra("serviceRecordId", 0));
        RefundActivity refund = open(RefundActivity.class, toRefund);
        // Service 101's price is shown as ￥199.0.
        assertEquals("￥199.0", text(refund, R.id.price));

        // a reason is needed
        tap(refund, R.id.tv_right_text_title);
        // A submit with no reason typed is refused with this toast.
        toasted("请填写退款原因");
        // a photo from the phone's pictures
        File photo = picture("receipt.png");
        GridView grid = refund.findViewById(R.id.gv);
        // The last grid cell opens the photo popup. Before any photo is picked, the count is 1,
        // and the picked photo brings it to 2.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        tapText(shownPopup().getContentView(), "从相册选择");
        // The result of the ACTION_PICK intent the screen started is answered with RESULT_OK and
        // the picture file's Uri.
        shadowOf(refund).receiveResult(startedWith(refund, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());
        type(refund, R.id.et, "出差无法复诊");
        tap(refund, R.id.tv_right_text_title);
        toasted("申请退款成功");
        waitUntil(refund::isFinishing);
        // On success the screen finishes with RESULT_OK for My services.
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        JsonObject applied = order(orderId);
        // After the application the server holds _serviceState 5 and the typed reason.
        assertEquals(5, applied.get("_serviceState").getAsInt());
        assertEquals("出差无法复诊", applied.get("_refundReason").getAsString());
        // _refundImages is a JSON array stored as a string, and its first element is a URL.
        // Downloading it and comparing the byte count with the file's length shows the whole
        // upload arrived.
        String image = JsonParser.parseString(applied.get("_refundImages").getAsString()).getAsJsonArray().get(0).getAsString();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(image).build()).execute()) {
            assertEquals(photo.length(), r.body().bytes().length);
        }

        // my services, opened again, show it refunding
        MyServiceActivity again = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        // A freshly opened My services shows the order as 退款中.
        assertEquals("退款中", ((android.widget.TextView) firstService(again).findViewById(R.id.my_service_state)).getText().toString());
    }
}
