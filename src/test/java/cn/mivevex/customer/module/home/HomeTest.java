/*
 * Drives the home tab of the app under Robolectric, from the signed-out start through its feed,
 * category, case list, doctor list and search pages, into the case and doctor detail pages and the
 * chat they open. The static helpers find views by searching the tree: `page` polls the fragment
 * managers for a shown fragment, `text` polls for a visible matching text view, and `tap` and
 * `row` climb from that text to the view that takes the tap or to the list row. `waitUntil`,
 * `next`, `find`, `startSignedIn` and the shared `server` come from `AppTestCase`. Tests that book
 * a visit call `restOnOtherDay` before starting an activity, so the page loads with booking open.
 */
package cn.mivevex.customer.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.AppTestCase;
import cn.mivevex.customer.R;
import cn.mivevex.customer.dialog.HomeNotifyDialog;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.common.v.ShowImageFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.home.view.CaseCategoryFragment;
import cn.mivevex.customer.module.home.view.CaseListFragment;
import cn.mivevex.customer.module.home.view.DoctorListFragment;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.home.view.HomeMainFragment;
import cn.mivevex.customer.module.home.view.SearchFragment;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.message.view.PlayerVideoActivity;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment;
import cn.mivevex.customer.module.message.view.SolutionDetailFragment;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.storage.StoragePaths;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.lang.reflect.Method;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home tab, its lists and the detail pages it opens. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest extends AppTestCase {

    /**
     * Stores the flag before the welcome activity is built, because the welcome screen reads it
     * during setup. Home is then built from the intent that `next` returns for the welcome
     * activity, so it starts the way it would after the welcome screen.
     */
    static HomeActivity startSignedOut() throws Exception {
        AppPrefs.putBoolean2("hasOpenedGuidePage", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, next(welcome)).setup().get();
    }

    /** The view of the fragment of that type once it is shown. */
    static View page(HomeActivity home, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda keep the match, because a captured local must be
        // effectively final.
        Fragment[] found = new Fragment[1];
        // The assignment inside the condition both tests for the fragment and keeps it, so the
        // poll ends holding the fragment it found.
        waitUntil(() -> (found[0] = shown(home.getSupportFragmentManager(), type)) != null);
        return found[0].getView();
    }

    /**
     * Depth-first search through each fragment and then its child fragments. It returns the first
     * instance of the type that already has a view, or null when none has one yet.
     */
    private static Fragment shown(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
            // Only a fragment with a host is searched for children; a fragment with no host yields
            // null here.
            Fragment child = f.getHost() == null ? null : shown(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Waits until a shown text under root contains text. */
    static TextView text(View root, String text) throws Exception {
        // Uses the same one-element-array pattern as `page`, polling `search` until a visible
        // match appears.
        TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = search(root, text)) != null);
        return found[0];
    }

    /**
     * Any view that is not VISIBLE ends the search for its whole subtree, so text on hidden pages
     * never matches. Matching is by substring on the first text view found depth-first, so a short
     * text matches any longer label that contains it.
     */
    static TextView search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        // The `instanceof` test is part of the loop condition, so a leaf view runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = search(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the first list under root to the row at position (-1: its end). */
    static void scrollTo(View root, int position) {
        // Needs a RecyclerView with an adapter under root. The value -1 becomes the last index:
        // with 10 rows it scrolls to row 9.
        RecyclerView list = list(root);
        list.scrollToPosition(position < 0 ? list.getAdapter().getItemCount() - 1 : position);
    }

    static RecyclerView list(View root) {
        return first(root, RecyclerView.class);
    }

    /**
     * Depth-first, and the root itself counts. Unlike `search`, there is no visibility check, so
     * views inside hidden views are found too.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view that takes the tap. */
    static void tap(View root, String text) throws Exception {
        // `text` waits until the label is visible before the climb starts.
        View v = text(root, text);
        while (!v.hasOnClickListeners() && !v.getClass().getName().endsWith("TabLayout$TabView")) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row that shows text. */
    static View row(View root, String text) throws Exception {
        // Climbs until the direct parent is the RecyclerView, which gives the item view of that
        // row.
        View v = text(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void back(HomeActivity home) {
        // Idling the main looper runs the pending fragment transactions, so the previous page is
        // shown when this returns.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The weekly rest on another day than today (the pause would disable booking). */
    static void restOnOtherDay() {
        // `getValue` runs from 1 (Monday) to 7 (Sunday). If today is a Wednesday (3), the rest day
        // becomes Saturday (6); three days ahead always falls on another weekday.
        server.setWeeklyRestDay(LocalDate.now().plusDays(3).getDayOfWeek().getValue());
    }

    /** The feed pages as it scrolls; a category shows its cases, or its doctors when it has none;
     * all cases by tab; a signed-out user who books a visit is asked to sign in. */
    @Test
    public void feedCategoriesCaseTabsSignedOut() throws Exception {
        // Must run before the activity starts, because the home page loads the rest setting when
        // it opens.
        restOnOtherDay();
        HomeActivity home = startSignedOut();
        View main = page(home, HomeMainFragment.class);
        text(main, "张仲和");
        // Waits for the server's feed to arrive: two pages in the view pager and a case count of
        // 4.
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.view_page)).getAdapter().getCount() == 2
                && "4".equals(((TextView) main.findViewById(R.id.case_num_tv)).getText().toString()));
        text(main, "孙女士");
        // Scrolling to the end makes the feed load its later pages until the end-of-list text
        // shows.
        scrollTo(main, -1);
        text(main, "王女士");
        text(main, "没有更多");
        // Scrolling back to the top brings the recycled header rows, with the category entries,
        // back into the view tree before they are tapped.
        scrollTo(main, 0);

        tap(main, "妇科");
        View category = page(home, CaseCategoryFragment.class);
        text(category, "孙女士");
        // This sub-category has no cases, so a doctor's name shows in their place.
        tap(category, "更年期");
        text(category, "李素问");
        back(home);

        tap(main, "查看全部");
        View cases = page(home, CaseListFragment.class);
        text(cases, "周先生");
        tap(cases, "妇科");
        // Tapping this category tab selects pager position 2.
        ViewPager pager = first(cases, ViewPager.class);
        assertEquals(2, pager.getCurrentItem());
        View gynaecology = pager.getChildAt(0);
        // The pager's children are not stored in position order, so the page at position 2 is
        // found by its left edge: at 720 px wide it starts at 1440. Child 0 is the fallback.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 2 * pager.getWidth()) gynaecology = pager.getChildAt(i);
        }
        text(gynaecology, "孙女士");
        // A case from another category must not appear on this category's page.
        assertNull(search(gynaecology, "周先生"));
        tap(gynaecology, "孙女士");
        View detail = page(home, CaseDetailFragment.class);
        text(detail, "李素问");
        detail.findViewById(R.id.order_treat_btn).performClick();
        // A signed-out booking starts the sign-in activity instead of a consultation.
        assertEquals(LoginMainActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** The doctor list by index letter -> a doctor; search finds doctors and cases, a blank keyword shows nothing. */
    @Test
    public void doctorListAndSearch() throws Exception {
        HomeActivity home = startSignedOut();
        View main = page(home, HomeMainFragment.class);
        tap(main, "更多医生");
        View doctors = page(home, DoctorListFragment.class);
        text(doctors, "张仲和");
        RecyclerView list = list(doctors);
        // Checks the visual order of the rows: the first two children of the doctor list hold
        // these two doctors.
        assertTrue(search(list.getChildAt(0), "李素问") != null);
        assertTrue(search(list.getChildAt(1), "王景岳") != null);
        tap(doctors, "王景岳");
        text(page(home, DoctorDetailFragment.class), "广州中医院");
        // Two backs: first the doctor detail page, then the doctor list.
        back(home);
        back(home);

        tap(main, "搜索医生、案例");
        View search = page(home, SearchFragment.class);
        EditText keyword = (EditText) search.findViewById(R.id.search_et);
        keyword.setText("失眠");
        text(search, "张仲和");
        text(search, "赵先生");
        // A keyword of only spaces must clear both the doctor results and the case results.
        keyword.setText("  ");
        waitUntil(() -> search(search, "赵先生") == null && search(search, "张仲和") == null);
        // The real keyword is typed again so that the results are back before the case is tapped.
        keyword.setText("失眠");
        tap(search, "赵先生");
        text(page(home, CaseDetailFragment.class), "入睡困难");
    }

    /** A case with its doctor, images and prescription; booking a visit opens the consultation's chat. */
    @Test
    public void caseDetailBooksAVisit() throws Exception {
        restOnOtherDay();
        HomeActivity home = startSignedIn("13800005001", "韩梅");
        View main = page(home, HomeMainFragment.class);
        tap(main, "孙女士");
        View detail = page(home, CaseDetailFragment.class);
        text(detail, "李素问");
        text(detail, "月经推迟十天左右");
        ViewPager images = first(detail, ViewPager.class);
        // The image pager has children only after its images load, and the first child opens the
        // full-screen image page.
        waitUntil(() -> images.getChildCount() > 0);
        images.getChildAt(0).performClick();
        page(home, ShowImageFragment.class);
        back(home);
        tap(detail, "查看处方");
        View solution = page(home, SolutionDetailFragment.class);
        waitUntil(() -> ((TextView) solution.findViewById(R.id.diagnosis_tv)).getText().toString().equals("血虚寒凝"));
        back(home);

        // When signed in, booking creates a consultation group on the server, and the chat opens
        // for it.
        detail.findViewById(R.id.order_treat_btn).performClick();
        page(home, ChatGroupFragment.class);
        JsonObject group = lastGroup("13800005001");
        // Ids 2 and 2 are the doctor and assistant of this case in the server's data.
        assertEquals(2, group.get("doctorId").getAsInt());
        assertEquals(2, group.get("assistantId").getAsInt());
        back(home);
    }

    /**
     * Scans the server's groups table and keeps the last group for this customer, which is the one
     * added most recently in table order. The assertion fails when the customer has no group.
     */
    static JsonObject lastGroup(String phone) {
        int customerId = server.customer(phone).get("id").getAsInt();
        JsonObject last = null;
        for (JsonObject g : server.table("groups")) if (g.get("customerId").getAsInt() == customerId) last = g;
        assertNotNull(last);
        return last;
    }

    /** A doctor's profile and cases; the voice clip downloads and plays; the video opens the player;
     * online consultation -> the page about the assistants, and an assistant picked -> the chat. */
    @Test
    public void doctorDetailVoiceVideoAndConsultation() throws Exception {
        restOnOtherDay();
        HomeActivity home = startSignedIn("13800005002", "李华");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives every data source a 4000 ms duration, so the shadow media player can prepare and
        // play the downloaded clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        View main = page(home, HomeMainFragment.class);
        tap(main, "张仲和");
        View doctor = page(home, DoctorDetailFragment.class);
        text(doctor, "北京中医药大学附属医院");
        text(doctor, "赵先生");

        doctor.findViewById(R.id.play_voice_ll).performClick();
        ImageView icon = (ImageView) doctor.findViewById(R.id.speak_voice);
        // The speaker icon turns into an AnimationDrawable while the clip plays.
        waitUntil(() -> icon.getDrawable() instanceof AnimationDrawable);
        // The clip was downloaded into the voice directory under the doctor's file name.
        assertTrue(new File(StoragePaths.voiceDir, "doctor1.wav").exists());

        doctor.findViewById(R.id.play_rl).performClick();
        Intent video = next(home);
        assertEquals(PlayerVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoPath").endsWith("/media/doctor1.mp4"));
        // Building the player activity from the captured intent checks that it sets up with that
        // video path.
        Robolectric.buildActivity(PlayerVideoActivity.class, video).setup();

        tap(doctor, "线上咨询");
        View assistants = page(home, SelectAssistantsFragment.class);
        text(assistants, "了解陪诊医生");
        assertImagesShow(assistants);
        assistants.findViewById(R.id.header_iv).performClick();
        page(home, WebViewTitleFragment.class);
        back(home);
        // The assistant's row is found by name, and its own select button is tapped, not the row
        // itself.
        row(assistants, "刘晓").findViewById(R.id.select_assistant).performClick();
        page(home, ChatGroupFragment.class);
        assertEquals(View.GONE, assistants.getVisibility()); // the chat covers the assistants page
        JsonObject group = lastGroup("13800005002");
        assertEquals(1, group.get("doctorId").getAsInt());
        assertEquals(1, group.get("assistantId").getAsInt());
        assertEquals(1, group.get("treatType").getAsInt());
        assertEquals(2, group.get("groupChannel").getAsInt());
        back(home);
    }

    /** The home notice shows once per notice; while the weekly rest runs, home shows its notice instead of the recommended doctor. */
    @Test
    public void homeNoticeOnceAndWeeklyRest() throws Exception {
        // The rest day is set to today, so the pause notice and the dialog appear.
        server.setWeeklyRestDay(LocalDate.now().getDayOfWeek().getValue());
        try {
            HomeActivity home = startSignedOut();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeNotifyDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            View main = page(home, HomeMainFragment.class);
            text(main, "每周日医生休息");
            assertEquals(View.GONE, main.findViewById(R.id.item_recommend_doctor).getVisibility());
            // The image in the notice dialog opens the web page.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notify_iv).performClick();
            page(home, WebViewTitleFragment.class);

            // Clears the dialog tracker so that a dialog shown by the second start would be seen.
            ShadowDialog.reset();
            HomeActivity again = startSignedOut();
            page(again, HomeMainFragment.class);
            text(page(again, HomeMainFragment.class), "每周日医生休息");
            // The same notice was already shown once, so the second start shows no dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Restores the setting that `restOnOtherDay` uses, even when an assertion above fails.
            server.setWeeklyRestDay(LocalDate.now().plusDays(3).getDayOfWeek().getValue());
        }
    }

    /** A doctor's message counts on the messages tab; a customer-service message puts a dot on "Mine". */
    @Test
    public void unreadBadges() throws Exception {
        HomeActivity home = startSignedIn("13800005003", "王芳");
        View main = page(home, HomeMainFragment.class);
        // Pushed messages arrive only over a connected socket, so the test waits for it first.
        waitUntil(() -> WebSocketManager.getInstance().isConnected());
        // Opens a consultation through the recommended doctor entry, so the customer has a group
        // that the doctor can write to.
        main.findViewById(R.id.item_recommend_doctor).performClick();
        row(page(home, SelectAssistantsFragment.class), "刘晓").findViewById(R.id.select_assistant).performClick();
        page(home, ChatGroupFragment.class);
        back(home);
        back(home); // the assistants page, under the chat
        JsonObject group = lastGroup("13800005003");
        CommonTabLayout tabs = (CommonTabLayout) home.findViewById(R.id.fragment_home_tl);
        // each message is in the conversation list before the next one comes, as a reader sees them
        ((ViewGroup) tabs).getChildAt(1).performClick();
        FragmentManager tabPages = find(home.getSupportFragmentManager(),
                cn.mivevex.customer.module.home.view.HomeFragment.class).getChildFragmentManager();
        waitUntil(() -> find(tabPages, MessageListFragment.class).getView() != null
                && list(find(tabPages, MessageListFragment.class).getView()).getAdapter().getItemCount() == 1);
        // The message comes from sender id 1 into this customer's newest group.
        server.sendFromDoctor(group.get("id").getAsInt(), 1, "按时服药");
        text(find(tabPages, MessageListFragment.class).getView(), "按时服药");
        waitUntil(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE && !tabs.getMsgView(1).getText().toString().isEmpty());
        // The unread count on the messages tab is read as a number, so the second message must
        // raise it.
        int before = Integer.parseInt(tabs.getMsgView(1).getText().toString());
        server.sendFromDoctor(group.get("id").getAsInt(), 1, "饭后服用");
        waitUntil(() -> Integer.parseInt(tabs.getMsgView(1).getText().toString()) > before);

        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());
        // `setUnreadCount` is private and static, so it is made accessible and invoked with a null
        // receiver.
        Method set = Unicorn.class.getDeclaredMethod("setUnreadCount", int.class);
        set.setAccessible(true);
        try {
            set.invoke(null, 1);
            assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());
        } finally {
            // Logging out runs in `finally`, so the unread count is cleared even when the check
            // fails; afterwards the dot on the "Mine" tab is gone.
            Unicorn.logout();
        }
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());
    }
}
