/*
 * Drives the chat side of the app under Robolectric: opening a consultation, sending text, emoji,
 * images and voice, and receiving pushes and notifications. It also opens the cards the server
 * sends, pays fees and prescriptions through a faked WeChat answer, and handles the rest-day
 * refund and customer-service paths. `consult` signs in and opens a new chat, storing the group
 * and doctor ids in fields that later helpers and assertions use. `chatList` and `row` measure and
 * lay out lists at 720×1280 on each call, so row views exist for the checks. After each test the
 * push socket's manager singleton is dropped, so each test's app connects with a fresh one.
 */
package cn.mivevex.customer.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.customer.AppTestCase;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.module.home.view.HomeMainFragment;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Conversations, chat, push, cards, payments, customer service. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest extends AppTestCase {

    /**
     * Set by `consult` or by a test that signs in itself; `top`, `chatList` and `back` all read
     * it.
     */
    HomeActivity home;
    /**
     * The server id of the consultation group under test; the server-side `send...` calls and the
     * message pushes target it.
     */
    int groupId;
    int doctorId;

    /** The push socket's manager keeps the first test's stores: each test's app gets its own, as each start does. */
    @After
    public void leaveChat() throws Exception {
        // Clears the static flag, so the next test does not start with a chat counted as in the
        // foreground.
        ChatGroupFragment.isInForeground = false;
        cn.mivevex.customer.websocket.WebSocketManager.getInstance().disconnect();
        setStatic(cn.mivevex.customer.websocket.WebSocketManager.class, "instance", null);
    }

    /**
     * Opens the consultation through the home page's own entry, not through a doctor's page.
     */
    ChatGroupFragment consult(String phone) throws Exception {
        return consult(phone, false);
    }

    /**
     * Signs in and picks the first assistant for a consultation, from the home page's consult entry
     * or from the first recommended doctor's page: the new chat opens.
     */
    ChatGroupFragment consult(String phone, boolean withDoctor) throws Exception {
        home = startSignedIn(phone, "韩梅梅");
        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        // Waits for the home page, the recommended entry and a connected push socket. With a
        // doctor, it also waits for the first doctor row to be laid out.
        waitUntil(() -> find(homeFragment.getChildFragmentManager(), HomeMainFragment.class) != null
                && home.findViewById(R.id.item_recommend_doctor) != null && WebSocketManagerConnected()
                && (!withDoctor || row(home.findViewById(R.id.doctor_rv), R.id.doctor_rv, 0) != null));
        Thread.sleep(600);
        if (withDoctor) {
            // Taps the first recommended doctor's row, then the consult button at the top of that
            // doctor's page.
            row(home.findViewById(R.id.doctor_rv), R.id.doctor_rv, 0).performClick();
            page(cn.mivevex.customer.module.message.view.DoctorDetailFragment.class)
                    .findViewById(R.id.doctor_on_line_tv_top).performClick();
        } else {
            home.findViewById(R.id.item_recommend_doctor).performClick();
        }
        // The list's header must be laid out before the assistants arrive, as a screen's first frame is.
        Looper looper = Looper.getMainLooper();
        // Runs the main looper one task at a time, with a 10-second deadline, instead of idling it
        // all at once. When the looper is idle, a 5 ms sleep lets background threads post their
        // results.
        long end = System.currentTimeMillis() + 10000;
        while (top(SelectAssistantsFragment.class) == null || top(SelectAssistantsFragment.class).getView() == null) {
            assertTrue("assistants page", System.currentTimeMillis() < end);
            if (shadowOf(looper).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(looper).runOneTask();
            }
        }
        // Called only so that the list is measured and laid out; the row it returns is not used.
        row(top(SelectAssistantsFragment.class).getView(), R.id.recycler_view, 0);
        // Position 1 is the first assistant, below the header at position 0.
        waitUntil(() -> row(top(SelectAssistantsFragment.class).getView(), R.id.recycler_view, 1) != null);
        row(top(SelectAssistantsFragment.class).getView(), R.id.recycler_view, 1).findViewById(R.id.select_assistant).performClick();
        // the assistant's opening card comes first, so that a test's later rows are its own
        waitUntil(() -> top(ChatGroupFragment.class) != null && chatList().getAdapter() != null
                && chatList().getAdapter().getItemCount() >= 1);
        // The newest group is the last row of the server's groups table.
        JsonObject group = server.table("groups").get(server.table("groups").size() - 1);
        groupId = group.get("id").getAsInt();
        // Without a doctor, the doctor id is the first doctor in the server's table; with one, it
        // comes from the group itself.
        doctorId = withDoctor ? group.get("doctorId").getAsInt() : server.table("doctors").get(0).get("id").getAsInt();
        return top(ChatGroupFragment.class);
    }

    static boolean WebSocketManagerConnected() {
        return cn.mivevex.customer.websocket.WebSocketManager.getInstance().isConnected();
    }

    <T extends Fragment> T top(Class<T> type) {
        return find(home.getSupportFragmentManager(), type);
    }

    /**
     * Measures and lays out the list on every call, so its rows exist even without a frame. The
     * size 720×1280 px is the 360×640 dp screen at xhdpi (2×).
     */
    RecyclerView chatList() {
        RecyclerView list = (RecyclerView) top(ChatGroupFragment.class).getView().findViewById(R.id.chat_group_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The row view at an adapter position of a list, laid out as on screen. */
    static View row(View root, int listId, int position) {
        View v = root.findViewById(listId);
        RecyclerView list = v instanceof RecyclerView ? (RecyclerView) v : findList(v);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Depth-first search that returns the first RecyclerView, including v itself, or null.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every text view in depth-first order, each followed by '|', so two labels
     * read "a|b|". Hidden views are included, and a null view gives an empty string.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Matches by substring on each stored message's `msg`, so a message that holds a card as text
     * can match too.
     */
    static boolean serverHas(String text) {
        for (JsonObject m : server.table("messages")) {
            if (m.get("msg").getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view with a click listener in a row (a card's body, a bubble, a failed mark). */
    static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Waits for the newest chat row to show text, then taps it. */
    void tapNewest(String text) throws Exception {
        // Position 0 holds the newest message in this chat list.
        waitUntil(() -> texts(row(chatList(), R.id.chat_group_rv, 0)).contains(text));
        Thread.sleep(600);
        clickable(row(chatList(), R.id.chat_group_rv, 0)).performClick();
        // Idling runs whatever the tap posted, such as a resend or opening a page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() throws Exception {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves a chat by its back arrow: the chat pops itself and home shows again. */
    void closeChat() throws Exception {
        Thread.sleep(600);
        // Uses the chat's own back arrow, not `onBackPressed`.
        top(ChatGroupFragment.class).getView().findViewById(R.id.left_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> top(ChatGroupFragment.class) == null);
        // Leaving the chat must return to home, not close the activity.
        assertTrue(!home.isFinishing());
    }

    View page(Class<? extends Fragment> type) throws Exception {
        waitUntil(() -> top(type) != null && top(type).getView() != null);
        return top(type).getView();
    }

    /** A consultation opens with the assistant's card; emoji and text go out (a failed one is sent again); the doctor's answer shows. */
    @Test
    public void consultChatAndConversationList() throws Exception {
        ChatGroupFragment chat = consult("13800006001");
        // The assistant's opening card is the only row before anything is sent.
        waitUntil(() -> chatList().getAdapter().getItemCount() == 1);
        assertTrue(texts(chatList()).contains("医助"));
        View root = chat.getView();
        // Opens the emoji pager, which is measured and laid out by hand so that its grid of faces
        // has children to click.
        root.findViewById(R.id.chat_group_foot_input_content_expression).performClick();
        View pager = root.findViewById(R.id.biaoqing_vp);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 500);
        android.widget.GridView faces = (android.widget.GridView) pager.findViewById(R.id.biaoqing_gv);
        // Picks the first face in the grid, which the input receives before the typed text.
        faces.performItemClick(null, 0, 0);
        EditText input = (EditText) root.findViewById(R.id.chat_group_foot_input_content_et);
        input.append("头痛三天");
        String sent = input.getText().toString();
        // The input is longer than the typed text only if the face was inserted, and `sent` holds
        // both for the server check.
        assertTrue(sent.length() > "头痛三天".length());
        Thread.sleep(600);
        root.findViewById(R.id.chat_group_foot_input_content_send).performClick();
        waitUntil(() -> serverHas(sent));
        // the server drops the push socket: the app connects again and the chat still gets the answer
        server.closePushSockets();
        waitUntil(() -> !WebSocketManagerConnected());
        waitUntil(() -> WebSocketManagerConnected());
        Thread.sleep(600);
        server.sendFromDoctor(groupId, doctorId, "请描述症状");
        waitUntil(() -> texts(chatList()).contains("请描述症状"));

        // a message that fails (the sign-in is refused) is marked; a tap on the mark sends it again
        String code = cn.mivevex.customer.preference.AppPrefs.getCode();
        // With the token and code revoked, the server refuses the send, and the chat shows a
        // failed mark on the row.
        cn.mivevex.customer.preference.AppPrefs.putString2("token", "revoked");
        cn.mivevex.customer.preference.AppPrefs.setCode("revoked");
        input.setText("还发烧");
        Thread.sleep(600);
        root.findViewById(R.id.chat_group_foot_input_content_send).performClick();
        // The failed row is the newest, and its mark is the clickable view in it.
        waitUntil(() -> clickable(row(chatList(), R.id.chat_group_rv, 0)) != null);
        assertTrue(!serverHas("还发烧"));
        // Only the code is restored before the resend, and the resend reaches the server.
        cn.mivevex.customer.preference.AppPrefs.setCode(code);
        tapNewest("还发烧");
        waitUntil(() -> serverHas("还发烧"));

    }

    /** After sign-in the list shows the waiting chat; it opens with older pages from the server; a later message notifies and the tap opens the chat. */
    @Test
    public void conversationListHistoryAndNotification() throws Exception {
        String phone = "13800006002";
        // Sets up the customer through the HTTP API before the app starts: a captcha, a phone
        // login, and a group with the first assistant and doctor.
        post("/open/v1/getCaptcha", "phoneNumber", phone, "captchaType", "7");
        JsonObject login = post("/open/v1/customerPhoneLogin", "phoneNumber", phone, "captcha", server.lastCaptcha(phone))
                .getAsJsonObject("data");
        doctorId = server.table("doctors").get(0).get("id").getAsInt();
        groupId = post(login.getAsJsonObject("token").get("token").getAsString(), login.getAsJsonObject("customer").get("id").getAsInt(),
                "/customer/v3/createGroup", "assistantId", server.table("assistants").get(0).get("id").getAsString(),
                "doctorId", doctorId + "", "treatType", "1", "groupChannel", "2")
                .getAsJsonObject("data").getAsJsonObject("group").get("id").getAsInt();
        // Twenty doctor messages, so the chat opens on the newest ones and has older pages to
        // load.
        for (int i = 1; i <= 20; i++) {
            server.sendFromDoctor(groupId, doctorId, "旧消息" + i);
        }
        home = startSignedIn(phone, "李四");
        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        ((ViewGroup) homeFragment.getView().findViewById(R.id.fragment_home_tl)).getChildAt(1).performClick();
        waitUntil(() -> find(homeFragment.getChildFragmentManager(), MessageListFragment.class).getView() != null);
        View list = find(homeFragment.getChildFragmentManager(), MessageListFragment.class).getView();
        waitUntil(() -> texts(list).contains("旧消息20"));
        Thread.sleep(600);
        // Position 0 is the conversation row of the group created above.
        row(list, R.id.fragment_message_list, 0).performClick();
        waitUntil(() -> top(ChatGroupFragment.class) != null && chatList().getAdapter() != null
                && texts(chatList()).contains("旧消息20"));
        int shown = chatList().getAdapter().getItemCount();
        // A pull-to-refresh loads an older page from the server, so the row count grows.
        top(ChatGroupFragment.class).onRefresh();
        waitUntil(() -> chatList().getAdapter().getItemCount() > shown);
        // After scrolling to the last position, that row holds one of the older messages.
        chatList().scrollToPosition(chatList().getAdapter().getItemCount() - 1);
        assertTrue(texts(row(chatList(), R.id.chat_group_rv, chatList().getAdapter().getItemCount() - 1)).contains("旧消息"));
        closeChat();

        waitUntil(() -> WebSocketManagerConnected());
        // Pauses after the reconnect before the server sends the new message.
        Thread.sleep(1100);
        server.sendFromDoctor(groupId, doctorId, "新消息");
        // The conversation row's badge must read 1 for the single unread message.
        View badge = row(list, R.id.fragment_message_list, 0).findViewById(R.id.message_list_count);
        waitUntil(() -> "1".equals(((TextView) badge).getText().toString()) && badge.getVisibility() == View.VISIBLE);
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1 && String.valueOf(shadowOf(nm).getAllNotifications()
                .get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("新消息"));
        // Sends the notification's pending intent, which starts HomeActivity again.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent open = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // The intent is handed to the running activity through `onNewIntent`, which must open the
        // chat with the new message.
        new android.app.Instrumentation().callActivityOnNewIntent(home, open);
        waitUntil(() -> top(ChatGroupFragment.class) != null && chatList().getAdapter() != null
                && texts(chatList()).contains("新消息"));
        closeChat();
        // The badge hides once the chat has been read and closed.
        waitUntil(() -> row(list, R.id.fragment_message_list, 0).findViewById(R.id.message_list_count).getVisibility() != View.VISIBLE);
    }

    /** Waits for one more chat row (a card the server sent), taps it and returns the page it opens. */
    View openCard(int before, Class<? extends Fragment> type) throws Exception {
        waitUntil(() -> chatList().getAdapter().getItemCount() >= before + 1);
        Thread.sleep(600);
        clickable(row(chatList(), R.id.chat_group_rv, 0)).performClick();
        return page(type);
    }

    int rows() {
        return chatList().getAdapter().getItemCount();
    }

    /** The case, prescription, revisit questionnaire, comment, doctor and link cards open their pages. */
    @Test
    public void cardsOpenTheirPages() throws Exception {
        consult("13800006003");
        int first = rows();
        // The case id the server returns is reused below for the revisit questionnaire on the same
        // case.
        int caseId = server.sendCaseCard(groupId, "胃痛", "饭后胃痛");
        openCard(first, cn.mivevex.customer.module.message.view.CaseDetailFragment.class);
        back();
        int medicine = server.table("medicines").get(0).get("id").getAsInt();
        int n = rows();
        // Sends a prescription for 10 units of the first medicine in the server's table.
        server.sendPrescription(groupId, "脾胃虚寒", medicine, 10);
        View solution = openCard(n, cn.mivevex.customer.module.message.view.SolutionDetailFragment.class);
        waitUntil(() -> texts(solution).contains("脾胃虚寒"));
        back();

        n = rows();
        server.sendRevisitQuestionnaire(groupId, caseId);
        View revisit = openCard(n, cn.mivevex.customer.module.message.view.RevisitAnswerFragment.class);
        ((EditText) revisit.findViewById(R.id.revisit_et)).setText("好多了");
        revisit.findViewById(R.id.revisit_good_rb).performClick();
        revisit.findViewById(R.id.right_tv).performClick();
        waitUntil(() -> top(cn.mivevex.customer.module.message.view.RevisitAnswerFragment.class) == null);
        // The answer is stored in the server's case extension table.
        assertTrue(server.table("caseExtends").toString().contains("好多了"));
        Thread.sleep(1000);

        n = rows();
        server.sendCommentCard(groupId);
        View comments = openCard(n, cn.mivevex.customer.module.message.view.CommentListFragment.class);
        Thread.sleep(600);
        comments.findViewById(R.id.add_comment_rl).performClick();
        View add = page(cn.mivevex.customer.module.message.view.AddCommentFragment.class);
        ViewGroup stars = (ViewGroup) add.findViewById(R.id.score_crb);
        // The last child of the star bar is the highest score.
        stars.getChildAt(stars.getChildCount() - 1).performClick();
        ((EditText) add.findViewById(R.id.comment_content_et)).setText("医助很耐心");
        add.findViewById(R.id.right_tv).performClick();
        waitUntil(() -> top(cn.mivevex.customer.module.message.view.AddCommentFragment.class) == null);
        // The new comment is the last row of the server's comments table.
        JsonObject comment = server.table("comments").get(server.table("comments").size() - 1);
        assertEquals("医助很耐心", comment.get("content").getAsString());
        waitUntil(() -> texts(comments).contains("医助很耐心"));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        back();

        n = rows();
        server.sendDoctorCard(groupId, doctorId);
        openCard(n, cn.mivevex.customer.module.message.view.DoctorDetailFragment.class);
        back();
        n = rows();
        // The link points at a page on the same server, which the web view page loads.
        server.sendLink(groupId, "就诊须知", "请按时服药", server.url() + "/page/notice/1");
        openCard(n, cn.mivevex.customer.module.common.v.WebViewTitleFragment.class);
    }

    /** Plays WeChat: installed on the phone, and its pay answer handed to WXPayEntryActivity. */
    static void installWeChat() {
        // A package with WeChat's package name is installed in the shadow package manager, so the
        // app finds WeChat on the phone.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    void weChatAnswers() {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        // errCode 0 is the success code, yet the page shown after it depends on the order's state
        // on the server.
        resp.errCode = 0;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        android.content.Intent intent = new android.content.Intent(home, cn.mivevex.customer.wxapi.WXPayEntryActivity.class);
        intent.putExtras(bundle);
        // The same content and version are given to the extras and to the call that builds the
        // last extra, so they must stay the same in both places.
        String content = "weixin://sendresp?appid=x";
        int version = 638058496;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", version);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        // Starting the entry activity with this intent delivers the pay answer to the app.
        org.robolectric.Robolectric.buildActivity(cn.mivevex.customer.wxapi.WXPayEntryActivity.class, intent).setup();
    }

    JsonObject lastOrder() {
        List<JsonObject> orders = server.table("orders");
        // Returns null when the server has no orders yet.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** The fee card's page pays with WeChat; unpaid shows the failure page, whose pay-again ends on the success page. */
    @Test
    public void feePaidAgainAfterFailure() throws Exception {
        installWeChat();
        consult("13800006004", true);
        int n = rows();
        server.sendFeeCard(groupId, 0);
        View fee = openCard(n, cn.mivevex.customer.module.message.view.PayRegistrationFeeFragment.class);
        // The fee card is for 50.0.
        assertTrue(texts(fee).contains("￥50.0"));
        View pay = fee.findViewById(R.id.fragment_pay_registration_fee_pay);
        // Waits up to 15 seconds for the pay button to become enabled, idling the looper once a
        // second.
        for (int i = 0; i < 15 && !pay.isEnabled(); i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pay.performClick();
        waitUntil(() -> lastOrder() != null);
        JsonObject order = lastOrder();
        assertEquals(groupId, order.get("groupId").getAsInt());
        // The order is still unpaid on the server, so this answer ends on the failure page.
        weChatAnswers();
        View fail = page(cn.mivevex.customer.module.pay.view.PayFailFragment.class);
        Thread.sleep(600);
        fail.findViewById(R.id.repay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order is marked paid only after pay-again is tapped, so the second answer ends on
        // the success page.
        server.markPaid(order.get("id").getAsInt());
        weChatAnswers();
        page(cn.mivevex.customer.module.pay.view.PaySuccessFragment.class);
        // Paying again must reuse the order, so this customer has exactly one order.
        assertEquals(1, server.table("orders").stream()
                .filter(o -> o.get("customerId").equals(order.get("customerId"))).count());
    }

    /**
     * On the doctors' rest day the conversation list shows the pause notice, and the fee
     * page asks why instead of paying: the reason goes to the doctor as a refund request; customer
     * service opens from that dialog and from its notification, which reads its messages.
     */
    @Test
    public void restDayRefundAndCustomerService() throws Exception {
        // Today is the rest day, so paying turns into a refund request.
        server.setWeeklyRestDay(java.time.LocalDate.now().getDayOfWeek().getValue());
        consult("13800006009", true);
        int n = rows();
        server.sendFeeCard(groupId, 0);
        View fee = openCard(n, cn.mivevex.customer.module.message.view.PayRegistrationFeeFragment.class);
        View pay = fee.findViewById(R.id.fragment_pay_registration_fee_pay);
        for (int i = 0; i < 15 && !pay.isEnabled(); i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order count is taken before the tap, so the test can show that no order is created.
        int orders = server.table("orders").size();
        pay.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof cn.mivevex.customer.dialog.RegistrationFeeDialog && dialog.isShowing());
        assertEquals(orders, server.table("orders").size());

        HomeFragment homeFragment = find(home.getSupportFragmentManager(), HomeFragment.class);
        com.flyco.tablayout.CommonTabLayout tabs = (com.flyco.tablayout.CommonTabLayout) homeFragment.getView().findViewById(R.id.fragment_home_tl);
        java.lang.reflect.Method unread = com.qiyukf.unicorn.api.Unicorn.class.getDeclaredMethod("setUnreadCount", int.class);
        unread.setAccessible(true);
        // Sets one unread customer-service message, which puts the dot on tab 2.
        unread.invoke(null, 1);
        assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());
        // Opening customer service from the dialog clears the unread dot.
        dialog.findViewById(R.id.dialog_contact_customer_service).performClick();
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());
        unread.invoke(null, 1);
        android.content.Intent tap = new android.content.Intent(home, cn.mivevex.customer.module.message.view.WYServiceActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "客服消息");
        // Started from a notification, this activity finishes right away and still clears the dot.
        assertTrue(org.robolectric.Robolectric.buildActivity(cn.mivevex.customer.module.message.view.WYServiceActivity.class, tap).setup().get().isFinishing());
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());

        // The first reason is picked and submitted. It is sent to the consultation's doctor with
        // the reason's string resource as content, and the dialog closes.
        dialog.findViewById(R.id.dialog_rb_1).performClick();
        dialog.findViewById(R.id.dialog_submit).performClick();
        waitUntil(() -> !server.table("doctorFeedbacks").isEmpty() && !dialog.isShowing());
        JsonObject request = server.table("doctorFeedbacks").get(0);
        assertEquals(doctorId, request.get("doctorId").getAsInt());
        assertEquals(home.getString(R.string.registration_fell_dialog_reason_1), request.get("content").getAsString());
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Leaves the fee page, then the chat, then the two pages under the chat, so the home tabs
        // show again.
        back();
        closeChat();
        back(); // the assistants and doctor pages, under the chat
        back();
        ((ViewGroup) homeFragment.getView().findViewById(R.id.fragment_home_tl)).getChildAt(1).performClick();
        waitUntil(() -> find(homeFragment.getChildFragmentManager(), MessageListFragment.class).getView() != null);
        View list = find(homeFragment.getChildFragmentManager(), MessageListFragment.class).getView();
        // The conversation list shows the pause notice while the rest day runs.
        waitUntil(() -> texts(list).contains("暂停问诊与支付"));
    }

    /** A prescription is bought from its card: with no address paying asks for one; the order page takes the default address and freight, and a paid order ends on the success page. */
    @Test
    public void prescriptionPaid() throws Exception {
        installWeChat();
        consult("13800006005");
        int medicine = server.table("medicines").get(0).get("id").getAsInt();
        int n = rows();
        server.sendPrescription(groupId, "脾胃虚寒", medicine, 10);
        View solution = openCard(n, cn.mivevex.customer.module.message.view.SolutionDetailFragment.class);
        // no address yet: no freight, and paying asks for an address
        Thread.sleep(600);
        solution.findViewById(R.id.item_bug_drug).performClick();
        View none = page(cn.mivevex.customer.module.message.view.SolutionOrderFragment.class);
        // With no address, the order page still fills in the freight, but paying shows a toast
        // asking for an address.
        waitUntil(() -> ((TextView) none.findViewById(R.id.freight_tv)).getText().length() > 0);
        Thread.sleep(600);
        none.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("请选择地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        back();
        // Saves a default address through the API with the app's stored token and customer id, so
        // the next order page picks it up.
        post(cn.mivevex.customer.preference.AppPrefs.getString("token", ""), cn.mivevex.customer.preference.AppPrefs.getInt("customerId", 0),
                "/customer/v1/saveAddress", "areaCode", "110101", "address", "某路1号", "name", "韩梅梅", "phoneNumber", "13800006005", "isDefault", "1");
        Thread.sleep(600);
        solution.findViewById(R.id.item_bug_drug).performClick();
        View order = page(cn.mivevex.customer.module.message.view.SolutionOrderFragment.class);
        waitUntil(() -> ((TextView) order.findViewById(R.id.freight_tv)).getText().length() > 0
                && ((TextView) order.findViewById(R.id.address_tv)).getText().toString().contains("某路1号"));
        Thread.sleep(600);
        order.findViewById(R.id.confirm_pay_btn).performClick();
        waitUntil(() -> lastOrder() != null);
        // The server records this total for the order.
        assertEquals(30.4, lastOrder().get("totalPrice").getAsDouble(), 0.001);
        server.markPaid(lastOrder().get("id").getAsInt());
        weChatAnswers();
        page(cn.mivevex.customer.module.pay.view.PaySuccessFragment.class);
    }

    /** Signing in with the same phone elsewhere signs this app out with the server's message. */
    @Test
    public void signedOutWhenSignedInElsewhere() throws Exception {
        home = startSignedIn("13800006006", "韩梅梅");
        waitUntil(() -> WebSocketManagerConnected());
        Thread.sleep(500);
        // A second login with the same phone makes the server sign the running app out over the
        // push socket.
        post("/open/v1/getCaptcha", "phoneNumber", "13800006006", "captchaType", "7");
        post("/open/v1/customerPhoneLogin", "phoneNumber", "13800006006", "captcha", server.lastCaptcha("13800006006"));
        // The app's sign-in state turns false, and the toast shows the server's message.
        waitUntil(() -> !cn.mivevex.customer.app.IDRApplication.getInstance().isLogin());
        assertEquals("您的账号在其他设备登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The tests below wait for type 2 for an image and type 3 for a voice message.
     */
    static boolean serverHasType(int mType) {
        for (JsonObject m : server.table("messages")) {
            if (m.get("mType").getAsInt() == mType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for an image view whose drawable is an AnimationDrawable; a matching
     * child is searched twice, once to test and once to return.
     */
    static android.graphics.drawable.Drawable playing(View v) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.AnimationDrawable) {
            return ((android.widget.ImageView) v).getDrawable();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (playing(((ViewGroup) v).getChildAt(i)) != null) {
                    return playing(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** A gallery photo goes through the preview, is compressed and uploaded, and is sent as an image. */
    @Test
    public void imageSentFromGallery() throws Exception {
        // Marks external storage as mounted, which the image sending uses along with the write
        // permission.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatGroupFragment chat = consult("13800006008");
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 64×48 PNG in the cache directory stands for the gallery photo.
        java.io.File photo = new java.io.File(home.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(600);
        chat.getView().findViewById(R.id.send_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        // Answers the pick intent with the photo's file URI, as a gallery would.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        View preview = page(cn.mivevex.customer.module.message.view.PreSendImgFragment.class);
        Thread.sleep(600);
        preview.findViewById(R.id.send_img).performClick();
        waitUntil(() -> serverHasType(2));
        waitUntil(() -> top(cn.mivevex.customer.module.message.view.PreSendImgFragment.class) == null
                && chatList().getAdapter().getItemCount() == 2);
        JsonObject sent = null;
        // Keeps the last image message in the server's table.
        for (JsonObject m : server.table("messages")) {
            if (m.get("mType").getAsInt() == 2) {
                sent = m;
            }
        }
        // The message body is JSON with the uploaded URL, and fetching it must return bytes.
        String url = new com.google.gson.JsonParser().parse(sent.get("msg").getAsString()).getAsJsonObject().get("url").getAsString();
        assertTrue(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes().length > 0);
    }

    /** A held-to-talk recording is uploaded and sent, and plays on a tap. */
    @Test
    public void voiceMessageSentAndPlayed() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatGroupFragment chat = consult("13800006007");
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        View root = chat.getView();
        Thread.sleep(600);
        root.findViewById(R.id.chat_group_foot_input_content_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View talk = root.findViewById(R.id.chat_group_foot_input_content_tts);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Pressing down on the talk button starts the recording.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone writes the recording into the file the recorder was given
        java.lang.reflect.Field name = talk.getClass().getDeclaredField("fileName");
        name.setAccessible(true);
        java.io.File voice = new java.io.File(cn.mivevex.customer.storage.StoragePaths.voiceDir, (String) name.get(talk));
        // Writes the file by hand, because the shadow recorder writes nothing.
        java.nio.file.Files.write(voice.toPath(), "#!AMR\n0123456789".getBytes());
        // Gives the file a 2000 ms duration so that the shadow player can play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        // Holds the button a little over the file's two seconds before releasing it.
        Thread.sleep(2100);
        // Releasing the button uploads the recording and sends it as a type 3 message.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil(() -> serverHasType(3));
        waitUntil(() -> chatList().getAdapter().getItemCount() == 2);
        Thread.sleep(600);
        // Tapping the newest row plays the clip, and the playing row shows an animated icon.
        clickable(row(chatList(), R.id.chat_group_rv, 0)).performClick();
        waitUntil(() -> playing(row(chatList(), R.id.chat_group_rv, 0)) != null);
    }
}
