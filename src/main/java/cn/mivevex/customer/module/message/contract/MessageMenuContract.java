/*
 * Declares two callbacks: Callback shows a MessageData and supplies a title per position and
 * countType, and ItemClickListener reports a clicked contact, message and number.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.message.m.MessageData;

import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.Message;

public interface MessageMenuContract {

    interface Callback{
        void showMessage(MessageData data);
        String getTitle(int position, int countType);
    }

    interface ItemClickListener{
        void onItemClick(ContactList contactList, Message message, int number);
    }

}
