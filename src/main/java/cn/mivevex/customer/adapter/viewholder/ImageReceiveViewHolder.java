/*
 * Renders a received image message. a(Message) looks up the sender's TeamInfo for avatar and name,
 * formats the time through ChatMessageAdapter.bindTime, and parses the body into ImageMessageJson.
 * Glide then loads the url into contentView at a fixed width with rounded corners, and the image
 * itself carries the MessageClickListener.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.ImageMessageJson;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.image.RoundedCornersTransform;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

/**
 * 对方图片类型
 */
public class ImageReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView picView;
    private ImageView contentView;
    private TextView nameView;

    public ImageReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_image_r);

        this.timeView = (TextView) a(R.id.item_message_image_r_time);
        this.picView = (ImageView) a(R.id.item_message_image_r_pic);
        this.contentView = (ImageView) a(R.id.item_message_image_r_content);
        this.nameView = (TextView) a(R.id.item_message_image_r_name);
    }

    @Override
    public void a(Message message) {
        // 获取团队信息
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // sId and sType are unboxed here, so both must be non-null.
        TeamInfo teamInfo = adapter.findTeamInfo(message.getSId().intValue(), message.getSType().intValue());

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, teamInfo == null ? "" : teamInfo.getTeamAvatar(), picView);

        // 设置时间显示规则
        adapter.bindTime(b(),timeView);

        // A null TeamInfo or an empty team name leaves the name as "".
        nameView.setText(teamInfo == null ? "" : DisplayUtils.isEmpty(teamInfo.getTeamName()) ? "" : teamInfo.getTeamName());

        // 图片消息
        ImageMessageJson json = JsonUtils.fromJson(message.getMsg(), ImageMessageJson.class);
        // A default ImageMessageJson takes over when parsing yields null, so json.url can be read
        // without a NullPointerException.
        if (json == null) json = new ImageMessageJson();
        // The width is 170 dp converted by dp2px, and the height Integer.MIN_VALUE is Glide's
        // SIZE_ORIGINAL value, so only the width is fixed. The same default icon is passed as both
        // placeholder and error image.
        Glide.with(a())
                .load(json.url)
                .placeholder(R.mipmap.message_image_default_icon)  //占位图
                .error(R.mipmap.message_image_default_icon)//报错图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .override(DisplayUtils.dp2px(a(), 170.0F), Integer.MIN_VALUE)//固定图片大小
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(a())})  //圆角设置
                .into(contentView);

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));
    }

}
