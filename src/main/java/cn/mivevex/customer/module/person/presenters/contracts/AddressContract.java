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

        void onLoadComplete();

        /**
         * position is the index in the shown list, not the address id.
         */
        void onAddressDeleted(int position);

    }

    interface AddressPresenter extends Presenter {

    }
}
