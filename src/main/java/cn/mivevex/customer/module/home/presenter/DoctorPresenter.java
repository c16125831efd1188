package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.DoctorContract;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

/**
 * DoctorPresenter
 */
public class DoctorPresenter extends BasePresenter<DoctorContract.View2> implements DoctorContract.Presenter {

    private Context context;

    @Inject
    public DoctorPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadDoctors() {
        ServiceLocator.getHomeService()
            .getDoctorList(new HashMap<String, String>())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ProgressResultSubscriber<DoctorListInfo>(context, new RetryCallback<DoctorListInfo>() {
                @Override
                public void onNetworkUnavailable() {
                    view.showEmpty();
                }

                @Override
                public void onSuccess(DoctorListInfo result) {
                    if(result.data!=null)
                        view.showDoctors(result.data.doctorList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }
}
