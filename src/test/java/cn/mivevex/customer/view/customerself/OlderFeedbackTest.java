/*
 * Checks the older feedback screen, FeedBackActivity, sending a message, a contact and one photo
 * from the album. Storage and camera permissions are granted first, and the number of feedback
 * rows on the server is noted. An empty submit is refused with a toast. The album pick is answered
 * by feeding a file URI back through receiveResult. After submitting, the test waits for the
 * success toast and for the screen to finish, then reads the new row at the old count's index.
 */
package cn.mivevex.customer.view.customerself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Feedback with a photo (view/customerself/FeedBackActivity). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderFeedbackTest extends OlderUserCenterSupport {

    /** Feedback with a photo from the album and a contact: the server holds it with the uploaded picture. */
    @Test
    public void feedbackWithPhotoIsHeldByTheServer() throws Exception {
        signInOlder("13760006061", "李四");
        // The permissions are granted beforehand, so picking from the album is not blocked by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // The count before the test gives the index where the new feedback row is expected.
        int before = server.table("feedbacks").size();
        // as the personal centre opens it (FeedBackActivity.start)
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().get();
        feedback.findViewById(R.id.tv_right_text_title).performClick();
        // Submitting with no content is refused before anything is sent.
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.content_et)).setText("希望能按时提醒吃药");
        ((EditText) feedback.findViewById(R.id.contact_info_et)).setText("13760006061");
        feedback.findViewById(R.id.add_pic_iv).performClick();
        tap("从相册选择");
        // The album choice has to launch an ACTION_PICK intent; started() is asked for that
        // action.
        Intent gallery = started(feedback, Intent.ACTION_PICK);
        // The picked photo is returned as a file URI, the same way an album app would return it.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("note.png"))));
        // The delete icon appears once the photo is attached, and only then is the form submitted.
        waitUntil(() -> feedback.findViewById(R.id.delete_pic_iv).getVisibility() == View.VISIBLE);
        feedback.findViewById(R.id.tv_right_text_title).performClick();
        // The poll needs both the success toast and the finishing screen, so the upload and the
        // submit have both completed.
        waitUntil(() -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()) && feedback.isFinishing());
        List<JsonObject> rows = server.table("feedbacks");
        assertEquals(before + 1, rows.size());
        // The new row is expected at index before, which assumes the server appends feedback at
        // the end of the table.
        JsonObject row = rows.get(before);
        assertEquals("希望能按时提醒吃药", row.get("content").getAsString());
        assertEquals("13760006061", row.get("contactNumber").getAsString());
        assertEquals(customer("13760006061").get("id").getAsInt(), row.get("customerId").getAsInt());
        // The images field must name a picture that the test server received as an upload.
        assertTrue(uploaded(row.get("images").getAsString()));
    }
}
