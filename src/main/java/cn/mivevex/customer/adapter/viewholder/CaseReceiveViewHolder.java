/*
 * Renders a received case card. a(Message) formats the time through ChatMessageAdapter.bindTime
 * and fetches the sender's TeamInfo by sId and sType for the avatar and team name. When the body
 * is non-empty it parses it into CaseMessageJson and shows its name as the patient name. Finally
 * it puts a MessageClickListener for the bound message on the content layout.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.CaseMessageJson;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

/**
 * 对方病例卡片消息类型
 */
public class CaseReceiveViewHolder extends BaseViewHolder<Message> {
    private TextView timeView;
    private ImageView picView;
    private RelativeLayout contentView;
    private TextView nameView;
    private TextView patientNameView;

    public CaseReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_case_r);
        this.timeView = (TextView) a(R.id.item_message_case_r_time);
        this.picView = (ImageView) a(R.id.item_message_case_r_pic);
        this.contentView = (RelativeLayout) a(R.id.item_message_case_r_content);
        this.nameView = (TextView) a(R.id.item_message_case_r_name);
        this.patientNameView = (TextView) a(R.id.item_message_case_r_patient_name);
    }

    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // bindTime receives b() and timeView, so the adapter decides how this row's time label
        // looks.
        adapter.bindTime(b(), timeView);

        // 获取团队信息
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);

        // A missing TeamInfo or an empty team name both give "", so the name is reset on every
        // bind.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

        // 病例信息
        if (!DisplayUtils.isEmpty(message.getMsg())) {
            // The body is parsed only when DisplayUtils.isEmpty rejects it as empty; only the name
            // field of the result is used.
            CaseMessageJson json = JsonUtils.fromJson(message.getMsg(), CaseMessageJson.class);
            String caseName = json.name;
            // An empty case name shows "" instead of leaving earlier text in place.
            patientNameView.setText(DisplayUtils.isEmpty(caseName) ? "" : caseName);
        } else {
            // An empty body clears the patient name, so a view reused for another message shows
            // nothing stale.
            patientNameView.setText("");
        }

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));
    }
}
