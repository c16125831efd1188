/*
 * Renders a received link card. a(Message) resolves the sender's TeamInfo for avatar and name and
 * formats the time through ChatMessageAdapter.bindTime. When the body is non-empty it parses it
 * into BaseLinkMessageJson and shows its title and content. The content layout gets a
 * MessageClickListener for the bound message.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.mode.BaseLinkMessageJson;

/**
 * 对方链接卡片消息类型
 */
public class LinkReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView picView;
    private RelativeLayout contentView;
    private TextView nameView;
    private TextView titleView;
    private TextView desView;

    public LinkReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_link_r);
        this.timeView = (TextView) a(R.id.item_message_link_r_time);
        this.picView = (ImageView) a(R.id.item_message_link_r_pic);
        this.contentView = (RelativeLayout) a(R.id.item_message_link_r_content);
        this.nameView = (TextView) a(R.id.item_message_link_r_name);
        this.titleView = (TextView) a(R.id.item_message_link_r_title);
        this.desView = (TextView) a(R.id.item_message_link_r_des);
    }

    @Override
    public void a(Message message) {
        // 获取团队信息
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // The lookup runs before bindTime here; the two calls share only the adapter, so their
        // order does not change what is shown.
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);

        // 设置时间显示规则
        adapter.bindTime(b(), timeView);

        // The name is "" when TeamInfo is missing or its team name is empty.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

        // 链接消息
        BaseLinkMessageJson json;
        // Only a non-empty body is parsed; only its title and content are read.
        if (!DisplayUtils.isEmpty(message.getMsg())) {
            json = JsonUtils.fromJson(message.getMsg(), BaseLinkMessageJson.class);
            String content = json.content;
            String title = json.title;
            // Title and content fall back to "" one by one when DisplayUtils.isEmpty reports them
            // empty.
            titleView.setText(DisplayUtils.isEmpty(title) ? "" : title);
            desView.setText(DisplayUtils.isEmpty(content) ? "" : content);
        } else {
            // An empty body clears both lines, so text from a reused view never remains.
            titleView.setText("");
            desView.setText("");
        }

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));
    }


}
