/*
 * Fills the item_message_speak_r layout for one voice Message. The constructor keeps references to
 * its seven child views. a(Message) sets the sender's avatar and name from the TeamInfo found
 * through ChatMessageAdapter.findTeamInfo, then the time, the length parsed from the message JSON
 * and the unread dot. Last, it attaches a VoiceClickListener for this message.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.VoiceClickListener;
import cn.mivevex.customer.module.message.m.VoiceMessageJson;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

public class VoiceMessageRightViewHolder extends com.jude.easyrecyclerview.a.a_2<Message> {
    private TextView timeTv;
    private ImageView voiceIv;
    private ImageView speakImageIv;
    private TextView lengthTv;
    private RelativeLayout contentLayout;
    private TextView nameTv;
    private ImageView unreadIv;

    public VoiceMessageRightViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_message_speak_r);
        timeTv = (TextView) a(R.id.item_message_voice_r_time);
        voiceIv = (ImageView) a(R.id.item_message_voice_r);
        speakImageIv = (ImageView) a(R.id.item_message_speak_r_image_voice);
        lengthTv = (TextView) a(R.id.send_voice_length);
        contentLayout = (RelativeLayout) a(R.id.item_message_voice_r_content);
        nameTv=(TextView)a(R.id.item_message_voice_r_name);
        unreadIv  = (ImageView) a(R.id.un_read_voice_message_iv);
    }

    @Override
    public void a(Message item) {
        // getSId and getSType are unboxed, so both must be non-null; a missing sender gives an
        // empty avatar address and an empty name.
        TeamInfo sender = ((ChatMessageAdapter) c()).findTeamInfo(item.getSId().intValue(), item.getSType().intValue());
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, sender == null ? "" : sender.getTeamAvatar(), voiceIv);
        ((ChatMessageAdapter)c()).bindTime(b(),timeTv);
        if (!DisplayUtils.isEmpty(item.getMsg())) {
            // The (int) cast drops any fraction of len, so 3.7 shows as 3''; an empty msg leaves
            // the length blank.
            VoiceMessageJson voiceJson = JsonUtils.fromJson(item.getMsg(), VoiceMessageJson.class);
            lengthTv.setText((int)voiceJson.len + "''");
        } else {
            lengthTv.setText("");
        }
        nameTv.setText(sender == null ? "" : DisplayUtils.isEmpty(sender.getTeamName()) ? "" : sender.getTeamName());
        if (item.getIsUnReadVoice()) {
            unreadIv.setVisibility(View.VISIBLE);
        } else {
            unreadIv.setVisibility(View.GONE);
        }
        // A fresh listener per bind ties the click to the message bound last, even when the holder
        // is recycled.
        contentLayout.setOnClickListener(new VoiceClickListener(item, speakImageIv,unreadIv));
    }
}
