/*
 * Tests the medical-record pages with Robolectric on OlderMedicalRecordSupport. The pages are the
 * records list, the solution page, the empty-solution page, adding a record with or without a
 * doctor, and editing one. Each test signs in its own phone number. It prepares server data
 * through the helpers here: sentEarlier posts a case with the signed-in session and returns its
 * caseMirrorId, and questions fetches a doctor's questions as the chat does.
 * server.writeCaseSolution attaches a solution to a case. Pages are opened with the extras and
 * bundles their callers pass, then driven by taps, pickers and pickFromGallery. Results are
 * checked on the intents a page starts or on the caseMirrors rows stored for the phone.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.OlderMedicalRecordSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.MedicalRecordDetailFragment;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.common.CameraOptionsActivity;
import cn.mivevex.customer.view.message.DoctorServiceActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The medical records with a doctor, adding and editing one, a record's solution and buying it. */
public class OlderMedicalRecordTest extends OlderMedicalRecordSupport {

    /**
     * Epoch milliseconds of midnight on 1 March 1988 in the machine's default time zone; it is
     * used as every customer's birthday here.
     */
    private static final long BORN = LocalDate.of(1988, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /** A case the app sent the doctor earlier (the edit page's request, from the signed-in session). */
    private static int sentEarlier(UserInfo info, int doctorId, String describe, String answers) throws Exception {
        // Posts with the signed-in token and customerId. Sex, height and weight are fixed here
        // whatever the sign-in used, caseId 0 is sent, and the answers JSON string is passed
        // through unchanged.
        JsonObject answer = post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(),
                "/api/customer/sendFollowUpCase", "name", info.getData().getCustomer().getName(), "sex", "1",
                "birthday", "" + BORN, "work", "", "height", "175", "weight", "70", "describe", describe, "remark", "",
                "caseImageList", "[\"/files/earlier.png\"]", "doctorId", "" + doctorId, "questionsAndAnswers", answers,
                "caseId", "0");
        // A non-zero code fails the test before the missing data is read.
        assertEquals(0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data").get("caseMirrorId").getAsInt();
    }

    /** The doctor's questions, as the chat fetches them before opening the question pages. */
    private static ArrayList<SingleInquiryInfo> questions(UserInfo info, int doctorId) throws Exception {
        JsonObject answer = post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(),
                "/api/customer/getQuestions", "doctorId", "" + doctorId);
        // The anonymous TypeToken subclass keeps the generic type
        // ResponseNormal<MedicalRecordQuestionInfo> at runtime, so Gson builds the nested question
        // objects and not plain maps.
        ResponseNormal<MedicalRecordQuestionInfo> questions = new Gson().fromJson(answer,
                new TypeToken<ResponseNormal<MedicalRecordQuestionInfo>>() {
                }.getType());
        return questions.data.questions;
    }

    private static void pickFromGallery(Activity activity, File picture) {
        // Grants the permissions the photo popup needs, then picks its gallery item. It checks
        // that the started intent is ACTION_PICK and answers it with the file's Uri. Idling the
        // main looper runs the work the activity posts in response.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        choose("从相册选择");
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The records list shows the case sent to the doctor; its solution is not bought yet, so the button buys it. */
    @Test
    public void recordsListShowsTheCaseAndBuysItsSolution() throws Exception {
        String phone = "13700000411";
        UserInfo info = signInOlder(phone, "孙悦", 1, BORN, 175, 70);
        int mirror = sentEarlier(info, 1, "手脚冰凉", "[{\"questionId\":1,\"questionContent\":\"服药后症状有没有减轻？\",\"answerContent\":\"略有减轻\"}]");
        // The solution is attached to the case just sent, which is why the records list's buy
        // button targets it.
        int solution = server.writeCaseSolution(mirror, "阳虚", 1, 10, 2, 12);

        MedicalRecordListActivity list = open(MedicalRecordListActivity.class, new Intent(app(), MedicalRecordListActivity.class)
                .putExtra("doctorId", 1).putExtra("customerId", info.getData().getCustomer().getCustomerId()));
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        // A single case gives the pager one page; idling afterwards lets its fragment attach
        // before it is looked up.
        waitUntil(() -> pager.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        MedicalRecordDetailFragment page = find(list.getSupportFragmentManager(), MedicalRecordDetailFragment.class);
        ListView answers = (ListView) page.getView().findViewById(R.id.lv);
        // the list's own pull header comes first, then the record's
        View header = answers.getAdapter().getView(1, null, answers);
        assertEquals("手脚冰凉", ((TextView) header.findViewById(R.id.tv_symptom)).getText().toString());
        assertEquals("孙悦", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        // Row 2, after the record's header, holds the first answer.
        assertEquals("略有减轻", ((TextView) answers.getAdapter().getView(2, null, answers)
                .findViewById(R.id.tv_query_content)).getText().toString());

        tap(list, R.id.right_img);
        Intent order = opens(list, SubmitOrderActivity.class);
        // The buy button passes the case's solution id to the order page under solution_id.
        assertEquals(solution, order.getIntExtra("solution_id", 0));
    }

    /** The solution page shows the doctor's solution, and buying it hands the order page the doses and weights. */
    @Test
    public void solutionIsShownAndBought() throws Exception {
        UserInfo info = signInOlder("13700000412", "周杰", 1, BORN, 180, 75);
        // The solution holds two drugs, 15 g and 9 g, for a case sent to doctor 2.
        int solution = server.writeCaseSolution(sentEarlier(info, 2, "失眠多梦", "[]"), "心脾两虚", 3, 15, 4, 9);

        SolutionDetailActivity detail = open(SolutionDetailActivity.class, new Intent(app(), SolutionDetailActivity.class)
                .putExtra("solution_id", solution).putExtra("activity_page_come_from", "ThisPageComeFromSolutionList"));
        waitUntil(() -> "心脾两虚".equals(text(detail, R.id.tv_diagnosis_context)));
        assertEquals("我的病案", text(detail, R.id.tv_back_icon));
        assertEquals("医生推荐购买 7 副", text(detail, R.id.tv_best_buy_count));
        // 15 + 9 gives the 24.0 g a dose shown here and handed on as everyDrugWeight; the two
        // drugs give drugNumberCount 2.
        assertEquals("单幅总计 24.0 克", text(detail, R.id.tv_every_weight));
        tap(detail, R.id.imgV_drugs_show);
        // Tapping the drugs image reveals the drug list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_drugs).getVisibility());

        tap(detail, R.id.tv_tobuy);
        Intent order = opens(detail, SubmitOrderActivity.class);
        // The order page receives a Serializable SubmitOrderShowInfo under this key.
        SubmitOrderShowInfo show = (SubmitOrderShowInfo) order.getSerializableExtra("key_SubmitOrderShowInfo");
        assertEquals(solution, show.solutionId);
        assertEquals(7, show.bestBuyCount);
        assertEquals(2, show.drugNumberCount);
        assertEquals(24.0, show.everyDrugWeight, 0.001);
    }

    /** A record without a solution yet offers to consult the doctor. */
    @Test
    public void recordWithoutSolutionOffersTheDoctor() throws Exception {
        signInOlder("13700000413", "吴敏", 2, BORN, 160, 50);
        SolutionDetailEmptyActivity empty = open(SolutionDetailEmptyActivity.class,
                new Intent(app(), SolutionDetailEmptyActivity.class).putExtra("flowState", 1).putExtra("doctorId", 3));
        assertEquals("暂无调理方案", text(empty, R.id.activity_look_scheme_empty_tv));
        tap(empty, R.id.activity_look_scheme_empty_iv);
        assertEquals(3, opens(empty, DoctorServiceActivity.class).getIntExtra("doctorId", 0));

        SolutionDetailEmptyActivity waiting = open(SolutionDetailEmptyActivity.class,
                new Intent(app(), SolutionDetailEmptyActivity.class).putExtra("flowState", 2).putExtra("doctorId", 3));
        // flowState 2 shows the waiting text and hides the icon, so there is nothing to tap.
        assertEquals("请耐心等待医生思考辩证方案...", text(waiting, R.id.activity_look_scheme_empty_tv));
        assertEquals(View.GONE, waiting.findViewById(R.id.activity_look_scheme_empty_iv).getVisibility());
    }

    /**
     * Adding a record for the doctor: his questions page by page, then the first page (tongue photo, details), sent
     * to him with the answers.
     */
    @Test
    public void addedRecordIsSentWithTheAnswers() throws Exception {
        String phone = "13700000414";
        UserInfo info = signInOlder(phone, "郑和", 1, BORN, 170, 68);
        MedicalRecordEditFirstActivity questions = open(MedicalRecordEditFirstActivity.class,
                new Intent(app(), MedicalRecordEditFirstActivity.class).putExtra("doctorId", 1)
                        .putParcelableArrayListExtra("key_question_lists", questions(info, 1)));
        // The doctor's questions span two pages.
        assertEquals("1/2", text(questions, R.id.tv_page));
        // 服药后症状有没有减轻？ 略有减轻
        LinearLayout first = (LinearLayout) questions.findViewById(R.id.ll_questions);
        ((CheckBox) ((LinearLayout) first.getChildAt(0).findViewById(R.id.ll_options)).getChildAt(1)).performClick();
        tap(questions, R.id.imgV_bottom_center);
        assertEquals("2/2", text(questions, R.id.tv_page));
        // After the last page, the right button opens the camera options with the answers bundled.
        tap(questions, R.id.imgV_right_ent);
        Intent camera = opens(questions, CameraOptionsActivity.class);
        Bundle bundle = camera.getBundleExtra("bundle_send_followup_case");
        // The answers travel as a JSON string inside the bundle.
        assertTrue(bundle.getString("key_question_jsonstr").contains("略有减轻"));

        // the photo taken on the camera page comes with the bundle
        bundle.putString("tongue_local_path", photo("tongue.png").getPath());
        // The add page is opened with the same bundle the camera page received.
        MedicalRecordAddFirstActivity first2 = open(MedicalRecordAddFirstActivity.class,
                new Intent(app(), MedicalRecordAddFirstActivity.class).putExtra("bundle_send_followup_case", bundle));
        tap(first2, R.id.relay_userinfo);
        Intent toDetails = opens(first2, MedicalRecordEditUserInfoActivity.class);
        MedicalRecordEditUserInfoActivity details = open(MedicalRecordEditUserInfoActivity.class, toDetails);
        assertEquals("170cm", text(details, R.id.tv_user_height));
        tap(details, R.id.rellayout_weight);
        // Picking entry 32 in the weight picker is expected to show 72 kg.
        pick(32);
        assertEquals("72kg", text(details, R.id.tv_user_weight));
        tap(details, R.id.tv_submit);
        // returnTo hands the details page's result back to the add page, so the edited weight is
        // included when it is sent.
        returnTo(first2, toDetails, details);

        tap(first2, R.id.tv_submit);
        // Sending is asynchronous; the page closes once it is done.
        waitUntil(first2::isFinishing);
        List<JsonObject> sent = rowsOf("caseMirrors", phone);
        assertEquals(1, sent.size());
        JsonObject mirror = sent.get(0);
        assertEquals(1, mirror.get("doctorId").getAsInt());
        // The weight stored is the 72 edited on the details page, not the 68 given at sign-in.
        assertEquals(72, mirror.get("weight").getAsInt());
        assertTrue(mirror.get("questionsAndAnswers").getAsString().contains("略有减轻"));
        assertTrue(mirror.get("caseImageList").getAsString().contains("/files/"));
    }

    /** A record without a doctor (symptoms chosen from a list) waits for a doctor to take it. */
    @Test
    public void recordWithoutDoctorWaitsForOne() throws Exception {
        String phone = "13700000415";
        signInOlder(phone, "钱多", 1, BORN, 176, 80);
        Bundle bundle = new Bundle();
        // A doctorId of 0 means no doctor, which is why the page shows the list of symptom tags.
        bundle.putInt("doctorId", 0);
        JsonArray options = JsonParser.parseString("[{\"optionId\":1,\"name\":\"失眠\"},{\"optionId\":2,\"name\":\"胃痛\"}]").getAsJsonArray();
        ArrayList<DoctorSkillInfo.Options> skills = new Gson().fromJson(options, new TypeToken<ArrayList<DoctorSkillInfo.Options>>() {
        }.getType());
        bundle.putSerializable("optionList", skills);
        bundle.putString("tongue_local_path", photo("tongue2.png").getPath());
        MedicalRecordAddFirstActivity first = open(MedicalRecordAddFirstActivity.class,
                new Intent(app(), MedicalRecordAddFirstActivity.class).putExtra("bundle_send_followup_case", bundle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.expertise_area_rl).getVisibility());

        tap(first, R.id.tv_submit);
        // Submitting with no tag ticked is refused by a toast and the page stays open.
        toasted("请勾选症状");
        assertFalse(first.isFinishing());

        // Child 1 of the tag layout is the second option; the stored describe is its name followed
        // by a semicolon.
        View tag = ((android.view.ViewGroup) first.findViewById(R.id.expertise_area_fl)).getChildAt(1);
        tag.performClick();
        tap(first, R.id.tv_submit);
        Intent waiting = opens(first, WaitAdmissionsActivity.class);
        // The server creates the case, and the waiting page receives its positive caseMirrorId.
        assertTrue(waiting.getIntExtra("caseMirrorId", 0) > 0);
        assertEquals("胃痛;", rowsOf("caseMirrors", phone).get(0).get("describe").getAsString());
    }

    /**
     * Editing a record for the doctor: the latest case heads the page, an answer is added to a question through its
     * popup, and the record goes to the doctor with a new tongue photo.
     */
    @Test
    public void editedRecordIsSentWithTheAddedAnswer() throws Exception {
        String phone = "13700000416";
        UserInfo info = signInOlder(phone, "冯远", 1, BORN, 172, 66);
        // The earlier case for doctor 2 is the latest one, so it heads the edit page.
        sentEarlier(info, 2, "腰酸", "[]");
        MedicalRecordEditActivity edit = open(MedicalRecordEditActivity.class, new Intent(app(), MedicalRecordEditActivity.class)
                .putExtra("doctorId", 2).putParcelableArrayListExtra("key_question_lists", questions(info, 2)));
        waitUntil(() -> "腰酸".equals(text(edit, R.id.tv_symptom)));
        assertEquals("冯远", text(edit, R.id.tv_user_name));

        ListView list = (ListView) edit.findViewById(R.id.lv);
        // Row 2 of the list is the question whose edit icon is tapped.
        View second = list.getAdapter().getView(2, null, list);
        second.findViewById(R.id.imgV_query_edit).performClick();
        // The popup's add item opens the input row for a new answer.
        choose("添加");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_enter_content).getVisibility());
        type(edit, R.id.edt_content, "偶尔口干");
        tap(edit, R.id.imgV_sumbit_content);
        // Submitting the answer hides the input row again.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_enter_content).getVisibility());

        tap(edit, R.id.rl_up_tongue_tip);
        pickFromGallery(edit, photo("tongue3.png"));
        tap(edit, R.id.right_img);
        waitUntil(edit::isFinishing);
        List<JsonObject> sent = rowsOf("caseMirrors", phone);
        // The earlier case and the edited one make two rows; the edited one is read at index 1,
        // which relies on rowsOf keeping insertion order.
        assertEquals(2, sent.size());
        JsonObject mirror = sent.get(1);
        assertEquals("腰酸", mirror.get("describe").getAsString());
        assertTrue(mirror.get("questionsAndAnswers").getAsString().contains("偶尔口干"));
        assertNotNull(mirror.get("caseImageList"));
    }
}
