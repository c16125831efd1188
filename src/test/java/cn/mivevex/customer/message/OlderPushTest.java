/*
 * Signs a customer in, has the test server produce a doctor message or a case-accepted command,
 * and replays it as the push broadcast. It then checks the local message store, the conversation
 * record, the notification and any screen that opens. push() runs the main looper before
 * returning; results produced off the main thread are awaited with waitUntil. Every test here
 * talks to the seed doctor whose chat id is 1, and each signs in with its own phone number.
 */
package cn.mivevex.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.message.CommunicationActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;

import com.google.gson.JsonObject;
import com.melrotec.module.db.table.Message;

import io.yunba.android.manager.YunBaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A message pushed through YunBa reaches message/YBPushMessageReceiver as the push service hands it over:
 * MessageHelper stores it, sounds raw/notification and shows a notification (or the open chat shows it);
 * CommandMessageHelper carries out a command message.
 */
public class OlderPushTest extends OlderChatSupport {

    /** What the YunBa service does with a message for this device. */
    private static void push(String json) {
        // The action and extra names come from YunBaManager, so the receiver gets the same intent
        // shape as a real delivery.
        app().sendBroadcast(new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).putExtra(YunBaManager.MQTT_MSG, json));
        // Idling runs the broadcast queued on the main looper. Without it, nothing has been
        // received when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts a customer message to the same recipient first. The server then sends the doctor's
     * text into this customer's group with doctor 1. Returns the new message id, which the push
     * payloads are built from.
     */
    private static int doctorMessage(UserInfo me, String text) throws Exception {
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "医生您好");
        return server.sendFromDoctor(groupOf(id(me), 1), 1, text);
    }

    /** A doctor's message is stored, its conversation counts it unread, and a notification with the sound shows. */
    @Test
    public void pushedMessageIsStoredAndNotified() throws Exception {
        UserInfo me = signIn("13800030201", "吴一");
        int mId = doctorMessage(me, "记得按时吃药");
        // server.olderPush builds the payload that carries message mId to this customer.
        push(server.olderPush(mId, id(me)));

        // The message is stored asynchronously, so the test waits for it before reading.
        waitUntil(() -> MessageDao.getInstance(app()).exists(Message.class, mId));
        Message stored = MessageDao.getInstance(app()).findById(Message.class, mId);
        // Chat id 1 and chat type 2 are the same pair used below to look up the conversation
        // record.
        assertEquals(1, stored.getChatId());
        assertEquals(2, stored.getChatType());
        assertEquals("记得按时吃药", stored.getMsg());
        // the conversation is new: its name and avatar come from the server
        waitUntil(() -> ChatCache.getInstance(app()).findRecord(MessageRecords.class, id(me), 1, 2) != null);
        MessageRecords record = ChatCache.getInstance(app()).findRecord(MessageRecords.class, id(me), 1, 2);
        assertEquals("张仲和", record.getChatName());
        assertEquals(1, record.getUnReadMessageCount());

        waitUntil(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // The sound URI is compared as a literal that contains the resource id. The next assertion
        // ties that id to R.raw.notification, so a renumbered resource makes this check fail too.
        assertEquals("android.resource://cn.mivevex.customer/2131099649", n.sound.toString());
        assertEquals(2131099649, R.raw.notification);
        assertEquals("张仲和", shadowOf(n).getContentTitle().toString());
        assertEquals("记得按时吃药", shadowOf(n).getContentText().toString());
        // The PendingIntent's saved intent shows that tapping the notification opens the
        // conversation with chat id 1.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CommunicationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("chatId", -1));

        // the same message again (a repeated push) is not stored twice
        push(server.olderPush(mId, id(me)));
        // Counts the conversation's stored messages for this customer: exactly one means the
        // repeated push added nothing.
        assertEquals(1, MessageDao.getInstance(app()).query(Message.class, id(me), 1, 2, "ts", true, 100, 0).size());
    }

    /** With the chat open, the pushed message shows in it and the conversation stays read. */
    @Test
    public void openChatShowsPushedMessage() throws Exception {
        UserInfo me = signIn("13800030202", "吴二");
        doctorMessage(me, "先别吃辣");
        // The chat screen is given the extras it reads, naming the conversation with doctor 1.
        Intent intent = new Intent(app(), CommunicationActivity.class).putExtra("chatId", 1).putExtra("chatName", "张仲和")
                .putExtra("chatType", 2).putExtra("gType", 1);
        CommunicationActivity chat = open(CommunicationActivity.class, intent);
        // The first message is already on the server, so the chat loads it. Waiting for it ensures
        // the list is live before the push arrives.
        waitUntil(() -> shows(chat.findViewById(R.id.activity_communication_rlv), "先别吃辣"));

        int mId = server.sendFromDoctor(groupOf(id(me), 1), 1, "明天复诊");
        push(server.olderPush(mId, id(me)));
        waitUntil(() -> shows(chat.findViewById(R.id.activity_communication_rlv), "明天复诊"));
        waitUntil(() -> ChatCache.getInstance(app()).findRecord(MessageRecords.class, id(me), 1, 2) != null);
        // Because the chat was open when the message came in, the record keeps an unread count of
        // 0.
        assertEquals(0, ChatCache.getInstance(app()).findRecord(MessageRecords.class, id(me), 1, 2).getUnReadMessageCount());
    }

    /** Only protocol version 3 is handled: an older message is dropped. */
    @Test
    public void otherProtocolVersionIsIgnored() throws Exception {
        UserInfo me = signIn("13800030203", "吴三");
        int mId = doctorMessage(me, "版本不对");
        // The normal payload is parsed and only "v" is changed to 2, so version is the one
        // difference from a handled push.
        JsonObject json = new com.google.gson.JsonParser().parse(server.olderPush(mId, id(me))).getAsJsonObject();
        json.addProperty("v", 2);
        push(json.toString());
        // No result is expected, so there is no condition to wait for. The sleep and the idle give
        // a wrongly handled message time to be stored or notified.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MessageDao.getInstance(app()).findById(Message.class, mId));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /** The command that a doctor took the waiting case opens the chat with him. */
    @Test
    public void acceptedCaseOpensTheChat() throws Exception {
        UserInfo me = signIn("13800030204", "吴四");
        // doctorId "0" leaves the case waiting for any doctor.
        JsonObject sent = post(me, "/api/customer/saveAndSendCase", "name", "吴四", "sex", "1", "birthday", "631152000000",
                "height", "170", "weight", "62", "describe", "胃胀", "doctorId", "0",
                "caseImageList", "[\"/files/tongue.png\"]").getAsJsonObject("data");
        int caseId = sent.get("caseMirrorId").getAsInt();
        WaitAdmissionsActivity wait = open(WaitAdmissionsActivity.class,
                new Intent(app(), WaitAdmissionsActivity.class).putExtra("caseMirrorId", caseId));

        // server.olderAcceptCase builds the command saying doctor 1 took this case.
        push(server.olderAcceptCase(caseId, 1));
        // opens waits until the waiting screen starts CustomerChatActivity and returns that
        // intent.
        Intent chat = opens(wait, CustomerChatActivity.class);
        assertEquals(1, chat.getIntExtra("chatId", -1));
        assertEquals("张仲和", chat.getStringExtra("chatName"));
        assertEquals(2, chat.getIntExtra("chatType", -1));
        assertTrue(wait.isFinishing());
        assertEquals("您的病案已被张仲和医师接诊", ShadowToast.getTextOfLatestToast());
        // The server's caseMirrors row for this case must now have state 2.
        assertNotNull(server.table("caseMirrors").stream().filter(c -> c.get("id").getAsInt() == caseId
                && c.get("state").getAsInt() == 2).findFirst().orElse(null));
    }
}
