/*
 * Second sync stage. It stores the messages fetched since the last known id and creates or updates
 * the unread count of each message's contact. It then requests the latest contacts with
 * pageParams(1, 500) for ContactSaveFunc. A non-zero response code short-circuits to a single null
 * item, which ContactSaveFunc turns into createGroupTeamInfo(1).
 */
package cn.mivevex.customer.module.auth.login;

import com.pelnevel.core.util.CollectionUtils;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.message.emoji.MessageFactory;

import cn.mivevex.customer.module.message.m.MessageData;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class MessageSaveFunc implements Func1 {
  private final LoginPresenter presenter;
  private final int accountId;

  private MessageSaveFunc(LoginPresenter presenter, int accountId) {
    this.presenter = presenter;
    this.accountId = accountId;
  }

  public static Func1 create(LoginPresenter presenter, int accountId) {
    return new MessageSaveFunc(presenter, accountId);
  }

  @Override public Object call(Object object) {
    Observable clz;
    MessageInfo info = (MessageInfo) object;
      if (info.code == 0) {
          List<MessageData> messageList = info.data.messages;
          if (!CollectionUtils.isEmpty(messageList)) {
              List<Message> messages = new ArrayList<>();
              for (int i = 0; i < messageList.size(); i++) {
                  MessageData data = messageList.get(i);
                  // Messages already stored are skipped entirely, so they neither raise unread
                  // counts nor get saved again.
                  if (presenter.messageDao.hasMessage(accountId, data.mId)) {
                      continue;
                  }
                  // The contact row is keyed by the message's rId for this account.
                  ContactList contact = presenter.contactDao.findContact(accountId, data.rId);
                  if (contact == null) {
                      // A new contact is inserted at once, so a later message in the same batch
                      // with the same rId finds it and takes the update branch.
                      contact = MessageFactory.createContactList(data.rId, accountId, 0);
                      // Unread counts grow only for messages whose sType is not 1, and only when
                      // the batch has fewer than 100 messages. A batch of 150 messages leaves
                      // every count unchanged.
                      if (data.sType != 1 && messageList.size() < 100) {
                          contact.setUnReadMessageCount(contact.getUnReadMessageCount() + 1);
                      }
                      presenter.contactDao.insertContact(contact);
                  } else if (data.sType != 1 && messageList.size() < 100) {
                      contact.setUnReadMessageCount(contact.getUnReadMessageCount() + 1);
                      presenter.contactDao.updateContact(contact);
                  }
                  messages.add(MessageFactory.createMessage(data.mId, 1, accountId, 1, data.sType,
                          data.sId, data.rType, data.rId, data.ts, data.gType, data.bType, data.mType, data.msg
                          , false, data.ext));
              }
              // Messages are saved in one call after the loop, while contact rows were written one
              // by one inside it.
              presenter.messageDao.saveAll(accountId, messages);
          }
          clz = ServiceLocator.getMessageService().getMessageLatestList(RequestParams.pageParams(1, 500));
      } else {
          clz = Observable.just((Object) null);
      }
    return clz;
  }
}
