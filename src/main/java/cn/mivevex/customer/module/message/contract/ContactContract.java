/*
 * Declares an empty request side, View2, and one Presenter callback that shows contacts as
 * ContactList rows from the db table package.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;

import com.melrotec.module.db.table.ContactList;

import java.util.List;

public interface ContactContract {

    interface View2 extends MvpPresenter {
    }

    interface Presenter extends MvpView {
        void showContacts(List<ContactList> contactLists);
    }
}
