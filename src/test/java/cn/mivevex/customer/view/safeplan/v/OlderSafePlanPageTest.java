package cn.mivevex.customer.view.safeplan.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.OlderMedicalRecordSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.dialog.SafePlanMoreDialog;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.WebViewFragment;
import cn.mivevex.customer.view.pay.v.PaySafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.fragment.NotPartInSafePlanFragment;
import cn.mivevex.customer.view.safeplan.v.fragment.SafePlanMedicalRecordAddQuestionFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The safe plan's page (SafePlanFragment, which nothing in the program hosts: shown in a plain activity)
 * with no plan; the plan applied for, agreed and paid; and the screens the running and the ended plan's pages open,
 * started as those pages start them.
 */
public class OlderSafePlanPageTest extends OlderMedicalRecordSupport {

    private static final long BORN = LocalDate.of(1979, 6, 9).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    private final List<ActivityController<?>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        // the plan page listens on the event bus until it is destroyed
        for (ActivityController<?> host : hosts) host.pause().stop().destroy();
    }

    private FragmentActivity host(Fragment fragment) {
        ActivityController<OlderHomeSupport.FragmentHost> host = Robolectric.buildActivity(OlderHomeSupport.FragmentHost.class).setup();
        hosts.add(host);
        if (fragment != null) host.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        return host.get();
    }

    /** A request of the plan's pages, made as this customer. */
    private static JsonObject ask(UserInfo info, String path, String... keysAndValues) throws Exception {
        return post(info.getData().getToken().getToken(), info.getData().getCustomer().getCustomerId(), path, keysAndValues);
    }

    /** The customer applies for project 1 of the plan (the application page's request) and saves an address; the application's id. */
    private static int apply(UserInfo info) throws Exception {
        String name = info.getData().getCustomer().getName();
        JsonObject answer = ask(info, "/api/customer/applySafePlan", "projectId", "1", "sex", "1", "birthday", "" + BORN,
                "work", "会计", "height", "170", "weight", "65", "safe", "true", "questionsAndAnswers", "[]");
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals(0, ask(info, "/api/customer/saveAddress", "name", name, "phoneNumber", "13700000000", "areaCode", "440106",
                "address", "中山路8号").get("code").getAsInt());
        return answer.getAsJsonObject("data").get("authorId").getAsInt();
    }

    /** A customer whose plan runs with doctor 2 (applied, approved and paid), signed in on the app afterwards. */
    private static UserInfo runningPlan(String phone, String name) throws Exception {
        apply(signInOlder(phone, name, 1, BORN, 170, 65));
        server.joinPlan(phone, 2);
        return appSignIn(phone);
    }

    /** The plan as the plan's page loads it (getPlanFlow). */
    private static PlanFlowInfo.Data.PlanFlow planFlow(UserInfo info) throws Exception {
        return new Gson().fromJson(ask(info, "/api/customer/getPlanFlow"), PlanFlowInfo.class).data.planFlow;
    }

    /** The pay page, once loaded, paid with its first pay way: the payment screen it starts. */
    private static ShadowActivity.IntentForResult payOn(PaySafePlanActivity pay) throws Exception {
        waitUntil(() -> "立即支付".equals(text(pay, R.id.pay_btn)) && !text(pay, R.id.txt_user_name).isEmpty()
                && ((ListView) pay.findViewById(R.id.lv_payway)).getAdapter() != null);
        tap(pay, R.id.pay_btn);
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (payment[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && payment[0].intent.hasExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        return payment[0];
    }

    /** The payment screen answers success for an order the test has paid: the pay page hears it and closes. */
    private static void paid(PaySafePlanActivity pay, ShadowActivity.IntentForResult payment, int orderId) throws Exception {
        server.markPaid(orderId);
        shadowOf(pay).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitUntil(pay::isFinishing);
    }

    /** No plan: the plan's page shows the protect page, with no feedback button in its title bar. */
    @Test
    public void noPlanShowsTheProtectPage() throws Exception {
        signInOlder("13700000441", "白露", 2, BORN, 160, 50);
        SafePlanFragment plan = new SafePlanFragment();
        FragmentActivity page = host(plan);
        waitUntil(() -> {
            WebViewFragment web = find(page.getSupportFragmentManager(), WebViewFragment.class);
            return web != null && web.isAdded() && !web.isHidden();
        });
        assertEquals("http://www.healthapp.example/html/plan/protect.html",
                find(page.getSupportFragmentManager(), WebViewFragment.class).getArguments().getString("address"));
        assertEquals(View.GONE, plan.getView().findViewById(R.id.tv_right_text_title).getVisibility());
    }

    /** The plan applied for, agreed and its pay page paid: unpaid until the test pays, then the plan runs (state 6). */
    @Test
    public void planRunsOnceItsOrderIsPaid() throws Exception {
        String phone = "13700000442";
        UserInfo info = signInOlder(phone, "韩梅", 2, BORN, 162, 52);
        int application = apply(info);
        // the plan's agreement, as the application's message opens it, then its pay page
        AgreeSafePlanActivity agree = open(AgreeSafePlanActivity.class, new Intent(app(), AgreeSafePlanActivity.class)
                .putExtra("planApplicationId", application));
        tap(agree, R.id.txt_agree);
        PaySafePlanActivity pay = open(PaySafePlanActivity.class, opens(agree, PaySafePlanActivity.class));
        ShadowActivity.IntentForResult payment = payOn(pay);
        JsonObject order = rowsOf("orders", phone).get(0);
        assertEquals(0, order.get("isPay").getAsInt());
        assertEquals(1, planFlow(info).planState);

        paid(pay, payment, order.get("id").getAsInt());
        assertTrue(agree.isFinishing());
        PlanFlowInfo.Data.PlanFlow running = planFlow(info);
        assertEquals(6, running.planState);
        assertEquals(order.get("id").getAsInt(), running.orderId);
        assertEquals(1, running.joinPlanCnt);
    }

    /**
     * The running plan's feedback, started as its page starts it (the plan doctor's questions, the assistant): the answers,
     * the drug's use and a tongue photo go to the server as the plan's case; the plan's solution is empty until the doctor
     * answers that case, then it is his solution.
     */
    @Test
    public void feedbackIsSentAndAnsweredWithThePlansSolution() throws Exception {
        String phone = "13700000443";
        UserInfo info = runningPlan(phone, "吕青");
        PlanFlowInfo.Data.PlanFlow plan = planFlow(info);
        MedicalRecordQuestionInfo questions = new Gson().fromJson(ask(info, "/api/customer/getQuestions", "doctorId",
                "" + info.getData().getCustomer().planInfo.planDoctorId).getAsJsonObject("data"), MedicalRecordQuestionInfo.class);
        SafePlanMedicalRecordEditActivity edit = open(SafePlanMedicalRecordEditActivity.class,
                new Intent(app(), SafePlanMedicalRecordEditActivity.class).putExtra("doctorId", plan.doctorId)
                        .putExtra("privateAssistant_id", plan.privateAssistantId).putExtra("privateAssistant_portrait", plan.privateAssistantAvatar)
                        .putExtra("privateAssistant_name", plan.privateAssistantName)
                        .putParcelableArrayListExtra("key_question_lists", questions.questions));
        waitUntil(() -> "吕青".equals(text(edit, R.id.tv_user_name)));
        ListView list = (ListView) edit.findViewById(R.id.lv_medical_record);
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgV_query_edit).performClick();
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
        assertEquals(2, sent.get("doctorId").getAsInt());
        assertEquals("每日两次，按时服用", sent.get("describe").getAsString());
        assertTrue(sent.get("questionsAndAnswers").getAsString().contains("入睡快了"));
        assertEquals("吕青", sent.get("name").getAsString());

        // the plan's solution, as its page asks for it: none yet (the empty page), then the doctor's answer to the feedback
        assertNull(new Gson().fromJson(ask(info, "/api/customer/getPlanSolution"), SolutionDetailInfo.class).getData().getSolution());
        SolutionEmptyDetailSafePlanActivity empty = open(SolutionEmptyDetailSafePlanActivity.class,
                new Intent(app(), SolutionEmptyDetailSafePlanActivity.class));
        tap(empty, R.id.tv_back_icon);
        assertTrue(empty.isFinishing());
        server.writeCaseSolution(sent.get("id").getAsInt(), "心脾两虚", 1, 10, 2, 12);
        SolutionDetailInfo.Data solution = new Gson().fromJson(ask(info, "/api/customer/getPlanSolution"), SolutionDetailInfo.class).getData();
        assertNotNull(solution.getSolution());
        SolutionDetailSafePlanActivity detail = open(SolutionDetailSafePlanActivity.class,
                new Intent(app(), SolutionDetailSafePlanActivity.class).putExtra("solution_data", solution));
        assertEquals("心脾两虚", text(detail, R.id.tv_diagnosis_context));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_drug_list)).getAdapter().getCount());
        tap(detail, R.id.tv_drugs_hide);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_drugs).getVisibility());
        tap(detail, R.id.imgV_drugs_show);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_drugs).getVisibility());
        // the plan's own solution is not bought on its own
        assertEquals(View.GONE, detail.findViewById(R.id.tv_tobuy).getVisibility());
    }

    /**
     * The running plan's "more" menu: each entry calls its listener, the refund's only once its notice is confirmed,
     * and the menu stays until closed.
     */
    @Test
    public void moreMenuCallsItsListenerForEachEntry() throws Exception {
        FragmentActivity page = host(null);
        SafePlanMoreDialog more = new SafePlanMoreDialog();
        List<String> called = new ArrayList<>();
        more.setListener(new SafePlanMoreDialog.SafePlanListener() {
            @Override
            public void onKnowSafePlan() {
                called.add("details");
            }

            @Override
            public void onLogisticsInfo() {
                called.add("logistics");
            }

            @Override
            public void onRefundNotice() {
                called.add("refund");
            }
        });
        more.show(page.getSupportFragmentManager(), SafePlanMoreDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isShowing());
        View menu = more.getDialog().getWindow().getDecorView();

        menu.findViewById(R.id.item_know_safe_plan).performClick();
        menu.findViewById(R.id.item_logistics_info).performClick();
        menu.findViewById(R.id.item_apply_for_refund).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("退款须知", ((TextView) notice.findViewById(R.id.idr_dialog_message)).getText().toString());
        assertEquals(Arrays.asList("details", "logistics"), called);
        notice.findViewById(R.id.idr_dialog_right).performClick();
        assertEquals(Arrays.asList("details", "logistics", "refund"), called);
        assertTrue(more.isShowing());
        menu.findViewById(R.id.close_dialog).performClick();
        assertFalse(more.isShowing());
    }

    /** The plan's time is over: bought again from the pay page as the ended plan's page opens it, a new order runs it again. */
    @Test
    public void endedPlanIsBoughtAgain() throws Exception {
        String phone = "13700000445";
        UserInfo info = runningPlan(phone, "陶然");
        server.endPlan(phone);
        PlanFlowInfo.Data.PlanFlow ended = planFlow(info);
        assertEquals(8, ended.planState);

        PaySafePlanActivity pay = open(PaySafePlanActivity.class, new Intent(app(), PaySafePlanActivity.class)
                .putExtra("planApplicationId", ended.applicationId).putExtra("IS_SHOPPING_COMPLEX", true));
        ShadowActivity.IntentForResult payment = payOn(pay);
        List<JsonObject> orders = rowsOf("orders", phone);
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(2, orders.size());
        assertEquals(0, order.get("isPay").getAsInt());

        paid(pay, payment, order.get("id").getAsInt());
        PlanFlowInfo.Data.PlanFlow again = planFlow(info);
        assertEquals(6, again.planState);
        assertEquals(order.get("id").getAsInt(), again.orderId);
        assertEquals(2, again.joinPlanCnt);
    }

    /** The two fragments nothing opens (no plan state shows them) open on their own with their pages. */
    @Test
    public void unopenedFragmentsShowTheirPages() throws Exception {
        FragmentActivity notIn = host(new NotPartInSafePlanFragment());
        assertTrue(OlderHomeSupport.texts(notIn.getWindow().getDecorView()).contains("您还没有参加保障计划"));
        SafePlanMedicalRecordAddQuestionFragment questions = new SafePlanMedicalRecordAddQuestionFragment();
        host(questions);
        ListView list = (ListView) questions.getView().findViewById(R.id.lv_question);
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
    }
}
