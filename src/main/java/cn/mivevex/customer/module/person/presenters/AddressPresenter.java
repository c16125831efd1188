/*
 * Fetches the user's saved addresses and deletes single entries through the user service, then
 * passes each outcome to the attached view. Both requests run through RxSchedulers.applySchedulers
 * and a ProgressResultSubscriber built from the stored Context, and the view is touched only from
 * the success or network-unavailable callbacks.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.AddressListInfo;
import cn.mivevex.customer.module.person.presenters.contracts.AddressContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

public class AddressPresenter extends BasePresenter<AddressContract.AddressView> implements
        AddressContract.AddressPresenter {

    /**
     * Context handed to each ProgressResultSubscriber; it is set once in the constructor.
     */
    Context context;

    public AddressPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadAddressList() {
        // Sends an empty parameter map, so the request carries no filters. RetryCallback adds the
        // onNetworkUnavailable hook, which a plain ResultCallback lacks.
        ServiceLocator.getUserService()
                .getAddressList(new HashMap<String, String>())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new RetryCallback<AddressListInfo>() {
                    @Override
                    public void onNetworkUnavailable() {
                        view.showNetworkError();
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(AddressListInfo result) {
                        // Passes only the nested addressList from result.data to the view, not the
                        // whole response.
                        view.showAddresses(result.data.addressList);
                    }
                }));
    }

    @Override
    public void deleteAddress(final int addressId) {
        ServiceLocator.getUserService()
                .deleteAddress(RequestParams.addressIdParams(addressId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode result) {
                        view.removeAddress(addressId);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }));
    }
}
