/*
 * Renders a doctor–customer message transcript followed by one closing row. A message with send
 * type 1 is drawn on the right with the customer avatar, and any other message on the left with
 * the doctor's avatar. The row after the last message shows the case-over text passed in.
 * getItemViewType decides the layout, and getView dispatches to the matching builder.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.mode.RecommendCaseMsgListInfo;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;

public class GoodCaseCommunicationAdapter extends
        AbstractAdapter<RecommendCaseMsgListInfo.Message> {

    /**
     * Row type values, which must stay within 0..2 because getViewTypeCount reports 3.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int MIDDLE = 2;

    private DoctorInfo.Doctor mDoctor;
    private String cusAvatar;
    private String caseOverMsg;

    public GoodCaseCommunicationAdapter(Context context,
            List<RecommendCaseMsgListInfo.Message> datas, DoctorInfo.Doctor doctor,
            String customerAvatar, String caseOverMsg) {
        super(context, datas);
        mDoctor = doctor;
        this.cusAvatar = customerAvatar;
        this.caseOverMsg = caseOverMsg;
    }

    @Override
    public int getViewTypeCount() {
        // One count per layout, so recycled views only come back to rows of the same layout and
        // the holder casts stay valid.
        return 3;
    }

    @Override
    public int getCount() {
        // One extra row: with 4 messages the count is 5 and position 4 is the closing row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The closing position is checked first because mList.get(mList.size()) would be out of
        // range.
        return position == mList.size() ? MIDDLE : (mList.get(position).getSendType() == 1 ? RIGHT
                : LEFT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == LEFT ? getLeftItem(position, convertView) : (getItemViewType(position) == RIGHT ? getRightItem( position,
                convertView) : getMiddleItem(convertView));
    }

    /**
     * Binds the closing row; only the holder's text view is looked up here, and its avatar field
     * stays unset.
     */
    public View getMiddleItem(View convertView) {
        RightViewHolder holder;
        if (convertView == null) {
            holder = new RightViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_unknow, null);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.item_activity_message_unknow_tv);
            convertView.setTag(holder);
        } else {
            holder = (RightViewHolder) convertView.getTag();
        }
        holder.contentTv.setText(caseOverMsg);
        return convertView;
    }

    private View getRightItem(int position, View convertView) {
        RightViewHolder holder;
        if (convertView == null) {
            holder = new RightViewHolder();
            convertView = View.inflate(mContext, R.layout.communication_right_text, null);
            holder.headerIv = (ImageView) convertView.findViewById(R.id.doctor_header);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (RightViewHolder) convertView.getTag();
        }

        // Right-side rows show the customer's avatar, with the default icon as placeholder.
        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, cusAvatar,
                holder.headerIv);
        holder.contentTv.setText(mList.get(position).getContent());
        return convertView;
    }

    private View getLeftItem(int position, View convertView) {
        LeftViewHolder holder;
        if (convertView == null) {
            holder = new LeftViewHolder();
            convertView = View.inflate(mContext, R.layout.communication_left_text, null);
            holder.headerIv = (ImageView) convertView.findViewById(R.id.doctor_header);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (LeftViewHolder) convertView.getTag();
        }
        // Left-side rows take the avatar from the doctor given at construction.
        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, mDoctor.getAvatar(),
                holder.headerIv);
        holder.contentTv.setText(mList.get(position).getContent());
        return convertView;
    }

    private class RightViewHolder {
        ImageView headerIv;
        TextView contentTv;
    }

    private class LeftViewHolder {
        ImageView headerIv;
        TextView contentTv;
    }

}
