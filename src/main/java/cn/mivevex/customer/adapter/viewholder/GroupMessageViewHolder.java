/*
 * Binds one group conversation into an item_message_list_group row. The row shows the group name
 * and avatar, a preview of the last message with a sender prefix, an unread badge and the last
 * message's clock time. On each bind, the last message is looked up in the message store using the
 * customer id from preferences and the contact's getMId(). Sender names come from the team info
 * store, and both stores are taken from the application component when each holder is created.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.widget.MaterialBadgeTextView;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.message.emoji.MessageFactory;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 群聊天ViewHolder
 */
public class GroupMessageViewHolder extends BaseViewHolder<ContactList> {

    private TeamInfoStore userInfoDao = IDRApplication.getAppComponent().getDbRepository();
    private MessageStore messageDao = IDRApplication.getAppComponent().getDbHelper();

    /**
     * Read once when the holder is created, while getSenderPrefix reads the same preference again
     * on each call.
     */
    private int customerId = AppPrefs.getInt("customerId", 0);

    private ImageView avatarView;
    private MaterialBadgeTextView badgeView;
    private TextView timeView;
    private TextView groupNameView;
    private TextView bespeakView;

    public GroupMessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_list_group);

        avatarView = (ImageView) $(R.id.message_list_avatar);
        badgeView = (MaterialBadgeTextView) $(R.id.message_list_count);
        timeView = (TextView) $(R.id.message_time);
        groupNameView = (TextView) $(R.id.message_group_name);
        bespeakView = (TextView) $(R.id.bespeak_group_message);
    }

    @Override
    public void setData(ContactList data) {
        super.setData(data);
        groupNameView.setText(DisplayUtils.isEmpty(data.getGroupName()) ? "" : data.getGroupName());

        // A null result means there is no stored message, and the preview and time then stay
        // blank.
        Message lastMessage = messageDao.findMessage(customerId, data.getMId());

        String lastMessageText = lastMessage == null ? "" : MessageFactory.buildPreviewText(lastMessage.getGType(), lastMessage.getBType(), lastMessage.getMType(), lastMessage.getMsg());

        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, data.getGroupAvatar(), avatarView);

        // The sender prefix is looked up only when the preview text is not empty, and is placed
        // before it.
        bespeakView.setText(DisplayUtils.isEmpty(lastMessageText) ? "" : getSenderPrefix(lastMessage.getSId(), lastMessage.getSType()) + lastMessageText);

        if (data.getUnReadMessageCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(data.getUnReadMessageCount());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            badgeView.setVisibility(View.INVISIBLE);
        }

        timeView.setVisibility(View.VISIBLE);
        timeView.setText(lastMessage == null ? "" : TimeUtils.formatClock(lastMessage.getTs()));
    }

    // 自己发送的消息不加前缀，其他人的消息以“名称:”开头
    private String getSenderPrefix(int senderId, int senderType) {
        if (senderId == AppPrefs.getInt("customerId", 0) && senderType == 1) {
            return "";
        } else {
            String teamName = userInfoDao.getTeamName(senderId, senderType);
            return DisplayUtils.isEmpty(teamName) ? "" : teamName + ":";
        }
    }
}
