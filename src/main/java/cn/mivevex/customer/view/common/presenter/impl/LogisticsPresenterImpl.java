/*
 * Loads a drug order's record through the user manager and its logistics track through ApiClient,
 * handing each result to the view. The two loads share no state and may be called in either order.
 * A record load that fails, or whose answer lacks the nested record, never reaches the view, while
 * the track load always reports back, with null when there is no id or the request fails.
 */
package cn.mivevex.customer.view.common.presenter.impl;

import android.content.Context;

import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.common.m.DrugBugRecordDetailInfo;
import cn.mivevex.customer.view.common.m.LogisticsListInfo;
import cn.mivevex.customer.view.common.presenter.LogisticsPresenter;
import cn.mivevex.customer.view.common.v.contract.LogisticsView;

/**
 * Loads a drug order's parcel and track (see {@link LogisticsPresenter}); without an order id nothing is asked.
 */
public class LogisticsPresenterImpl implements LogisticsPresenter {

    private Context context;
    private LogisticsView view;

    public LogisticsPresenterImpl(Context context, LogisticsView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadRecord(int drugRecordId) {
        // An id of 0 or below means there is no order, so the record load stops without telling
        // the view.
        if (drugRecordId <= 0) {
            return;
        }
        CustomerManagerControl.getUserManager().getDrugOrderDetail(context, drugRecordId, DrugBugRecordDetailInfo.class, false, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                DrugBugRecordDetailInfo info = (DrugBugRecordDetailInfo) data;
                // Each level of the answer is checked, so a partial answer reaches no view call.
                if (info != null && info.data != null && info.data.drugBuyRecord != null) {
                    view.onRecordLoaded(info.data.drugBuyRecord);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void loadLogistics(int drugRecordId) {
        if (drugRecordId <= 0) {
            // Unlike the record, the track reports null here, so the view always hears back from
            // this call.
            view.onLogisticsLoaded(null);
            return;
        }
        ApiClient.getInstance().getLogistics(context, drugRecordId, true, LogisticsListInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                view.onLogisticsLoaded((LogisticsListInfo) data);
            }

            @Override
            public void onFailure(String msg) {
                view.onLogisticsLoaded(null);
            }
        });
    }
}
