/*
 * Shows the message list: recent conversations come from the local ChatCache, and two fixed header
 * entries, a chat contact and a notice contact, are supplied by ContactsLoader. initData registers
 * a receiver for the chat broadcast, opens the cache and fills the header names and avatars. It
 * uses cached records when they exist and otherwise asks ApiClient. loadMessages re-queries the
 * cache and refreshes the adapter and both unread badges; it runs on every onStart and on every
 * matching broadcast. Clicking a row opens CustomerChatActivity and clears that conversation's
 * unread count in the cache.
 */
package cn.mivevex.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.MessageRecordsAdapter;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.data.contact.ContactsLoader;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.ContactInfo;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 消息 Fragment
 */
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, ContactsLoader.ContactLoadListener {

    @ViewInject(R.id.title)
    private TextView titleText;
    // ListView 用于展示消息记录
    @ViewInject(R.id.fragment_message_lv)
    private ListView messageList;


    /**
     * Read from preferences with default 0, and used as the owner key in every cache query below.
     */
    private int customerId;

    private ChatCache chatDatabase;

    /**
     * Snapshot shown by the adapter. onItemClick indexes into it, so it must stay the same list
     * last passed to the adapter.
     */
    private List<MessageRecords> messages;
    private MessageRecordsAdapter messageAdapter;

    private MessageReceiver messageReceiver;

    private MessageRecords clickedMessage;

    private Intent chatIntent;

    // 固定在列表顶部的联系人
    private ContactsLoader headerView;

    /**
     * Cached records backing the two header entries. They are re-read in both refreshHeaders and
     * loadMessages.
     */
    private MessageRecords chatRecord;
    private MessageRecords noticeRecord;

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        return (ViewGroup) view;
    }

    @Override
    protected void initViews() {
        titleText.setText("消息");
        headerView = new ContactsLoader();
        messageList.addHeaderView(headerView.createHeaderView(getActivity()));
        messageList.setOnItemClickListener(this);
        headerView.setContactLoadListener(this);
    }

    @Override
    protected void initData() {
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.mivevex.customer.ACTION_CHAT");
        // Registration here is paired with unregisterReceiver in onDestroy, so broadcasts keep
        // arriving while the fragment is stopped.
        getActivity().registerReceiver(messageReceiver, intentFilter);

        customerId = PreferenceUtils.getInt(getActivity(), "customerId", 0);
        chatDatabase = ChatCache.getInstance(IDRApplication.getInstance().getApplication());
        // The table is created before any find or update call on MessageRecords runs against it.
        chatDatabase.createTable(MessageRecords.class);
        refreshHeaders();
    }

    /**
     * 刷新 HeaderView
     */
    private void refreshHeaders() {
        // The chat header is looked up with the pair 3, 4 here and in loadMessages, while the
        // network fallback passes 4, 3. Changing one of these means changing the matching calls in
        // this file too.
        chatRecord = chatDatabase.findRecord(MessageRecords.class, customerId, 3, 4);
        if (chatRecord != null) {
            headerView.setChatAvatar(chatRecord.getChatAvatar());
            headerView.setChatName(chatRecord.getChatName());
        } else {
            // The fallback response only fills the name and avatar; nothing is written to the
            // cache, so the request repeats on the next refresh until a cached record exists.
            // Failures are ignored, leaving the header blank.
            ApiClient.getInstance().getContactInfo(getActivity(), 4, 3, true, ContactInfo.class, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    ContactInfo info = (ContactInfo) object;
                    if (info != null && info.getData() != null) {
                        headerView.setChatAvatar(info.getData().getAvatar());
                        headerView.setChatName(info.getData().getName());
                    }
                }
                @Override
                public void onFailure(String msg) {
                }
            });
        }

        noticeRecord = chatDatabase.findRecord(MessageRecords.class, customerId, 1, 3);
        if (noticeRecord != null) {
            headerView.setNoticeAvatar(noticeRecord.getChatAvatar());
            headerView.setNoticeName(noticeRecord.getChatName());
        } else {
            ApiClient.getInstance().getContactInfo(getActivity(), 3, 1, true, ContactInfo.class, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    ContactInfo info = (ContactInfo) object;
                    if (info != null && info.getData() != null) {
                        headerView.setNoticeAvatar(info.getData().getAvatar());
                        headerView.setNoticeName(info.getData().getName());
                    }
                }
                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * 点击列表中某个联系人时触发的事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (messages != null && messages.size() > 0) {
            // 列表第一项为 HeaderView
            clickedMessage = messages.get(i - 1);
            // Only records whose gType is 1, 2, 3, 6 or 7 open a chat; clicks on other rows do
            // nothing.
            if (clickedMessage != null && (clickedMessage.getgType() == 1 || clickedMessage.getgType() == 2 || clickedMessage.getgType() == 3 || clickedMessage.getgType() == 6 || clickedMessage.getgType() == 7)) {
                chatIntent = new Intent(getActivity(), CustomerChatActivity.class);
                chatIntent.putExtra("chatId", clickedMessage.getChatId());
                chatIntent.putExtra("chatName", clickedMessage.getChatName());
                chatIntent.putExtra("chatAvatar", clickedMessage.getChatAvatar());
                chatIntent.putExtra("chatType", clickedMessage.getChatType());
                chatIntent.putExtra("gType", clickedMessage.getgType());
                startActivity(chatIntent);

                // The cleared count is persisted but the visible list is not redrawn here; the
                // badge disappears on the next loadMessages, such as the onStart after returning
                // from the chat.
                clickedMessage.setUnReadMessageCount(0);
                chatDatabase.update(clickedMessage);
            }
        }
    }

    /**
     * 刷新消息记录列表
     */
    private void loadMessages() {
        // Re-reads every record of this customer, ordered by the "ts" column with the flag set to
        // true.
        messages = chatDatabase.findAllOrderBy(MessageRecords.class, customerId, "ts", true);
        // The adapter is created on the first load and afterwards only refreshed, so setAdapter
        // runs once, after the header was added in initViews.
        if (messageAdapter == null) {
            messageAdapter = new MessageRecordsAdapter(getActivity(), messages);
            messageList.setAdapter(messageAdapter);
        } else {
            messageAdapter.refresh(messages);
        }

        chatRecord = chatDatabase.findRecord(MessageRecords.class, customerId, 3, 4);
        noticeRecord = chatDatabase.findRecord(MessageRecords.class, customerId, 1, 3);
        // A missing record or a count of 0 hides the badge. For example, 5 unread chat messages
        // shows a badge of 5 on the chat header.
        if (chatRecord != null && chatRecord.getUnReadMessageCount() > 0) {
            headerView.showChatUnread(chatRecord.getUnReadMessageCount());
        } else {
            headerView.hideChatUnread();
        }
        if (noticeRecord != null && noticeRecord.getUnReadMessageCount() > 0) {
            headerView.showNoticeUnread(noticeRecord.getUnReadMessageCount());
        } else {
            headerView.hideNoticeUnread();
        }
    }

    @Override
    public void onChatHeaderClick() {
        ChatLauncher.startChat(getActivity(), customerId, 3, 4, 3, CustomerChatActivity.class, chatDatabase);

    }

    @Override
    public void onNoticeHeaderClick() {
        ChatLauncher.startChat(getActivity(), customerId, 1, 3, 2, CustomerChatActivity.class, chatDatabase);
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recheck of the action the receiver was registered for before it reloads the list.
            if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT")) {
                loadMessages();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(messageReceiver);
    }
}
