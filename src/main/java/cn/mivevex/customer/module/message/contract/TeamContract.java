/*
 * View2 (an MvpPresenter) loads teams, messages, contacts and images, and builds, sends, deletes
 * and marks Message rows. It also turns text into a Spannable. Presenter (an MvpView) shows teams
 * and messages, updates one message at a position, marks a send as failed, plays voice and shows
 * the empty state.
 */
package cn.mivevex.customer.module.message.contract;

import android.text.Spannable;
import android.widget.ImageView;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

import java.util.List;

public interface TeamContract {
    interface View2 extends MvpPresenter {
        void loadTeams(int toId);

        List<TeamInfo> getTeams();

        void ensureTeamLoaded(int toId, int teamId, int teamType);

        void markRead(int mId, boolean isPlayed);

        void loadImage(String imageUrl, String keyword, ImageView imageView, int loading, int error);

        void loadMessages(int toId, int type, int page, boolean animatable);

        Spannable toSpannable(CharSequence msg);

        void loadContact(int customerId);

        Message createMessage(int mType, int gender, int age, int sType, int rType, int sId, long ts, String msg);

        void sendMessage(Message message, int mType, int rId, int msgType, String msg);

        /**
         * Here a message is picked out by the gender, age and ts triple rather than by a message
         * id. createMessage takes the same three values.
         */
        void deleteMessage(int gender, int age, long ts);

        void markMessageFailed(int gender, int age, long ts);

        TeamInfo getServiceTeam();
    }

    interface Presenter extends MvpView {
        void updateMessage(int position, Message message);

        void markSendFailed(Message message);

        void playVoice(String fileName, ImageView imageView, int senderType, int senderId);

        void showTeams(List<TeamInfo> list);

        void showMessages(List<Message> list,boolean isManualRefresh);

        void showEmpty();
    }
}
