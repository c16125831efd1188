/*
 * Binds a text message sent by the current user into an item_message_text_s row. The row shows the
 * send progress or failure state, the user's avatar from preferences, the time header from the
 * owning ChatMessageAdapter and the message text as a Spannable built by that adapter. On every
 * bind, the failure icon gets a ResendClickListener for this message.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.message.contract.ResendClickListener;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.message.emoji.MessageFactory;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 发送文本消息ViewHolder
 */
public class TextSendViewHolder extends BaseViewHolder<Message> {

    private TextView timeView;
    private TextView contentView;
    private ImageView picView;
    private ProgressBar progressView;
    private ImageView failView;

    public TextSendViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_text_s);

        timeView =  (TextView) $(R.id.item_message_text_s_time);
        picView =  (ImageView) $(R.id.item_message_text_s_pic);
        contentView =  (TextView) $(R.id.item_message_text_s_content);
        progressView =  (ProgressBar) $(R.id.send_pb);
        failView =  (ImageView) $(R.id.send_fail);
    }

    @Override
    public void setData(Message data) {

        // Sets the progress bar and failure icon from this message's state.
        MessageFactory.updateLoadingState(data.getState(), progressView, failView);
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, AppPrefs.getString("customerAvatar", ""), picView);
        ((ChatMessageAdapter)getOwnerAdapter()).bindTime(getDataPosition(), timeView);

        // Uses the same width cap as received text: the screen width less 110dp, which is 1080px −
        // 330px = 750px at density 3.
        contentView.setMaxWidth(ScreenUtils.getScreenWidth(IDRApplication.getInstance().getApplication())- ScreenUtils.dp2px(IDRApplication.getInstance().getApplication(), 55.0F) * 2);
        // A body that DisplayUtils.isEmpty reports as empty is passed to the adapter as an empty
        // string.
        Spannable span = ((ChatMessageAdapter)getOwnerAdapter()).buildSpannable(DisplayUtils.isEmpty(data.getMsg()) ? "" : data.getMsg());
        contentView.setText(span);

        failView.setOnClickListener(new ResendClickListener(data));
    }

}
