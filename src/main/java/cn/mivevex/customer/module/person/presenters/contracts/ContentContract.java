package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;

/**
 * Content module MVP contract.
 */
public interface ContentContract {
    /**
     * Submission results arrive as either success or an error message.
     */
    interface FeedbackView extends MvpView {

        void onSubmitSuccess();

        void onSubmitError(final String errorMessage);

    }

    public interface ContentPresenter extends Presenter {
    }
}
