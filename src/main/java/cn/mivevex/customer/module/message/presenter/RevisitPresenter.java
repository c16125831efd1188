/*
 * Shows the current customer's contact list and resets unread state for one contact. Both
 * operations read the customer id from AppPrefs under "customerId", defaulting to 0, and register
 * their subscriptions with addSubscription. A CloseRevisitEvent can be stored and read back
 * through the getter and setter.
 */
package cn.mivevex.customer.module.message.presenter;

import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.contract.ContactContract;
import cn.mivevex.customer.preference.AppPrefs;

import com.pelnevel.core.util.RxHelper;
import com.melrotec.module.db.store.ContactListStore;

import java.util.List;

public class RevisitPresenter extends BasePresenter<ContactContract.Presenter> implements ContactContract.View2 {

    private ContactListStore revisitDao;
    private CloseRevisitEvent closeRevisitEvent;

    public RevisitPresenter(ContactListStore dao){
        this.revisitDao = dao;
    }

    public void loadRevisitList() {
        // Each list emitted by the store is passed on to showContacts as a raw List, so the view
        // receives updates for as long as the subscription lasts.
        addSubscription(revisitDao.observeContacts(AppPrefs.getInt("customerId", 0))
                .compose(RxHelper.transformer())
                .subscribe(contactLists -> view.showContacts((List) contactLists)));
    }

    public void closeRevisit(int id) {
        // Subscribed with no callbacks: only the store's side effect matters, and any error is not
        // handled here.
        addSubscription(revisitDao.observeAndResetUnread(AppPrefs.getInt("customerId", 0), id).subscribe());
    }

    public CloseRevisitEvent getCloseRevisitEvent() {
        return closeRevisitEvent;
    }

    public void setCloseRevisitEvent(CloseRevisitEvent closeRevisitEvent) {
        this.closeRevisitEvent = closeRevisitEvent;
    }
}
