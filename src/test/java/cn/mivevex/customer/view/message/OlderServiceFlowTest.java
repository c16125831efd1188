/*
 * Robolectric tests of the service flow page and the inquiry detail page. The allSteps helper
 * builds a full history on the test server: a first message, a bought service, a prescription, an
 * address, a medicine order that is paid and shipped. It keeps the registration, solution and drug
 * order ids in fields that later assertions compare with the extras each tapped step puts on its
 * intent. JUnit makes a new instance for each test method, so every test calls allSteps first. The
 * refund test also goes through RefundActivity and feeds its result back to the flow page.
 */
package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.medicalrecord.v.SolutionDetailActivity;

import com.google.gson.JsonObject;
import com.pelnevel.core.util.DateUtils;

import org.junit.Test;

/**
 * The service flow with a doctor (view/message/CustomerServiceFlowActivity and CustomerInquiryDetailActivity,
 * getServiceFlow, logistics): each step opens its page.
 */
public class OlderServiceFlowTest extends OlderChatSupport {

    /**
     * Set only by allSteps; they hold the ids of the server rows it created.
     */
    private int registration;
    private int solution;
    private int drugOrder;

    /** The customer bought doctor 1's service, got his prescription, paid its medicine, and it was shipped. */
    private UserInfo allSteps(String phone) throws Exception {
        UserInfo me = signIn(phone, "王一");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "张医生好");
        int group = groupOf(id(me), 1);
        // The id buyService returns is what the flow later passes as serviceRecordId.
        registration = buyService(me, 101);
        solution = server.sendPrescription(group, "脾胃虚弱", 1, 10, 2, 12);
        // The address id is read from the response's data object and used for the medicine order.
        int address = post(me, "/customer/v1/saveAddress", "name", "王一", "phoneNumber", phone, "areaCode", "110101",
                "address", "东城区某街1号").getAsJsonObject("data").get("addressId").getAsInt();
        drugOrder = post(me, "/customer/v2/createOrder", "type", "2", "solutionId", "" + solution, "addressId", "" + address)
                .getAsJsonObject("data").get("orderId").getAsInt();
        // The order is marked paid and then shipped, so the flow has a logistics step to open.
        server.markPaid(drugOrder);
        server.shipOrder(drugOrder, "顺丰速运", "SF1001");
        return me;
    }

    /**
     * Looks the revisit time up on the server's solution row. A missing row throws an
     * AssertionError, so the test fails there.
     */
    private static long revisitTime(int solutionId) {
        for (JsonObject s : server.table("solutions")) {
            if (s.get("id").getAsInt() == solutionId) return s.get("revisitTime").getAsLong();
        }
        throw new AssertionError();
    }

    /** Every step of the flow shows its state and opens its page. */
    @Test
    public void flowStepsOpenTheirPages() throws Exception {
        allSteps("13800030401");
        CustomerServiceFlowActivity flow = open(CustomerServiceFlowActivity.class, new Intent(app(), CustomerServiceFlowActivity.class)
                .putExtra("chatId", 1).putExtra("chatName", "张仲和").putExtra("chatAvatar", ""));
        assertEquals("服务流程", text(flow, R.id.title));
        // The page fills asynchronously, so the test waits on one field before reading the rest.
        waitUntil(() -> "已通过".equals(text(flow, R.id.activity_customer_service_flow_doctor_case_state_tv)));
        assertEquals("脾胃调理月度服务", text(flow, R.id.activity_customer_service_flow_service_tv));
        assertEquals("￥199.0", text(flow, R.id.activity_customer_service_flow_service_price));
        assertEquals("7日内退款", text(flow, R.id.activity_customer_service_flow_service_state_tv));
        // The expected text is formatted with the same DateUtils.formatDate, so the check compares
        // formats, not a fixed date.
        assertEquals(DateUtils.formatDate(revisitTime(solution)), text(flow, R.id.activity_customer_service_flow_revisit_time_tv));
        assertEquals("复诊", text(flow, R.id.activity_customer_service_flow_revisit_time_state_tv));

        // Each tap starts an activity, and opens returns its intent so the extras can be compared
        // with the stored ids.
        tap(flow, R.id.activity_customer_service_flow_doctor_case_rl);
        assertEquals(solution, opens(flow, SolutionDetailActivity.class).getIntExtra("solution_id", -1));
        tap(flow, R.id.activity_customer_service_flow_revisit_time_rl);
        Intent service = opens(flow, ServiceDetailActivity.class);
        assertEquals(101, service.getIntExtra("serviceid", -1));
        assertTrue(service.getBooleanExtra("isVisit", false));
        tap(flow, R.id.activity_customer_service_flow_buy_drug_rl);
        assertEquals(drugOrder, opens(flow, LogisticsDetailActivity.class).getIntExtra("drug_record_id", -1));
        tap(flow, R.id.activity_customer_service_flow_doctor_comment_rl);
        assertEquals(1, opens(flow, DoctorCommentActivity.class).getIntExtra("doctorId", -1));
        tap(flow, R.id.activity_customer_service_flow_service_rl);
        Intent refund = opens(flow, RefundActivity.class);
        assertEquals(registration, refund.getIntExtra("serviceRecordId", -1));
        assertEquals(1, refund.getIntExtra("doctorId", -1));
    }

    /** The refund of the doctor's service: a reason is needed; once applied for, the flow shows it as refunding. */
    @Test
    public void refundApplied() throws Exception {
        UserInfo me = allSteps("13800030402");
        // the conversation with the doctor, as the sign-in loads it
        cn.mivevex.customer.utils.LoginUtils.getMessageRecords(app(), id(me));
        waitUntil(() -> cn.mivevex.customer.db.ChatCache.getInstance(app())
                .findRecord(cn.mivevex.customer.mode.MessageRecords.class, id(me), 1, 2) != null);
        CustomerServiceFlowActivity flow = open(CustomerServiceFlowActivity.class, new Intent(app(), CustomerServiceFlowActivity.class)
                .putExtra("chatId", 1).putExtra("chatName", "张仲和").putExtra("chatAvatar", ""));
        waitUntil(() -> "7日内退款".equals(text(flow, R.id.activity_customer_service_flow_service_state_tv)));
        tap(flow, R.id.activity_customer_service_flow_service_rl);
        Intent intent = opens(flow, RefundActivity.class);

        RefundActivity refund = open(RefundActivity.class, intent);
        assertEquals("申请退款", text(refund, R.id.title));
        assertEquals("脾胃调理月度服务", text(refund, R.id.service_name));
        assertEquals("￥199.0", text(refund, R.id.price));
        tap(refund, R.id.tv_right_text_title);
        toasted("请填写退款原因");
        type(refund.getWindow().getDecorView(), R.id.et, "临时出差，无法复诊");
        tap(refund, R.id.tv_right_text_title);
        toasted("申请退款成功");
        waitUntil(refund::isFinishing);
        // The registration order on the server now has _serviceState 5 and the typed reason.
        for (JsonObject o : server.table("orders")) {
            if (o.get("id").getAsInt() == registration) {
                assertEquals(5, o.get("_serviceState").getAsInt());
                assertEquals("临时出差，无法复诊", o.get("_refundReason").getAsString());
            }
        }
        // The refund page's OK result is fed back to the flow page, which then shows the refunding
        // text in the price field.
        shadowOf(flow).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("退款中", text(flow, R.id.activity_customer_service_flow_service_price));
        assertEquals(id(me), server.table("orders").stream().filter(o -> o.get("id").getAsInt() == registration)
                .findFirst().get().get("customerId").getAsInt());
    }

    /** The inquiry's detail, opened from the chat: its steps open the service, the advice on revisiting, the logistics. */
    @Test
    public void inquiryDetailOpensItsPages() throws Exception {
        allSteps("13800030403");
        CustomerChatActivity chat = open(CustomerChatActivity.class, new Intent(app(), CustomerChatActivity.class)
                .putExtra("chatId", 1).putExtra("chatName", "张仲和").putExtra("chatAvatar", "")
                .putExtra("chatType", 2).putExtra("gType", 1));
        // The inquiry progress entry in the chat starts the detail page, which is opened from that
        // captured intent.
        tap(chat, R.id.activity_communication_inquiry_progress);
        CustomerInquiryDetailActivity detail = open(CustomerInquiryDetailActivity.class,
                opens(chat, CustomerInquiryDetailActivity.class));
        assertEquals("问诊详情", text(detail, R.id.title));
        waitUntil(() -> "查看服务详情".equals(text(detail, R.id.activity_customer_service_flow_service_des)));
        assertEquals("脾胃调理月度服务", text(detail, R.id.activity_customer_service_flow_service_tv));

        tap(detail, R.id.activity_customer_service_flow_service_rl);
        Intent service = opens(detail, ServiceDetailActivity.class);
        assertEquals(101, service.getIntExtra("serviceid", -1));
        assertEquals(registration, service.getIntExtra("serviceRecordId", -1));
        tap(detail, R.id.activity_customer_service_flow_revisit_time_rl);
        Intent visit = opens(detail, VisitDiscountActivity.class);
        // The revisit step passes flowState 5 and the solution's revisit time from the server row.
        assertEquals(5, visit.getIntExtra("flowState", -1));
        assertEquals(revisitTime(solution), visit.getLongExtra("visitTime", 0));
        tap(detail, R.id.activity_customer_service_flow_buy_drug_rl);
        assertEquals(drugOrder, opens(detail, LogisticsDetailActivity.class).getIntExtra("drug_record_id", -1));
        tap(detail, R.id.activity_customer_service_flow_doctor_case_rl);
        assertEquals(solution, opens(detail, SolutionDetailActivity.class).getIntExtra("solution_id", -1));
    }
}
