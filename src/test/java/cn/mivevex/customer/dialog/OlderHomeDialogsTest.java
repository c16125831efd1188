/*
 * Checks two pop-ups of the older home screen, each shown inside a host activity that
 * OlderHomeSupport.host builds around a fragment. HomeOtherDialog is opened from the home's others
 * icon and must start the video topic list and then close. DoctorDetailInfoPopWindow is filled
 * from a follow-up doctor parsed from JSON in the server's answer shape, and its PopupWindow is
 * read by reflection to check what it shows.
 */
package cn.mivevex.customer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.CustomerHomeFragment;
import cn.mivevex.customer.mode.FollowUpFirstInfo;
import cn.mivevex.customer.popwindow.DoctorDetailInfoPopWindow;
import cn.mivevex.customer.view.find.TopicListActivity;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/** The home's other-entries dialog and the doctor's detail pop-up window. */
public class OlderHomeDialogsTest extends OlderHomeSupport {

    @Test
    public void otherEntriesDialogOpensFromTheHomeAndLeadsToTheVideos() throws Exception {
        // The customer signs in before the home fragment is hosted, so the home loads as it does
        // for a signed-in user.
        OlderHomeSupport.signInOlder("13900002071", "更多入口");
        CustomerHomeFragment home = new CustomerHomeFragment();
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(home);
        host.findViewById(R.id.home_others_iv).performClick();
        // The dialog is a fragment dialog added asynchronously, so the wait needs it both found in
        // the fragment manager and showing.
        waitUntil(() -> find(host.getSupportFragmentManager(), HomeOtherDialog.class) != null
                && find(host.getSupportFragmentManager(), HomeOtherDialog.class).isShowing());
        HomeOtherDialog dialog = find(host.getSupportFragmentManager(), HomeOtherDialog.class);
        dialog.getDialog().findViewById(R.id.item_yangye_video).performClick();
        // The video entry must start TopicListActivity; the dialog is closed separately below.
        assertEquals(TopicListActivity.class.getName(), OlderHomeSupport.nextName(host));
        dialog.getDialog().findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doctorPopWindowShowsTheDoctorAndCloses() throws Exception {
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(new android.support.v4.app.Fragment());
        // The doctor arrives in the answer shape code/data/followUpDetailInfo; expertiseArea holds
        // three items, split by a full-width comma and then an ASCII comma, and the good-at layout
        // must show three child views, one per item.
        FollowUpFirstInfo info = new Gson().fromJson("{\"code\":0,\"data\":{\"followUpDetailInfo\":{\"name\":\"张仲和\","
                + "\"hospital\":\"北京中医药大学附属医院\",\"hospitalAuditState\":1,\"info\":\"从事中医内科临床三十年\","
                + "\"expertiseArea\":\"脾胃病，失眠,慢性咳嗽\"}}}", FollowUpFirstInfo.class);
        DoctorDetailInfoPopWindow window = new DoctorDetailInfoPopWindow(host, info.data.followUpDetailInfo);
        window.showPopupWindow(host.getWindow().getDecorView());
        // The PopupWindow is kept in the private field pop, so it is read by reflection to check
        // its showing state and its content.
        Field field = DoctorDetailInfoPopWindow.class.getDeclaredField("pop");
        field.setAccessible(true);
        PopupWindow pop = (PopupWindow) field.get(window);
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        assertEquals("张仲和", ((TextView) content.findViewById(R.id.popup_window_doctor_name)).getText().toString());
        assertEquals("北京中医药大学附属医院", ((TextView) content.findViewById(R.id.popup_window_doctor_hospital)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) content.findViewById(R.id.popup_window_doctor_good_at_layout)).getChildCount());
        // The close icon must dismiss the pop-up itself, not just hide its content.
        content.findViewById(R.id.popup_window_doctor_detail_close_iv).performClick();
        assertFalse(pop.isShowing());
    }
}
