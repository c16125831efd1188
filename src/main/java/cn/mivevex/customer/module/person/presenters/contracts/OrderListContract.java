package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.OrderListInfo;

import java.util.List;

/**
 * Order list module MVP contract.
 */
public interface OrderListContract {
    /**
     * showOrders also covers the no-orders case; showNetworkError shows the relink view.
     */
    interface OrderListView extends MvpView {

        void showOrders(List<OrderListInfo.OrderList> orders);

        void showNetworkError();

    }

    public interface OrderListPresenter extends Presenter<OrderListView> {
        void loadOrderList();
    }
}
