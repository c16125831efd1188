/*
 * Turns any click on the view it is set on into a VoiceOnClickEvent posted through the shared
 * EventDispatcher. The event carries the Message and the play and stop ImageViews given at
 * construction; the clicked View is not passed on.
 */
package cn.mivevex.customer.module.message.contract;

import android.view.View;
import android.widget.ImageView;

import cn.mivevex.customer.event.VoiceOnClickEvent;

import com.pelnevel.core.util.EventDispatcher;
import com.melrotec.module.db.table.Message;

public class VoiceClickListener implements View.OnClickListener{

    private Message message;

    private ImageView playIcon;

    private ImageView stopIcon;

    public VoiceClickListener(Message message,ImageView playIcon,ImageView stopIcon){
        this.message = message;
        this.playIcon = playIcon;
        this.stopIcon = stopIcon;
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new VoiceOnClickEvent(message,playIcon,stopIcon));
    }
}
