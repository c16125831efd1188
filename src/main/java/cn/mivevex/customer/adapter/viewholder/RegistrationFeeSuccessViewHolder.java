/*
 * Shows the chat row for a registration-fee success message: on each bind it sets the time label
 * through ChatMessageAdapter.bindTime and loads a circular avatar into the picture view.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.preference.AppPrefs;

import com.melrotec.module.db.table.Message;
import com.pelnevel.core.image.GlideImageLoader;
import com.jude.easyrecyclerview.a.a_2;

public class RegistrationFeeSuccessViewHolder extends a_2<Message> {

	private TextView mTimeView;

	/**
	 * 头像
	 */
	private ImageView mPicView;

	public RegistrationFeeSuccessViewHolder(ViewGroup parent) {
		super(parent, R.layout.item_message_registration_fee_success_s);
		mTimeView = (TextView) a(R.id.item_message_registration_fee_success_s_time);
		mPicView = (ImageView) a(R.id.item_message_registration_fee_success_s_pic);
	}

	@Override
	public void a(Message message) {
		((ChatMessageAdapter) c()).bindTime(b(), mTimeView);
		// The avatar URL is the saved "customerAvatar" preference, not a sender team avatar like
		// the one the other holders look up.
		GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, AppPrefs.getString("customerAvatar", ""), mPicView);// 头像
	}
}
