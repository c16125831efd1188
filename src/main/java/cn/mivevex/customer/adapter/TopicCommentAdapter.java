/*
 * Shows topic comments as threads. Each element of mList is one thread: its last entry is drawn as
 * the comment row, and any earlier entries go into a nested reply list backed by
 * TopicCommentReplyAdapter. An empty list still yields one row, a no-data placeholder. The add
 * methods append whole threads or single entries and then refresh, so rows are rebuilt from mList.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.OnClickInnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.TopicCommentInfo;
import com.pelnevel.core.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<List<TopicCommentInfo.ReplyInfo>> mList;
    private TopicCommentReplyAdapter topicCommentReplyAdapter;

    /**
     * Holds the thread of the row being bound; it is overwritten on every getNormalComment call
     * and only means something during that call.
     */
    private List<TopicCommentInfo.ReplyInfo> replyInfo;

    /**
     * Type ids must stay below getViewTypeCount, so ids 1 and 2 need the count of 3 returned
     * below.
     */
    private int NO_DATA_VIEW = 1;
    private int NORMAL_VIEW = 2;

    public TopicCommentAdapter(Context context, List<List<TopicCommentInfo.ReplyInfo>> data) {
        mContext = context;
        // A null argument gives an empty list; otherwise the caller's list is kept as it is, so
        // the add methods change that same list.
        if (data == null) {
            mList = new ArrayList<>();
        } else {
            mList = data;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends on whether the whole list is empty, not on the position: an empty
        // list gives the single placeholder row, and any other list gives only normal rows.
        return mList.size() == 0 ? NO_DATA_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Empty data still reports one row so the placeholder has a place to show; for example, 0
        // threads give 1 row and 4 threads give 4 rows.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == NO_DATA_VIEW) {
            return getNoDataView();
        } else {
            return getNormalComment(position, convertView);
        }
    }

    private View getNoDataView() {
        // The placeholder is inflated anew on each call and ignores convertView.
        return View.inflate(mContext, R.layout.item_topic_comment_no_data, null);
    }

    public View getNormalComment(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_topic_comment, null);
            holder.topicCommentReplyIv = (ImageView) convertView.findViewById(R.id.topic_comment_reply_iv);
            holder.topicCommentReplyName = (TextView) convertView.findViewById(R.id.topic_comment_reply_name);
            holder.topicCommentReplyFloor = (TextView) convertView.findViewById(R.id.topic_comment_reply_floor);
            holder.topicCommentReplyTime = (TextView) convertView.findViewById(R.id.topic_comment_reply_time);
            holder.schoolDetailCommentReplyIv = (OnClickInnerListView) convertView
                    .findViewById(R.id.school_detail_comment_reply_lv);
            holder.topicCommentReplyContent = (TextView) convertView.findViewById(R.id.topic_comment_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        replyInfo = mList.get(position);
        // The last entry of a thread is the comment itself; earlier entries are its replies
        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, replyInfo.get(replyInfo.size() - 1).getAvatar(),
                holder.topicCommentReplyIv);

        holder.topicCommentReplyName.setText(replyInfo.get(replyInfo.size() - 1).getUserName());
        // Floor numbers are one-based row positions, so the first thread is floor 1.
        holder.topicCommentReplyFloor.setText((position + 1) + "楼");
        holder.topicCommentReplyTime
                .setText(TimeUtil.diffTime(replyInfo.get(replyInfo.size() - 1).getCreateTime().longValue()));

        holder.topicCommentReplyContent.setText(replyInfo.get(replyInfo.size() - 1).getContent());

        // A single-entry thread has no replies, so the nested list is hidden. Otherwise a fresh
        // reply adapter is built for this thread on every bind.
        if (replyInfo.size() > 1) {
            holder.schoolDetailCommentReplyIv.setVisibility(View.VISIBLE);
            topicCommentReplyAdapter = new TopicCommentReplyAdapter(mContext, replyInfo);
            holder.schoolDetailCommentReplyIv.setAdapter(topicCommentReplyAdapter);
        } else {
            holder.schoolDetailCommentReplyIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void addData(List<List<TopicCommentInfo.ReplyInfo>> arrayData) {
        if (arrayData != null) {
            mList.addAll(arrayData);
        }
        notifyDataSetChanged();
    }

    public void addReplyList(List<TopicCommentInfo.ReplyInfo> arrayData) {
        if (arrayData != null) {
            mList.add(arrayData);
        }
        notifyDataSetChanged();
    }

    /**
     * The entry is appended to the end of the thread at that position. It therefore becomes the
     * last entry and is drawn as the row's comment, while the previous last entry moves into the
     * reply list.
     */
    public void addReplyData(TopicCommentInfo.ReplyInfo arrayData, int position) {
        if (arrayData != null) {
            mList.get(position).add(arrayData);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView topicCommentReplyIv;
        public TextView topicCommentReplyName;
        public TextView topicCommentReplyFloor;
        public TextView topicCommentReplyTime;
        public OnClickInnerListView schoolDetailCommentReplyIv;
        public TextView topicCommentReplyContent;
    }

}
