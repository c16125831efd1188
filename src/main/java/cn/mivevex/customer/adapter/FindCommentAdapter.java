/*
 * Shows the replies under a topic, one row each with the replier's name and the reply text.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.TopicCommentInfo;

import java.util.List;

/**
 * 发现页每个话题下的回复：回复人和内容
 */
public class FindCommentAdapter extends AbstractAdapter<TopicCommentInfo.ReplyInfo> {

	public FindCommentAdapter(Context context, List<TopicCommentInfo.ReplyInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_find_comment, null);
		}
		// The name gets a full-width colon after it, so a user named X shows as "X：" before the
		// content.
		TopicCommentInfo.ReplyInfo reply = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(reply.getUserName() + "：");
		((TextView) convertView.findViewById(R.id.content)).setText(reply.getContent());
		return convertView;
	}
}
