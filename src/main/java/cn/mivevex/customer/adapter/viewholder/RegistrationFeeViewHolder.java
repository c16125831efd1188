/*
 * Shows a registration-fee chat row. On bind it sets the time and looks up the sending team by the
 * message's sender id and type to fill the avatar and team name. It then parses the message body
 * as RegistrationFeeMessageJson for the doctor name and price, and routes clicks on the content
 * area to MessageClickListener. Missing team info or JSON leaves those fields blank or generic
 * instead of failing.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.RegistrationFeeMessageJson;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

public class RegistrationFeeViewHolder extends a_2<Message> {

	private TextView mTimeView;

	/**
	 * 头像
	 */
	private ImageView mPicView;

	/**
	 * 医生姓名
	 */
	private TextView mDoctorNameView;

	/**
	 * 团队名称
	 */
	private TextView mNameView;

	/**
	 * 挂号费价格
	 */
	private TextView mDoctorPriceView;

	/**
	 * 内容区域，给content加监听
	 */
	private LinearLayout mContentView;

	public RegistrationFeeViewHolder(ViewGroup parent) {
		super(parent, R.layout.item_message_registration_fee_r);
		mTimeView = (TextView) a(R.id.item_message_registration_fee_r_time);
		mPicView = (ImageView) a(R.id.item_message_registration_fee_r_pic);
		mDoctorNameView = (TextView) a(R.id.item_message_registration_fee_doctor_name);
		mNameView = (TextView) a(R.id.item_message_registration_fee_r_name);
		mDoctorPriceView = (TextView) a(R.id.item_message_registration_fee_doctor_price);
		mContentView = (LinearLayout) a(R.id.item_message_registration_fee_r_content);
	}

	@Override
	public void a(Message message) {
		((ChatMessageAdapter) c()).bindTime(b(), mTimeView);
		// The team lookup is keyed by both sender id and sender type; a null result is handled by
		// the guards on the next two lines.
		TeamInfo teamInfo = ((ChatMessageAdapter) c()).findTeamInfo(message.getSId(), message.getSType());
		GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), mPicView);// 头像
		mNameView.setText(teamInfo == null ? "" : (DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName()));// 团队名称
		RegistrationFeeMessageJson messageJson = JsonUtils.fromJson(message.getMsg(), RegistrationFeeMessageJson.class);
		// Example: name "王" shows "王医生"; a null parse or an empty name shows only "医生".
		mDoctorNameView.setText(messageJson == null || DisplayUtils.isEmpty(messageJson.name)?"医生":(messageJson.name+"医生"));//医生姓名
		// Example: price 50 renders "挂号费价格： 50元/次"; with no parsed JSON the number is left out but
		// the label and unit stay.
		mDoctorPriceView.setText("挂号费价格： "+(messageJson == null ? "" : messageJson.price)+"元/次");// 价格
		mContentView.setOnClickListener(new MessageClickListener(message));
	}
}
