/*
 * Renders a received doctor card. a(Message) formats the time through ChatMessageAdapter.bindTime
 * and fetches the sender's TeamInfo by sId and sType to show the team avatar and name. It parses
 * the message body into MessageDoctorInfoJson for the recommended doctor's avatar, name and
 * hospital. A MessageClickListener for the bound message goes on the content layout. Two avatars
 * load here: the sender's into picView and the doctor's into doctorAvatarView, both with
 * default_iv passed as the default.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.MessageDoctorInfoJson;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

/**
 * 医生信息卡片消息类型
 */
public class DoctorInfoReceiveViewHolder extends BaseViewHolder<Message> {
    private TextView timeView;
    private ImageView picView;
    private RelativeLayout contentView;
    private TextView nameView;
    private TextView doctorNameView;
    private ImageView doctorAvatarView;
    private TextView doctorHospitalView;

    public DoctorInfoReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_doctor_info_r);
        this.timeView = (TextView) a(R.id.item_message_doctor_info_r_time);
        this.picView = (ImageView) a(R.id.item_message_doctor_info_r_pic);
        this.contentView = (RelativeLayout) a(R.id.item_message_doctor_info_r_content);
        this.nameView = (TextView) a(R.id.item_message_doctor_info_r_name);
        this.doctorNameView = (TextView) a(R.id.item_message_doctor_info_r_doctor_name);
        this.doctorAvatarView = (ImageView) a(R.id.item_message_doctor_info_r_iv);
        this.doctorHospitalView = (TextView) a(R.id.item_message_doctor_info_r_doctor_hospital);
    }

    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // c() must be a ChatMessageAdapter, or the cast throws before anything is bound.
        adapter.bindTime(b(), timeView);

        // 获取团队信息
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);

        // The team name falls back to "" when TeamInfo is missing or the name is empty.
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

        // 医生信息
        MessageDoctorInfoJson json = JsonUtils.fromJson(message.getMsg(), MessageDoctorInfoJson.class);
        if (json == null) json = new MessageDoctorInfoJson(0, null, null, null);
        // The doctor's avatar comes from the message body, not from TeamInfo, so it can differ
        // from the sender avatar above.
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, json.avatar, doctorAvatarView);
        doctorNameView.setText(DisplayUtils.isEmpty(json.name) ? "" : json.name);
        // Name and hospital each fall back to "" on their own, so one empty field does not blank
        // the other.
        doctorHospitalView.setText(DisplayUtils.isEmpty(json.hospital) ? "" : json.hospital);

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));
    }
}
