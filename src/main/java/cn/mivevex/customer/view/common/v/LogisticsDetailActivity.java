/*
 * Shows delivery tracking for one drug purchase record, whose id arrives as the drug_record_id
 * extra. initViews asks the presenter to load both the record and its tracking list, then adds a
 * header view holding the courier name and tracking number. The presenter answers through
 * onRecordLoaded, which fills the header, and onLogisticsLoaded, which sets the list adapter and
 * its empty view.
 */
package cn.mivevex.customer.view.common.v;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.LogisticsAdapter;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.presenter.LogisticsPresenter;
import cn.mivevex.customer.view.common.presenter.impl.LogisticsPresenterImpl;
import cn.mivevex.customer.view.common.m.DrugBugRecordDetailInfo;
import cn.mivevex.customer.view.common.m.LogisticsListInfo;
import cn.mivevex.customer.view.common.v.contract.LogisticsView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情页
 */

public class LogisticsDetailActivity extends BaseActivity implements LogisticsView {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.empty_view)
    private View emptyView;

    @ViewInject(R.id.logistics_info_lv)
    private ListView logisticsListView;
    @ViewInject(R.id.logistics_company_name_tv)
    private TextView companyNameTv;
    @ViewInject(R.id.logistics_id_tv)
    private TextView logisticsIdTv;

    private LogisticsPresenter presenter;

    public static void start(Context context,int drugRecordId){
        Intent logisticsIntent = new Intent(context,LogisticsDetailActivity.class);
        logisticsIntent.putExtra("drug_record_id",drugRecordId);
        context.startActivity(logisticsIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistic_detail;
    }

    @Override
    protected void initViews() {

        presenter = new LogisticsPresenterImpl(this,this);
        // Defaults to -1 when the extra is missing, and that value is still passed to both loads.
        int drug_record_id = getIntent().getIntExtra("drug_record_id",-1);

        presenter.loadRecord(drug_record_id);
        presenter.loadLogistics(drug_record_id);

        titleTv.setText("物流详情");
        // company name and tracking number views live in the list header
        View headerView = View.inflate(this,R.layout.header_logistcs_detail,null);
        // Injecting into headerView binds the annotated fields found there, which gives
        // companyNameTv and logisticsIdTv their views.
        ViewUtils.inject(this,headerView );
        logisticsListView.addHeaderView(headerView);
    }

    @OnClick({R.id.tv_back_icon})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    public void onLogisticsLoaded(LogisticsListInfo info) {
        List<LogisticsListInfo.Data.LogisticsList> data = new ArrayList<>();
        // A null response, data or list still gets an adapter over an empty list, so the list
        // falls back to the empty view.
        if (info==null || info.data==null || info.data.logisticsList==null){
            logisticsListView.setAdapter(new LogisticsAdapter(this,data));
            logisticsListView.setEmptyView(emptyView);
            return;
        }
        logisticsListView.setAdapter(new LogisticsAdapter(this,info.data.logisticsList));
        // setEmptyView lets the list show emptyView whenever the adapter has no entries.
        logisticsListView.setEmptyView(emptyView);
    }

    @Override
    public void onRecordLoaded(DrugBugRecordDetailInfo.DrugBuyRecord info) {
        // A null company name or tracking number becomes an empty string, so the header shows
        // blank text.
        companyNameTv.setText(info.logisticsCompanyName==null?"":info.logisticsCompanyName);
        logisticsIdTv.setText(info.logisticsId==null?"":info.logisticsId+"");
    }

}
