/*
 * Shows the replies under one comment. Each reply is labelled either as a doctor reply or with the
 * customer's masked name, followed by a relative time and the reply text. The view type is derived
 * from sendDirection. It tells the list that two view types exist, and getView uses it to choose
 * the label.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.utils.StringUtil;

import java.util.List;

public class CommentInnerListViewAdapter extends AbstractAdapter<CommentInfo.Additional> {
    /**
     * Both types inflate the same layout; the type only changes the name label.
     */
    private static final int DOCTOR_COMMENT = 0;
    private static final int CUSTOMER_COMMENT = 1;
    /**
     * This is the number of view types, which getViewTypeCount returns; it is not a type itself.
     */
    private static final int COMMENT_TYPE = 2;
    private String customerName;

    public CommentInnerListViewAdapter(Context Context, List<CommentInfo.Additional> data,String customerName) {
        super(Context, data);
        this.customerName=customerName;
    }
    @Override
    public int getItemViewType(int position) {
        // A sendDirection of 1 maps to a doctor reply. Every other value, 0 included, counts as a
        // customer reply.
        return 1 == mList
                .get(position).getSendDirection() ? DOCTOR_COMMENT
                : CUSTOMER_COMMENT;
    }
    @Override
    public int getViewTypeCount() {
        return COMMENT_TYPE;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a given reply's id changes whenever items before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_comment_innerlistview_item, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.inner_listview_textview);

            viewHolder.commentName = (TextView) convertView
                    .findViewById(R.id.inner_comment_name);
            viewHolder.commentTime = (TextView) convertView
                    .findViewById(R.id.inner_comment_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(getItemViewType(position)==DOCTOR_COMMENT) {
            viewHolder.commentName.setText("医生回复");
        }else{
            // All customer replies in this list use the single name given to the constructor,
            // masked by getRealNameWithSecret.
            viewHolder.commentName.setText(StringUtil.getRealNameWithSecret(customerName)+"回复");
        }
        viewHolder.commentTime.setText(TimeUtil.diffTime(mList.get(position).getTime()));
        viewHolder.textView.setText(mList.get(position).getContent());
        return convertView;
    }

    private static class ViewHolder {
        public TextView textView;
        public TextView commentName;
        public TextView commentTime;
    }
}
