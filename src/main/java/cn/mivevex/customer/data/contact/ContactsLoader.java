/*
 * Builds and drives the two fixed rows at the top of the message list, a customer-service chat row
 * and a system-notice row. createHeaderView inflates both from the same item layout into a
 * vertical container and has to run before anything else, because every setter and badge method
 * works on the rows it stores. Row taps go to the listener from setContactLoadListener, which is
 * read when the tap happens, so it may be set before or after the header is built.
 */
package cn.mivevex.customer.data.contact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import com.pelnevel.core.util.ImageUtils;

/**
 * 消息列表顶部固定的两个联系人：客服会话和系统通知，各有名称、头像和未读数
 */
public class ContactsLoader {

    /**
     * Receives taps on the two header rows, one method per row.
     */
    public interface ContactLoadListener {
        void onChatHeaderClick();

        void onNoticeHeaderClick();
    }

    /**
     * Both rows are null until createHeaderView runs.
     */
    private View chatRow;
    private View noticeRow;
    private ContactLoadListener listener;

    public View createHeaderView(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        chatRow = View.inflate(context, R.layout.item_message_list, null);
        noticeRow = View.inflate(context, R.layout.item_message_list, null);
        header.addView(chatRow);
        header.addView(noticeRow);
        // Both badges start hidden, so no count shows until showChatUnread or showNoticeUnread is
        // called.
        hideChatUnread();
        hideNoticeUnread();
        chatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time; with none set, the tap does nothing.
                if (listener != null) {
                    listener.onChatHeaderClick();
                }
            }
        });
        noticeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoticeHeaderClick();
                }
            }
        });
        // The two rows stay in the fields, so later calls can update the name, avatar and badge of
        // the returned header.
        return header;
    }

    public void setContactLoadListener(ContactLoadListener listener) {
        this.listener = listener;
    }

    public void setChatAvatar(String avatar) {
        setAvatar(chatRow, avatar);
    }

    public void setChatName(String name) {
        setName(chatRow, name);
    }

    public void setNoticeAvatar(String avatar) {
        setAvatar(noticeRow, avatar);
    }

    public void setNoticeName(String name) {
        setName(noticeRow, name);
    }

    public void showChatUnread(int count) {
        showUnread(chatRow, count);
    }

    public void hideChatUnread() {
        chatRow.findViewById(R.id.item_message_list_msg_txt_Badge).setVisibility(View.GONE);
    }

    public void showNoticeUnread(int count) {
        showUnread(noticeRow, count);
    }

    public void hideNoticeUnread() {
        noticeRow.findViewById(R.id.item_message_list_msg_txt_Badge).setVisibility(View.GONE);
    }

    private void setAvatar(View row, String avatar) {
        // Passes the setting_default mipmap, the avatar string and the row's head image view to
        // ImageUtils.
        ImageUtils.displayImageRoundImg(R.mipmap.setting_default, avatar, (ImageView) row.findViewById(R.id.item_message_list_head_pic));
    }

    private void setName(View row, String name) {
        ((TextView) row.findViewById(R.id.item_message_list_doctor_name)).setText(name);
    }

    /**
     * Shows the count as plain decimal text, e.g. 12 gives "12"; there is no cap and no zero
     * check, so 0 shows "0" rather than hiding the badge.
     */
    private void showUnread(View row, int count) {
        TextView badge = (TextView) row.findViewById(R.id.item_message_list_msg_txt_Badge);
        badge.setVisibility(View.VISIBLE);
        badge.setText(count + "");
    }
}
