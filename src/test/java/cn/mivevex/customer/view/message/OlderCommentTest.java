package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.UserInfo;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Comments on a doctor (view/message/DoctorCommentActivity): the list of his comments; a customer who
 * bought from him comments, and an empty comment is refused.
 */
public class OlderCommentTest extends OlderChatSupport {

    private static DoctorCommentActivity comments(int doctorId) {
        return open(DoctorCommentActivity.class, new Intent(app(), DoctorCommentActivity.class).putExtra("doctorId", doctorId));
    }

    private static long comments(int doctorId, String content) {
        return server.table("olderComments").stream().filter(c -> c.get("doctorId").getAsInt() == doctorId
                && c.get("content").getAsString().equals(content)).count();
    }

    /** A customer who bought the doctor's service comments on him; an empty comment is refused. */
    @Test
    public void customerCommentsOnDoctor() throws Exception {
        UserInfo me = signIn("13800030501", "冯一");
        buyService(me, 201);

        DoctorCommentActivity page = comments(2);
        assertEquals("所有评论", text(page, R.id.title));
        waitUntil(() -> shows(page.findViewById(R.id.lv), "周期规律了，谢谢李医生。"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_comment).getVisibility());

        type(page.getWindow().getDecorView(), R.id.edittext, "   ");
        tap(page, R.id.send_btn);
        toasted("请输入要评论的内容！");
        assertEquals(0, server.table("olderComments").stream().filter(c -> c.get("customerId").getAsInt() == id(me)).count());

        type(page.getWindow().getDecorView(), R.id.edittext, "李医生很耐心，睡得好多了");
        tap(page, R.id.send_btn);
        toasted("评价成功");
        assertEquals(1, comments(2, "李医生很耐心，睡得好多了"));
        waitUntil(() -> shows(page.findViewById(R.id.lv), "李医生很耐心，睡得好多了"));
        assertEquals("", text(page, R.id.edittext));
        JsonObject saved = server.table("olderComments").get(server.table("olderComments").size() - 1);
        assertEquals(id(me), saved.get("customerId").getAsInt());
    }

    /** A customer who bought nothing from the doctor has no box to write a comment; a doctor with none says so. */
    @Test
    public void noCommentBoxWithoutPurchase() throws Exception {
        signIn("13800030503", "冯三");
        DoctorCommentActivity page = comments(3);
        waitUntil(() -> page.findViewById(R.id.layout_comment).getVisibility() == View.GONE);
        assertTrue(shows(page.findViewById(R.id.no_data_comment_view), "暂时还没有任何人评论"));
    }
}
