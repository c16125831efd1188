package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.AddressListInfo;

import java.util.List;

/**
 * Address module MVP contract.
 */
public interface AddressContract {

    /**
     * The screen listing saved addresses.
     */
    interface AddressView extends MvpView {

        void showAddresses(List<AddressListInfo.AddressList> addresses);

        void showNetworkError();

        /**
         * id is the address id, not the index in the shown list.
         */
        void removeAddress(int id);

    }

    interface AddressPresenter extends Presenter<AddressView> {
        void loadAddressList();

        void deleteAddress(int addressId);
    }
}
