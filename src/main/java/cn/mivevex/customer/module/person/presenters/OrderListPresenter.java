/*
 * Loads the user's order list with no request parameters and passes result.data.orderList to the
 * view. If the network is unavailable, it tells the view through the RetryCallback hook. It keeps
 * only the Context, which the ProgressResultSubscriber needs.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.OrderListInfo;
import cn.mivevex.customer.module.person.presenters.contracts.OrderListContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

public class OrderListPresenter extends BasePresenter<OrderListContract.OrderListView> implements
        OrderListContract.OrderListPresenter {

    private Context context;

    public OrderListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadOrderList() {
        // An empty HashMap is sent as the parameter map. The view is updated only from onSuccess
        // or onNetworkUnavailable.
        ServiceLocator.getUserService()
                .getOrderList(new HashMap<String, String>())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new RetryCallback<OrderListInfo>() {
                    @Override
                    public void onNetworkUnavailable() {
                        view.showNetworkError();
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(OrderListInfo result) {
                        // Only the nested orderList is passed on to the view.
                        view.showOrders(result.data.orderList);
                    }
                }));

    }
}
