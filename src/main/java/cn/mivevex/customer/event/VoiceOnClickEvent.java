/*
 * Bundles a Message with two ImageViews, sendImage and isUnReadVoiceIv, in public fields set by
 * the constructor, so a receiver gets the data and both views in one object.
 */
package cn.mivevex.customer.event;

import android.widget.ImageView;

import com.melrotec.module.db.table.Message;

public class VoiceOnClickEvent {
    public Message message;
    public ImageView sendImage;
    public ImageView isUnReadVoiceIv;

    public VoiceOnClickEvent(Message message,
                             ImageView sendImage,
                             ImageView isUnReadVoiceIv) {
        this.message = message;
        this.sendImage = sendImage;
        this.isUnReadVoiceIv = isUnReadVoiceIv;
    }
}
