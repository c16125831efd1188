package cn.mivevex.customer.view.safeplan.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.OlderArea2Support;
import cn.mivevex.customer.OlderArea4Support;
import cn.mivevex.customer.R;
import cn.mivevex.customer.dialog.SafePlanMoreDialog;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.WebViewFragment;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.pay.v.PaySafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.fragment.DuringPartInFragment;
import cn.mivevex.customer.view.safeplan.v.fragment.NotPartInSafePlanFragment;
import cn.mivevex.customer.view.safeplan.v.fragment.ReBugFragment;
import cn.mivevex.customer.view.safeplan.v.fragment.SafePlanMedicalRecordAddQuestionFragment;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 15 d: the safe plan's page (SafePlanFragment, which nothing in the program hosts: shown in a plain activity)
 * in each state the server gives the plan, and the screens its buttons open.
 */
public class OlderSafePlanPageTest extends OlderArea4Support {

    private static final long BORN = LocalDate.of(1979, 6, 9).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    private final List<ActivityController<?>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        // the plan page listens on the event bus until it is destroyed
        for (ActivityController<?> host : hosts) host.pause().stop().destroy();
    }

    private FragmentActivity host(Fragment fragment) {
        ActivityController<OlderArea2Support.FragmentHost> host = Robolectric.buildActivity(OlderArea2Support.FragmentHost.class).setup();
        hosts.add(host);
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        return host.get();
    }

    /** The content the plan page shows, once it is of this class. */
    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) throws Exception {
        waitUntil(() -> {
            T f = find(page.getSupportFragmentManager(), type);
            return f != null && f.isAdded() && !f.isHidden() && f.getView() != null;
        });
        return find(page.getSupportFragmentManager(), type);
    }

    /** The customer applies for project 1 of the plan (the application page's request); the application's id. */
    private static int apply(UserInfo info) throws Exception {
        JsonObject answer = post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(),
                "/api/customer/applySafePlan", "projectId", "1", "sex", "1", "birthday", "" + BORN, "work", "会计",
                "height", "170", "weight", "65", "safe", "true", "questionsAndAnswers", "[]");
        assertEquals(0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data").get("authorId").getAsInt();
    }

    /** A customer whose plan runs with doctor 2 (applied, approved and paid), signed in on the app afterwards. */
    private static void runningPlan(String phone, String name) throws Exception {
        apply(signInOlder(phone, name, 1, BORN, 170, 65));
        server.joinPlan(phone, 2);
        appSignIn(phone);
    }

    private static void tapIn(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textIn(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** No plan: the protect page; the plan applied for, agreed and paid: the running plan, with the payment's notice. */
    @Test
    public void planRunsOnceItsOrderIsPaid() throws Exception {
        String phone = "13700000441";
        UserInfo info = signInOlder(phone, "韩梅", 2, BORN, 162, 52);
        SafePlanFragment plan = new SafePlanFragment();
        FragmentActivity page = host(plan);
        assertEquals("http://www.healthapp.example/html/plan/protect.html", shown(page, WebViewFragment.class).getArguments().getString("address"));
        assertEquals(View.GONE, plan.getView().findViewById(R.id.tv_right_text_title).getVisibility());

        int application = apply(info);
        post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(), "/api/customer/saveAddress",
                "name", "韩梅", "phoneNumber", "13700000441", "areaCode", "440106", "address", "中山路8号");
        // the plan's agreement, as the application's message opens it, then its pay page
        AgreeSafePlanActivity agree = open(AgreeSafePlanActivity.class, new Intent(app(), AgreeSafePlanActivity.class)
                .putExtra("planApplicationId", application));
        tap(agree, R.id.txt_agree);
        PaySafePlanActivity pay = open(PaySafePlanActivity.class, opens(agree, PaySafePlanActivity.class));
        waitUntil(() -> "立即支付".equals(text(pay, R.id.pay_btn)) && "韩梅".equals(text(pay, R.id.txt_user_name))
                && ((ListView) pay.findViewById(R.id.lv_payway)).getAdapter() != null);
        tap(pay, R.id.pay_btn);
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (payment[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && payment[0].intent.hasExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        JsonObject order = rowsOf("orders", phone).get(0);
        assertEquals(0, order.get("isPay").getAsInt());
        assertEquals(1, rowsOf("plans", phone).get(0).get("planState").getAsInt());

        // the test pays it; the payment screen answers, the app asks the server, and the plan page follows
        server.markPaid(order.get("id").getAsInt());
        shadowOf(pay).receiveResult(payment[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        DuringPartInFragment running = shown(page, DuringPartInFragment.class);
        assertEquals("我的保障计划", ((TextView) plan.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("韩梅", textIn(running, R.id.name_tv));
        assertEquals("当次保障计划已进行 0", textIn(running, R.id.part_in_day_tv));
        assertEquals("1", textIn(running, R.id.times_of_part_in_tv));
        assertEquals("您还没有物流信息哟~", textIn(running, R.id.logistics_tv));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您已成功支付", ((TextView) notice.findViewById(R.id.idr_dialog_message)).getText().toString());
        assertEquals(6, rowsOf("plans", phone).get(0).get("planState").getAsInt());
        assertTrue(agree.isFinishing());
    }

    /** A running plan: the private doctor and assistant open their chats; with no solution yet, the empty solution page. */
    @Test
    public void runningPlanOpensItsDoctorAssistantAndSolution() throws Exception {
        runningPlan("13700000442", "魏东");
        FragmentActivity page = host(new SafePlanFragment());
        DuringPartInFragment running = shown(page, DuringPartInFragment.class);

        tapIn(running, R.id.item_private_doctor);
        Intent doctor = opens(page, CustomerChatActivity.class);
        assertEquals(2, doctor.getIntExtra("chatId", 0));
        assertEquals(2, doctor.getIntExtra("chatType", 0));
        tapIn(running, R.id.item_private_assistant);
        Intent assistant = opens(page, CustomerChatActivity.class);
        assertEquals(1, assistant.getIntExtra("chatId", 0));
        assertEquals(6, assistant.getIntExtra("chatType", 0));

        tapIn(running, R.id.item_exclusive_plan);
        SolutionEmptyDetailSafePlanActivity empty = open(SolutionEmptyDetailSafePlanActivity.class,
                opens(page, SolutionEmptyDetailSafePlanActivity.class));
        assertEquals("专属方案正在路上蹦跶\n收到药物后你就可以抓到它啦!", text(empty, R.id.txt_empty_layout));
    }

    /**
     * Three days on the plan's medicine: the feedback button; the feedback (answers, the drug's use, a tongue photo)
     * goes to the assistant and the button waits again; the doctor's solution then shows as the plan's own.
     */
    @Test
    public void feedbackIsSentAndThePlansSolutionShown() throws Exception {
        String phone = "13700000443";
        runningPlan(phone, "吕青");
        server.planTakingDrug(phone, 5);
        FragmentActivity page = host(new SafePlanFragment());
        DuringPartInFragment running = shown(page, DuringPartInFragment.class);
        assertEquals(View.VISIBLE, running.getView().findViewById(R.id.take_drug_days_layout).getVisibility());
        assertEquals("5天了，快和陪护反馈下用药情况吧", textIn(running, R.id.day_of_take_drug));

        tapIn(running, R.id.fill_feedback_tv);
        Intent toEdit = opens(page, SafePlanMedicalRecordEditActivity.class);
        assertEquals(5, toEdit.getParcelableArrayListExtra("key_question_lists").size());
        SafePlanMedicalRecordEditActivity edit = open(SafePlanMedicalRecordEditActivity.class, toEdit);
        waitUntil(() -> "吕青".equals(text(edit, R.id.tv_user_name)));
        ListView questions = (ListView) edit.findViewById(R.id.lv_medical_record);
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.imgV_query_edit).performClick();
        choose("添加");
        type(edit, R.id.edt_content, "入睡快了");
        tap(edit, R.id.imgV_sumbit_content);
        type(edit, R.id.edt_use_drug_des, "每日两次，按时服用");
        tap(edit, R.id.rl_up_tongue_tip);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose("从相册选择");
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("plan-tongue.png"))));
        tap(edit, R.id.tv_right_text_title);
        waitUntil(edit::isFinishing);

        JsonObject sent = rowsOf("caseMirrors", phone).get(0);
        assertEquals("每日两次，按时服用", sent.get("describe").getAsString());
        assertTrue(sent.get("questionsAndAnswers").getAsString().contains("入睡快了"));
        assertEquals("吕青", sent.get("name").getAsString());
        // the page reloads the plan: the feedback is in, so the button waits three days again
        waitUntil(() -> running.getView().findViewById(R.id.take_drug_days_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, running.getView().findViewById(R.id.slogan_iv).getVisibility());

        server.writeCaseSolution(sent.get("id").getAsInt(), "心脾两虚", 1, 10, 2, 12);
        tapIn(running, R.id.item_exclusive_plan);
        SolutionDetailSafePlanActivity solution = open(SolutionDetailSafePlanActivity.class, opens(page, SolutionDetailSafePlanActivity.class));
        assertEquals("心脾两虚", text(solution, R.id.tv_diagnosis_context));
        assertEquals(View.GONE, solution.findViewById(R.id.tv_tobuy).getVisibility());
    }

    /** The plan's "more" menu: the plan's details, no logistics yet, and the refund after its notice (then waiting). */
    @Test
    public void moreMenuOpensTheDetailsAndTheRefund() throws Exception {
        runningPlan("13700000444", "施雨");
        FragmentActivity page = host(new SafePlanFragment());
        DuringPartInFragment running = shown(page, DuringPartInFragment.class);
        tapIn(running, R.id.item_more);
        SafePlanMoreDialog more = find(page.getSupportFragmentManager(), SafePlanMoreDialog.class);
        assertTrue(more.isShowing());
        View menu = more.getDialog().getWindow().getDecorView();

        menu.findViewById(R.id.item_know_safe_plan).performClick();
        Intent details = opens(page, WebViewActivity.class);
        assertEquals("http://www.vendor.example/html/plan/joinPlan.html", details.getStringExtra("address"));
        menu.findViewById(R.id.item_logistics_info).performClick();
        assertEquals("暂无物流信息", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.item_apply_for_refund).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("退款须知", ((TextView) notice.findViewById(R.id.idr_dialog_message)).getText().toString());
        notice.findViewById(R.id.idr_dialog_right).performClick();
        ShadowActivity.IntentForResult refund = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SafePlanRefundActivity.class.getName(), refund.intent.getComponent().getClassName());
        assertEquals(0, refund.intent.getIntExtra("refund_state", -1));
        // the refund page comes back with the request sent: the next time it opens waiting
        shadowOf(page).receiveResult(refund.intent, Activity.RESULT_OK, new Intent().putExtra("refund_state", 1));
        menu.findViewById(R.id.item_apply_for_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idr_dialog_right).performClick();
        assertEquals(1, shadowOf(page).getNextStartedActivityForResult().intent.getIntExtra("refund_state", -1));
    }

    /** The plan's time is over: the page asks to buy it again, and the pay page takes a new, unpaid order. */
    @Test
    public void endedPlanIsBoughtAgain() throws Exception {
        String phone = "13700000445";
        runningPlan(phone, "陶然");
        server.endPlan(phone);
        FragmentActivity page = host(new SafePlanFragment());
        ReBugFragment ended = shown(page, ReBugFragment.class);
        assertEquals("已经参与保障计划0", textIn(ended, R.id.part_in_day_tv));
        assertEquals("您的保障计划已结束，\n请尽快复购~\n若7，\n则会关闭您的保障计划。", textIn(ended, R.id.hint_content_tv));

        tapIn(ended, R.id.goto_reBug);
        Intent toPay = opens(page, PaySafePlanActivity.class);
        assertTrue(toPay.getBooleanExtra("IS_SHOPPING_COMPLEX", false));
        PaySafePlanActivity pay = open(PaySafePlanActivity.class, toPay);
        waitUntil(() -> "立即支付".equals(text(pay, R.id.pay_btn)));
    }

    /** The two fragments nothing opens (no plan state shows them) open on their own with their pages. */
    @Test
    public void unopenedFragmentsShowTheirPages() throws Exception {
        FragmentActivity notIn = host(new NotPartInSafePlanFragment());
        assertTrue(OlderArea2Support.texts(notIn.getWindow().getDecorView()).contains("您还没有参加保障计划"));
        SafePlanMedicalRecordAddQuestionFragment questions = new SafePlanMedicalRecordAddQuestionFragment();
        host(questions);
        ListView list = (ListView) questions.getView().findViewById(R.id.lv_question);
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
    }
}
