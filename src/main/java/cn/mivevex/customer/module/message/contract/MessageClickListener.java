/*
 * Turns any click on the view it is set on into a MessageClickEvent posted through the shared
 * EventDispatcher. The event carries the Message given at construction; the clicked View is not
 * passed on.
 */
package cn.mivevex.customer.module.message.contract;

import android.view.View;

import cn.mivevex.customer.event.MessageClickEvent;

import com.pelnevel.core.util.EventDispatcher;
import com.melrotec.module.db.table.Message;

public class MessageClickListener implements View.OnClickListener{

    private Message message;

    public MessageClickListener(Message message){
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new MessageClickEvent(message));
    }
}
