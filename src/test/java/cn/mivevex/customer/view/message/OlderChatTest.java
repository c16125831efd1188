/*
 * Robolectric tests that drive the older doctor chat screens against the shared test server from
 * the support base. Each test signs in a customer under its own phone number. It often posts a
 * first message through the API so that a conversation group exists. It then opens
 * CommunicationActivity or CustomerChatActivity with the chatId, chatName, chatAvatar, chatType
 * and gType extras. The checks cover what the message list shows, what reaches the server's group
 * rows, and what the local MessageDao store holds. The private helpers build the chat intent, read
 * stored messages, type and send a text, open the "more" menu and check its layout, and find a
 * group's last server message of a given mType.
 */
package cn.mivevex.customer.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.storage.StoragePaths;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.PreSendImgActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrotec.module.db.table.Message;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;

/**
 * The older chat with a doctor (view/message/CommunicationActivity, the fullest of its copies, and
 * view/message/CustomerChatActivity with fragment/CustomerChatFragment).
 */
public class OlderChatTest extends OlderChatSupport {

    /** The chat with a doctor, opened as the older screens open it (e.g. after paying the registration fee). */
    private static CommunicationActivity chat(int doctorId, String name, int gType, int chatType) {
        // These are the extras the older screens put on the chat intent; open then starts the
        // activity from this intent and returns the running instance.
        Intent intent = new Intent(app(), CommunicationActivity.class);
        intent.putExtra("chatId", doctorId);
        intent.putExtra("chatName", name);
        intent.putExtra("chatAvatar", "");
        intent.putExtra("chatType", chatType);
        intent.putExtra("gType", gType);
        return open(CommunicationActivity.class, intent);
    }

    private static View list(Activity chat) {
        // The message list. opensMenu casts it to a ViewGroup, so its direct children are the rows
        // plus a trailing footer.
        return chat.findViewById(R.id.activity_communication_rlv);
    }

    /**
     * Opens the "more" menu: it shows under the input bar, and the list, whose last row stays whole,
     * between the bar above it and the input bar.
     */
    private static void opensMenu(Activity chat, View above) {
        tap(chat, R.id.activity_communication_foot_input_content_menu);
        // The main looper is advanced by 100 ms so that work posted after the tap, such as showing
        // the menu and the next layout pass, runs before anything is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect top = new Rect(), shown = new Rect(), input = new Rect(), menu = new Rect(), last = new Rect();
        above.getGlobalVisibleRect(top);
        list(chat).getGlobalVisibleRect(shown);
        chat.findViewById(R.id.activity_communication_foot_input_content).getGlobalVisibleRect(input);
        chat.findViewById(R.id.activity_communication_foot_menu).getGlobalVisibleRect(menu);
        // Global visible rectangles share window coordinates. The list must start at or below the
        // bottom of the view passed as above, and end at or above the input bar's top. The menu
        // must start exactly where the input bar ends.
        assertTrue(shown + " under " + top, shown.top >= top.bottom);
        assertTrue(shown + " over " + input, shown.bottom <= input.top);
        assertEquals(menu.top, input.bottom);
        ViewGroup rows = (ViewGroup) list(chat);
        // The scan starts at the last child and steps back over children of zero height, so the
        // row checked is the last message row and not the footer.
        int i = rows.getChildCount() - 1;
        while (rows.getChildAt(i).getHeight() == 0) i--; // the empty load-more footer
        View row = rows.getChildAt(i);
        // getGlobalVisibleRect returns false when nothing of the view is visible. An equal visible
        // height then shows the row is not clipped by the input bar or the menu.
        assertTrue(row.getGlobalVisibleRect(last));
        assertEquals(row.getHeight(), last.height());
    }

    private static List<Message> local(UserInfo me, int chatId, int chatType) {
        // Reads this customer's stored rows for one chat id and chat type, ordered on the "ts"
        // column. The callers only count the rows or search them for one text.
        return MessageDao.getInstance(app()).query(Message.class, id(me), chatId, chatType, "ts", true, 100, 0);
    }

    private static void send(Activity chat, String text) {
        // Types into the edit text found under the decor view. The send button is asserted visible
        // before the tap, so the test fails if typing does not reveal it.
        type(chat.getWindow().getDecorView(), R.id.activity_communication_foot_input_content_et, text);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.activity_communication_foot_input_content_send).getVisibility());
        tap(chat, R.id.activity_communication_foot_input_content_send);
    }

    /** The history comes from the server into the local store; a text goes to the doctor and is marked sent. */
    @Test
    public void historyAndTextMessage() throws Exception {
        UserInfo me = signIn("13800030101", "周一");
        // The customer's first message is posted through the API before the screen opens. The
        // screen therefore has to fetch it as history from the server.
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "上周的药吃完了");
        int group = groupOf(id(me), 1);
        server.sendFromDoctor(group, 1, "舌苔怎么样？");

        CommunicationActivity chat = chat(1, "张仲和", 1, 2);
        assertEquals("张仲和", text(chat, R.id.activity_communication_doctor_name));
        waitUntil(() -> shows(list(chat), "舌苔怎么样？") && shows(list(chat), "上周的药吃完了"));
        // Two stored rows: the posted message and the doctor's reply, both brought into the local
        // store when the history loaded.
        assertEquals(2, local(me, 1, 2).size());

        send(chat, "苔白，有齿痕");
        // The input field is emptied as soon as the send is tapped.
        assertEquals("", text(chat, R.id.activity_communication_foot_input_content_et));
        waitUntil(() -> groupTexts(group).contains("苔白，有齿痕"));
        // The new text's stored row has to reach state 1 with a positive mId. While the row is
        // missing, the condition returns false and the wait goes on.
        waitUntil(() -> {
            for (Message m : local(me, 1, 2)) {
                if ("苔白，有齿痕".equals(m.getMsg())) return m.getState() == 1 && m.getmId() > 0;
            }
            return false;
        });
        assertTrue(shows(list(chat), "苔白，有齿痕"));
    }

    /** An empty text or one over 200 characters is not sent. */
    @Test
    public void textRulesRefuse() throws Exception {
        UserInfo me = signIn("13800030102", "周二");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "在吗");
        CommunicationActivity chat = chat(1, "张仲和", 1, 2);
        waitUntil(() -> shows(list(chat), "在吗"));
        StringBuilder longText = new StringBuilder();
        // 201 copies of one character, one more than the 200 the refusal toast allows.
        for (int i = 0; i < 201; i++) longText.append('字');
        send(chat, longText.toString());
        toasted("发送内容不能超过200个字");
        // No text in the group starts with that character, so nothing was sent. The next assertion
        // shows the field keeps the text for editing.
        assertTrue(groupTexts(groupOf(id(me), 1)).stream().noneMatch(t -> t.startsWith("字")));
        assertEquals(longText.toString(), text(chat, R.id.activity_communication_foot_input_content_et));
    }

    /** A new chat: the doctor's card (name, hospital, patients) and welcome phrase; the notice while he is offline. */
    @Test
    public void doctorsFirstPageAndOfflineNotice() throws Exception {
        signIn("13800030103", "周三");
        // Doctor 2, with no messages posted first, so the list shows only what a new chat shows.
        CommunicationActivity chat = chat(2, "李素问", 1, 2);
        waitUntil(() -> shows(list(chat), "您好，请描述一下您的情况。"));
        assertTrue(shows(list(chat), "李素问"));
        waitUntil(() -> chat.findViewById(R.id.doctor_online_state).getVisibility() == View.VISIBLE);
        assertEquals("我正在出诊，下午五点后回复您。", text(chat, R.id.doctor_off_line_message));
        // Closing the notice sets it to GONE, not INVISIBLE.
        tap(chat, R.id.close_doctor_off_line_iv);
        assertEquals(View.GONE, chat.findViewById(R.id.doctor_online_state).getVisibility());

        // The comment entry sits inside the list's header row, so it is tapped through the list
        // rather than the activity.
        tap(list(chat), R.id.communication_header_doctor_comment_ll);
        Intent comments = opens(chat, DoctorCommentActivity.class);
        assertEquals(2, comments.getIntExtra("doctorId", -1));
    }

    /** A picture from the gallery is shown before sending, uploaded, and sent with its address; a held voice too. */
    @Test
    public void pictureAndVoiceMessages() throws Exception {
        UserInfo me = signIn("13800030104", "周四");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "医生好");
        int group = groupOf(id(me), 1);
        CommunicationActivity chat = chat(1, "张仲和", 1, 2);
        waitUntil(() -> shows(list(chat), "医生好"));

        File photo = picture("tongue.png");
        // The back button's parent is the bar that the list must sit under.
        opensMenu(chat, (View) chat.findViewById(R.id.activity_communication_back).getParent());
        tap(chat, R.id.send_picture);
        // The started ACTION_PICK intent is answered with a file URI, as a gallery would answer
        // it.
        shadowOf(chat).receiveResult(started(chat, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent preview = opens(chat, PreSendImgActivity.class);
        assertEquals(photo.getPath(), preview.getStringExtra("photoUrl"));
        // Only the OK result of the preview, carrying the same photoUrl, makes the chat upload and
        // send the picture.
        shadowOf(chat).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("photoUrl", photo.getPath()));
        waitUntil(() -> lastOfType(group, 2) != null);
        // The message body is itself a JSON string. Its url field must download to exactly as many
        // bytes as the local photo has.
        String url = new JsonParser().parse(lastOfType(group, 2).get("msg").getAsString()).getAsJsonObject().get("url").getAsString();
        assertEquals(photo.length(), download(url).length);

        // The voice toggle swaps the text field for the hold-to-talk view.
        tap(chat, R.id.activity_communication_foot_input_content_voice);
        View talk = chat.findViewById(R.id.activity_communication_foot_input_content_tts);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone writes the recording into the file the recorder was given
        Field name = talk.getClass().getDeclaredField("fileName");
        name.setAccessible(true);
        File voice = new File(StoragePaths.voiceDir, (String) name.get(talk));
        Files.write(voice.toPath(), "#!AMR\n0123456789".getBytes());
        // A real 2.1 s pause between press and release, so the recorded length, checked as at
        // least 2 below, passes.
        Thread.sleep(2100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil(() -> lastOfType(group, 3) != null);
        JsonObject sent = new JsonParser().parse(lastOfType(group, 3).get("msg").getAsString()).getAsJsonObject();
        assertEquals(voice.length(), download(sent.get("url").getAsString()).length);
        assertTrue(sent.get("len").getAsFloat() >= 2);
    }

    /**
     * Scans every server message and keeps the last match with rType 10, this group's rId and the
     * given mType. It returns null while none exists, which the waits treat as not yet sent.
     */
    private static JsonObject lastOfType(int group, int mType) {
        JsonObject found = null;
        for (JsonObject m : server.table("messages")) {
            if (m.get("rType").getAsInt() == 10 && m.get("rId").getAsInt() == group && m.get("mType").getAsInt() == mType) {
                found = m;
            }
        }
        return found;
    }

    /** From a doctor's chat to customer service: its chat opens, and what is written there reaches customer service. */
    @Test
    public void messageToCustomerService() throws Exception {
        UserInfo me = signIn("13800030105", "周五");
        CommunicationActivity doctor = chat(1, "张仲和", 1, 2);
        waitUntil(() -> shows(list(doctor), "张仲和"));
        tap(doctor, R.id.activity_communication_customer_service);
        // The doctor's chat finishes itself as it starts the customer-service chat.
        assertTrue(doctor.isFinishing());
        Intent intent = opens(doctor, CommunicationActivity.class);
        assertEquals(1, intent.getIntExtra("chatId", -1));
        assertEquals(3, intent.getIntExtra("chatType", -1));
        assertEquals(2, intent.getIntExtra("gType", -1));

        // Opened from the captured intent, so the new chat runs with exactly the extras checked
        // above.
        CommunicationActivity service = open(CommunicationActivity.class, intent);
        assertEquals("刘晓", text(service, R.id.activity_communication_doctor_name));
        assertEquals(View.VISIBLE, service.findViewById(R.id.activity_communication_feed_back_customer_service).getVisibility());
        // In this mode the feedback entry is shown and the medicine entry is hidden.
        assertEquals(View.GONE, service.findViewById(R.id.activity_communication_doctor_medicine).getVisibility());
        waitUntil(() -> shows(list(service), service.getString(R.string.customerservice)));
        send(service, "我想改一下收货地址");
        // The text arrives in the customer's group with id 0, not in a doctor's group.
        waitUntil(() -> groupTexts(groupOf(id(me), 0)).contains("我想改一下收货地址"));
        // After the send, the "asId" preference is set to "1".
        waitUntil(() -> "1".equals(PreferenceUtils.getString(service, "asId", "")));
    }

    /** The chat tab of CustomerChatActivity (fragment/CustomerChatFragment): the doctor is offline; a text is sent. */
    @Test
    public void chatFragmentSends() throws Exception {
        UserInfo me = signIn("13800030106", "周六");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "2", "mType", "1", "msg", "李医生好");
        Intent intent = new Intent(app(), CustomerChatActivity.class);
        intent.putExtra("chatId", 2);
        intent.putExtra("chatName", "李素问");
        intent.putExtra("chatAvatar", "");
        intent.putExtra("chatType", 2);
        intent.putExtra("gType", 1);
        // CustomerChatActivity hosts the chat in a fragment but uses the same view ids as
        // CommunicationActivity.
        CustomerChatActivity chat = open(CustomerChatActivity.class, intent);
        waitUntil(() -> shows(list(chat), "李医生好"));
        waitUntil(() -> chat.findViewById(R.id.doctor_online_state).getVisibility() == View.VISIBLE);
        assertEquals("我正在出诊，下午五点后回复您。", text(chat, R.id.doctor_off_line_message));

        // Here the offline notice, not the title bar, is the view the list must sit under.
        opensMenu(chat, chat.findViewById(R.id.doctor_online_state));
        tap(chat, R.id.activity_communication_foot_input_content_menu);
        send(chat, "晚上睡不着");
        waitUntil(() -> groupTexts(groupOf(id(me), 2)).contains("晚上睡不着"));
        assertFalse(local(me, 2, 2).isEmpty());
        assertNotNull(chat.findViewById(R.id.activity_chat_rp));
    }
}
