/*
 * Third stage of the post-login sync chain. It takes the latest-contact response, stores each
 * contact's last message and member rows, rebuilds the contact table, and returns an observable of
 * member info for TeamSaveAction. For each contact it keeps the unread count already stored for
 * that group. It deletes the cached team row of every referenced member and queues a (id, type)
 * pair for the member-info request. The contact table is cleared and refilled only after the loop,
 * because the loop still has to read the old unread counts from it.
 */
package cn.mivevex.customer.module.auth.login;

import com.pelnevel.core.util.CollectionUtils;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.GroupInfo;
import com.melrotec.module.message.emoji.MessageFactory;
import com.melrotec.module.message.mode.GroupTeamData;

import cn.mivevex.customer.module.message.m.ContactListInfo;
import cn.mivevex.customer.module.message.m.ObjectInfoJson;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.ObjectInfoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Raw Func1, so the input arrives as Object and is cast to ContactListInfo. The result is an
 * Observable that the enclosing flatMap flattens.
 */
final class ContactSaveFunc implements Func1 {
  private final LoginPresenter presenter;
  private final int accountId;

  private ContactSaveFunc(LoginPresenter presenter, int accountId) {
    this.presenter = presenter;
    this.accountId = accountId;
  }

  public static Func1 create(LoginPresenter presenter, int accountId) {
    return new ContactSaveFunc(presenter, accountId);
  }

  @Override public Object call(Object object) {
    Observable clz;
    ContactListInfo info = (ContactListInfo) object;
      // A null info arrives when MessageSaveFunc saw a non-zero code and emitted null. That case
      // and a non-zero code here both yield createGroupTeamInfo(1), while an empty message list
      // yields createGroupTeamInfo(0).
      if (info != null && info.code == 0) {
          List<ContactListInfo.Contact> messages = info.data.messages;
          if (!CollectionUtils.isEmpty(messages)) {
              List<ContactList> contactLists = new ArrayList<>();
              List<ObjectInfoJson> infoJsons = new ArrayList<>();
              for (int i = 0; i < messages.size(); i++) {
                  ContactListInfo.Contact contact = messages.get(i);
                  ContactList contactList = MessageFactory.createGroupContact(contact.groupId, contact.avatar, contact.name, contact.groupState, accountId, contact.message.mId, contact.message.ts);
                  // The unread count is read here, before clearContacts below wipes the table. A
                  // group that is not yet stored starts again at 0.
                  ContactList unReadCount = presenter.contactDao.findContact(accountId, contact.groupId);
                  if (unReadCount != null) {
                      contactList.setUnReadMessageCount(unReadCount.getUnReadMessageCount());
                  } else {
                      contactList.setUnReadMessageCount(0);
                  }
                  contactLists.add(contactList);
                  // The contact's last message goes to saveIfAbsent with this account id. The
                  // other literal arguments are passed as they stand, matching the call in
                  // MessageSaveFunc.
                  presenter.messageDao.saveIfAbsent(accountId, MessageFactory.createMessage(contact.message.mId, 1, accountId, 1, contact.message.sType,
                          contact.message.sId, contact.message.rType, contact.message.rId, contact.message.ts, contact.message.gType, contact.message.bType,
                          contact.message.mType, contact.message.msg
                          , false, contact.message.ext));

                  // Collects the group rows for this one contact, written together after the
                  // member loop.
                  List<GroupInfo> teams = new ArrayList<>();
                  if (!CollectionUtils.isEmpty(contact.groupTeam)) {
                      // flag records whether the message sender is already among the listed
                      // members, matched on both id and type. For example, sender (7, 2) with
                      // members (7, 1) and (9, 2) matches neither, so the sender is appended as an
                      // extra member.
                      boolean flag = false;
                      for (GroupTeamData team : contact.groupTeam) {
                          // Each member's cached team row is deleted so it can be rewritten from
                          // the member info fetched at the end of this method.
                          presenter.teamDao.deleteTeam(team.oId, team.oType);
                          infoJsons.add(new ObjectInfoJson(team.oId, team.oType));
                          teams.add(MessageFactory.createGroupInfo(contact.groupId, team.oId, team.oType));
                          if (contact.message.sId == team.oId && contact.message.sType == team.oType) {
                              flag = true;
                          }
                      }
                      if (!flag) {
                          infoJsons.add(new ObjectInfoJson(contact.message.sId, contact.message.sType));
                          teams.add(MessageFactory.createGroupInfo(contact.groupId, contact.message.sId, contact.message.sType));
                      }
                  } else {
                      // With no member list, the message sender alone is treated as the group's
                      // member.
                      presenter.teamDao.deleteTeam(contact.message.sId, contact.message.sType);
                      infoJsons.add(new ObjectInfoJson(contact.message.sId, contact.message.sType));
                      teams.add(MessageFactory.createGroupInfo(contact.groupId, contact.message.sId, contact.message.sType));
                  }
                  presenter.groupDao.insertAllIfAbsent(teams);
              }
              // Clear then insert replaces the stored contacts with exactly the contacts of this
              // response.
              presenter.contactDao.clearContacts();
              presenter.contactDao.insertContacts(contactLists);
              if (CollectionUtils.isEmpty(infoJsons)) {
                  clz = Observable.just(MessageFactory.createGroupTeamInfo(0));
              } else {
                  // toDistinctJson builds the request body from the collected pairs. The same pair
                  // can be queued more than once when a member appears in several groups.
                  clz = ServiceLocator.getMessageService()
                          .getObjectsInfo(RequestParams.usersParams(ObjectInfoUtils.toDistinctJson(infoJsons)));
              }
          } else {
              clz = Observable.just(MessageFactory.createGroupTeamInfo(0));
          }
      } else {
          clz = Observable.just(MessageFactory.createGroupTeamInfo(1));
      }
    return clz;
  }
}
