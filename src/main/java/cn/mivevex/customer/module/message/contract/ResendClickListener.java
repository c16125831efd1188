/*
 * Turns any click on the view it is set on into a ReSendMessageEvent posted through the shared
 * EventDispatcher. The event carries the Message bound at construction; the clicked View is not
 * passed on.
 */
package cn.mivevex.customer.module.message.contract;

import android.view.View;

import cn.mivevex.customer.event.ReSendMessageEvent;

import com.pelnevel.core.util.EventDispatcher;
import com.melrotec.module.db.table.Message;

public class ResendClickListener implements View.OnClickListener{

    private Message message;

    public ResendClickListener(Message message){
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new ReSendMessageEvent(message));
    }
}
