package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.ObjectListContract;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.DoctorList;
import cn.mivevex.customer.module.home.m.SearchResultInfo;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类
 */
public class SearchPresenter extends BasePresenter<ObjectListContract.View2> implements ObjectListContract.Presenter {

    private Context context;

    @Inject
    public SearchPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void search(String query) {
        ServiceLocator.getHomeService()
            .searchCaseAndDoctor(RequestParams.searchParams(query))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<SearchResultInfo>(new ResultCallback<SearchResultInfo>() {
                @Override
                public void onSuccess(SearchResultInfo result) {
                    List<Object> items = new ArrayList<>();
                    List<DoctorList> doctorList = result.data.doctorList;
                    List<CaseList> caseList = result.data.caseList;
                    if (doctorList != null && !doctorList.isEmpty()) {
                        items.add("本地名医");
                        items.addAll(doctorList);
                    }
                    if (caseList != null && !caseList.isEmpty()) {
                        items.add("案例直播");
                        items.addAll(caseList);
                    }
                    view.showItems(items);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }
}
