package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mivevex.customer.OlderArea3Support;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.UserInfo;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Job f: comments on a doctor (view/message/DoctorCommentActivity): the list of his comments; a customer who
 * bought from him comments, and an empty comment is refused.
 */
public class Area3CommentTest extends OlderArea3Support {

    private static DoctorCommentActivity comments(int doctorId) {
        return open(DoctorCommentActivity.class, new Intent(app(), DoctorCommentActivity.class).putExtra("doctorId", doctorId));
    }

    private static long feedbacks(int doctorId) {
        return server.table("doctorFeedbacks").stream().filter(f -> f.get("doctorId").getAsInt() == doctorId).count();
    }

    /** f: a customer who paid the doctor's fee comments on him; an empty comment is refused. */
    @Test
    public void customerCommentsOnDoctor() throws Exception {
        UserInfo me = signIn("13800030501", "冯一");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "3", "mType", "1", "msg", "王医生好");
        int order = post(me, "/customer/v2/createOrder", "type", "1", "doctorId", "3", "groupId", "" + groupOf(id(me), 3))
                .getAsJsonObject("data").get("orderId").getAsInt();
        server.markPaid(order);

        DoctorCommentActivity page = comments(3);
        assertEquals("所有评论", text(page, R.id.title));
        waitUntil(() -> page.findViewById(R.id.layout_comment).getVisibility() == View.VISIBLE);
        assertTrue(shows(page.findViewById(R.id.no_data_comment_view), "暂时还没有任何人评论"));

        type(page.getWindow().getDecorView(), R.id.edittext, "   ");
        tap(page, R.id.send_btn);
        toasted("请输入要评论的内容！");
        assertEquals(0, feedbacks(3));

        type(page.getWindow().getDecorView(), R.id.edittext, "王医生很耐心，咳嗽好多了");
        tap(page, R.id.send_btn);
        toasted("评价成功");
        assertEquals(1, feedbacks(3));
        waitUntil(() -> shows(page.findViewById(R.id.lv), "王医生很耐心，咳嗽好多了"));
        assertEquals("", text(page, R.id.edittext));
        JsonObject saved = server.table("doctorFeedbacks").get(server.table("doctorFeedbacks").size() - 1);
        assertEquals(id(me), saved.get("customerId").getAsInt());
    }

    /** A customer who bought nothing from the doctor reads the comments but has no box to write one. */
    @Test
    public void noCommentBoxWithoutPurchase() throws Exception {
        UserInfo buyer = signIn("13800030502", "冯二");
        post(buyer, "/api/customer/sendMessage", "rType", "2", "rId", "2", "mType", "1", "msg", "李医生好");
        int order = post(buyer, "/customer/v2/createOrder", "type", "1", "doctorId", "2", "groupId", "" + groupOf(id(buyer), 2))
                .getAsJsonObject("data").get("orderId").getAsInt();
        server.markPaid(order);
        post(buyer, "/api/customer/publishComment", "doctorId", "2", "content", "睡眠改善了");

        signIn("13800030503", "冯三");
        DoctorCommentActivity page = comments(2);
        waitUntil(() -> shows(page.findViewById(R.id.lv), "睡眠改善了"));
        assertEquals(View.GONE, page.findViewById(R.id.layout_comment).getVisibility());
    }
}
