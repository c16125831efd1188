/*
 * Backs the nested reply list inside a comment row. It draws every entry of a thread except the
 * last one, and its rows are display only and cannot be selected.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.TopicCommentInfo;

import java.util.List;

public class TopicCommentReplyAdapter extends AbstractAdapter<TopicCommentInfo.ReplyInfo> {

    public TopicCommentReplyAdapter(Context context, List<TopicCommentInfo.ReplyInfo> datas) {
        super(context, datas);
    }

    // The last entry is shown by the parent comment row, not in this list
    @Override
    public int getCount() {
        // A thread of 3 entries gives 2 rows, at positions 0 and 1. The parent builds this adapter
        // only when a thread has more than one entry, so the count is at least 1.
        return mList.size() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_topic_comment_reply, null);
            holder.topicCommentReplyName = (TextView) convertView.findViewById(R.id.topic_comment_reply_name);
            holder.topicCommentReplyFloor = (TextView) convertView.findViewById(R.id.topic_comment_reply_floor);
            holder.topicCommentReplyTime = (TextView) convertView.findViewById(R.id.topic_comment_reply_time);
            holder.topicCommentReplyContent = (TextView) convertView.findViewById(R.id.topic_comment_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.topicCommentReplyName.setText(mList.get(position).getUserName());
        // Reply floors restart at 1 within each thread and follow the order of its entries.
        holder.topicCommentReplyFloor.setText((position + 1) + "楼");
        holder.topicCommentReplyTime.setText(TimeUtil.diffTime(mList.get(position).getCreateTime().longValue()));
        holder.topicCommentReplyContent.setText(mList.get(position).getContent());

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    static class ViewHolder {
        public TextView topicCommentReplyName;
        public TextView topicCommentReplyFloor;
        public TextView topicCommentReplyTime;
        public TextView topicCommentReplyContent;
    }

}
