package cn.mivevex.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.customer.view.NewDoctorDetailActivity;
import cn.mivevex.customer.view.widget.CircleImageView;

import java.util.List;

/**
 * Lists the doctors the user has chats with: avatar, name, a preview of the last message, its time
 * and an unread badge.
 */
public class MyDoctorListViewAdapter extends BaseAdapter {

	private Context context;
	private List<MessageRecords> list;

	public MyDoctorListViewAdapter(Context context, List<MessageRecords> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null argument keeps the current rows but still notifies. Otherwise it clears and refills
	 * the list object passed to the constructor, so the caller's list changes too.
	 */
	public void refreshData(List<MessageRecords> datas) {
		if (datas != null) {
			list.clear();
			list.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_doctor_listview, null);
			holder = new ViewHolder();
			holder.imageView = (CircleImageView) convertView
					.findViewById(R.id.my_doctor_item_headpicture);
			holder.dnTextView = (TextView) convertView
					.findViewById(R.id.my_dotor_item_doctorname);
			holder.daTextView = (TextView) convertView
					.findViewById(R.id.my_dotor_item_doctoradvise);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.my_dotor_item_time);
			holder.badgeCount = (TextView) convertView
					.findViewById(R.id.msg_txt_Badge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageRecords item = list.get(position);
		holder.dnTextView.setText(item.getName());
		// The type decides the preview. "text" shows the message itself, each other known type
		// shows a bracketed placeholder, and any unlisted type leaves the view's text unchanged.
		if (list.get(position).getType().equals("text")) {
			holder.daTextView.setText(list.get(position).getLastMessage());
		} else if (list.get(position).getType().equals("png")
				|| list.get(position).getType().equals("jpg")
				|| list.get(position).getType().equals("gif")) {
			holder.daTextView.setText("  [图片]");
		} else if (list.get(position).getType().equals("amr")) {
			holder.daTextView.setText("  [语音]");
		} else if (list.get(position).getType().equals("icase")) {
			holder.daTextView.setText("  [病案]");
		} else if (list.get(position).getType().equals("request_case")) {
			holder.daTextView.setText("  [催促病案]");
		} else if (list.get(position).getType().equals("service")) {
			holder.daTextView.setText("  [购买服务]");
		} else if (list.get(position).getType().equals("request_refund")) {
			holder.daTextView.setText("  [申请退款]");
		} else if (list.get(position).getType().equals("confirm_refund")) {
			// confirm_refund and initiative_refund both show the same placeholder.
			holder.daTextView.setText("  [同意退款]");
		} else if (list.get(position).getType().equals("initiative_refund")) {
			holder.daTextView.setText("  [同意退款]");
		} else if (list.get(position).getType().equals("refuse_refund")) {
			holder.daTextView.setText("  [拒绝退款]");
		} else if (list.get(position).getType().equals("unknown")) {
			holder.daTextView.setText("  [未知消息]");
		} else if (list.get(position).getType().equals("solution")) {
			holder.daTextView.setText("  [方案]");
		}
		ImageUtil.displayNormalImgDoctor(item.getAvatar(), holder.imageView);
		holder.timeTextView.setText(TimeUtil.diffTime(item.getTime()));
		// A new listener is set on every bind so the avatar opens the doctor at the current
		// position. The lookup happens at click time, so the list must still hold that position.
		holder.imageView.setOnClickListener(new mOnclick(position));
		// The badge is hidden at zero; any other count is shown as is.
		if (item.getUnReadMessageCount() == 0) {
			holder.badgeCount.setVisibility(View.GONE);
		} else {
			holder.badgeCount.setVisibility(View.VISIBLE);
			holder.badgeCount.setText(item.getUnReadMessageCount() + "");
		}
		return convertView;
	}

	class mOnclick implements View.OnClickListener {

		private int mposition;

		public mOnclick(int position) {
			this.mposition = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewDoctorDetailActivity.class);
			// The extras carry the clicked doctor's id, name and avatar under these keys.
			intent.putExtra("doctorId", list.get(mposition).getDoctorId());
			intent.putExtra("doctorName", list.get(mposition).getName());
			intent.putExtra("doctorAvatar", list.get(mposition).getAvatar());
			context.startActivity(intent);
		}
	}

	public static class ViewHolder {
		CircleImageView imageView;
		TextView dnTextView;
		TextView daTextView;
		TextView timeTextView;
		TextView badgeCount;
	}

}
