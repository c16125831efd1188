package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.DrugOrderInfo;

/**
 * Drug order module MVP contract.
 */
public interface DrugOrderContract {
    /**
     * Order detail callbacks. Each order action has its own success method.
     */
    interface OrderDetailView extends MvpView {

        void showOrder(DrugOrderInfo.DrugOrder order);

        void showError(final String errorMessage);

        void onCancelSuccess();

        /**
         * state is passed as the raw int code, the same type as DrugOrder.state.
         */
        void onStateChanged(final int state);

        void onConfirmSuccess();

        void onRefundSuccess();

        void onDelivered();

        void onCompleted();
    }

    public interface DrugOrderPresenter extends Presenter {
    }
}
