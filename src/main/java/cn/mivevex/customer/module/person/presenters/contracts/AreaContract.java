/*
 * MVP contract for editing an address: the view receives a province list of AreaInfo and a
 * save-success callback, while the presenter takes the address id and the four form fields as
 * strings.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.AreaInfo;

import java.util.ArrayList;

/**
 * Area module MVP contract.
 */
public interface AreaContract {

    interface EditAddressView extends MvpView {

        void showProvinces(ArrayList<AreaInfo> jsonBeanList);

        void onSaveSuccess();

    }

    interface AreaPresenter extends Presenter<EditAddressView> {
        void setAddressId(int addressId);

        /**
         * area arrives as one string, not as separate codes.
         */
        void saveAddress(String consignee, String phone, String area, String detailedAddress);
    }
}
