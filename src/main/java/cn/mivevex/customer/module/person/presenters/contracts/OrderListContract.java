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
     * showEmpty covers the no-orders case, so showOrders need not handle an empty list.
     */
    interface OrderListView extends MvpView {

        void showOrders(List<OrderListInfo.OrderList> orders);

        void showEmpty();

    }

    public interface OrderListPresenter extends Presenter {
    }
}
