/*
 * Drives two safe-plan screens end to end under Robolectric and reads back the plan rows the
 * backend stored for the test's phone. The first test enters from the join web page, answers the
 * question list, sets the work through two nested editor screens whose results it hands back
 * itself, then submits and checks the one stored plan. The second test joins a plan through direct
 * API calls, picks one gallery photo on the refund page, and sends a reason. It then checks the
 * stored refund and the page's waiting state, both right after sending and when the page is
 * reopened. Each test signs in with its own phone number, so rows read by phone belong to that
 * test only.
 */
package cn.mivevex.customer.view.safeplan.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.mivevex.customer.OlderMedicalRecordSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.customerself.EditUserWorkActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditUserInfoActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The safe plan: applying with the plan's medical record, and asking for a refund with photos. */
public class OlderSafePlanTest extends OlderMedicalRecordSupport {

    /**
     * Epoch milliseconds of local midnight in the JVM's default zone, so the number depends on the
     * machine's time zone; both tests sign in with it, and the second also posts it as the
     * birthday.
     */
    private static final long BORN = LocalDate.of(1983, 1, 15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /** The question row at this position of the list (the head is row 0). */
    private static View question(ListView list, int position) {
        // With no view to recycle, the adapter builds the row anew on each call, so every lookup
        // gives a fresh View bound to that position.
        return list.getAdapter().getView(position, null, list);
    }

    /** The plan's medical record: the first project's questions answered, the work filled in, the application sent. */
    @Test
    public void planApplicationIsSent() throws Exception {
        String phone = "13700000431";
        UserInfo info = signInOlder(phone, "何平", 1, BORN, 171, 63);
        // the join page, as the home tab opens it, and its application link
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(home, "http://www.health-app.example/html/plan/joinPlan.html", "保障计划", 1);
        WebViewActivity join = open(WebViewActivity.class, opens(home, WebViewActivity.class));
        WebView page = (WebView) join.findViewById(R.id.webview);
        // Calls the page's WebViewClient directly, as a link tap inside the page would, with the
        // signed-in customer's id in the query; the add screen must open from this and the join
        // page must finish.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://www.health-app.example/mobileAction/customer/plan/application.html?customerId=" + info.getData().getCustomer().getCustomerId());
        SafePlanMedicalRecordAddActivity add = open(SafePlanMedicalRecordAddActivity.class, opens(join, SafePlanMedicalRecordAddActivity.class));
        assertTrue(join.isFinishing());
        ListView list = (ListView) add.findViewById(R.id.lv_question);
        // The questions arrive asynchronously; 4 rows means the head plus the three questions used
        // below at positions 1 to 3.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        ViewGroup projects = (ViewGroup) add.findViewById(R.id.tablayout_classification);
        // Two project tabs with the first one checked, which is why the stored plan is expected to
        // carry projectId 1.
        assertEquals(2, projects.getChildCount());
        assertTrue(((android.widget.Checkable) projects.getChildAt(0)).isChecked());

        // Submitting with nothing answered must toast and leave no plan row for this phone.
        tap(add, R.id.txt_commit);
        toasted("所有项目均为必填项目（填空除外），所以请完善选择项目");
        assertTrue(rowsOf("plans", phone).isEmpty());

        // 没有 慢性胃病史; 胃胀 and 反酸; 其他说明
        ((CheckBox) ((ViewGroup) question(list, 1).findViewById(R.id.ll_options)).getChildAt(1)).performClick();
        // Question 2 takes several checked options; ticking two here is why the stored answer is
        // accepted in either order below.
        ViewGroup discomfort = (ViewGroup) question(list, 2).findViewById(R.id.ll_options);
        ((CheckBox) discomfort.getChildAt(0)).performClick();
        ((CheckBox) discomfort.getChildAt(1)).performClick();
        ((EditText) question(list, 3).findViewById(R.id.edt_fill_in)).setText("饭后更明显");

        add.findViewById(R.id.relay_userinfo).performClick();
        Intent toDetails = opens(add, MedicalRecordEditUserInfoActivity.class);
        MedicalRecordEditUserInfoActivity details = open(MedicalRecordEditUserInfoActivity.class, toDetails);
        assertEquals(View.VISIBLE, details.findViewById(R.id.rellayout_work).getVisibility());
        tap(details, R.id.rellayout_work);
        Intent toWork = opens(details, EditUserWorkActivity.class);
        EditUserWorkActivity work = open(EditUserWorkActivity.class, toWork);
        type(work, R.id.edt_work, "教师");
        tap(work, R.id.confirm);
        // The work screen's result goes back to the details screen by hand, and the details screen
        // must then show the typed work.
        returnTo(details, toWork, work);
        assertEquals("教师", text(details, R.id.tv_user_work));
        tap(details, R.id.tv_submit);
        // Same hand-off one level up, so the add screen has the edited details before the second
        // submit.
        returnTo(add, toDetails, details);

        tap(add, R.id.txt_commit);
        // The add screen finishing marks a successful submit; only then are the chat screen and
        // the stored row checked.
        waitUntil(add::isFinishing);
        // the conversation of the application opens
        opens(add, CustomerChatActivity.class);
        List<JsonObject> plans = rowsOf("plans", phone);
        // Exactly one row: the first, refused submit stored nothing and the second stored once.
        assertEquals(1, plans.size());
        JsonObject plan = plans.get(0);
        assertEquals(1, plan.get("projectId").getAsInt());
        assertEquals("教师", plan.get("work").getAsString());
        assertTrue(plan.get("safe").getAsBoolean());
        String answers = plan.get("questionsAndAnswers").getAsString();
        assertTrue(answers, answers.contains("没有") && answers.contains("饭后更明显"));
        // The two ticked options are joined by a comma, and either order passes.
        assertTrue(answers, answers.contains("胃胀,反酸") || answers.contains("反酸,胃胀"));
    }

    /** The refund of a running plan: the reason and a photo are sent, and the page shows the request waits. */
    @Test
    public void refundIsAskedWithAPhoto() throws Exception {
        String phone = "13700000432";
        UserInfo info = signInOlder(phone, "秦川", 1, BORN, 181, 77);
        // Applies for project 2 straight through the API with an empty answer list and expects
        // code 0; the join then gives the order id the refund page needs.
        assertEquals(0, post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(),
                "/api/customer/applySafePlan", "projectId", "2", "sex", "1", "birthday", "" + BORN, "work", "",
                "height", "181", "weight", "77", "safe", "true", "questionsAndAnswers", "[]").get("code").getAsInt());
        int order = server.joinPlan(phone, 2);

        // The last argument is the state the page opens in: 0 here shows the refund form, and 1 at
        // the reopen shows the waiting view.
        SafePlanRefundActivity refund = open(SafePlanRefundActivity.class, SafePlanRefundActivity.newIntent(app(), order, 0));
        assertEquals("申请退款", text(refund, R.id.title));
        GridView pictures = (GridView) refund.findViewById(R.id.pic_gv);
        // One cell before any photo and two after one is picked, so the grid keeps one cell beyond
        // the photos, and tapping cell 0 brings up the picker choice.
        assertEquals(1, pictures.getAdapter().getCount());

        // Storage and camera are granted first so the cell tap reaches the picker choice without a
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        choose("从相册选择");
        Intent gallery = shadowOf(refund).getNextStartedActivityForResult().intent;
        shadowOf(refund).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("refund.png"))));
        // Idling the main looper runs whatever the result handling posted, so the grid count is
        // read after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pictures.getAdapter().getCount());

        type(refund, R.id.content_et, "出差无法按时服药");
        tap(refund, R.id.tv_right_text_title);
        // The send is awaited through the waiting view turning visible; the hidden form and the
        // stored refund fields are checked after that.
        waitUntil(() -> refund.findViewById(R.id.apply_success_and_wait).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refund.findViewById(R.id.apply_refund_layout).getVisibility());
        JsonObject plan = rowsOf("plans", phone).get(0);
        assertEquals(1, plan.get("refundState").getAsInt());
        assertEquals("出差无法按时服药", plan.get("refundMsg").getAsString());
        assertEquals(1, plan.getAsJsonArray("_refundPhotos").size());

        refund.finish();
        // Finishing must leave refund_state 1 in the result for whichever screen opened the page.
        assertEquals(1, shadowOf(refund).getResultIntent().getIntExtra("refund_state", -1));
        // the request is on its way: the page opens on the waiting state
        SafePlanRefundActivity again = open(SafePlanRefundActivity.class, SafePlanRefundActivity.newIntent(app(), order, 1));
        assertEquals(View.VISIBLE, again.findViewById(R.id.apply_success_and_wait).getVisibility());
        assertFalse(again.findViewById(R.id.tv_right_text_title).getVisibility() == View.VISIBLE);
    }
}
