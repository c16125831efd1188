package cn.mivevex.customer.module.home.presenter;

import com.melrotec.module.db.table.ContactList;

import cn.mivevex.customer.preference.AppPrefs;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class UnreadCountOnSubscribe implements Observable.OnSubscribe{
    private final HomePresenter presenter;

    private UnreadCountOnSubscribe(HomePresenter presenter) {
        this.presenter=presenter;
    }

    public static Observable.OnSubscribe create(HomePresenter presenter) {
        return new UnreadCountOnSubscribe(presenter);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        List<ContactList> unreadMessageContacts = presenter.messageDb.listUnreadContacts(AppPrefs.getInt("customerId", 0));

        presenter.unreadCount = 0;
        if (unreadMessageContacts != null && unreadMessageContacts.size() > 0) {
            for (int i = 0; i < unreadMessageContacts.size(); i++) {
                int msgs = unreadMessageContacts.get(i).getUnReadMessageCount().intValue();
                presenter.unreadCount += msgs;
            }
        }
        subscriber.onNext(presenter.unreadCount);
        subscriber.onCompleted();
    }
}
