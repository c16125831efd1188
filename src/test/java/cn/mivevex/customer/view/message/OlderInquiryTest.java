/*
 * Robolectric tests of the older inquiry screens, backed by the support base's test server. They
 * cover the path from inquiry options to camera options to the first medical record page, and the
 * case form that prefills from the customer's latest case and needs a tongue picture. Submitting
 * that form creates a case and leads to the waiting page, where the inquiry is cancelled. Further
 * tests cover the symptoms page that returns its text by result, the picture preview, and the case
 * camera page. Robolectric does not run a started activity, so each result is captured with opens
 * or started and fed back by hand through receiveResult. Case state is read back from the server's
 * caseMirrors table.
 */
package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.ImgActivity;
import cn.mivevex.customer.view.common.CameraOptionsActivity;
import cn.mivevex.customer.view.common.InquiryOptionsActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordAddFirstActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Inquiries: the options screen leads to the camera options; the case of an inquiry (its latest case,
 * its picture uploaded, submitCase) leads to waiting for a doctor, where the inquiry can be cancelled.
 */
public class OlderInquiryTest extends OlderChatSupport {

    /**
     * Rows are kept in table order, so the last one for the customer wins. It returns null when
     * the customer has none.
     */
    private static JsonObject lastCase(int customerId) {
        JsonObject found = null;
        for (JsonObject c : server.table("caseMirrors")) {
            if (c.get("customerId").getAsInt() == customerId) found = c;
        }
        return found;
    }

    /** From the options to the camera options, whose gallery picture goes on to the first medical record page. */
    @Test
    public void optionsLeadToCameraOptions() throws Exception {
        signIn("13800030301", "郑一");
        InquiryOptionsActivity options = open(InquiryOptionsActivity.class, new Intent(app(), InquiryOptionsActivity.class));
        tap(options, R.id.activity_inquiry_btn);
        Intent intent = opens(options, CameraOptionsActivity.class);
        // The options screen finishes itself once it starts the camera options.
        assertTrue(options.isFinishing());

        CameraOptionsActivity camera = open(CameraOptionsActivity.class, intent);
        File photo = picture("tongue1.png");
        tap(camera, R.id.btn_from_photo);
        shadowOf(camera).receiveResult(started(camera, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent record = opens(camera, MedicalRecordAddFirstActivity.class);
        // Both values travel in the bundle "bundle_send_followup_case". The doctorId there is 0,
        // as no doctor was chosen on this path.
        assertEquals(photo.getPath(), record.getBundleExtra("bundle_send_followup_case").getString("tongue_local_path"));
        assertEquals(0, record.getBundleExtra("bundle_send_followup_case").getInt("doctorId", -1));
    }

    /** The latest case fills the form; the tongue picture is uploaded and the case submitted; the wait is cancelled. */
    @Test
    public void caseSubmittedThenCancelled() throws Exception {
        UserInfo me = signIn("13800030302", "郑二");
        // an earlier inquiry of this customer
        post(me, "/api/customer/saveAndSendCase", "name", "郑二", "sex", "2", "birthday", "631152000000", "height", "162",
                "weight", "51", "describe", "经常头痛", "doctorId", "0", "caseImageList", "[\"/files/old.png\"]");
        // The earlier case is cancelled at once, and the form below still prefills from it.
        int first = lastCase(id(me)).get("id").getAsInt();
        post(me, "/api/customer/cancelCase", "caseMirrorId", "" + first);

        InquiryCaseDetailActivity form = open(InquiryCaseDetailActivity.class,
                new Intent(app(), InquiryCaseDetailActivity.class).putExtra("doctorId", 0));
        assertEquals("自助问诊", text(form, R.id.title));
        // The form loads the case asynchronously, so the test waits on the height, which it shows
        // with a "cm" suffix added; the weight gets "kg".
        waitUntil(() -> "162cm".equals(text(form, R.id.activity_inquiry_case_detail_height_tv)));
        assertEquals("郑二", text(form, R.id.activity_inquiry_case_detail_name_tv));
        assertEquals("51kg", text(form, R.id.activity_inquiry_case_detail_weight_tv));
        assertEquals("经常头痛", text(form, R.id.activity_inquiry_case_detail_des_tv));

        // without the tongue picture nothing is sent
        tap(form, R.id.activity_inquiry_case_detail_bt);
        toasted("请先添加您的苔照");

        File photo = picture("tongue2.png");
        tap(form, R.id.activity_inquiry_case_detail_pic_rl);
        // Tapping the picture slot opens a popup window. Its entry with that text starts the
        // ACTION_PICK that the next step answers.
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        shadowOf(form).receiveResult(started(form, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(form, R.id.activity_inquiry_case_detail_bt);

        Intent intent = opens(form, WaitAdmissionsActivity.class);
        JsonObject sent = lastCase(id(me));
        // A different id shows that submitting made a new case rather than reusing the cancelled
        // one.
        assertTrue(sent.get("id").getAsInt() != first);
        assertEquals(intent.getIntExtra("caseMirrorId", -1), sent.get("id").getAsInt());
        assertEquals("经常头痛", sent.get("describe").getAsString());
        // caseImageList is stored as a JSON array string. Its first entry must download to the new
        // photo's size, not the earlier "/files/old.png".
        String picture = new JsonParser().parse(sent.get("caseImageList").getAsString()).getAsJsonArray().get(0).getAsString();
        assertEquals(photo.length(), download(picture).length);
        assertTrue(form.isFinishing());

        WaitAdmissionsActivity wait = open(WaitAdmissionsActivity.class, intent);
        // The grid's adapter holds three entries for this server's data.
        assertEquals(3, ((GridView) wait.findViewById(R.id.activity_wait_admissions_show_doctor_gv)).getAdapter().getCount());
        // The cancel line shows a time, so it holds a colon.
        assertTrue(text(wait, R.id.activity_wait_admissions_cancel_inquiry_time_tv).contains(":"));
        tap(wait, R.id.activity_wait_admissions_cancel_inquiry_bt);
        toasted("取消问诊成功");
        // Cancelling sets the case's server state to 3. The page finishes after the toast.
        waitUntil(() -> lastCase(id(me)).get("state").getAsInt() == 3);
        assertTrue(wait.isFinishing());
    }

    /** The symptoms page: an empty text is refused; the saved one goes back to the form. */
    @Test
    public void describeUpdated() throws Exception {
        signIn("13800030303", "郑三");
        InquiryCaseDetailActivity form = open(InquiryCaseDetailActivity.class,
                new Intent(app(), InquiryCaseDetailActivity.class).putExtra("doctorId", 1));
        // The title depends on doctorId: 1 gives this one, while 0 gave the title checked in the
        // test above.
        assertEquals("病案填写", text(form, R.id.title));
        tap(form, R.id.activity_inquiry_case_detail_des_ll);
        Intent intent = opens(form, UpdateCaseDescribeActivity.class);

        UpdateCaseDescribeActivity describe = open(UpdateCaseDescribeActivity.class, intent);
        type(describe.getWindow().getDecorView(), R.id.activity_update_case_describe_et, "   ");
        tap(describe, R.id.tv_right_text_title);
        toasted("请填写您的症状");
        type(describe.getWindow().getDecorView(), R.id.activity_update_case_describe_et, "口干，夜里咳嗽");
        // The counter is characters typed over 100. "口干，夜里咳嗽" has seven characters, the full-width
        // comma counting as one, so it reads "7/100".
        assertEquals("7/100", text(describe, R.id.activity_update_case_describe_tv));
        tap(describe, R.id.tv_right_text_title);
        assertTrue(describe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(describe).getResultCode());
        Intent result = shadowOf(describe).getResultIntent();
        // The describe page's own result intent is passed to the form, which then shows the new
        // text.
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("口干，夜里咳嗽", text(form, R.id.activity_inquiry_case_detail_des_tv));
    }

    /** The preview of a taken tongue picture: using it opens the case form with it. */
    @Test
    public void previewUsesThePicture() throws Exception {
        signIn("13800030304", "郑四");
        File photo = picture("tongue3.png");
        ImgActivity preview = open(ImgActivity.class, new Intent(app(), ImgActivity.class)
                .putExtra("photoUrl", photo.getPath()).putExtra("photo_type", 1).putExtra("doctorId", 0));
        assertNotNull(((android.widget.ImageView) preview.findViewById(R.id.iv)).getDrawable());
        tap(preview, R.id.use_pic);
        Intent form = opens(preview, InquiryCaseDetailActivity.class);
        assertEquals(photo.getPath(), form.getStringExtra("photoUrl"));
        assertEquals(0, form.getIntExtra("doctorId", -1));
        // the form's submitted case comes back as a finished preview
        shadowOf(preview).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    /** The camera page of the case picture opens its camera; its close button leaves it. */
    @Test
    public void casePictureCameraCloses() throws Exception {
        signIn("13800030305", "郑五");
        InquiryCasePicActivity camera = open(InquiryCasePicActivity.class,
                new Intent(app(), InquiryCasePicActivity.class).putExtra("doctorId", 0));
        assertNotNull(camera.findViewById(R.id.activity_inquiry_case_sv));
        tap(camera, R.id.activity_inquiry_case_finish);
        assertTrue(camera.isFinishing());
    }
}
