/*
 * Backs a chat screen: keeps an in-memory list of sender teams for the conversation, loads pages
 * of messages, and sends new ones. A page comes from the local message store, or from the server
 * when the local page is empty; server rows are converted, saved locally and handed to the view.
 * Senders with no stored team are looked up remotely in fetchObjects, which stores them and then
 * reloads the team list. loadContact must run before loadMessages, since without a contact no
 * messages are loaded. Sending is two steps: createMessage stores the local row, then sendMessage
 * marks it sent or failed by the key (customerId, rId, mType, ts).
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.widget.ImageView;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.message.m.MessageData;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.module.message.m.ObjectInfoJson;
import cn.mivevex.customer.module.message.contract.TeamContract;
import cn.mivevex.customer.network.LoadingResultSubscriber;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.preference.ObjectInfoUtils;

import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.GroupInfo;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.emoji.EmojiParser;
import com.melrotec.module.message.emoji.MessageFactory;
import com.melrotec.module.message.mode.GroupTeamData;
import com.melrotec.module.message.mode.GroupTeamInfo;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.CollectionUtils;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 咨询详情P
 */

public class ChatPresenter extends BasePresenter<TeamContract.Presenter> implements TeamContract.View2 {

	private EmojiParser spanHelper;

	MessageStore messageDao;
	GroupInfoStore groupDao;
	TeamInfoStore teamDao;
	/**
	 * Team cache for the open conversation. loadTeams rebuilds it, the loadMessages pipeline
	 * appends to it, and getTeams and getServiceTeam read it.
	 */
	List<TeamInfo> teams = new ArrayList<>();
	private ContactListStore contactDao;
	/**
	 * Set by loadContact. While null, loadMessages shows null and sendMessage skips the contact
	 * update.
	 */
	ContactList contact;
	/**
	 * Owner key passed to every store query. It is read once here with default 0, so a later
	 * change to the preference is not seen by this instance.
	 */
	int customerId;

	private Context context;

	public ChatPresenter(Context context,
							  EmojiParser spanHelper,
							  ContactListStore dao,
							  MessageStore messageDao,
							  GroupInfoStore groupDao,
							  TeamInfoStore teamDao) {
		this.context = context;
		customerId = AppPrefs.getInt("customerId", 0);
		this.spanHelper = spanHelper;
		this.contactDao = dao;
		this.messageDao = messageDao;
		this.groupDao = groupDao;
		this.teamDao = teamDao;
	}

	@Override
	public void loadTeams(int toId) {
		// Clearing first makes the cache hold only the teams currently grouped under toId.
		teams.clear();
		List<GroupInfo> all = groupDao.listByGroupId(toId);
		if (!CollectionUtils.isEmpty(all)) {
			for (GroupInfo info : all) {
				// Group entries with no matching stored team are skipped.
				TeamInfo teamInfo = teamDao.findTeam(info.getOId(), info.getOType());
				if (teamInfo != null) {
					teams.add(teamInfo);
				}
			}
		}
		// The view receives the same list instance that getTeams returns.
		view.showTeams(teams);
	}

	@Override
	public List<TeamInfo> getTeams() {
		return teams;
	}

	@Override
	public void ensureTeamLoaded(int toId, int teamId, int teamType) {
		if (!CollectionUtils.isEmpty(teams)) {
			boolean exit = false;
			for (TeamInfo team : teams) {
				// The trailing "|| exit" keeps the flag true once any team matches, because the
				// loop never breaks.
				exit = team.getTeamId() == teamId && team.getTeamType() == teamType || exit;
			}
			if (!exit) {
				loadTeams(toId);
			}
		} else {
			loadTeams(toId);
		}
	}

	@Override
	public void markRead(int teamId, boolean isPlayed) {
		messageDao.setUnReadVoice(customerId, teamId, isPlayed);
	}

	@Override
	public void loadImage(String imageUrl, final String keyword, final ImageView imageView, final int loading, final int error) {
		// Downloads the file, writes the body to the path given as keyword, and on the main thread
		// passes that path to view.playVoice. Download errors are only printed.
		ServiceLocator.getFileService().downloadFile(imageUrl).map(new Func1<ResponseBody, String>() {
			@Override
			public String call(ResponseBody body) {
				// an empty path tells the subscriber that saving failed
				return !FileUtils.writeStreamToFile(body.byteStream(), keyword) ? "" : keyword;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(String obj) {
				showImage(obj);
			}

			private void showImage(String path) {
				// A failed write yields an empty path, so the view is not called.
				if (!DisplayUtils.isEmpty(path)) {
					view.playVoice(path, imageView, loading, error);
				}
			}
		});
	}

	@Override
	public void loadMessages(final int toId, final int type, final int page, final boolean animatable) {
		if (contact == null) {
			view.showMessages(null, animatable);
		} else {
			// Local page query. An empty result switches the first flatMap to a server sync.
			messageDao.observeMessages(customerId, toId, 10, type, page)
					  .flatMap(new Func1<List<Message>, Observable<MessageInfo>>() {
						  @Override
						  public Observable<MessageInfo> call(List<Message> messages) {
							  if (CollectionUtils.isEmpty(messages)) {
								  // The sync request starts from the message id returned by
								  // firstUnreadMId.
								  long mId = messageDao.firstUnreadMId(customerId, toId, 10);
								  return ServiceLocator.getMessageService().getMessageList(RequestParams.messageSyncParams(toId, 10, mId, 0, 1, type));
							  } else {
								  // Local rows are wrapped as a code-0 MessageInfo with only
								  // dbMessage set. While data.messages stays empty, the next stage
								  // therefore takes its dbMessage branch.
								  MessageInfo data = new MessageInfo();
								  data.code = 0;
								  data.data = new MessageInfo().new Data();
								  data.data.dbMessage = messages;
								  return Observable.just(data);
							  }
						  }
					  }).flatMap(new Func1<MessageInfo, Observable<MessageInfo>>() {
				@Override
				public Observable<MessageInfo> call(MessageInfo messages) {
					// Server rows in data.messages are converted, saved and have their senders
					// resolved; local rows only have their senders resolved. Each sender with no
					// stored team goes into teams for a remote lookup. A known sender not yet
					// cached gets a GroupInfo and is appended to the cache.
					if (messages != null && messages.code == 0 && messages.data != null) {
						List<MessageData> mMessages = messages.data.messages;
						List<ObjectInfoJson> teams = new ArrayList<>();
						List<GroupInfo> groupInfos = new ArrayList<>();
						if (!CollectionUtils.isEmpty(mMessages)) {
							List<Message> dbMessages = new ArrayList<>();
							for (MessageData data : mMessages) {
								Message message = MessageFactory.createMessage(
										data.mId,
										1,
										customerId,
										1,
										data.sType,
										data.sId,
										data.rType,
										data.rId,
										data.ts,
										data.gType,
										data.bType,
										data.mType,
										data.msg, false,
										data.ext);
								dbMessages.add(message);
								TeamInfo teamInfo = teamDao.findTeam(data.sId, data.sType);
								// The same sender can be queued more than once; fetchObjects
								// passes the list through toDistinctJson.
								if (teamInfo == null) teams.add(new ObjectInfoJson(data.sId, data.sType));
								else {
									boolean exits_game = false;
									for (TeamInfo t : ChatPresenter.this.teams) {
										exits_game = t.getTeamId() == data.sId && t.getTeamType() == data.sType || exits_game;
									}
									if (!exits_game) {
										groupInfos.add(MessageFactory.createGroupInfo(toId, data.sId, data.sType));
										ChatPresenter.this.teams.add(teamInfo);
									}
								}
							}
							// Replaces dbMessage so the view shows the converted rows, not the raw
							// server data.
							messages.data.dbMessage = dbMessages;
							messageDao.saveAll(customerId, dbMessages);
							groupDao.insertAllIfAbsent(groupInfos);
							// The remote lookup runs only when at least one sender is unknown.
							return CollectionUtils.isEmpty(teams) ? Observable.just(messages)
											  : fetchObjects(messages, teams, toId);
						} else if (!CollectionUtils.isEmpty(messages.data.dbMessage)) {
							for (Message dbMessage : messages.data.dbMessage) {
								TeamInfo teamInfo = teamDao.findTeam(dbMessage.getSId(), dbMessage.getSType());
								if (teamInfo == null)
									teams.add(new ObjectInfoJson(dbMessage.getSId(), dbMessage.getSType()));
								else {
									boolean exits_game = false;
									for (TeamInfo t : ChatPresenter.this.teams) {
										exits_game = t.getTeamId().intValue() == dbMessage.getSId().intValue()
												&& t.getTeamType().intValue() == dbMessage.getSType().intValue() || exits_game;
									}
									if (!exits_game) {
										groupInfos.add(MessageFactory.createGroupInfo(toId, dbMessage.getSId(), dbMessage.getSType()));
										ChatPresenter.this.teams.add(teamInfo);
									}
								}
							}
							groupDao.insertAllIfAbsent(groupInfos);
							return CollectionUtils.isEmpty(teams) ? Observable.just(messages)
											  : fetchObjects(messages, teams, toId);
						}
					}
					// A non-zero code, null data, or two empty lists pass through unchanged.
					return Observable.just(messages);
				}
			}).compose(RxUtils.applySchedulers()).subscribe(new LoadingResultSubscriber(context, animatable, new ResultCallback<MessageInfo>() {
				@Override
				public void onSuccess(MessageInfo obj) {
					// A success with null data shows nothing; any error shows the empty state
					// instead.
					if (obj != null && obj.data != null) {
						view.showMessages(obj.data.dbMessage, animatable);
					}
				}

				@Override
				public void onError(String msg) {
					view.showEmpty();
				}

			}));
		}
	}

	@NonNull
	private Observable<MessageInfo> fetchObjects(MessageInfo messages, List<ObjectInfoJson> teams, final int toId) {
		// zip pairs the single message item with the lookup response, so the messages are emitted
		// only after the lookup answers, and a lookup error reaches the subscriber's onError.
		return Observable.zip(Observable.just(messages), ServiceLocator.getMessageService().getObjectsInfo(RequestParams.usersParams(ObjectInfoUtils.toDistinctJson(teams))), new Func2<MessageInfo, GroupTeamInfo, MessageInfo>() {
			@Override
			public MessageInfo call(MessageInfo o, GroupTeamInfo users) {
				// Only a code-0 response with users is stored; either way the original MessageInfo
				// is returned.
				if (users != null && users.code == 0 && !CollectionUtils.isEmpty(users.data.users)) {
					List<TeamInfo> teamInfos = new ArrayList<>();
					List<GroupInfo> groupInfos = new ArrayList<>();
					for (GroupTeamData group : users.data.users) {
						teamInfos.add(MessageFactory.createTeamInfo(
								group.oId,
								group.oType,
								group.name,
								group.avatar));
						groupInfos.add(MessageFactory.createGroupInfo(toId, group.oId, group.oType));
					}
					teamDao.insertAllIfAbsent(teamInfos);
					groupDao.insertAllIfAbsent(groupInfos);
					// Reloading on the main thread puts the newly stored teams into the cache and calls showTeams.
					AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
						@Override
						public void call() {
							loadTeams(toId);
						}
					});
				}
				return o;
			}
		});
	}

	@Override
	public Spannable toSpannable(CharSequence msg) {
		return spanHelper.parse(msg);
	}

	@Override
	public void loadContact(int customerId) {
		// Finds this owner's contact for the given id and writes it back only when its unread
		// count is above 0, resetting it to 0.
		contact = contactDao.findContact(this.customerId, customerId);
		if (null != contact && contact.getUnReadMessageCount() > 0) {
			contact.setUnReadMessageCount(0);
			contactDao.updateContact(contact);
		}
	}

	@Override
	public Message createMessage(int mType, int gender, int age, int sType, int rType,
								 int sId, long ts, String msg) {
		// Stores the outgoing row before it is sent. Its message id stays 0 until
		// updateMessageSent sets the id assigned by the server.
		Message message = MessageFactory.createMessage(
				0, 1, customerId,
				0, sType, customerId, rType, sId, ts, mType, gender, age, msg, false,
				"");
		messageDao.insertMessage(message);
		return message;
	}

	@Override
	public void sendMessage(final Message message, final int mType, final int rId, final int msgType, final String msg) {
		// doOnNext runs before the subscriber. On code 0 it updates the contact and the local row,
		// so both are stored before the view hears of the result.
		ServiceLocator.getMessageService().sendMessage(RequestParams.messageParams(
				rId, mType, msgType, msg)).doOnNext(new Action1<BaseData>() {
			@Override
			public void call(BaseData data) {
				if (data.code == 0) {
					if (contact != null) {
						updateContactMessage(data.data.messageId, message.getTs());
					}
					// Looks up the row under (customerId, rId, mType, ts), the same key
					// markMessageFailed uses.
					updateMessageSent(customerId, rId, mType, message.getTs(), data.data.messageId, msg);
				}
			}
		}).compose(RxUtils.applySchedulers()).subscribe(new ResultSubscriber<BaseData>(new ResultCallback<BaseData>() {

			@Override
			public void onSuccess(BaseData data) {
				view.updateMessage(data.data.messageId, message);
			}

			@Override
			public void onError(String msg) {
				// Marks the local row with state 2 before telling the view the send failed.
				markMessageFailed(rId, mType, message.getTs());
				view.markSendFailed(message);
			}
		}));
	}

	@Override
	public void deleteMessage(int gender, int age, long ts) {
		// Nothing happens when no row matches the key.
		Message message = messageDao.findByKey(customerId, gender, age, ts);
		if (null != message) {
			messageDao.deleteMessage(message);
		}
	}

	@Override
	public void markMessageFailed(int gender, int age, long ts) {
		Message message = messageDao.findByKey(customerId, gender, age, ts);
		if (null != message) {
			// State 2 marks a failed send; updateMessageSent sets 1 on success.
			message.setState(2);
			messageDao.updateMessage(message);
		}
	}

	@Override
	public TeamInfo getServiceTeam() {
		if (!CollectionUtils.isEmpty(teams)) {
			for (TeamInfo team : teams) {
				if (team.getTeamType() == 3) {
					return team;
				}
			}
		}
		return null;
	}

	/**
	 * Sets state 1, the server message id and the text on the matching row, then hands it to
	 * deleteOrUpdate. Nothing happens when no row matches.
	 */
	final void updateMessageSent(int sId, int rId, int mType, long ts, int mId, String msg) {
		Message message = messageDao.findByKey(sId, rId, mType, ts);
		if (null != message) {
			message.setState(1);
			message.setMId(mId);
			message.setMsg(msg);
			messageDao.deleteOrUpdate(customerId, message);
		}
	}

	/**
	 * Requires contact to be non-null; the only caller checks this first.
	 */
	private void updateContactMessage(int mId, long time) {
		contact.setMId(mId);
		contact.setTime(time);
		contactDao.updateContact(contact);
	}
}
