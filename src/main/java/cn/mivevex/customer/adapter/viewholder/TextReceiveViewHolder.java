/*
 * Binds a text message from another sender into an item_message_text_r row. The sender's TeamInfo
 * is fetched from the owning ChatMessageAdapter by sender id and type, and supplies the avatar and
 * name, both blank when it is not found. The adapter also fills the time header and builds the
 * Spannable shown as the message text.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.app.IDRApplication;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 收到文本消息ViewHolder
 */
public class TextReceiveViewHolder extends BaseViewHolder<Message> {

    private TextView timeView;
    private TextView contentView;
    private ImageView picView;
    private TextView nameView;

    public TextReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_text_r);

        timeView =  (TextView) $(R.id.item_message_text_r_time);
        picView =  (ImageView) $(R.id.item_message_text_r_pic);
        contentView =  (TextView) $(R.id.item_message_text_r_content);
        nameView =  (TextView) $(R.id.item_message_text_r_name);
    }

    @Override
    public void setData(Message data) {
        // The cast requires that this holder is only used inside a ChatMessageAdapter.
        TeamInfo teamInfo = ((ChatMessageAdapter)getOwnerAdapter()).findTeamInfo(data.getSId(), data.getSType());

        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);
        ((ChatMessageAdapter)getOwnerAdapter()).bindTime(getDataPosition(), timeView);

        // Caps the bubble width at the screen width minus 2 × 55dp. For example, on a 1080px
        // screen at density 3 this gives 1080 − 165 × 2 = 750px.
        contentView.setMaxWidth(ScreenUtils.getScreenWidth(IDRApplication.getInstance().getApplication() )- ScreenUtils.dp2px(IDRApplication.getInstance().getApplication(), 55.0F) * 2);
        Spannable span = ((ChatMessageAdapter)getOwnerAdapter()).buildSpannable(DisplayUtils.isEmpty(data.getMsg()) ? "" : data.getMsg());
        contentView.setText(span);
        // The name is blank both when no TeamInfo is found and when its team name is empty.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());
    }

}
