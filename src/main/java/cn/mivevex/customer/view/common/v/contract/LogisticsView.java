package cn.mivevex.customer.view.common.v.contract;

import cn.mivevex.customer.view.common.m.DrugBugRecordDetailInfo;
import cn.mivevex.customer.view.common.m.LogisticsListInfo;

/**
 * The logistics screen: the drug order's parcel and its track.
 */
public interface LogisticsView {
    void onLogisticsLoaded(LogisticsListInfo info);

    void onRecordLoaded(DrugBugRecordDetailInfo.DrugBuyRecord info);
}
