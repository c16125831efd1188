/*
 * Renders a message image sent by the user. a(Message) first maps the message's state onto the
 * progress bar and the failure icon through MessageFactory.updateLoadingState. It loads the user's
 * own avatar from the AppPrefs key "customerAvatar" and formats the time through
 * ChatMessageAdapter.bindTime. The body is parsed into ImageMessageJson and loaded with the same
 * Glide settings as received images. Taps on the failure icon go to ResendClickListener, and taps
 * on the image go to MessageClickListener.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.contract.ResendClickListener;
import cn.mivevex.customer.module.message.m.ImageMessageJson;
import cn.mivevex.customer.preference.AppPrefs;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.image.RoundedCornersTransform;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.message.emoji.MessageFactory;

/**
 * 自己发送图片类型
 */
public class ImageSendViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView picView;
    private ImageView contentView;
    private ProgressBar sendProgressBar;
    private ImageView sendFailView;

    public ImageSendViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_image_s);
        this.timeView = (TextView) a(R.id.item_message_image_s_time);
        this.picView = (ImageView) a(R.id.item_message_image_s_pic);
        this.contentView = (ImageView) a(R.id.item_message_image_s_content);
        this.sendProgressBar = (ProgressBar) a(R.id.send_pb);
        this.sendFailView = (ImageView) a(R.id.send_fail);
    }

    /**
     * Unlike the receive rows, there is no TeamInfo lookup and no name view; the avatar always
     * comes from preferences, with "" when the key is absent.
     */
    @Override
    public void a(Message message) {

        // 显示当前消息发送状态
        MessageFactory.updateLoadingState(message.getState().intValue(),sendProgressBar,sendFailView);

        // 显示用户头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, AppPrefs.getString("customerAvatar", ""), picView);

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // The cast assumes c() is a ChatMessageAdapter and throws otherwise.
        adapter.bindTime(b(), timeView);

        // 图片消息
        ImageMessageJson json = JsonUtils.fromJson(message.getMsg(), ImageMessageJson.class);
        // When fromJson yields null, a default ImageMessageJson is used so reading json.url does
        // not throw.
        if (json == null) json = new ImageMessageJson();
        // The override fixes the width at 170 dp, and Integer.MIN_VALUE, which is Glide's
        // SIZE_ORIGINAL, leaves the height free. The resend listener attached after this is set on
        // every bind whatever the state; updateLoadingState alone controls what shows.
        Glide.with(a())
                .load(json.url)
                .placeholder(R.mipmap.message_image_default_icon)  //占位图
                .error(R.mipmap.message_image_default_icon)//报错图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .override(DisplayUtils.dp2px(a(), 170.0F), Integer.MIN_VALUE)//固定图片大小
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(a())})  //圆角设置
                .into(contentView);

        // 再次发送
        sendFailView.setOnClickListener(new ResendClickListener(message));

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));
    }


}
