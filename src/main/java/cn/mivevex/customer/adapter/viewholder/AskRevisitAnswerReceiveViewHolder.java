/*
 * Renders a received revisit-request row. a(Message) formats the time through
 * ChatMessageAdapter.bindTime, looks up the sender's TeamInfo from the message's sId and sType,
 * and fills the circular avatar and the team name from it. It then makes the content layout
 * clickable with a MessageClickListener that carries the bound message.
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
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

/**
 * 复诊 请求回报病情
 */
public class AskRevisitAnswerReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView picView;
    private TextView nameView;
    private RelativeLayout contentView;

    /**
     * The layout and every view id here carry the revisit_answer_r prefix; a view id that is not
     * in item_message_ask_revisit_answer_r would leave its field null and fail at bind time.
     */
    public AskRevisitAnswerReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_ask_revisit_answer_r);

        this.timeView = (TextView) a(R.id.item_message_ask_revisit_answer_r_time);
        this.picView = (ImageView) a(R.id.item_message_ask_revisit_answer_r_pic);
        this.nameView = (TextView) a(R.id.item_message_ask_revisit_answer_r_name);
        this.contentView = (RelativeLayout) a(R.id.item_message_ask_revisit_answer_r_content);
    }

    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // c() must be a ChatMessageAdapter or the cast throws; the team lookup that follows
        // unboxes sId and sType, so neither may be null.
        adapter.bindTime(b(), timeView);

        // 获取团队信息
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);
        // With no TeamInfo the avatar URL is "" and the name is ""; an empty team name also falls
        // back to "", so nothing stays from a previous bind.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));

    }

}
