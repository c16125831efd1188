/*
 * Drives the older doctor screens against the fake server. The first test filters doctors by city,
 * opens a doctor's detail and reaches his full comment list. The second goes through the tabs and
 * buttons of the tabbed doctor detail. The third has the server write a prescription in a chat
 * group, opens it from the case list and posts a comment on it. Screens are linked by reading the
 * intent the previous screen started with `next` and building the next activity from it. Results
 * are fed back with `receiveResult`. Server data is checked through `server.table`.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.DoctorDetailCommentFragment;
import cn.mivevex.customer.fragment.DoctorDetailJobTimeFragment;
import cn.mivevex.customer.fragment.DoctorFragment;
import cn.mivevex.customer.view.home.SelectCityActivity;
import cn.mivevex.customer.view.widget.ScrollRefreshListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Doctors by city, a doctor's detail, his cases and his comments. */
public class OlderDoctorsTest extends OlderHomeSupport {

    @Test
    public void doctorsOfACityLeadToTheDoctorsDetailAndComments() throws Exception {
        // The sign-in name doubles as a label that keeps this test's customer apart from the
        // others.
        OlderHomeSupport.signInOlder("13900002021", "按城市");
        DoctorFragment doctors = new DoctorFragment();
        // The fragment has no activity of its own here, so it is hosted in a support activity that
        // can start intents.
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(doctors);
        RefreshListView list = host.findViewById(R.id.listView);
        // The first load, before any city is chosen, must list this doctor; the wait gives the
        // async fetch time to finish.
        waitUntil(() -> OlderHomeSupport.rows(list).toString().contains("王景岳"));

        host.findViewById(R.id.city_tv).performClick();
        // The city label opens the city picker; its intent is captured and used to build the
        // picker below.
        Intent pick = next(host);
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ViewGroup cityLayout = cities.findViewById(R.id.city_layout);
        // The picker adds its city views after loading, so the test waits until all five are
        // present.
        waitUntil(() -> cityLayout.getChildCount() == 5);
        View beijing = null;
        for (int i = 0; i < cityLayout.getChildCount(); i++) {
            // Cities are matched by their label. If none reads 北京, `beijing` stays null and the
            // click below throws.
            if (((TextView) cityLayout.getChildAt(i)).getText().toString().equals("北京")) beijing = cityLayout.getChildAt(i);
        }
        beijing.performClick();
        // Choosing a city must close the picker at once.
        assertTrue(cities.isFinishing());
        // The picker's result is passed back by hand to the host, which then updates the label and
        // reloads.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("北京", ((TextView) host.findViewById(R.id.city_tv)).getText().toString());
        // The new list must drop the doctor shown before the filter; waiting on his absence proves
        // the reload ran.
        waitUntil(() -> !OlderHomeSupport.rows(list).toString().contains("王景岳"));
        List<String> rows = OlderHomeSupport.rows(list);
        // The test expects 张仲和 at index 1 of the filtered rows.
        assertTrue(rows.toString(), rows.get(1).contains("张仲和"));

        // The row view is built from the adapter and clicked, which starts the doctor detail.
        list.getAdapter().getView(1, null, list).performClick();
        Intent open = next(host);
        assertEquals(NewDoctorDetailActivity.class.getName(), open.getComponent().getClassName());
        NewDoctorDetailActivity detail = Robolectric.buildActivity(NewDoctorDetailActivity.class, open).setup().get();
        TextView remainder = detail.findViewById(R.id.activity_doctor_detail_remainder);
        // The remainder field fills asynchronously, and it must read 12 for this doctor.
        waitUntil(() -> remainder.getText().length() > 0);
        assertEquals("12", remainder.getText().toString());
        InnerListView services = detail.findViewById(R.id.service_list);
        waitUntil(() -> services.getAdapter() != null);
        assertTrue(OlderHomeSupport.rows(services).toString().contains("脾胃调理月度服务"));
        // The detail page shows one comment inline, so this id resolves to that first comment's
        // text.
        TextView firstComment = detail.findViewById(R.id.item_detail_listview_content);
        waitUntil(() -> firstComment.getText().length() > 0);
        assertEquals("调理了一个月，胃胀好多了。", firstComment.getText().toString());

        // The comment bar opens the full comment screen.
        detail.findViewById(R.id.doctor_comment_rl).performClick();
        Intent comments = next(detail);
        assertEquals(DoctorCommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        DoctorCommentDetailActivity commentScreen = Robolectric.buildActivity(DoctorCommentDetailActivity.class, comments).setup().get();
        RefreshListView commentList = commentScreen.findViewById(R.id.doctor_comment_listview);
        assertTrue(commentList.isShown());
        // The older comment screen only lists comments and has no send button.
        assertNull(commentScreen.findViewById(R.id.send_btn));
        // All rows are joined into one string so that both comments can be checked wherever they
        // sit in the list.
        String all = OlderHomeSupport.rows(commentList).toString();
        assertTrue(all, all.contains("医生回复很及时。"));
        assertTrue(all, all.contains("继续保持饮食清淡。"));
        // the list fills the page below its bar
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list must take more than half the window height, so it is not squashed under its
        // bar.
        assertTrue(commentList.getHeight() > commentScreen.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void doctorDetailTabsShowProfileOnlineTimesAndComments() throws Exception {
        OlderHomeSupport.signInOlder("13900002022", "看详情");
        // The intent has no component; the activity only reads the `doctorId` extra.
        Intent open = new Intent().putExtra("doctorId", 1);
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.doctor_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("张仲和", name.getText().toString());
        // The profile content is added after the name loads, so the test waits until it exists
        // before switching tabs.
        waitUntil(() -> detail.findViewById(R.id.info_content) != null);

        detail.findViewById(R.id.doctor_job_time_rl).performClick();
        // The tab's fragment is added asynchronously; both the fragment and its list must exist
        // before rows are read.
        waitUntil(() -> find(detail.getSupportFragmentManager(), DoctorDetailJobTimeFragment.class) != null
                && detail.findViewById(R.id.doctor_detail_job_time_lv) != null);
        String times = OlderHomeSupport.rows((ListView) detail.findViewById(R.id.doctor_detail_job_time_lv)).toString();
        // The job-time list must show both the morning and the afternoon slot.
        assertTrue(times, times.contains("08:00-12:00") && times.contains("14:00-17:00"));

        detail.findViewById(R.id.doctor_comment_rl).performClick();
        waitUntil(() -> find(detail.getSupportFragmentManager(), DoctorDetailCommentFragment.class) != null);
        ScrollRefreshListView comments = detail.findViewById(R.id.fragment_servicedetail_comment_listview);
        waitUntil(() -> comments.getAdapter() != null);
        // The comment tab must show the same comment that appears on the other detail screen.
        assertTrue(OlderHomeSupport.rows(comments).toString().contains("调理了一个月，胃胀好多了。"));

        detail.findViewById(R.id.doctor_service).performClick();
        Intent services = next(detail);
        assertEquals(cn.mivevex.customer.view.message.DoctorServiceActivity.class.getName(), services.getComponent().getClassName());
        // The service screen receives the doctor id directly.
        assertEquals(1, services.getIntExtra("doctorId", -1));
        detail.findViewById(R.id.chat_doctor).performClick();
        Intent chat = next(detail);
        assertEquals(cn.mivevex.customer.view.message.CommunicationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the doctor's id as `chatId` and the doctor's name as `chatName`.
        assertEquals(1, chat.getIntExtra("chatId", -1));
        assertEquals("张仲和", chat.getStringExtra("chatName"));
    }

    @Test
    public void myPlanOpensTheCaseAndACommentIsKept() throws Exception {
        // This sign-in returns the token that the group call below needs.
        String token = OlderHomeSupport.signInOlder("13900002023", "写评价");
        int customerId = server.customer("13900002023").get("id").getAsInt();
        // the doctor writes a prescription in a chat with this customer (the main version's group)
        int groupId = post(token, customerId, "/customer/v3/createGroup", "assistantId", "1", "doctorId", "1",
                "treatType", "1", "groupChannel", "1").getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();
        // The case card is sent before the prescription, as in a chat.
        server.sendCaseCard(groupId, "胃胀", "饭后胃胀一月");
        // The prescription's solution id is kept and later checked on the opened case and on the
        // stored comment.
        int solutionId = server.sendPrescription(groupId, "脾虚湿困", 1, 15, 2, 10);

        NewDoctorCaseActivity plans = Robolectric.buildActivity(NewDoctorCaseActivity.class, new Intent()).setup().get();
        RefreshListView list = plans.findViewById(R.id.fragment_doctorservice_plan_listview);
        waitUntil(() -> list.getAdapter() != null);
        // Row 1 of the plan list must carry the diagnosis of the prescription just sent.
        assertTrue(OlderHomeSupport.rows(list).get(1).contains("脾虚湿困"));
        OlderHomeSupport.tapRow(list, 1);
        Intent open = next(plans);
        // Tapping the row must carry the same solution id to the case detail.
        assertEquals(solutionId, open.getIntExtra("solutionId", -1));

        CaseDetailActivity caseDetail = Robolectric.buildActivity(CaseDetailActivity.class, open).setup().get();
        // The pager's adapter is set only after loading; the prescription list lives in one of its
        // pages.
        waitUntil(() -> ((android.support.v4.view.ViewPager) caseDetail.findViewById(R.id.activity_case_detail_viewpager)).getAdapter() != null);
        ListView drugs = caseDetail.findViewById(R.id.fragment_case_detail_prescript_listview);
        waitUntil(() -> drugs.getAdapter() != null);
        // The prescription page must list the prescribed herb 党参.
        assertTrue(OlderHomeSupport.rows(drugs).toString().contains("党参"));

        caseDetail.findViewById(R.id.activity_case_detail__button_comment).performClick();
        // The comment button switches to the comment page, so the test waits for its text box to
        // exist before typing.
        waitUntil(() -> caseDetail.findViewById(R.id.fragment_case_detail_comment_edittext) != null);
        ((TextView) caseDetail.findViewById(R.id.fragment_case_detail_comment_edittext)).setText("吃了三天，胃舒服多了");
        View send = caseDetail.findViewById(R.id.fragment_case_detail_comment_send_button);
        // The send button must be visible once text is entered.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Sending is asynchronous; the test waits until the server has stored a comment.
        waitUntil(() -> !server.table("olderComments").isEmpty());
        JsonObject kept = server.table("olderComments").get(0);
        assertEquals("吃了三天，胃舒服多了", kept.get("content").getAsString());
        // The stored comment is linked to the solution and the doctor, not just to its text.
        assertEquals(solutionId, kept.get("solutionId").getAsInt());
        assertEquals(1, kept.get("doctorId").getAsInt());
    }
}
