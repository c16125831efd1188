/*
 * Shows comments with avatar, customer name or an anonymous label, relative time and content. Each
 * comment's replies appear in a nested InnerListView. Each row hands its reply list and its raw
 * customer name to a new CommentInnerListViewAdapter, which labels customer replies with that same
 * masked name.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.CommentInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;

import java.util.List;

/**
 * 文章详情adapter
 */
public class CommentListViewAdapter extends AbstractAdapter<CommentInfo.Comment>{

    public CommentListViewAdapter(Context Context, List<CommentInfo.Comment> data) {
        super(Context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The comment is read once and used for every field below.
        CommentInfo.Comment comment = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_doctor_comment, null);
            viewHolder.headPicture = (ImageView) convertView
                    .findViewById(R.id.header_iv);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.name);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.time);
            viewHolder.commentListView = (InnerListView) convertView.findViewById(R.id.reply_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.displayImageRoundImg(R.mipmap.setting_default,comment.getCustomerAvatar(),viewHolder.headPicture);

        // An empty name shows 匿名用户 (anonymous user). Otherwise the name is masked before it is
        // shown.
        if(!StringUtils.isEmpty(comment.getCustomerName())){
            viewHolder.name.setText(StringUtil.getRealNameWithSecret(comment.getCustomerName()));
        }else{
            viewHolder.name.setText("匿名用户");
        }
        viewHolder.time.setText(TimeUtil.diffTime(comment.getTime()));
        viewHolder.content.setText(comment.getContent());
        // A new inner adapter is built on every bind, recycled rows included, so the nested list
        // always matches the comment now at this position. The name is passed unmasked, and the
        // inner adapter masks it.
        viewHolder.commentListView.setAdapter(new CommentInnerListViewAdapter(mContext,comment.getAdditionals(),comment.getCustomerName()));
        return convertView;
    }

    private static class ViewHolder {
        public ImageView headPicture;
        public TextView name;
        public TextView content;
        public TextView time;
        public InnerListView commentListView;
    }
}
