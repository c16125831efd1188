/*
 * Handles an incoming group message: it stores the message once, makes sure the contact entry,
 * group membership rows and team records exist locally, then notifies the view. showMessage chains
 * three steps. The first gets group info, built locally when the sender is already a known member
 * and otherwise fetched from the message service. The second writes contact and membership rows
 * and collects senders that have no team record. The third fetches those senders' info and stores
 * it as team records. All four stores come from the application component and are shared by every
 * step.
 */
package cn.mivevex.customer.module.message.presenter;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.message.m.GroupInfo;
import cn.mivevex.customer.module.message.m.MessageData;
import cn.mivevex.customer.module.message.m.ObjectInfoJson;
import cn.mivevex.customer.module.message.contract.MessageMenuContract;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.net.api.ApiParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.ObjectInfoUtils;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.CollectionUtils;
import com.pelnevel.core.util.RxHelper;
import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.emoji.MessageFactory;
import com.melrotec.module.message.mode.GroupTeamData;
import com.melrotec.module.message.mode.GroupTeamInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MessageSendPresenter implements MessageMenuContract.Callback {

    private MessageMenuContract.ItemClickListener view;
    private MessageStore messageDao;
    ContactListStore contactDao;
    TeamInfoStore teamDao;
    GroupInfoStore groupDao;

    public MessageSendPresenter(MessageMenuContract.ItemClickListener view) {
        this.view = view;

        messageDao = IDRApplication.getAppComponent().getDbHelper();
        contactDao = IDRApplication.getAppComponent().getDbDao();
        teamDao = IDRApplication.getAppComponent().getDbRepository();
        groupDao = IDRApplication.getAppComponent().getDbSession();
    }

    @Override
    public void showMessage(final MessageData data) {
        // The whole flow runs only for a message not yet stored under (rrId, mId). A repeated
        // delivery does nothing, and the view callback does not fire either.
        if (!messageDao.hasMessage(data.rrId, data.mId)) {
            // The contact sits in a one-element array so that the lambdas below can replace it
            // (lists[0] = ...) while the variable stays effectively final. onSuccess later reads
            // whatever contact the chain left in the array.
            final ContactList[] lists = {contactDao.findContact(data.rrId, data.rId)};
            final Message message = MessageFactory.createMessage(
                    data.mId, 1, data.rrId, 1,
                    data.sType, data.sId, data.rType, data.rId,
                    data.ts, data.gType, data.bType, data.mType, data.msg, true, data.ext);
            // lists is built just above with exactly one element, so l is simply lists[0]. It is
            // null when no contact exists for rId.
            ContactList l = lists != null && lists.length > 0 ? lists[0] : null;

            // 保存消息
            messageDao.saveIfAbsent(data.rrId, message);

            // The first step decides whether group info comes from the server or is built locally.
            Observable.just(l).flatMap(contact -> {
                Observable<GroupInfo> pushGroupRequest;

                if (contact == null) {
                    pushGroupRequest = ServiceLocator.getMessageService().getGroupInfo(ApiParams.groupIdParams(data.rId));
                }
                else {
                    // When the sender is already stored as a member of the contact's group, the
                    // contact is updated in place: latest message id and time, plus one more
                    // unread. A synthetic GroupInfo then takes the place of a network call.
                    if (groupDao.findGroupInfo(contact.getGroupId(), data.sId, data.sType) != null) {
                        // 组群信息中存在发送者，直接赋值最后消息
                        contact.setMId(data.mId);
                        contact.setTime(data.ts);

                        MessageFactory.incrementUnread(contact, data.sType, 1);
                        contactDao.updateContact(contact);

                        GroupInfo groupInfo = new GroupInfo();
                        // Code 0 sends the next step into its success branch.
                        groupInfo.code = 0;
                        // Data is an inner class, so it needs an enclosing GroupInfo instance. A
                        // fresh Data is used, so unless Data sets group itself, the next step
                        // takes its group == null branch.
                        groupInfo.data = new GroupInfo().new Data();
                        pushGroupRequest = Observable.just(groupInfo);
                    }
                    else {
                        // 组群信息中不存在发送者
                        pushGroupRequest = ServiceLocator.getMessageService().getGroupInfo(ApiParams.groupIdParams(data.rId));
                    }
                }
                return pushGroupRequest;
            }).flatMap(o -> {
                Observable<GroupTeamInfo> pushTeamRequest;

                GroupInfo groupInfo = (GroupInfo) o;
                // Any missing or non-zero result skips every write below and emits
                // createGroupTeamInfo(1) instead.
                if (groupInfo != null && groupInfo.code == 0) {
                    List<ObjectInfoJson> objects = new ArrayList<>();
                    GroupInfo.Group group = groupInfo.data.group;
                    // Set to 1 when the sender matches a member of groupTeam. It stays 0
                    // otherwise, which means the sender must be added separately.
                    int selfVisiable = 0;
                    List<com.melrotec.module.db.table.GroupInfo> groupInfoList = new ArrayList<>();
                    if (group != null) {
                        // An existing contact is refreshed with the group's avatar, name and
                        // latest message. Otherwise a new group contact is created from the
                        // fetched group.
                        if (lists[0] != null) {//问题已在我的消息列表内
                            MessageFactory.updateContact(lists[0], group.avatar, group.name, data.mId, data.ts);
                        } else {
                            //组群关联问题，获取信息后生成消息记录
                            lists[0] = MessageFactory.createGroupContact(group.groupId, group.avatar, group.name,
                                    group.groupState, data.rrId, data.mId, data.ts);
                        }
                        // The unread increment applies to both the refreshed contact and the newly
                        // created one.
                        MessageFactory.incrementUnread(lists[0], data.sType, 1);

                        // The choice between insert and update is made by looking up group.groupId
                        // under rrId, not by whether lists[0] was just created.
                        ContactList dbContact = contactDao.findContact(data.rrId, group.groupId);
                        if (dbContact == null) {
                            contactDao.insertContact(lists[0]);
                        }
                        else {
                            contactDao.updateContact(lists[0]);
                        }

                        if (!CollectionUtils.isEmpty(group.groupTeam)) {
                            List<TeamInfo> teams = new ArrayList<>();
                            for (GroupTeamData member : group.groupTeam) {
                                // Only members without a team record are queued for insertion.
                                // Every member gets a membership row.
                                if (teamDao.findTeam(member.oId, member.oType) == null) {
                                    teams.add(MessageFactory.createTeamInfo(member.oId, member.oType, member.name, member.avatar));
                                }
                                groupInfoList.add(MessageFactory.createGroupInfo(group.groupId, member.oId, member.oType));

                                // Both id and type must match. For example, a sender with sId 7
                                // and sType 2 matches a member with oId 7 and oType 2, but not one
                                // with oId 7 and oType 1.
                                if (data.sId == member.oId && data.sType == member.oType) {
                                    selfVisiable = 1;
                                }
                            }
                            // The sender is missing from the member list, so they are queued for
                            // an info lookup (only when they have no team record) and given their
                            // own membership row.
                            if (selfVisiable == 0) {
                                //自己不包含在内
                                MessageSendPresenter.this.addSenderIfAbsent(objects, data);
                                groupInfoList.add(MessageFactory.createGroupInfo(group.groupId, data.sId, data.sType));
                            }
                            teamDao.insertAllIfAbsent(teams);
                        } else {
                            //团队成员为空，仅包含自己
                            MessageSendPresenter.this.addSenderIfAbsent(objects, data);
                            groupInfoList.add(MessageFactory.createGroupInfo(group.groupId, data.sId, data.sType));
                        }
                    } else {
                        if (lists[0] != null) {
                            MessageSendPresenter.this.addSenderIfAbsent(objects, data);
                            // Without group data, the membership row is keyed by the message's rId
                            // rather than a group id.
                            groupInfoList.add(MessageFactory.createGroupInfo(data.rId, data.sId, data.sType));
                        }
                    }
                    // Membership rows collected by whichever branch ran are written here in one
                    // call.
                    groupDao.insertAllIfAbsent(groupInfoList);

                    // With no unknown senders the network call is skipped. Otherwise their ids go
                    // to getObjectsInfo as distinct JSON.
                    if (CollectionUtils.isEmpty(objects)) {
                        pushTeamRequest = Observable.just(MessageFactory.createGroupTeamInfo(0));
                    }
                    else {
                        pushTeamRequest = ServiceLocator.getMessageService().getObjectsInfo(
                                ApiParams.usersParams(ObjectInfoUtils.toDistinctJson(objects)));
                    }
                }
                else {
                    pushTeamRequest = Observable.just(MessageFactory.createGroupTeamInfo(1));
                }
                return pushTeamRequest;
            }).doOnNext(groupTeamInfo -> {
                GroupTeamInfo teamInfo = (GroupTeamInfo) groupTeamInfo;
                // Team records are written only for a code-0 reply that has users. Because this is
                // doOnNext, they are stored before the subscriber's onSuccess runs.
                if (teamInfo != null && teamInfo.code == 0) {
                    if (!CollectionUtils.isEmpty(teamInfo.data.users)) {
                        List<TeamInfo> teams = new ArrayList<>();
                        for (GroupTeamData m : teamInfo.data.users) {
                            teams.add(MessageFactory.createTeamInfo(m.oId, m.oType, m.name, m.avatar));
                        }
                        teamDao.insertAllIfAbsent(teams);
                    }
                }
            }).compose(RxHelper.transformer())
                    .subscribe(new ResultSubscriber<>(new ResultCallback<GroupTeamInfo>() {
                        @Override
                        public void onSuccess(GroupTeamInfo o) {
                            // The view receives the contact left in lists[0] by the chain,
                            // together with the saved message and rrId.
                            if (view != null) {
                                view.onItemClick(lists[0], message, data.rrId);
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    }));
        }
    }

    /**
     * Returns the stored team name for (id, type), or an empty string when no team record exists.
     */
    @Override
    public String getTitle(int id, int type) {
        TeamInfo team = teamDao.findTeam(id, type);
        return team == null ? "" : team.getTeamName();
    }

    /**
     * The sender is added to the lookup list only when no team record exists for (sId, sType). The
     * same list is returned.
     */
    private List<ObjectInfoJson> addSenderIfAbsent(List<ObjectInfoJson> list, MessageData data) {
        if (teamDao.findTeam(data.sId, data.sType) == null) {
            list.add(new ObjectInfoJson(data.sId, data.sType));
        }
        return list;
    }
}
