package cn.mivevex.customer.view.common.presenter;

/**
 * Loads a drug order's parcel (company and number) and its track.
 */
public interface LogisticsPresenter {
    void loadRecord(int drugRecordId);

    void loadLogistics(int drugRecordId);
}
