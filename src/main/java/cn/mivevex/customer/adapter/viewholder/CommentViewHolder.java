/*
 * Binds one comment into an item_comment_list row. The row shows a circular avatar, the customer
 * name, the formatted creation time, the content, an optional assistant reply and an optional row
 * of image thumbnails. All thumbnails share the one View.OnClickListener passed at construction;
 * each thumbnail's CommentImageClickListener first puts that thumbnail's URL in the view tag, so
 * the shared listener tells images apart by tag. The reply and image blocks are shown or hidden on
 * every bind because rows are reused.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.CommentInfo;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 用户评价列表
 */
public class CommentViewHolder extends BaseViewHolder<CommentInfo.CommentList> {

    /**
     * Package-private so CommentImageClickListener can call it. It must be non-null by the time a
     * thumbnail is clicked.
     */
    View.OnClickListener clickListener;

    // 头像
    private ImageView avatarView;
    // CustomerName
    private TextView nameView;
    // 创建时间
    private TextView timeView;
    // 内容
    private TextView contentView;
    // 图片列表
    private FlowLayout labelFlow;
    // 管家回复
    private TextView replyView;

    public CommentViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(parent, R.layout.item_comment_list);
        this.clickListener = listener;
        avatarView = (ImageView) $(R.id.item_comment_pic);
        nameView = (TextView) $(R.id.item_comment_customer_name_tv);
        timeView = (TextView) $(R.id.item_comment_create_time_tv);
        contentView = (TextView) $(R.id.item_comment_content_tv);
        labelFlow = (FlowLayout) $(R.id.item_comment_label_flow);
        replyView = (TextView) $(R.id.item_comment_replay_tv);
    }

    @Override
    public void setData(CommentInfo.CommentList data) {
        // 加载头像
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, data.customerAvatar, avatarView);
        nameView.setText(data.customerName);
        // A createTime of 0 is treated as unset and shows blank instead of a formatted time.
        timeView.setText(data.createTime == 0 ? "" : TimeUtils.formatCommentTime(data.createTime));
        // 填充评论内容
        contentView.setText(data.content == null ? "" : data.content);

        if (!DisplayUtils.isEmpty(data.reply)) {
            replyView.setVisibility(View.VISIBLE);
            // The reply is shown as the assistant name, a full-width colon, then the reply text.
            replyView.setText(data.assistantName + "：" + data.reply);
        } else {
            replyView.setVisibility(View.GONE);
        }
        //如果有图片则显示图片列表
        if (!DisplayUtils.isEmpty(data.images)) {
            labelFlow.setVisibility(View.VISIBLE);
            showImages(data.images, labelFlow);
        } else {
            labelFlow.setVisibility(View.GONE);
        }
    }

    /**
     * 添加图片信息
     *
     * @param images      当前评论图片
     * @param flowLayout 布局
     */
    private void showImages(String images, FlowLayout flowLayout) {
        // Thumbnails from a previous bind are cleared first, so a recycled row does not stack
        // images.
        flowLayout.removeAllViews();
        // Each comma-separated piece becomes one thumbnail; "a.jpg,b.jpg" gives two.
        String[] imageUrls = images.split(",");
        //将每个图片加入flowlayout
        for (String imageUrl : imageUrls) {
            // Each thumbnail is a fixed 55dp square with a 10dp right margin and an 8dp bottom
            // margin, converted to pixels for the device. FIT_XY then stretches the loaded image
            // to fill that square.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ScreenUtils.dp2px(getContext(), 55.0F), ScreenUtils.dp2px(getContext(), 55.0F));
            layoutParams.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 10.0F), ScreenUtils.dp2px(getContext(), 8.0F));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageLoader.loadRoundImage(getContext(), R.drawable.default_img, imageUrl, imageView);

            imageView.setOnClickListener(CommentImageClickListener.create(this, imageUrl));

            flowLayout.addView(imageView, layoutParams);
        }
    }
}
