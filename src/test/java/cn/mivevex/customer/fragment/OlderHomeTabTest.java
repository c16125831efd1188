/*
 * Drives the older customer home screens under Robolectric against the test server's seed data.
 * Each test signs in a customer, builds a screen, waits for its adapter to fill, reads row texts,
 * taps a row or button, and takes the started intent with next(...). Some tests then build that
 * intent's target activity to follow the flow one more step. The expected ids, counts and texts
 * all come from the seed, so they must change with it.
 */
package cn.mivevex.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.view.Home1Activity;
import cn.mivevex.customer.view.common.InquiryOptionsActivity;
import cn.mivevex.customer.view.home.DoctorSkillListActivity;
import cn.mivevex.customer.view.home.GoodCaseDetailActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older home tabs, recommended cases and doctor skills. */
public class OlderHomeTabTest extends OlderHomeSupport {

    @Test
    public void recommendedCaseShowsItsMessagesAndLeadsToTheDoctor() throws Exception {
        // Each test signs in with its own phone number, so each runs as a distinct customer on the
        // server.
        OlderHomeSupport.signInOlder("13900002011", "看病例");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        RefreshListView cases = home.findViewById(R.id.lv);
        // The count must be above 3 because rows 2 and 3 are read below. Waiting only for a
        // non-null adapter could read the list before the server's cases have arrived.
        waitUntil(() -> cases.getAdapter() != null && cases.getAdapter().getCount() > 3);
        List<String> rows = OlderHomeSupport.rows(cases);
        // newest first: the seed's case 3 (李素问), then 2 and 1 (张仲和)
        assertTrue(rows.get(2), rows.get(2).contains("月经推迟十天左右"));
        assertTrue(rows.get(3), rows.get(3).contains("入睡困难"));

        // Row 3 holds the second-newest case, so the intent it starts must carry recommendCaseId
        // 2.
        OlderHomeSupport.tapRow(cases, 3);
        Intent open = next(home);
        assertEquals(GoodCaseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("recommendCaseId", -1));

        // Building the detail activity from the captured intent passes it the same extras, so it
        // loads the messages of case 2.
        GoodCaseDetailActivity detail = Robolectric.buildActivity(GoodCaseDetailActivity.class, open).setup().get();
        ListView messages = detail.findViewById(R.id.lv);
        waitUntil(() -> messages.getAdapter() != null);
        // Joining the rows with '|' lets one contains check find each message whatever row holds
        // it. It also makes a failing assertion print every row.
        String all = String.join("|", OlderHomeSupport.rows(messages));
        assertTrue(all, all.contains("入睡困难，多梦易醒。"));
        assertTrue(all, all.contains("辨证：心脾两虚"));

        // Tapping this area must open a chat with the doctor of case 2, whose chat id is 1.
        detail.findViewById(R.id.activity_good_case_detail_rl).performClick();
        Intent chat = next(detail);
        assertEquals(CustomerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatId", -1));
        assertEquals("张仲和", chat.getStringExtra("chatName"));
    }

    @Test
    public void doctorSkillLeadsToItsDoctorsAndToTheChat() throws Exception {
        OlderHomeSupport.signInOlder("13900002012", "找医生");
        // The fragment is attached to the support host instead of Home1Activity, so the tab runs
        // on its own and next(host) sees the intents it starts.
        CustomerHomeFragment tab = new CustomerHomeFragment();
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(tab);
        ExpandableListView skills = host.findViewById(R.id.fragment_customer_home_elv);
        waitUntil(() -> skills.getExpandableListAdapter() != null);
        // The seed has three skill groups.
        assertEquals(3, skills.getExpandableListAdapter().getGroupCount());

        // the first group (内科) opens, then its first option (脾胃病)
        skills.performItemClick(null, 1, 0);
        // The child's flat position is computed only after the group is expanded. While a group is
        // collapsed, its children have no place in the flat list.
        waitUntil(() -> skills.isGroupExpanded(0));
        // Converts group 0, child 0 into the flat index that performItemClick expects.
        int child = skills.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        skills.performItemClick(null, child, 0);
        Intent open = next(host);
        assertEquals(DoctorSkillListActivity.class.getName(), open.getComponent().getClassName());
        // 11 is the seed id of that first option.
        assertEquals(11, open.getIntExtra("optionId", -1));

        DoctorSkillListActivity list = Robolectric.buildActivity(DoctorSkillListActivity.class, open).setup().get();
        // The list screen titles itself with the option's name.
        assertEquals("脾胃病", ((android.widget.TextView) list.findViewById(R.id.title)).getText().toString());
        RefreshListView doctors = list.findViewById(R.id.activity_doctor_skill_lv);
        // Waiting for more than two rows means the server's doctors have arrived before row 1 is
        // read and tapped.
        waitUntil(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > 2);
        assertTrue(OlderHomeSupport.rows(doctors).get(1).contains("张仲和"));
        OlderHomeSupport.tapRow(doctors, 1);
        Intent chat = next(list);
        assertEquals(CustomerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatId", -1));
    }

    @Test
    public void inquiryWithNothingWaitingOpensTheInquiryOptions() throws Exception {
        OlderHomeSupport.signInOlder("13900002013", "去问诊");
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(new CustomerHomeFragment());
        // With no inquiry pending for this customer, the inquiry button opens the options screen.
        host.findViewById(R.id.item_inquiry_ib).performClick();
        assertEquals(InquiryOptionsActivity.class.getName(), OlderHomeSupport.nextName(host));
    }

    @Test
    public void inquiryStillWaitingForADoctorOpensItsWaitingPage() throws Exception {
        // The returned token is kept so the inquiry below is posted as this same customer.
        String token = OlderHomeSupport.signInOlder("13900002014", "等接诊");
        // an inquiry sent to no doctor in particular (from another device), not taken yet
        int caseMirrorId = post(token, OlderHomeSupport.customerId("13900002014"), "/api/customer/saveAndSendCase",
                "name", "等接诊", "sex", "1", "birthday", "315504000000", "height", "170", "weight", "60",
                "describe", "咳嗽两周", "caseImageList", "[\"http://www.app.example/files/a.png\"]", "doctorId", "0")
                .getAsJsonObject("data").get("caseMirrorId").getAsInt();
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(new CustomerHomeFragment());
        // This is the same button as in the previous test. Because the server now holds a waiting
        // case, it opens the waiting page instead of the options.
        host.findViewById(R.id.item_inquiry_ib).performClick();
        Intent waiting = next(host);
        assertEquals(WaitAdmissionsActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(caseMirrorId, waiting.getIntExtra("caseMirrorId", -1));
        // The doctorList extra is a serialized list; the seed yields three doctors.
        assertEquals(3, ((java.util.List<?>) waiting.getSerializableExtra("doctorList")).size());
        WaitAdmissionsActivity wait = Robolectric.buildActivity(WaitAdmissionsActivity.class, waiting).setup().get();
        // The waiting screen is built from the same intent, and its first doctor cell must render
        // readably.
        OlderHomeSupport.assertDoctorRowReadable(wait.findViewById(R.id.activity_wait_admissions_show_doctor_gv), 0);
    }
}
