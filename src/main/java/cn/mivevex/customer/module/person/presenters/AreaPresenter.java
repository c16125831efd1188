/*
 * Backs the address edit screen. As soon as it is built, it loads an area list from a bundled JSON
 * asset; it also validates and saves an address. AreaInfoFunc reads the asset inside a flatMap,
 * and the parsed list reaches the view through showProvinces. saveAddress creates a new address or
 * updates an existing one, depending on whether setAddressId was given a positive id beforehand.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.AreaInfo;
import cn.mivevex.customer.module.person.presenters.contracts.AreaContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class AreaPresenter extends BasePresenter<AreaContract.EditAddressView>
        implements AreaContract.AreaPresenter {

    private final String areaFileName = "idr_area_info.json";
    /**
     * Stays 0 unless setAddressId is called. With 0 or any negative id, saveAddress creates a new
     * address.
     */
    private int addressId;

    /**
     * Package-visible so that AreaInfoFunc can open the assets through it.
     */
    Context context;

    public AreaPresenter(Context context) {
        this.context = context;
        // Loading starts in the constructor, so the area list is requested before any setter on
        // this presenter can run.
        loadAreaInfo();
    }

    @Override
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    private void loadAreaInfo() {
        // addSubscription registers the stream with BasePresenter. The file name enters as the
        // single item, and AreaInfoFunc replaces it with the parsed list.
        addSubscription(Observable.just(areaFileName)
                .flatMap(AreaInfoFunc.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<ArrayList<AreaInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ArrayList<AreaInfo> areaInfo) {
                        view.showProvinces(areaInfo);
                    }
                }));
    }

    @Override
    public void saveAddress(String consignee, String phone, String area, String detailedAddress) {
        // The checks run in this order, and only the first failing one shows a toast and ends the
        // call: empty consignee, consignee shorter than 2 characters, phone rejected by
        // DisplayUtils.isMobile, empty area, then a detailed address outside 5 to 60 characters
        // inclusive.
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.show(context, "请填写收货人姓名");
        } else if (consignee.length() < 2) {
            ToastUtils.show(context, "收货人姓名不少于2字符");
        } else if (!DisplayUtils.isMobile(phone)) {
            ToastUtils.show(context, "手机格式错误");
        } else if (TextUtils.isEmpty(area)) {
            ToastUtils.show(context, "请选择省市区");
        } else if (detailedAddress.length() < 5 || detailedAddress.length() > 60) {
            ToastUtils.show(context, "详细地址需为5~60个字");
        } else {
            Map<String, String> params;
            // For example, after setAddressId(12) the update parameters are built with id 12. With
            // the default 0, the create parameters are built without an id argument.
            if (addressId > 0) {
                params = RequestParams.addressUpdateParams(addressId, area, detailedAddress,
                        consignee, phone);
            } else {
                params = RequestParams.addressParams(area, detailedAddress, consignee, phone);
            }

            ServiceLocator.getUserService()
                    .saveAddress(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                        @Override
                        public void onSuccess(BaseMode result) {
                            view.onSaveSuccess();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    }));
        }
    }
}
