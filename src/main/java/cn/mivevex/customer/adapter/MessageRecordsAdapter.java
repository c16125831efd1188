/*
 * Binds chat conversation records to rows of a message list, each row showing an avatar, the chat
 * name, the last message time, an unread badge and a content preview. A view holder cached as the
 * row tag lets recycled rows skip inflation and lookups. Every field is set again on each call, so
 * a reused row carries nothing over from its previous record.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.MessageRecords;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.MessageUtils;

import java.util.List;

public class MessageRecordsAdapter extends AbstractAdapter<MessageRecords> {

	public MessageRecordsAdapter(Context context, List<MessageRecords> datas) {
		super(context, datas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_message_list, null);
			holder.messageHeaderIv = (ImageView) convertView.findViewById(R.id.item_message_list_head_pic);
			holder.messageName = (TextView) convertView.findViewById(R.id.item_message_list_doctor_name);
			holder.messageContent = (TextView) convertView.findViewById(R.id.item_message_list_message_content);
			holder.messageCreateTime = (TextView) convertView.findViewById(R.id.item_message_list_create_time);
			holder.messageCount = (TextView) convertView.findViewById(R.id.item_message_list_msg_txt_Badge);
			holder.messageHeaderState = (ImageView) convertView.findViewById(R.id.item_message_list_head_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		MessageRecords chat=mList.get(position);

		ImageUtils.displayImageRoundImg(R.mipmap.setting_default, chat.getChatAvatar(), holder.messageHeaderIv);
		holder.messageName.setText(chat.getChatName());
		// The record's timestamp from getTs goes straight to TimeUtil.diffTime, which produces the
		// displayed time text.
		holder.messageCreateTime.setText(TimeUtil.diffTime(chat.getTs()));

		// The badge is hidden or shown on every bind because a recycled row may still show the
		// previous record's count; for example a count of 3 shows the badge reading 3, and a count
		// of 0 hides it.
		if(chat.getUnReadMessageCount() == 0) {
			holder.messageCount.setVisibility(View.GONE);
		}else{
			holder.messageCount.setVisibility(View.VISIBLE);
			holder.messageCount.setText(chat.getUnReadMessageCount() + "");
		}

		// The preview text is built by MessageUtils from the whole record, not from a single
		// field.
		holder.messageContent.setText(MessageUtils.getMessageContent(chat));
		return convertView;
	}

	static class ViewHolder {
		public ImageView messageHeaderIv;
		public ImageView messageHeaderState;
		public TextView messageName;
		public TextView messageContent;
		public TextView messageCreateTime;
		public TextView messageCount;
	}

}
