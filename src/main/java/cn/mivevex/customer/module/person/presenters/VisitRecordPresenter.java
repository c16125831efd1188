/*
 * Loads visit records page by page for the view. Each call asks the user service for one page of
 * PAGE_SIZE records, built by RequestParams.pageParams. The result goes back to the view tagged
 * with the requested page number. The page is also passed on failure, so the view can tell which
 * page the callback belongs to.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.VisitRecordListInfo;
import cn.mivevex.customer.module.person.presenters.contracts.VisitRecordContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.util.RxSchedulers;

public class VisitRecordPresenter extends BasePresenter<VisitRecordContract.VisitRecordView>
        implements VisitRecordContract.VisitRecordPresenter {

    private Context context;
    /**
     * Every request asks for this many records per page.
     */
    private static final int PAGE_SIZE = 10;

    public VisitRecordPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadVisitRecords(final int page, boolean isShowProgress) {
        ServiceLocator.getUserService().getVisitRecordList(RequestParams.pageParams(page, PAGE_SIZE))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<>(context, isShowProgress, new RetryCallback<VisitRecordListInfo>() {
                    @Override
                    public void onNetworkUnavailable() {
                        // With no network the view gets only onRequestFinished, not onLoadFailed,
                        // so no page number reaches it in this case.
                        view.onRequestFinished();
                    }

                    @Override
                    public void onSuccess(VisitRecordListInfo visitRecordInfo) {
                        // For example, loadVisitRecords(3, false) ends here with
                        // showVisitRecords(3, list), or with onLoadFailed(3) on error.
                        view.showVisitRecords(page, visitRecordInfo.data.visitRecordList);
                    }

                    @Override
                    public void onError(final String errorMessage) {
                        view.onLoadFailed(page);
                    }
                }));
    }
}
