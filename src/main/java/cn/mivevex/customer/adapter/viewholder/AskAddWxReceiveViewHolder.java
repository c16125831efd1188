/*
 * Binds a received add-request chat message into its row. a(Message) casts c() to
 * ChatMessageAdapter and lets that adapter format timeView through bindTime. It then asks the same
 * adapter for the sender's TeamInfo by the message's sId and sType and shows that team's avatar
 * and name; the row sets no click handler.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

/**
 * 请求添加微信消息类型
 */
public class AskAddWxReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView picView;
    private TextView nameView;

    public AskAddWxReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_ask_add_wx_r);

        this.timeView = (TextView) a(R.id.item_message_ask_add_wx_r_time);
        this.picView = (ImageView) a(R.id.item_message_ask_add_wx_r_pic);
        this.nameView = (TextView) a(R.id.item_message_ask_add_wx_r_name);
    }

    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // The cast throws ClassCastException if c() returns any other adapter type; the
        // findTeamInfo call after it unboxes getSId and getSType, so both must be non-null.
        adapter.bindTime(b(), timeView);

        // 获取团队信息
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);

        // A null TeamInfo and an empty team name both become "", so each bind overwrites the name
        // text.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

    }

}
