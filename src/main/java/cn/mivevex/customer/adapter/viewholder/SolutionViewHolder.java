/*
 * Shows a prescription-solution chat row. On bind it fills the team avatar and name from the
 * adapter's team lookup and sets the time. It shows the patient name parsed from the message body
 * as SolutionMessageJson and routes clicks on the content area to MessageClickListener.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.SolutionMessageJson;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

public class SolutionViewHolder extends a_2<Message> {


	private TextView mTimeView;

	/**
	 * 头像
	 */
	private ImageView mPicView;

	/**
	 * 就诊人
	 */
	private TextView mPrescriptionPatientNameView;

	/**
	 * 团队名称
	 */
	private TextView mNameView;

	/**
	 * 内容区域，给content加监听
	 */
	private RelativeLayout mContentView;

	public SolutionViewHolder(ViewGroup parent) {
		super(parent, R.layout.item_message_solution_r);
		mTimeView = (TextView) a(R.id.item_message_solution_r_time);
		mPicView = (ImageView) a(R.id.item_message_solution_r_pic);
		mPrescriptionPatientNameView = (TextView) a(R.id.item_message_solution_r_patient_name);
		mNameView = (TextView) a(R.id.item_message_solution_r_name);
		mContentView = (RelativeLayout) a(R.id.item_message_solution_r_content);
	}

	@Override
	public void a(Message message) {
		// Team info is looked up by sender id and type; a null result leaves the avatar URL and
		// the team name empty.
		TeamInfo teamInfo = ((ChatMessageAdapter) c()).findTeamInfo(message.getSId(), message.getSType());
		GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), mPicView);// 头像
		mNameView.setText(teamInfo == null ? "" : (DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName()));// 团队名称
		((ChatMessageAdapter) c()).bindTime(b(), mTimeView);
		//处方患者信息
		if (DisplayUtils.isEmpty(message.getMsg())) {
			mPrescriptionPatientNameView.setText("");
		} else {
			// Parsing only runs for a non-empty body; an empty name in the JSON is shown as an
			// empty string.
			SolutionMessageJson messageJson = JsonUtils.fromJson(message.getMsg(), SolutionMessageJson.class);
			String patientName = messageJson.name;// 就诊人
			mPrescriptionPatientNameView.setText(DisplayUtils.isEmpty(patientName) ? "" : patientName);
		}

		// Clicks are handled on the content area, not the whole row, and carry this message to
		// MessageClickListener.
		mContentView.setOnClickListener(new MessageClickListener(message));
	}
}
