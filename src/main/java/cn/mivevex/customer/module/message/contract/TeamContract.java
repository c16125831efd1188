package cn.mivevex.customer.module.message.contract;

import android.widget.ImageView;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;

import java.util.List;

public interface TeamContract {
    interface View2 extends MvpPresenter {

    }

    interface Presenter extends MvpView {
        /**
         * Replaces the entry at position in place, whereas addMessage appends a new one.
         */
        void updateMessage(int position, Message message);

        void addMessage(Message message);

        void loadImage(String username, ImageView iv, int width, int height);

        void showTeams(List<TeamInfo> list);

        /**
         * isManualRefresh tells whether this list came from a refresh the user started.
         */
        void showMessages(List<Message> list,boolean isManualRefresh);

        void showEmpty();
    }
}
