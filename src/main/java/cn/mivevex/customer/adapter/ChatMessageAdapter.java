/*
 * Renders a chat conversation as a list of Message rows, choosing one of eighteen holder classes
 * from each message's sender and its gType, bType and mType codes. getViewType turns those codes
 * into a number, and OnCreateViewHolder maps that number to a holder class. Zero and any other
 * unmatched value fall to UnknownMessageViewHolder. The adapter also exposes helpers: team lookup,
 * time-label visibility and emoji parsing. getLastMessageId and containsMessage work on server
 * message ids for paging and duplicate checks.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.adapter.viewholder.AskAddWxReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.AskCommentReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.AskRevisitAnswerReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.AssistantInfoReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.CaseReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.DoctorInfoReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.ImageReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.ImageSendViewHolder;
import cn.mivevex.customer.adapter.viewholder.LinkReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.RegistrationFeeSuccessViewHolder;
import cn.mivevex.customer.adapter.viewholder.RegistrationFeeViewHolder;
import cn.mivevex.customer.adapter.viewholder.SolutionViewHolder;
import cn.mivevex.customer.adapter.viewholder.SpeakSendViewHolder;
import cn.mivevex.customer.adapter.viewholder.TextReceiveViewHolder;
import cn.mivevex.customer.adapter.viewholder.TextSendViewHolder;
import cn.mivevex.customer.adapter.viewholder.UnknownMessageViewHolder;
import cn.mivevex.customer.adapter.viewholder.UnknownMessageViewHolder2;
import cn.mivevex.customer.adapter.viewholder.VoiceMessageRightViewHolder;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.preference.AppPrefs;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.emoji.EmojiParser;
import com.pelnevel.core.util.CollectionUtils;
import com.pelnevel.core.utils.Logger;
import com.pelnevel.core.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ChatMessageAdapter extends RecyclerArrayAdapter<Message> {

    /**
     * Emoji parser taken from the application component; buildSpannable is its only user here.
     */
    private EmojiParser messageService;
    /**
     * Read only once, at construction, from AppPrefs with 0 as the default. A stored id changed
     * later is not seen by this adapter.
     */
    private int customerId;
    /**
     * Null until setTeamInfos is called; until then findTeamInfo returns null.
     */
    private List<TeamInfo> teamInfos;

    public ChatMessageAdapter(Context context, List<Message> messages) {
        super(context, messages);
        messageService = IDRApplication.getAppComponent().getMessageService();
        customerId = AppPrefs.getInt("customerId", 0);
    }

    @Override
    public int getViewType(int position) {
        Message message = getItem(position);
        int itemType = 0;

        // A message counts as sent by the current user only when sType is 1 and sId equals
        // customerId. Everything else, including other sType values, takes the received branch.
        if (message.getSType() == 1 && message.getSId() == customerId) {//当前用户发出的消息
            // Only gType 1 is mapped; a message with any other gType stays at 0.
            if (message.getGType() == 1) {
                if (message.getBType() == 1) {
                    if (message.getMType() == 1) {
                        itemType = 2;
                    } else if (message.getMType() == 2) {
                        itemType = 6;
                    } else if (message.getMType() == 3) {
                        itemType = 4;
                    }
                } else if (message.getBType() == 2) {
                    // Sent and received bType 2 with mType 4 both map to 1, so they use the same
                    // holder.
                    if (message.getMType() == 4) {
                        itemType = 1;
                    }
                } else if (message.getBType() == 5) {
                    if (message.getMType() == 4) {
                        itemType = 10;
                    }
                }
            }
        } else {
            if (message.getGType() == 1) {
                if (message.getBType() == 1) {
                    if (message.getMType() == 1) {
                        itemType = 3;
                    } else if (message.getMType() == 2) {
                        itemType = 7;
                    } else if (message.getMType() == 3) {
                        itemType = 5;
                    }
                } else if (message.getBType() == 2) {
                    if (message.getMType() == 4) {
                        itemType = 1;
                    }
                } else if (message.getBType() == 3) {
                    if (message.getMType() == 4) {
                        itemType = 8;
                    }
                } else if (message.getBType() == 4) {
                    if (message.getMType() == 4) {
                        itemType = 9;
                    }
                } else if (message.getBType() == 6) {
                    if (message.getMType() == 4) {
                        itemType = 11;
                    }
                } else if (message.getBType() == 8) {
                    if (message.getMType() == 4) {
                        itemType = 13;
                    }
                } else if (message.getBType() == 9) {
                    if (message.getMType() == 4) {
                        itemType = 14;
                    }
                } else if (message.getBType() == 10) {
                    if (message.getMType() == 4) {
                        itemType = 15;
                    }
                } else if (message.getBType() == 7) {
                    if (message.getMType() == 4) {
                        itemType = 12;
                    }
                } else if (message.getBType() == 11) {
                    if (message.getMType() == 4) {
                        itemType = 16;
                    }
                } else   if (message.getBType() == 12) {
                    if (message.getMType() == 4) {
                        itemType = 17;
                    }
                }
            }
        }
        // 0 means no combination of codes matched.
        return itemType;
    }

    @Override
    public com.jude.easyrecyclerview.a.a_2 OnCreateViewHolder(ViewGroup parent, int viewType) {
        com.jude.easyrecyclerview.a.a_2 holder;
        // These numbers must match those produced by getViewType. 0 and any value not listed use
        // UnknownMessageViewHolder.
        switch (viewType) {
            case 1:
                holder = new UnknownMessageViewHolder2(parent);
                break;
            case 2:
                holder = new TextSendViewHolder(parent);
                break;
            case 3:
                holder = new TextReceiveViewHolder(parent);
                break;
            case 4:
                holder = new SpeakSendViewHolder(parent);
                break;
            case 5:
                holder = new VoiceMessageRightViewHolder(parent);
                break;
            case 6:
                holder = new ImageSendViewHolder(parent);
                break;
            case 7:
                holder = new ImageReceiveViewHolder(parent);
                break;
            case 8:
                holder = new AssistantInfoReceiveViewHolder(parent);
                break;
            case 9:
                holder = new RegistrationFeeViewHolder(parent);
                break;
            case 10:
                holder = new RegistrationFeeSuccessViewHolder(parent);
                break;
            case 11:
                holder = new CaseReceiveViewHolder(parent);
                break;
            case 12:
                holder = new SolutionViewHolder(parent);
                break;
            case 13:
                holder = new AskRevisitAnswerReceiveViewHolder(parent);
                break;
            case 14:
                holder = new AskAddWxReceiveViewHolder(parent);
                break;
            case 15:
                holder = new LinkReceiveViewHolder(parent);
                break;
            case 16:
                holder = new AskCommentReceiveViewHolder(parent);
                break;
            case 17:
                holder = new DoctorInfoReceiveViewHolder(parent);
                break;
            default:
                holder = new UnknownMessageViewHolder(parent);
                break;
        }
        return holder;
    }

    public void setTeamInfos(List<TeamInfo> teamInfos) {
        this.teamInfos = teamInfos;
    }

    /**
     * Returns the first entry that matches both team id and team type, or null when none matches
     * or no list was set.
     */
    public TeamInfo findTeamInfo(int teamId, int teamType) {
        if (!CollectionUtils.isEmpty(teamInfos)) {
            for (TeamInfo info : teamInfos) {
                if (info.getTeamId() == teamId && info.getTeamType() == teamType) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Hides the time label when this message's ts is less than 300 * 1000 above that of the next
     * item. For example, ts 1 000 000 against a next ts of 800 000 gives 200 000, so the label is
     * hidden. A negative difference also hides it, and the last item always shows its time.
     */
    public void bindTime(int position, TextView tvTime) {
        if (position < getCount() - 1 && (getAllData().get(position).getTs() - getAllData().get(position + 1).getTs() < 300 * 1000)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtils.formatTime(getAllData().get(position).getTs()));
        }
    }

    /**
     * Delegates to the emoji parser so that message text shows emoji spans.
     */
    public Spannable buildSpannable(CharSequence text) {
        return messageService.parse(text);
    }

    /**
     * Server id of the oldest message shown that has one (the list is newest first), 0 when none
     * has; older pages are loaded from before it.
     */
    public int getLastMessageId() {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getMId() > 0) {
                return getItem(i).getMId();
            }
        }
        return 0;
    }

    /**
     * Linear scan over all loaded messages, comparing each mId to the given id. It returns false
     * for an empty list and logs each check and each match.
     */
    public boolean containsMessage(long messageId) {
        if (getAllData() != null && getAllData().size() > 0) {
            Logger.error("chatfragment", "messages有值了" + messageId + "messagesize" + getCount());
            for (Message msg : getAllData()) {
                if (msg.getMId() == messageId) {
                    Logger.error("chatfragment", "messages过滤了" + messageId);
                    return true;
                }
            }
        }
        return false;
    }
}
