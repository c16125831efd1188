package cn.mivevex.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.view.Home1Activity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.melrotec.module.db.table.Message;

import org.junit.Test;

/**
 * The older app's conversations (fragment/MessageFragment in the older home's message tab) open the chat.
 */
public class OlderConversationsTest extends OlderChatSupport {

    private Home1Activity home;

    /** The message tab of the older home, after the sign-in loaded the conversations as the older app does. */
    private ListView conversations(UserInfo me) throws Exception {
        LoginUtils.getMessageRecords(app(), id(me));
        waitUntil(() -> ChatCache.getInstance(app()).findAllOrderBy(MessageRecords.class, id(me), "ts", true) != null
                && !ChatCache.getInstance(app()).findAllOrderBy(MessageRecords.class, id(me), "ts", true).isEmpty());
        home = open(Home1Activity.class, new Intent(app(), Home1Activity.class));
        tap(home, R.id.message);
        MessageFragment fragment = find(home.getSupportFragmentManager(), MessageFragment.class);
        return (ListView) fragment.getView().findViewById(R.id.fragment_message_lv);
    }

    /** A conversation with a doctor shows his last message and opens the chat, with the history kept locally. */
    @Test
    public void conversationOpensTheChat() throws Exception {
        UserInfo me = signIn("13800030001", "陈一");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "医生您好，我胃痛");
        server.sendFromDoctor(groupOf(id(me), 1), 1, "痛了多久了？");

        ListView list = conversations(me);
        waitUntil(() -> shows(list, "张仲和") && shows(list, "痛了多久了？"));
        tapRow(list, "张仲和");

        Intent intent = opens(home, CustomerChatActivity.class);
        assertEquals(1, intent.getIntExtra("chatId", -1));
        assertEquals(2, intent.getIntExtra("chatType", -1));
        CustomerChatActivity chat = open(CustomerChatActivity.class, intent);
        waitUntil(() -> shows(chat.findViewById(R.id.activity_communication_rlv), "痛了多久了？")
                && shows(chat.findViewById(R.id.activity_communication_rlv), "医生您好，我胃痛"));
        assertEquals(2, MessageDao.getInstance(app()).query(Message.class, id(me), 1, 2, "ts", true, 15, 0).size());
    }

    /** The fixed rows above the list: their names come from the server; customer service opens its chat. */
    @Test
    public void customerServiceRowOpensItsChat() throws Exception {
        UserInfo me = signIn("13800030002", "陈二");
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "2", "mType", "1", "msg", "李医生好");

        ListView list = conversations(me);
        waitUntil(() -> shows(list, "系统通知") && shows(list, "刘晓"));
        tapText(list, "刘晓");

        Intent intent = opens(home, CustomerChatActivity.class);
        assertEquals(1, intent.getIntExtra("chatId", -1));
        assertEquals(3, intent.getIntExtra("chatType", -1));
        assertEquals(2, intent.getIntExtra("gType", -1));
        assertEquals("刘晓", intent.getStringExtra("chatName"));
        CustomerChatActivity chat = open(CustomerChatActivity.class, intent);
        // no history: the customer service greeting, kept on the screen only
        waitUntil(() -> shows(chat.findViewById(R.id.activity_communication_rlv),
                chat.getString(R.string.customerservice)));
        assertTrue(MessageDao.getInstance(app()).query(Message.class, id(me), 1, 3, "ts", true, 15, 0).isEmpty());
    }
}
