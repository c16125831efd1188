/*
 * Drives the older user centre screen through Robolectric: it signs in a customer, builds
 * UserCenterActivity, and opens UpdateUserInfoActivity from the intent that started() returns. It
 * then feeds the editor's result back with receiveResult, so the centre refreshes the same way it
 * would after a real return. Each change is checked twice: on the server record read through
 * customer(), and on the centre's own text views. The second test checks that bad input is refused
 * with a toast while the server record stays as it was.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older user centre (UserCenterActivity -> UpdateUserInfoActivity, the wheels). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderUserCenterTest extends OlderUserCenterSupport {

    /**
     * A nickname typed in UpdateUserInfoActivity and a sex from the wheel are saved on the server and shown; the
     * avatar row opens the pictures for a new avatar.
     */
    @Test
    public void nicknameAndSexAreSavedAndShown() throws Exception {
        signInOlder("13760006021", "李四");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The real name given at sign-in is already shown on the centre before any edit.
        assertEquals("李四", text(center, R.id.user_info_item_realname));
        // This layout has no name_rl row, which is the profile screen's row, so the centre and the
        // profile screen are not confused.
        assertNull(center.findViewById(R.id.name_rl));
        center.findViewById(R.id.user_info_nickname).performClick();
        // started() is read right after the click, so it returns the intent this nickname row just
        // launched, and the same intent is reused for receiveResult below.
        Intent toEdit = started(center);
        UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, toEdit).setup().get();
        assertEquals("昵称", text(edit, R.id.update_header_text));
        ((EditText) edit.findViewById(R.id.updata_userinfo_edittext)).setText("小四");
        // After the two characters of 小四 are typed, the counter reads 198.
        assertEquals("198", text(edit, R.id.update_userinfo_input_count));
        edit.findViewById(R.id.update_userinfo_save).performClick();
        // The server value is read only once the editor finishes, so the save request has
        // completed first.
        waitUntil(edit::isFinishing);
        assertEquals("小四", customer("13760006021").get("nickname").getAsString());
        // The editor's own result code and intent are passed back, so the centre shows exactly
        // what the editor returned.
        shadowOf(center).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小四", text(center, R.id.user_info_item_name));

        center.findViewById(R.id.userinfo_headpicture).performClick();
        Intent toPhotos = started(center);
        assertEquals(PhotoActivity.class.getName(), target(toPhotos));
        // The avatar row only launches PhotoActivity and passes flag 2012; no picture is picked in
        // this test.
        assertEquals(2012, toPhotos.getIntExtra("flag", -1));

        center.findViewById(R.id.user_info_sex).performClick();
        // The sex dialog's first WheelView is set to index 1 before 确定 is tapped; that item ends
        // up as 女 on screen and as 2 on the server.
        all(windows().get(0), WheelView.class).get(0).setCurrentItem(1);
        tap("确定");
        // The label is polled because the sex update reaches the screen only after the server
        // replies.
        waitUntil(() -> "女".equals(text(center, R.id.user_info_item_sex)));
        assertEquals(2, customer("13760006021").get("sex").getAsInt());

        // the back key tells the caller to show the changes
        center.onBackPressed();
        assertTrue(center.isFinishing());
        // onBackPressed finishes the centre with result code 1102.
        assertEquals(1102, shadowOf(center).getResultCode());
    }

    /** A real name outside 2 to 8 characters and a malformed email are refused before anything is sent; a well-formed email with capitals is saved. */
    @Test
    public void shortNameAndBadEmailAreRefused() throws Exception {
        signInOlder("13760006022", "李四");
        // A fresh customer is used, so the empty email checked below really comes from this test.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.user_info_realname).performClick();
        UpdateUserInfoActivity name = Robolectric.buildActivity(UpdateUserInfoActivity.class, started(center)).setup().get();
        ((EditText) name.findViewById(R.id.updata_userinfo_edittext)).setText("李");
        name.findViewById(R.id.update_userinfo_save).performClick();
        // The one-character name 李 is refused with the length toast, and nothing is sent.
        assertEquals("输入的名字应该在2到8个字符之间！", ShadowToast.getTextOfLatestToast());
        center.findViewById(R.id.user_info_email).performClick();
        // The email editor is opened from the same centre; started() now returns the email row's
        // intent.
        UpdateUserInfoActivity email = Robolectric.buildActivity(UpdateUserInfoActivity.class, started(center)).setup().get();
        ((EditText) email.findViewById(R.id.updata_userinfo_edittext)).setText("li4@");
        email.findViewById(R.id.update_userinfo_save).performClick();
        // li4@ has nothing after the @, and it is refused with the email toast.
        assertEquals("请输入正确的邮箱~", ShadowToast.getTextOfLatestToast());
        // Neither editor finishes after a refusal, so the user can correct the input on the same
        // screen.
        assertFalse(name.isFinishing() || email.isFinishing());
        assertEquals("李四", customer("13760006022").get("name").getAsString());
        // The server record still has no email key at all, which shows the refused email was never
        // saved.
        assertFalse(customer("13760006022").has("email"));

        ((EditText) email.findViewById(R.id.updata_userinfo_edittext)).setText("Li.Si@Example.COM");
        email.findViewById(R.id.update_userinfo_save).performClick();
        waitUntil(email::isFinishing);
        // The saved email keeps its capitals exactly as typed.
        assertEquals("Li.Si@Example.COM", customer("13760006022").get("email").getAsString());
    }
}
