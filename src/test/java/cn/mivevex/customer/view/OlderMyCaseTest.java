/*
 * Drives the older "my case" screen and the pages it opens for habits, symptoms, the detailed
 * questionnaire and past treatment. Each test edits a page, saves it, waits for that page to
 * finish, and hands its result back to my case with `returnTo`. It then checks both the text on my
 * case and the stored `myCases` row. The free-inquiry test checks the `caseMirrors` table instead:
 * an empty case must be rejected and a filled one sent. `openMyCase` waits for loading, so
 * assertions run only after the server data has been applied.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.mivevex.customer.OlderMedicalRecordSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.InquiryItem;
import cn.mivevex.customer.mode.MyCaseInfo;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My case and its edits, saved on the server and shown again. */
public class OlderMyCaseTest extends OlderMedicalRecordSupport {

    /**
     * Returns midnight on 1 May of the given year, in the JVM's default zone, as epoch
     * milliseconds. The sign-in takes the birth date in that form.
     */
    private static long born(int year) {
        return LocalDate.of(year, 5, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static MyCaseActivity openMyCase(Intent intent) throws Exception {
        MyCaseActivity myCase = open(MyCaseActivity.class, intent);
        // The habits grid gets its adapter only once the case has loaded, so its adapter being set
        // is the signal that loading is done.
        GridView habits = (GridView) myCase.findViewById(R.id.activity_my_case_badhabits_gridview);
        waitUntil(() -> habits.getAdapter() != null);
        return myCase;
    }

    /** The habits chosen and written on the habits page are saved, shown on my case, and shown again next time. */
    @Test
    public void badHabitsAreSavedAndShownAgain() throws Exception {
        String phone = "13700000401";
        // The arguments after the name are sex code 1, birth time, height 172 and weight 65; the
        // asserts below show code 1 as 男 and the height with `cm`.
        signInOlder(phone, "王小明", 1, born(1990), 172, 65);
        MyCaseActivity myCase = openMyCase(new Intent(app(), MyCaseActivity.class));
        assertEquals("王小明", text(myCase, R.id.activity_my_case_userinfo_name));
        assertEquals("男", text(myCase, R.id.activity_my_case_userinfo_sex));
        assertEquals("172cm", text(myCase, R.id.activity_my_case_userinfo_height));

        tap(myCase, R.id.activity_my_case_badhabits);
        Intent started = opens(myCase, BadHabitActivity.class);
        BadHabitActivity habits = open(BadHabitActivity.class, started);
        GridView grid = (GridView) habits.findViewById(R.id.activity_bad_habit_gridview);
        // The habits page offers four fixed choices.
        assertEquals(4, grid.getAdapter().getCount());
        // 熬夜
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        type(habits, R.id.activity_bad_habit_edittext, "常喝冷饮");
        // The counter updates as the four characters are typed.
        assertEquals("196", text(habits, R.id.activity_bad_habit_input_count));
        tap(habits, R.id.activity_bad_habit_header_save);
        waitUntil(habits::isFinishing);
        // The habits page's result is handed back to my case, which is what makes it show the new
        // text.
        returnTo(myCase, started, habits);
        assertEquals("常喝冷饮", text(myCase, R.id.activity_my_case_badhabits_textview));

        // Answers are stored under `_answers`, keyed by question id; the habits question is under
        // key 1.
        JsonObject answer = rowsOf("myCases", phone).get(0).getAsJsonObject("_answers").getAsJsonObject("1");
        // The chosen grid item is saved as a list holding one option id, and the typed text is
        // saved as `otherOption`.
        assertEquals("[13]", answer.get("choiceOptions").toString());
        assertEquals("常喝冷饮", answer.get("otherOption").getAsString());

        // A new my-case screen must load the saved choice and text back from the server.
        MyCaseActivity again = openMyCase(new Intent(app(), MyCaseActivity.class));
        assertEquals("常喝冷饮", text(again, R.id.activity_my_case_badhabits_textview));
        GridView shown = (GridView) again.findViewById(R.id.activity_my_case_badhabits_gridview);
        // Only the chosen item (position 2) comes back selected; position 0 stays unselected.
        assertTrue(((MyCaseInfo.ItemOption) shown.getAdapter().getItem(2)).isSelected());
        assertFalse(((MyCaseInfo.ItemOption) shown.getAdapter().getItem(0)).isSelected());
    }

    /** The symptoms, the detailed record (only the questions for the user's sex) and the past treatment are saved. */
    @Test
    public void symptomsDetailsAndPastTreatmentAreSaved() throws Exception {
        String phone = "13700000402";
        signInOlder(phone, "李青", 1, born(1985), 168, 60);
        MyCaseActivity myCase = openMyCase(new Intent(app(), MyCaseActivity.class));

        tap(myCase, R.id.activity_my_case_symptom);
        Intent toSymptoms = opens(myCase, SymptomsActivity.class);
        SymptomsActivity symptoms = open(SymptomsActivity.class, toSymptoms);
        type(symptoms, R.id.activity_symptoms_edittext, "胃胀，饭后明显");
        // a picture of the tongue from the phone's pictures, picked in PhotoActivity
        File tongue = photo("tongue.png");
        GridView pictures = (GridView) symptoms.findViewById(R.id.activity_symptoms_gridview);
        // Clicking position 0 of the picture grid opens the photo picker.
        pictures.performItemClick(null, 0, 0);
        pickInPhotos(symptoms, opens(symptoms, PhotoActivity.class), tongue);
        // After one picture is picked, the grid holds two items.
        assertEquals(2, pictures.getAdapter().getCount());
        tap(symptoms, R.id.activity_symptoms_header_save);
        waitUntil(symptoms::isFinishing);
        returnTo(myCase, toSymptoms, symptoms);
        assertEquals("胃胀，饭后明显", text(myCase, R.id.activity_my_case_symptom_mysymptom));
        assertEquals("胃胀，饭后明显", rowsOf("myCases", phone).get(0).get("description").getAsString());
        // The stored image list holds exactly the picked file's path.
        assertEquals("[\"" + tongue.getPath() + "\"]", rowsOf("myCases", phone).get(0).get("caseImageList").toString());

        tap(myCase, R.id.activity_my_case_detailedrecords);
        Intent toDetails = opens(myCase, MedicalCaseActivity.class);
        MedicalCaseActivity details = open(MedicalCaseActivity.class, toDetails);
        ListView questions = (ListView) details.findViewById(R.id.activity_medical_case_detail_right_listview);
        // the questionnaire's third question is for women only: two questions and the closing row
        assertEquals(3, questions.getAdapter().getCount());
        // Position 1 of the questionnaire list holds the sleep question.
        assertEquals("您的睡眠怎么样？", ((InquiryItem) questions.getAdapter().getItem(1)).getQuestion());
        View sleep = questions.getAdapter().getView(1, null, questions);
        LinearLayout options = (LinearLayout) sleep.findViewById(R.id.item_medical_case_right_listview_checkbox_group);
        ((CheckBox) options.getChildAt(1)).performClick();
        tap(details, R.id.activity_medical_case_detail_header_save);
        waitUntil(details::isFinishing);
        returnTo(myCase, toDetails, details);
        // The sleep answer is stored under question key 2, and it must hold the one option id
        // chosen.
        JsonObject answer = rowsOf("myCases", phone).get(0).getAsJsonObject("_answers").getAsJsonObject("2");
        assertEquals("[22]", answer.get("choiceOptions").toString());

        tap(myCase, R.id.activity_my_case_pasttreatment);
        Intent toPast = opens(myCase, UpdateInfoActivity.class);
        UpdateInfoActivity past = open(UpdateInfoActivity.class, toPast);
        // Past treatment is edited on the generic update page and stored as the case's `solution`.
        type(past, R.id.updata_userinfo_edittext, "服过半年中药");
        tap(past, R.id.update_userinfo_save);
        waitUntil(past::isFinishing);
        returnTo(myCase, toPast, past);
        assertEquals("服过半年中药", text(myCase, R.id.activity_my_case_pasttreatment_solution));
        assertEquals("服过半年中药", rowsOf("myCases", phone).get(0).get("solution").getAsString());
    }

    /** The free inquiry needs a filled-in case; once it has one the case is sent and the page closes. */
    @Test
    public void freeInquiryNeedsAFilledInCase() throws Exception {
        String phone = "13700000403";
        // Sex code 2 is used here with a different birth year, height and weight from the other
        // tests.
        signInOlder(phone, "赵敏", 2, born(1992), 160, 50);
        // The `sendFreeCases` extra is what makes the send button visible.
        MyCaseActivity myCase = openMyCase(new Intent(app(), MyCaseActivity.class).putExtra("sendFreeCases", true));
        assertEquals(View.VISIBLE, myCase.findViewById(R.id.send_free_cases).getVisibility());

        tap(myCase, R.id.send_free_cases);
        // Sending asks for confirmation first; with an empty case it must refuse with a toast and
        // leave the page open.
        confirm();
        toasted("请先填写病案再发送!");
        assertFalse(myCase.isFinishing());
        // Nothing may reach the server when the case is empty.
        assertTrue(rowsOf("caseMirrors", phone).isEmpty());

        tap(myCase, R.id.activity_my_case_symptom);
        Intent toSymptoms = opens(myCase, SymptomsActivity.class);
        SymptomsActivity symptoms = open(SymptomsActivity.class, toSymptoms);
        // Typing symptoms alone is enough to count as a filled-in case.
        type(symptoms, R.id.activity_symptoms_edittext, "经常头痛");
        tap(symptoms, R.id.activity_symptoms_header_save);
        waitUntil(symptoms::isFinishing);
        returnTo(myCase, toSymptoms, symptoms);

        tap(myCase, R.id.send_free_cases);
        confirm();
        toasted("发送免费问诊病案成功");
        // After a successful send the page closes on its own.
        waitUntil(myCase::isFinishing);
        List<JsonObject> sent = rowsOf("caseMirrors", phone);
        assertEquals(1, sent.size());
        // The sent copy carries the symptom text under `describe`.
        assertEquals("经常头痛", sent.get(0).get("describe").getAsString());
    }

    /** The right button of the dialog shown last. */
    private static void confirm() {
        // The shadow returns the dialog shown most recently, so this must run right after the
        // action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mivevex_dialog_nea_rightbutton).performClick();
        // Running the main looper lets the work posted by the click (the toast and the server
        // call) start before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
