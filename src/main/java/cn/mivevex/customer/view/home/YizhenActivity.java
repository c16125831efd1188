/*
 * Lists promotion services fetched through UserManager and opens YizhenDetailActivity for a tapped
 * row. The list is requested once in initView; on success the adapter and empty view are set only
 * if no adapter exists yet, and errors are ignored, leaving the list without an adapter.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PromotionListAdapter;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.UserManager;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.mode.ServiceInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class YizhenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.left_img)
    private ImageView back;

    @ViewInject(R.id.lv)
    private ListView mLv;

    @ViewInject(R.id.empty_view)
    private TextView emptyView;

    @ViewInject(R.id.title)
    private TextView titleTv;

    private static final String TITLE = "一元义诊";

    private PromotionListAdapter adapter;
    private UserManager userManager;
    private List<Service> promotionList;

    @Override
    protected int initLayout() {
        return R.layout.activity_yizhen;
    }

    @Override
    protected void initView() {
        userManager = CustomerManagerControl.getUserManager();
        titleTv.setText(TITLE);
        back.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        // promotionList is assigned only here, so it stays null until the request succeeds.
        userManager.getPromotionList(this, ServiceInfo.class, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                promotionList = ((ServiceInfo) data).data.serviceList;
                if (adapter == null) {
                    adapter = new PromotionListAdapter(YizhenActivity.this, promotionList);
                    mLv.setAdapter(adapter);
                    mLv.setEmptyView(emptyView);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(YizhenActivity.this, YizhenDetailActivity.class);
        // Rows appear only after the adapter is built from promotionList, so the tapped position
        // indexes that same list; the detail screen reads this id from the "promotion" extra.
        intent.putExtra("promotion", promotionList.get(position).getServiceMirrorId());
        startActivity(intent);
    }
}
