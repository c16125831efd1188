/*
 * Loads a doctor's detail by id, shows it and caches it so onLoad can return it. It also checks
 * whether payment is disabled and passes the flag to view.setFollowed. Both a missing network and
 * a request error call view.onLoad instead of showing data.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.contract.DoctorContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxUtils;

import java.util.HashMap;

/**
 * 医生详情P
 */

public class DoctorDetailPresenter extends BasePresenter<DoctorContract.Presenter> implements DoctorContract.View2 {

	/**
	 * Null until the first successful load; each later success overwrites it.
	 */
	private DoctorDetailInfo doctorDetail;
	private Context context;

	public DoctorDetailPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void loadDoctorDetail(int id) {
		ServiceLocator.getMessageService().getDoctor(RequestParams.idParams(id)).compose(RxUtils.applySchedulers()).subscribe(new ProgressResultSubscriber<DoctorDetailInfo>(context, new RetryCallback<DoctorDetailInfo>() {
			@Override
			public void onNetworkUnavailable() {
				view.onLoad();
			}

			@Override
			public void onSuccess(DoctorDetailInfo obj) {
				doctorDetail = obj;
				view.showDoctor(obj);
			}

			@Override
			public void onError(String msg) {
				view.onLoad();
			}
		}));
	}

	@Override
	public DoctorDetailInfo onLoad() {
		return doctorDetail;
	}

	@Override
	public void loadPayStatus() {
		// Sent with an empty parameter map. Errors are ignored, and a response without data or
		// weekly leaves the view unchanged.
		ServiceLocator.getUserService().isDisablePay(new HashMap<String, String>()).compose(RxUtils.applySchedulers()).subscribe(new ProgressResultSubscriber<BaseData>(context, new ResultCallback<BaseData>() {
			@Override
			public void onSuccess(BaseData obj) {
				if (obj.data != null && obj.data.weekly != null) {
					view.setFollowed(obj.data.weekly.isDisablePay);
				}
			}

			@Override
			public void onError(String msg) {
			}

		}));
	}
}
