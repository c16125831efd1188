package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.CaseSubListContract;
import cn.mivevex.customer.module.home.m.CaseListInfo;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

/**
 * 病例类
 */
public class CasePresenter extends BasePresenter<CaseSubListContract.View2> implements CaseSubListContract.Presenter {

    Context context;
    private int pageSize=27;

    @Inject
    public CasePresenter(Context context) {
        this.context = context;
    }

    public void setPage(int pageSIze) {
        this.pageSize = pageSIze;
    }


    @Override
    public void loadCases(int page) {
        if(pageSize>0){
            loadNextPage(page);
        }else {
            loadFirstPage(page);
        }
    }

    public void loadFirstPage(final int page){
        boolean shouldProgress=page==1;
        ServiceLocator.getHomeService()
            .getCaseList(RequestParams.pageParams(page, 10))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ProgressResultSubscriber<CaseListInfo>(context, shouldProgress, new ResultCallback<CaseListInfo>() {
                @Override
                public void onSuccess(CaseListInfo result) {
                    view.showCaseList(page, result.data.caseList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }
    public void loadNextPage(final int page){
        boolean shouldProgress=page==1;
        ServiceLocator.getHomeService()
            .getCaseListByCid(RequestParams.pagedCategoryParams(page, 10,pageSize))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ProgressResultSubscriber<CaseListInfo>(context, shouldProgress, new ResultCallback<CaseListInfo>() {
                @Override
                public void onSuccess(CaseListInfo result) {
                    view.showCaseList(page, result.data.caseList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }
}
