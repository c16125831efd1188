/*
 * Binds a voice message sent by the current user into an item_message_speak_s row. The row shows
 * the send progress or failure icon from the message state, the user's own avatar from
 * preferences, a time header filled by the owning ChatMessageAdapter, and the clip length parsed
 * from the message body. On every bind, a new ResendClickListener is set on the failure icon and a
 * new VoiceClickListener on the voice bubble, both for the bound message.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.VoiceClickListener;
import cn.mivevex.customer.module.message.m.VoiceMessageJson;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.message.emoji.MessageFactory;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import cn.mivevex.customer.module.message.contract.ResendClickListener;

/**
 * 语音发送ViewHolder
 */
public class SpeakSendViewHolder extends BaseViewHolder<Message> {

    private TextView timeView;
    private ImageView voiceView;
    private ImageView speakVoiceView;
    private TextView voiceLengthView;
    private RelativeLayout speakLayout;
    private ProgressBar progressView;
    private ImageView failView;

    public SpeakSendViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_speak_s);
        timeView = (TextView) ($(R.id.item_message_voice_s_time));
        voiceView = (ImageView) ($(R.id.item_message_s_voice));
        speakVoiceView = (ImageView) ($(R.id.item_message_speak_s_voice));
        voiceLengthView = (TextView) ($(R.id.send_voice_length));
        speakLayout = (RelativeLayout) ($(R.id.item_message_speak_s_voice_rl));

        progressView = (ProgressBar) ($(R.id.send_pb));
        failView = (ImageView) $(R.id.send_fail);
    }

    @Override
    public void setData(Message data) {
        // Sets the progress bar and failure icon from this message's state.
        MessageFactory.updateLoadingState(data.getState(), progressView, failView);
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, AppPrefs.getString("customerAvatar", ""), voiceView);
        ((ChatMessageAdapter) getOwnerAdapter()).bindTime(getDataPosition(), timeView);
        if (!DisplayUtils.isEmpty(data.getMsg())) {
            // The body is parsed as VoiceMessageJson, and len is cast to int; a len of 3.7
            // therefore shows as 3''.
            VoiceMessageJson jsonObj = JsonUtils.fromJson(data.getMsg(), VoiceMessageJson.class);
            voiceLengthView.setText((int) jsonObj.len + "''");
        } else {
            voiceLengthView.setText("");
        }
        failView.setOnClickListener(new ResendClickListener(data));
        // The listener receives the bound message, the bubble's icon view and null as its third
        // argument.
        speakLayout.setOnClickListener(new VoiceClickListener(data, speakVoiceView, null));
    }

}
