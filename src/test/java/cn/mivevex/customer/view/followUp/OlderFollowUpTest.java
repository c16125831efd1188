/*
 * Exercises the follow-up flow for older customers against the in-process server. Confirming or
 * declining a doctor's proposed follow-up is checked both on the next screen opened and in the
 * customer's server record. Editing the sex and name goes through a chooser and
 * UpdateNameActivity, whose result is handed back to the details page. The first inquiry is
 * rejected until a symptom and a tongue photo are given, and a doctor's solution leads into the
 * order screen. Every test registers or signs in its own phone number, so server rows from one
 * test are not read by another. Screens are built from the intents the previous screen started.
 */
package cn.mivevex.customer.view.followUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.customer.OlderMedicalRecordSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.customerself.UpdateNameActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The follow-up with a doctor (confirming it, my details, the first inquiry, the doctor's scheme). */
public class OlderFollowUpTest extends OlderMedicalRecordSupport {

    /**
     * Midnight of 9 September 1979 in the JVM's default zone, as epoch milliseconds. The app under
     * test and these checks read it in the same zone.
     */
    private static final long BORN = LocalDate.of(1979, 9, 9).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /**
     * Registers the customer, has doctor 1 propose a follow-up and signs in. It then opens the
     * confirm page with the follow-up state and doctor info taken from that sign-in's customer
     * data.
     */
    private static ConfirmFollowUpActivity openConfirm(String phone) throws Exception {
        registerOlder(phone, "陈默", 1, BORN, 178, 72);
        server.proposeFollowUp(phone, 1);
        UserInfo info = appSignIn(phone);
        // as LoginManager opens it after a sign-in whose follow-up waits to be confirmed
        return open(ConfirmFollowUpActivity.class, new Intent(app(), ConfirmFollowUpActivity.class)
                .putExtra("followUpState", info.getData().getCustomer().getFollowUpState())
                .putExtra("followUpDoctorInfo", info.getData().getCustomer().getFollowDoctorInfo()));
    }

    /** Agreeing to the doctor's follow-up is saved on the server and opens the program's home. */
    @Test
    public void agreedFollowUpOpensTheHome() throws Exception {
        String phone = "13700000421";
        ConfirmFollowUpActivity confirm = openConfirm(phone);
        assertEquals("张仲和", text(confirm, R.id.activity_confirm_follow_up_doctor_name));

        tap(confirm, R.id.activity_confirm_follow_up_agree_bnt);
        Intent home = opens(confirm, HomeActivity.class);
        // State 2 after agreeing is checked in three places: the home intent, the server record
        // and the stored preference.
        assertEquals(2, home.getIntExtra("followUpState", 0));
        assertTrue(confirm.isFinishing());
        JsonObject me = server.customer(phone);
        assertEquals(2, me.get("followUpState").getAsInt());
        assertEquals(1, me.get("followDoctorId").getAsInt());
        // The default of -1 means this passes only if the preference was actually written.
        assertEquals(2, PreferenceUtils.getInt(app(), "followUpState", -1));
    }

    /** Declining ends the follow-up; leaving the page without answering goes back to sign-in. */
    @Test
    public void declinedFollowUpEndsIt() throws Exception {
        String phone = "13700000422";
        ConfirmFollowUpActivity leave = openConfirm(phone);
        // The back key does not finish the page while no answer is given; a dialog is shown
        // instead, and idling the main looper runs its posted work.
        leave.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(leave.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.idr_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opens(leave, LoginWithCodeActivity.class);
        // Leaving via the dialog keeps the server's follow-up state at 1, the proposed state.
        assertEquals(1, server.customer(phone).get("followUpState").getAsInt());

        // Reopened with the same intent, which still carries the proposed follow-up.
        ConfirmFollowUpActivity confirm = open(ConfirmFollowUpActivity.class, leave.getIntent());
        tap(confirm, R.id.activity_confirm_follow_up_refund_bnt);
        opens(confirm, HomeActivity.class);
        assertEquals(0, server.customer(phone).get("followUpState").getAsInt());
        // Declining sets both the follow-up state and the follow-up doctor to 0 on the server.
        assertEquals(0, server.customer(phone).get("followDoctorId").getAsInt());
    }

    /** My details for the doctor: the sex and the name are changed on the server and shown. */
    @Test
    public void myDetailsAreUpdated() throws Exception {
        String phone = "13700000423";
        // Sex 1 is shown as 男; choosing 女 below is stored on the server as 2.
        signInOlder(phone, "林一", 1, BORN, 165, 55);
        FollowUpUserInfoActivity details = open(FollowUpUserInfoActivity.class, new Intent(app(), FollowUpUserInfoActivity.class));
        assertEquals("林一", text(details, R.id.name_tv));
        assertEquals("男", text(details, R.id.sex_tv));

        details.findViewById(R.id.item_sex).performClick();
        choose("女");
        waitUntil(() -> "女".equals(text(details, R.id.sex_tv)));
        assertEquals(2, server.customer(phone).get("sex").getAsInt());

        details.findViewById(R.id.item_name).performClick();
        Intent toName = opens(details, UpdateNameActivity.class);
        assertTrue(toName.getBooleanExtra("isUpdate", false));
        UpdateNameActivity name = open(UpdateNameActivity.class, toName);
        type(name, R.id.activity_update_name_et, "林依依");
        tap(name, R.id.tv_right_text_title);
        waitUntil(name::isFinishing);
        // The name page's result is handed back to the details page before its name text is
        // checked.
        returnTo(details, toName, name);
        assertEquals("林依依", text(details, R.id.name_tv));
        assertEquals("林依依", server.customer(phone).get("name").getAsString());

        details.finish();
        // Finishing the details page reports RESULT_OK to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    /** The first inquiry: the symptoms chosen and a tongue photo go to the doctors, and the waiting page opens. */
    @Test
    public void inquiryIsSubmittedAndWaits() throws Exception {
        String phone = "13700000424";
        signInOlder(phone, "许仙", 1, BORN, 174, 64);
        // The TypeToken keeps the element type, so Gson builds DoctorSkillInfo.Options objects
        // rather than maps for the optionList extra.
        ArrayList<DoctorSkillInfo.Options> options = new Gson().fromJson("[{\"optionId\":1,\"name\":\"咳嗽\"},{\"optionId\":2,\"name\":\"鼻塞\"}]",
                new TypeToken<ArrayList<DoctorSkillInfo.Options>>() {
                }.getType());
        SkillInquiryActivity inquiry = open(SkillInquiryActivity.class, new Intent(app(), SkillInquiryActivity.class).putExtra("optionList", options));
        assertEquals("许仙", text(inquiry, R.id.tv_user_name));
        assertEquals("174cm", text(inquiry, R.id.tv_user_height));

        // The checks run in order: with no symptom the first toast asks for one, and with a
        // symptom but no photo the second asks for the tongue photo.
        tap(inquiry, R.id.right_img);
        toasted("请勾选症状");
        ((ViewGroup) inquiry.findViewById(R.id.expertise_area_fl)).getChildAt(0).performClick();
        tap(inquiry, R.id.right_img);
        toasted("请选择舌照");

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(inquiry, R.id.rl_up_tongue_tip);
        choose("从相册选择");
        Intent gallery = shadowOf(inquiry).getNextStartedActivityForResult().intent;
        // Answers the gallery request with a file Uri, as if a photo had been chosen.
        shadowOf(inquiry).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("skill.png"))));
        tap(inquiry, R.id.right_img);
        Intent waiting = opens(inquiry, WaitAdmissionsActivity.class);
        assertTrue(waiting.getIntExtra("caseMirrorId", 0) > 0);
        JsonObject sent = rowsOf("caseMirrors", phone).get(0);
        // Only the first option was clicked, so the description holds its name followed by a
        // semicolon.
        assertEquals("咳嗽;", sent.get("describe").getAsString());
        // The inquiry is not addressed to any single doctor, so doctorId is 0.
        assertEquals(0, sent.get("doctorId").getAsInt());
    }

    /** The doctor's scheme for a record, and buying its medicine from it. */
    @Test
    public void schemeIsShownAndLeadsToTheOrder() throws Exception {
        String phone = "13700000425";
        UserInfo info = signInOlder(phone, "白素", 2, BORN, 162, 52);
        // Posts the case straight to the API as doctor 3's follow-up patient, so a solution can be
        // written against the returned caseMirrorId.
        JsonObject sent = post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(),
                "/api/customer/sendFollowUpCase", "name", "白素", "sex", "2", "birthday", "" + BORN, "work", "",
                "height", "162", "weight", "52", "describe", "月经不调", "remark", "", "caseImageList", "[\"/files/a.png\"]",
                "doctorId", "3", "questionsAndAnswers", "[]", "caseId", "0");
        int solution = server.writeCaseSolution(sent.getAsJsonObject("data").get("caseMirrorId").getAsInt(), "肝郁血虚", 5, 10, 6, 6);

        // as the order list opens it
        LookSchemeActivity scheme = open(LookSchemeActivity.class, new Intent(app(), LookSchemeActivity.class).putExtra("solution_id", solution));
        waitUntil(() -> "肝郁血虚".equals(text(scheme, R.id.tv_diagnosis_context)));
        assertEquals("医生推荐购买 7 副", text(scheme, R.id.tv_best_buy_count));
        assertEquals(View.GONE, scheme.findViewById(R.id.rl_drugs).getVisibility());
        tap(scheme, R.id.imgV_drugs_show);
        // The drugs section starts hidden and becomes visible after tapping its toggle.
        assertEquals(View.VISIBLE, scheme.findViewById(R.id.rl_drugs).getVisibility());

        tap(scheme, R.id.right_img);
        // The order screen receives the SubmitOrderShowInfo through the key_SubmitOrderShowInfo
        // extra, and it must carry this solution's id.
        SubmitOrderShowInfo show = (SubmitOrderShowInfo) opens(scheme, SubmitOrderActivity.class).getSerializableExtra("key_SubmitOrderShowInfo");
        assertEquals(solution, show.solutionId);
        assertEquals(16.0, show.everyDrugWeight, 0.001);
    }
}
