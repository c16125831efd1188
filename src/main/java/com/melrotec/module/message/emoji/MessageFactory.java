/*
 * Static helpers for the messaging screens: builders that copy arguments into ContactList,
 * Message, TeamInfo, GroupTeamInfo and GroupInfo objects, a loading indicator toggle, a preview
 * text mapper keyed on queue, big and sub message types, and an unread counter. The lower methods
 * forward to MessageUtils or to one another under several names. saveCaseMessage serializes a case
 * payload to JSON, inserts it as a Message into the message database, then creates or updates the
 * matching conversation record in ChatCache. No state is kept between calls.
 */
package com.melrotec.module.message.emoji;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.melrotec.module.db.table.ContactList;
import com.melrotec.module.db.table.GroupInfo;
import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.mode.BaseLinkMessageJson;
import com.melrotec.module.message.mode.GroupTeamInfo;

import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.module.message.m.CaseMessageJson;
import cn.mivevex.customer.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.utils.MessageUtils;

/**
 * 会话数据参数
 */
public class MessageFactory {

    /**
     * 初始化会话
     *
     * @param groupId
     * @param userId
     * @param unReadMessageCount
     * @return
     */
    public static ContactList createContactList(int groupId, int userId, int unReadMessageCount) {
        // Only these three fields are set here; group name, avatar, last message id and time are
        // not touched.
        ContactList contactList = new ContactList();
        contactList.setGroupId(groupId);
        contactList.setUserId(userId);
        contactList.setUnReadMessageCount(unReadMessageCount);
        return contactList;
    }

    /**
     * 创建会话信息
     *
     * @param groupId
     * @param groupAvatar
     * @param groupName
     * @param groupState
     * @param userId
     * @param mId
     * @param time
     * @return
     */
    public static ContactList createGroupContact(int groupId, String groupAvatar, String groupName, int groupState, int userId, int mId, long time) {
        // Unlike createContactList, the unread count is not set here.
        ContactList contactList = new ContactList();
        contactList.setGroupId(groupId);
        contactList.setGroupAvatar(groupAvatar);
        contactList.setGroupName(groupName);
        contactList.setGroupState(groupState);
        contactList.setUserId(userId);
        contactList.setMId(mId);
        contactList.setTime(time);
        return contactList;
    }

    /**
     * 更新会话
     *
     * @param contactList 会话对象
     * @param groupAvatar 会话头像
     * @param groupName   会话名称
     * @param mId         最后消息ID
     * @param time        最后消息时间
     */
    public static void updateContact(ContactList contactList, String groupAvatar, String groupName, int mId, long time) {
        // Changes the given object in place and does not save it; group id, state and unread count
        // keep their values, and a null contactList throws NullPointerException.
        contactList.setGroupAvatar(groupAvatar);
        contactList.setGroupName(groupName);
        contactList.setMId(mId);
        contactList.setTime(time);
    }

    /**
     * 创建消息对象
     *
     * @param mId              ID
     * @param v                版本
     * @param userId           当前用户ID
     * @param state            消息状态
     * @param sType            发信类型
     * @param sId              发信ID
     * @param rType            接收人类型
     * @param rId              接受人ID
     * @param ts               时间
     * @param gType            组类型
     * @param bType            大类型
     * @param mType            子类型 1文本，2图片，3语音，4卡片
     * @param msg              消息
     * @param isUnReadVoice    是否未读语音
     * @param ext extend 消息扩展字段
     * @return
     */
    public static Message createMessage(int mId, int v, int userId, int state, int sType, int sId, int rType, int rId, long ts, int gType, int bType, int mType, String msg, boolean isUnReadVoice, String ext) {
        // A plain copy in argument order with no checks, so msg and ext may be null;
        // saveCaseMessage passes null for ext.
        Message message = new Message();
        message.setMId(mId);
        message.setV(v);
        message.setUserId(userId);
        message.setState(state);
        message.setSType(sType);
        message.setSId(sId);
        message.setRType(rType);
        message.setRId(rId);
        message.setTs(ts);
        message.setGType(gType);
        message.setBType(bType);
        message.setMType(mType);
        message.setMsg(msg);
        message.setIsUnReadVoice(isUnReadVoice);
        message.setExt(ext);
        return message;
    }

    /**
     * 创建会话成员对象
     *
     * @param teamId
     * @param teamType
     * @param teamName
     * @param teamAvatar
     * @return
     */
    public static TeamInfo createTeamInfo(int teamId, int teamType, String teamName, String teamAvatar) {
        TeamInfo teamInfo = new TeamInfo();
        teamInfo.setTeamId(teamId);
        teamInfo.setTeamType(teamType);
        teamInfo.setTeamName(teamName);
        teamInfo.setTeamAvatar(teamAvatar);
        return teamInfo;
    }

    public static GroupTeamInfo createGroupTeamInfo(int code) {
        // Data is a non-static inner class and needs an enclosing instance, so a second
        // GroupTeamInfo is made to serve as that outer object; users inside data stays unset.
        GroupTeamInfo groupTeamInfo = new GroupTeamInfo();
        groupTeamInfo.code = code;
        GroupTeamInfo mode = new GroupTeamInfo();
        groupTeamInfo.data = mode.new Data();
        return groupTeamInfo;
    }

    public static GroupInfo createGroupInfo(int groupId, int oId, int oType) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupId(groupId);
        groupInfo.setOId(oId);
        groupInfo.setOType(oType);
        return groupInfo;
    }

    /**
     * 更新Item加载中的样式
     *
     * @param loadState
     * @param pbItemLoading
     * @param ivItemLoading
     */
    public static void updateLoadingState(int loadState, ProgressBar pbItemLoading, ImageView ivItemLoading) {
        // 0 shows the progress bar and hides the image, 1 hides both, 2 shows the image instead of
        // the progress bar; any other value leaves both views unchanged.
        if (loadState == 0) {
            ivItemLoading.setVisibility(View.GONE);
            pbItemLoading.setVisibility(View.VISIBLE);
        } else if (loadState == 1) {
            pbItemLoading.setVisibility(View.GONE);
            ivItemLoading.setVisibility(View.GONE);
        } else if (loadState == 2) {
            pbItemLoading.setVisibility(View.GONE);
            ivItemLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造消息预览显示
     *
     * @param queueType
     * @param bType
     * @param mType
     * @param msg
     * @return
     */
    public static String buildPreviewText(int queueType, int bType, int mType, String msg) {
        // The empty default is returned only from the card and link branches below; every other
        // path assigns msg or a bracketed label.
        String previewText = "";
        // For queue 1 the result depends on bType and then mType, and only bType 1 accepts an
        // mType other than 4; for example (1, 6, 4) gives "[病案]" while (1, 6, 1) gives "[未知消息]".
        if (queueType == 1) {
            if (bType == 1) {
                //普通消息
                if (mType == 1) {
                    // Text messages preview as the raw msg, which may be null if msg was null.
                    previewText = msg;
                } else if (mType == 2) {
                    previewText = "[图片]";
                } else if (mType == 3) {
                    previewText = "[语音]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 2) {
                //卡片消息
                if (mType == 4) {
                    try {
                        // msg must be a JSON object with a content key; a parse error, a missing
                        // key (getString throws JSONException) or a content that
                        // DisplayUtils.isEmpty accepts all give an empty preview.
                        JSONObject cardInfo = new JSONObject(msg);
                        String contentValue = cardInfo.getString("content");
                        previewText = contentValue;
                        if (DisplayUtils.isEmpty(contentValue)) {
                            previewText = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        previewText = "";
                    }
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 3) {
                //医助消息
                if (mType == 4) {
                    previewText = "[医助介绍]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 4) {
                //挂号消息
                if (mType == 4) {
                    previewText = "[挂号费]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 5) {
                //成功消息
                if (mType == 4) {
                    previewText = "[挂号成功]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 6) {
                //病历消息
                if (mType == 4) {
                    previewText = "[病案]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 7) {
                //方案消息
                if (mType == 4) {
                    previewText = "[方案]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 8) {
                //自述症状卡片消息
                if (mType == 4) {
                    previewText = "[自述症状]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 9) {
                //是否加入微信
                if (mType == 4) {
                    previewText = "[是否加入微信]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 10) {
                //链接
                if (mType == 4) {
                    // A null result from JsonUtils.fromJson gives an empty preview; otherwise the
                    // title is wrapped, so title "A" gives "[A链接]".
                    BaseLinkMessageJson cardInfo = JsonUtils.fromJson(msg, BaseLinkMessageJson.class);
                    if (cardInfo != null) {
                        previewText = "[" + cardInfo.title + "链接]";
                    } else {
                        previewText = "";
                    }
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 11) {
                //评价医助
                if (mType == 4) {
                    previewText = "[评价医助]";
                } else {
                    previewText = "[未知消息]";
                }
            } else if (bType == 12) {
                //推荐医生
                if (mType == 4) {
                    previewText = "[推荐医生]";
                } else {
                    previewText = "[未知消息]";
                }
            } else {
                previewText = "[未知消息]";
            }
        } else if (queueType == 2) {
            //系统消息
            if (bType == 1) {
                //卡片消息
                if (mType == 4) {
                    previewText = "[病案更新]";
                } else {
                    previewText = "[未知消息]";
                }
            } else {
                previewText = "[未知消息]";
            }
        } else {
            // Queue 2 has its own label only for bType 1 with mType 4, and any queue type other
            // than 1 or 2 gives the unknown label.
            previewText = "[未知消息]";
        }
        return previewText;
    }


    /**
     * 自增未读数
     * @param contactList
     * @param currentMId
     * @param datasMId
     */
    public static void incrementUnread(ContactList contactList, int currentMId, int datasMId) {
        // currentMId 7 and datasMId 8 add one to the count, while equal ids leave it unchanged;
        // the object is changed but not saved.
        if (currentMId != datasMId) {
            contactList.setUnReadMessageCount(contactList.getUnReadMessageCount() + 1);
        }
    }

    /**
     * 旧版会话：本地新建的一条消息（发送状态 0，时间为当前时间），会话对象由收发双方算出
     */
    public static Message create(int customerId, int gType, int bType, int mType, int sType, int sId, int rType, int rId, String msg) {
        // Forwards all nine arguments in the same order and adds nothing of its own.
        return MessageUtils.createSendMessage(customerId, gType, bType, mType, sType, sId, rType, rId, msg);
    }

    public static Message createMessage(int customerId, int gType, int bType, int mType, int sType, int sId, int rType, int rId, String msg) {
        // Shares its name with the fifteen-argument createMessage above; Java picks the overload
        // by parameter list, and this one only calls create.
        return create(customerId, gType, bType, mType, sType, sId, rType, rId, msg);
    }

    /**
     * 旧版会话：由一条消息建会话记录
     */
    public static MessageRecords createRecord(int customerId, String avatar, String name, Message message) {
        // Returns MessageUtils.createMessageRecords as is, with the arguments in the same order.
        return MessageUtils.createMessageRecords(customerId, avatar, name, message);
    }

    /**
     * 旧版会话：按时间倒序查出的消息换成显示顺序（早的在前）
     */
    public static List<Message> addTimeTips(List<Message> messages) {
        return MessageUtils.sortList(messages);
    }

    public static List<Message> formatMessages(List<Message> messages) {
        // formatMessages is another name for addTimeTips, which only returns the result of
        // MessageUtils.sortList.
        return addTimeTips(messages);
    }

    /**
     * 列表里是否已有这条消息（按消息id）
     */
    public static boolean containsMessage(List<Message> messages, int messageId) {
        // A null list gives false and null entries are skipped; the scan stops at the first
        // message whose getmId equals messageId.
        if (messages == null) {
            return false;
        }
        for (Message message : messages) {
            if (message != null && message.getmId() == messageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存自己发出的病案消息（服务器已收下，messageId 为服务器给的 id）并更新与对方的会话记录，
     * 聊天页据此显示：消息由当前用户（类型 1）发给 chatType 类型的 chatId
     */
    public static void saveCaseMessage(Context context, int messageId, int caseMirrorId, Long birthday, int sex,
                                       int height, int weight, String caseImageList, String describe, int chatId,
                                       String chatAvatar, String chatName, int gType, int bType, int mType, int chatType) {
        // The case fields become one JSON body, and that same string is stored in both the message
        // row and the conversation record.
        String msg = JsonUtils.toJson(new CaseMessageJson(caseMirrorId, birthday, sex, height, weight, caseImageList, describe));
        // 0 is used as the customer id when none is stored in preferences.
        int customerId = PreferenceUtils.getInt(context, "customerId", 0);
        long ts = System.currentTimeMillis();
        // Traced by position: v 1, state 1, sender type 1 with the current customer as sender id,
        // receiver chatType and chatId, time now, ext null, and not an unread voice.
        Message message = createMessage(messageId, 1, customerId, 1, 1, customerId, chatType, chatId, ts, gType, bType,
                mType, msg, false, null);
        // These three fields are set separately because the fifteen-argument createMessage does
        // not take them.
        message.setCustomerId(customerId);
        message.setChatId(chatId);
        message.setChatType(chatType);
        // The message row is written first, and the conversation summary is written after it.
        MessagesDBService.getInstance(context.getApplicationContext()).insert(message);

        ChatCache chatCache = ChatCache.getInstance(context.getApplicationContext());
        // The record is looked up by customer, chat id and chat type, and null means no
        // conversation exists yet.
        MessageRecords records = chatCache.findRecord(MessageRecords.class, customerId, chatId, chatType);
        boolean isNew = records == null;
        // Avatar, name and an unread count of 0 are set only on a new record, so an existing
        // record keeps its stored name, avatar and unread count.
        if (isNew) {
            records = new MessageRecords();
            records.setCustomerId(customerId);
            records.setChatId(chatId);
            records.setChatType(chatType);
            records.setChatAvatar(chatAvatar);
            records.setChatName(chatName);
            records.setUnReadMessageCount(0);
        }
        // These last-message fields are refreshed in both cases, so the conversation's preview
        // type, body and time follow this message.
        records.setgType(gType);
        records.setbType(bType);
        records.setmType(mType);
        records.setTs(ts);
        records.setMsg(msg);
        // isNew chooses between insert and update, so each call writes the record exactly once.
        if (isNew) {
            chatCache.insert(records);
        } else {
            chatCache.update(records);
        }
    }

    public static void sendMessage(Context context, int messageId, int caseMirrorId, Long birthday, int sex,
                                   int height, int weight, String caseImageList, String describe, int chatId,
                                   String chatAvatar, String chatName, int gType, int bType, int mType, int chatType) {
        // sendMessage and createChatMessage both call saveCaseMessage with the same arguments in
        // the same order, so either name has the same effect.
        saveCaseMessage(context, messageId, caseMirrorId, birthday, sex, height, weight, caseImageList, describe,
                chatId, chatAvatar, chatName, gType, bType, mType, chatType);
    }

    public static void createChatMessage(Context context, int messageId, int caseMirrorId, Long birthday, int sex,
                                         int height, int weight, String caseImageList, String describe, int chatId,
                                         String chatAvatar, String chatName, int gType, int bType, int mType, int chatType) {
        saveCaseMessage(context, messageId, caseMirrorId, birthday, sex, height, weight, caseImageList, describe,
                chatId, chatAvatar, chatName, gType, bType, mType, chatType);
    }
}
