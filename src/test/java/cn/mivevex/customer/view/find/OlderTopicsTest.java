/*
 * Covers the topic pages for a signed-in older customer, with data from the in-process server. One
 * test goes from the topic list to a topic's detail and its comment page. Each step is built from
 * the intent the previous screen started, and replies are sent while the size and fields of the
 * server's topicReplies table are checked. The other test opens a topic's detail directly and uses
 * reflection to reach the media controller's full-screen listener. It then checks which video path
 * the player is started with.
 */
package cn.mivevex.customer.view.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.view.PlayerVideoActivity;
import cn.mivevex.customer.widget.CustomerMediaController;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Topics, a topic's detail and video, its comments and replies. */
public class OlderTopicsTest extends OlderHomeSupport {

    /**
     * Returns the newest row of the server's topicReplies table; on an empty table size() - 1 is
     * -1 and get throws.
     */
    private static JsonObject lastReply() {
        List<JsonObject> replies = server.table("topicReplies");
        return replies.get(replies.size() - 1);
    }

    @Test
    public void topicListDetailAndReplies() throws Exception {
        OlderHomeSupport.signInOlder("13900002061", "回话题");
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RefreshListView list = topics.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = OlderHomeSupport.rows(list);
        // The row text goes into the failure message, so a mismatch shows every row that was read.
        assertTrue(rows.toString(), rows.get(1).contains("山药小米粥：健脾养胃") && rows.get(1).contains("山药要选铁棍的吗？"));
        OlderHomeSupport.tapRow(list, 1);
        Intent open = next(topics);
        // The detail is opened with topic 1, the topic whose title was matched in row 1.
        assertEquals(1, open.getIntExtra("topicId", -1));

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("山药小米粥：健脾养胃", name.getText().toString());
        assertTrue(OlderHomeSupport.rows((ListView) detail.findViewById(R.id.peiliao_lv)).toString().contains("山药 100克"));

        detail.findViewById(R.id.right_comment).performClick();
        Intent commentsIntent = next(detail);
        TopicCommentActivity comments = Robolectric.buildActivity(TopicCommentActivity.class, commentsIntent).setup().get();
        RefreshListView replies = comments.findViewById(R.id.lv);
        waitUntil(() -> replies.getAdapter() != null);
        // one row per reply; the reply to the first one quotes it
        assertTrue(OlderHomeSupport.rows(replies).get(2).contains("早上喝了一周，胃舒服多了。"));

        EditText input = comments.findViewById(R.id.edittext);
        input.setText("好的");
        comments.findViewById(R.id.send_button).performClick();
        // The count is still 2 after sending 好的. The longer text below raises it to 3, so this
        // first send adds no row.
        assertEquals(2, server.table("topicReplies").size());
        input.setText("我也煮了一锅，很香");
        comments.findViewById(R.id.send_button).performClick();
        waitUntil(() -> input.getText().length() == 0);
        assertEquals(3, server.table("topicReplies").size());
        // A parentReplyId of 0 marks a reply to the topic itself, since no row was tapped before
        // this send.
        assertEquals(0, lastReply().get("parentReplyId").getAsInt());
        assertEquals("回话题", lastReply().get("userName").getAsString());

        // tapping a row answers that reply
        OlderHomeSupport.tapRow(replies, 1);
        // After tapping row 1 the input's hint names the reply's author, and the next send is
        // stored with parentReplyId 1.
        assertEquals("回复 : 养生达人", input.getHint().toString());
        input.setText("谢谢分享经验");
        comments.findViewById(R.id.send_button).performClick();
        waitUntil(() -> input.getText().length() == 0);
        assertEquals(4, server.table("topicReplies").size());
        assertEquals(1, lastReply().get("parentReplyId").getAsInt());
    }

    @Test
    public void fullScreenPlaysTheTopicVideoInThePlayer() throws Exception {
        // The detail is built from an intent carrying only topicId 2, with no sign-in first.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topicId", 2)).setup().get();
        TextView name = detail.findViewById(R.id.name);
        waitUntil(() -> name.getText().length() > 0);
        detail.findViewById(R.id.activity_medical_school_detail_player_bg).performClick();
        // mediaController and fullScreenListener are private fields read by reflection. Renaming
        // either one makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field field = TopicDetailActivity.class.getDeclaredField("mediaController");
        field.setAccessible(true);
        CustomerMediaController controller = (CustomerMediaController) field.get(detail);
        java.lang.reflect.Field listener = CustomerMediaController.class.getDeclaredField("fullScreenListener");
        listener.setAccessible(true);
        // the controller's full-screen button
        ((CustomerMediaController.OnFullScreenListener) listener.get(controller)).onFullScreenClick();
        Intent player = next(detail);
        assertEquals(PlayerVideoActivity.class.getName(), player.getComponent().getClassName());
        // Only the end of the path is checked, so any host prefix before /media/topic2.mp4 is
        // accepted.
        assertTrue(player.getStringExtra("videoPath").endsWith("/media/topic2.mp4"));
    }
}
