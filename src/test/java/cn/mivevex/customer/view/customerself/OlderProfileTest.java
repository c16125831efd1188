/*
 * Checks the older profile screen, UserInfoActivity, and the editors it opens: UpdateNameActivity,
 * UpdateSexActivity and the avatar flow that goes through the album and a crop. Each editor is
 * built from the intent that started() returns and finishes after its server save. Its result is
 * then passed back with receiveResult, so the profile shows the change. Name validation is tested
 * on its own, with an intent built directly. The avatar test answers both the ACTION_PICK request
 * and the crop request with results made up in the test, then compares the saved avatar against
 * the server and the application's cached user.
 */
package cn.mivevex.customer.view.customerself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The profile (UserInfoActivity -> UpdateNameActivity, UpdateSexActivity, the avatar). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderProfileTest extends OlderUserCenterSupport {

    /** A new name and sex are saved on the server and shown again on the profile. */
    @Test
    public void nameAndSexAreSavedAndShownAgain() throws Exception {
        signInOlder("13760006011", "李四");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("李四", text(info, R.id.name));
        // A new customer is shown as 男 before any change is made.
        assertEquals("男", text(info, R.id.sex));
        // The profile layout has no nickname row; that row belongs to the user centre.
        assertNull(info.findViewById(R.id.user_info_nickname));

        info.findViewById(R.id.name_rl).performClick();
        Intent toName = started(info);
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, toName).setup().get();
        // The editor opens already filled with the current name.
        assertEquals("李四", text(name, R.id.activity_update_name_et));
        ((EditText) name.findViewById(R.id.activity_update_name_et)).setText("王小明");
        name.findViewById(R.id.tv_right_text_title).performClick();
        // The server is read only after the editor finishes, which happens once its save has
        // completed.
        waitUntil(name::isFinishing);
        assertEquals("王小明", customer("13760006011").get("name").getAsString());
        shadowOf(info).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("王小明", text(info, R.id.name));

        info.findViewById(R.id.sex_rl).performClick();
        Intent toSex = started(info);
        UpdateSexActivity sex = Robolectric.buildActivity(UpdateSexActivity.class, toSex).setup().get();
        // Tapping the women row saves at once and closes the editor; there is no confirm button.
        sex.findViewById(R.id.activity_update_sex_women_rl).performClick();
        waitUntil(sex::isFinishing);
        // The sex is stored as 2 on the server, and the profile shows it as 女.
        assertEquals(2, customer("13760006011").get("sex").getAsInt());
        shadowOf(info).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(info, R.id.sex));
    }

    /** An empty name, or one outside 2 to 8 characters, is refused before anything is sent. */
    @Test
    public void emptyOrOverlongNameIsRefused() throws Exception {
        signInOlder("13760006012", "李四");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNameActivity.class)
                .putExtra("isUpdate", true).putExtra("name", "李四");
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, intent).setup().get();
        ((EditText) name.findViewById(R.id.activity_update_name_et)).setText("   ");
        name.findViewById(R.id.tv_right_text_title).performClick();
        // A name of only spaces is refused as empty, so spaces alone do not count as input.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.activity_update_name_et)).setText("一二三四五六七八九");
        name.findViewById(R.id.tv_right_text_title).performClick();
        // Nine characters go past the limit of 8 and get the length toast.
        assertEquals("名字长度2-8位字符", ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());
        // After both refusals the server still holds the original name.
        assertEquals("李四", customer("13760006012").get("name").getAsString());
    }

    /** An avatar picked in the album and cropped is uploaded, saved on the server and shown. */
    @Test
    public void avatarFromAlbumIsUploadedAndSaved() throws Exception {
        signInOlder("13760006013", "李四");
        // The permissions are granted beforehand, so choosing the album is not blocked by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // the picture cache folder the app keeps (glide/DoctorGlideModule makes it for Glide's disk cache)
        new java.io.File(cn.mivevex.customer.config.AppConfig.CACHE_DIR).mkdirs();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.header_pic_Rl).performClick();
        tap("从相册选择");
        // started() is asked for the ACTION_PICK intent that the album choice launches.
        Intent gallery = started(info, Intent.ACTION_PICK);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("face.png"))));
        // Answering the album pick makes the screen launch a crop intent, which is answered next.
        Intent crop = started(info, "com.android.camera.action.CROP");
        // A blank 256 by 256 bitmap is returned as the crop's data extra.
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The poll waits for the success toast, which appears only after the upload and the save.
        waitUntil(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = customer("13760006013").get("avatar").getAsString();
        assertTrue(avatar, uploaded(avatar));
        // The application's cached user must hold the same avatar URL as the server.
        assertEquals(avatar, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getAvatar());
        info.findViewById(R.id.tv_back_icon).performClick();
        // Going back from the profile after the change gives RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
