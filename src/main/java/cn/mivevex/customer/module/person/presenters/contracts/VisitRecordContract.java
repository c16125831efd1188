/*
 * MVP contract for paged visit records: the presenter loads a page, optionally with progress
 * shown. The view gets records or failure tagged with that page, or a bare finished signal.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.VisitRecordListInfo;

import java.util.List;

/**
 * Visit module MVP contract.
 */
public interface VisitRecordContract {

    interface VisitRecordView extends MvpView {

        void showVisitRecords(int page, List<VisitRecordListInfo.VisitRecordList> visitRecords);

        void onLoadFailed(int page);

        /**
         * Takes no page, unlike the other two callbacks.
         */
        void onRequestFinished();
    }

    interface VisitRecordPresenter extends Presenter<VisitRecordView> {
        void loadVisitRecords(int page, boolean isShowProgress);
    }
}
