/*
 * Opens three message-area pages with Robolectric on OlderChatSupport, each with the extras its
 * caller passes, and checks what it shows and the intent it starts next. The buyer helper signs a
 * customer in, sends doctor 1 a message and buys service 101, giving the inquiry and service pages
 * data to load. The advice page is driven only by its extras, and flowState decides between the
 * advice and the empty view. The service page shows a buy button when opened by serviceid alone,
 * and a refund button when the extras describe a recent purchase.
 */
package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.pay.v.PayServiceOrderActivity;

import com.pelnevel.core.util.DateUtils;

import org.junit.Test;

/**
 * The advice on revisiting (view/message/VisitDiscountActivity), the empty logistics page
 * (LogisticsEmptyActivity) and a doctor's service (ServiceDetailActivity) open with their data.
 */
public class OlderChatPagesTest extends OlderChatSupport {

    /** A customer who bought doctor 1's monthly service. */
    private UserInfo buyer(String phone, String name) throws Exception {
        UserInfo me = signIn(phone, name);
        // The message to doctor 1 comes before the purchase, so the customer has chat 1 with that
        // doctor.
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "张医生好");
        buyService(me, 101);
        return me;
    }

    /** The advice on revisiting, as the inquiry's detail opens it once the prescription is written. */
    @Test
    public void visitAdvice() throws Exception {
        signIn("13800030701", "蒋一");
        long created = 1700000000000L;
        // The visit is ten days after the solution: 10 × 24 × 3600 × 1000 = 864,000,000 ms later.
        long visit = created + 10 * 24 * 3600 * 1000L;
        // flowState 3 marks the prescription as written, which shows the advice instead of the
        // empty view.
        VisitDiscountActivity page = open(VisitDiscountActivity.class, new Intent(app(), VisitDiscountActivity.class)
                .putExtra("flowState", 3).putExtra("serviceid", 1).putExtra("visitDiscount", 8).putExtra("solution_id", 4)
                .putExtra("visitTime", visit).putExtra("solutionCreateTime", created).putExtra("isVisit", true));
        assertEquals("复诊建议", text(page, R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.activity_visit_discount_empty).getVisibility());
        assertEquals("用药7天后", text(page, R.id.activity_visit_discount_day));
        // The visit time is shown as DateUtils.formatDate of the visit with a prefix, so the
        // expected text uses the same formatter.
        assertEquals("约" + DateUtils.formatDate(visit), text(page, R.id.activity_visit_discount_time));
        // A visitDiscount of 8 is shown as 8折.
        assertEquals("8折", text(page, R.id.activity_visit_discount_count));
        tap(page, R.id.activity_visit_discount_buy_service);
        Intent service = opens(page, ServiceDetailActivity.class);
        // The service id, discount and isVisit flag are forwarded unchanged to the service page.
        assertEquals(1, service.getIntExtra("serviceid", -1));
        assertEquals(8, service.getIntExtra("visitDiscount", -1));
        assertTrue(service.getBooleanExtra("isVisit", false));

        // before a prescription there is nothing to advise
        VisitDiscountActivity empty = open(VisitDiscountActivity.class, new Intent(app(), VisitDiscountActivity.class)
                .putExtra("flowState", 2));
        // flowState 2 alone, with no other extras, shows the empty view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.activity_visit_discount_empty).getVisibility());
    }

    /** Medicine not bought yet: the inquiry's detail opens the empty logistics page. */
    @Test
    public void emptyLogistics() throws Exception {
        buyer("13800030702", "蒋二");
        CustomerInquiryDetailActivity detail = open(CustomerInquiryDetailActivity.class,
                new Intent(app(), CustomerInquiryDetailActivity.class).putExtra("chatId", 1).putExtra("chatName", "张仲和"));
        // The inquiry's detail loads asynchronously; the service description label shows that it
        // has finished.
        waitUntil(() -> "查看服务详情".equals(text(detail, R.id.activity_customer_service_flow_service_des)));
        tap(detail, R.id.activity_customer_service_flow_buy_drug_rl);
        LogisticsEmptyActivity empty = open(LogisticsEmptyActivity.class, opens(detail, LogisticsEmptyActivity.class));
        assertEquals("物流详情", text(empty, R.id.title));
        assertEquals("问诊详情", text(empty, R.id.tv_back_icon));
        // shows looks for the text anywhere in the page's decor view.
        assertTrue(shows(empty.getWindow().getDecorView(), "暂无物流信息"));
        tap(empty, R.id.tv_back_icon);
        assertTrue(empty.isFinishing());
    }

    /** A doctor's service: its description, the doctor, who bought it; buying goes on to pay for it. */
    @Test
    public void serviceDetail() throws Exception {
        buyer("13800030703", "蒋三");
        ServiceDetailActivity page = open(ServiceDetailActivity.class, new Intent(app(), ServiceDetailActivity.class)
                .putExtra("serviceid", 101));
        waitUntil(() -> "脾胃调理月度服务".equals(text(page, R.id.name)));
        assertEquals("￥199.00", text(page, R.id.price));
        assertEquals("一个月内不限次图文咨询，每周一次复诊指导。", text(page, R.id.descript));
        assertEquals("我会根据您的舌象与饮食习惯调整方案。", text(page, R.id.doctor_talk));
        assertTrue(text(page, R.id.tv_right_text_title).startsWith("已接诊"));
        ListView buyers = (ListView) page.findViewById(R.id.lv);
        // The list of buyers holds at least the customer who bought the service in buyer.
        assertTrue(buyers.getAdapter().getCount() >= 1);
        assertEquals("购买服务", text(page, R.id.buy_btn));
        tap(page, R.id.buy_btn);
        Intent pay = opens(page, PayServiceOrderActivity.class);
        assertEquals("脾胃调理月度服务", ((Service) pay.getSerializableExtra("service")).getName());
        // With no visitDiscount extra on the service page, the payment page receives 10.
        assertEquals(10, pay.getIntExtra("visitDiscount", -1));
    }

    /** A service bought within its refund period offers a refund instead. */
    @Test
    public void boughtServiceOffersRefund() throws Exception {
        buyer("13800030704", "蒋四");
        // serviceState 1 with a payTime of now puts the purchase inside its refund period, so the
        // button turns into the refund action.
        ServiceDetailActivity page = open(ServiceDetailActivity.class, new Intent(app(), ServiceDetailActivity.class)
                .putExtra("serviceid", 101).putExtra("serviceState", 1).putExtra("payTime", System.currentTimeMillis())
                .putExtra("serviceRecordId", 9).putExtra("price", 50.0));
        waitUntil(() -> "申请退款".equals(text(page, R.id.buy_btn)));
        tap(page, R.id.buy_btn);
        Intent refund = opens(page, RefundActivity.class);
        assertEquals(9, refund.getIntExtra("serviceRecordId", -1));
        // The refund page receives the record id from the extras and doctor 1, the doctor of
        // service 101.
        assertEquals(1, refund.getIntExtra("doctorId", -1));
    }
}
