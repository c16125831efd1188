/*
 * Lists doctors for one skill option and opens a chat with a tapped doctor. The option id and
 * optional title come from the launching Intent. Paging works as in the daily-health list: the
 * first page is loaded with a progress indicator and reloaded on pull-to-refresh, and load-more
 * appends pageIndex + 1. pageIndex changes only in success callbacks. Unlike that list, the
 * adapter is created lazily when the first non-empty first page arrives, and only then is it
 * attached to the list view.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorListAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 医生技能列表页面
 */
public class DoctorSkillListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.activity_doctor_skill_lv)
    private RefreshListView listView;
    /**
     * Sent with every request. It is 0 when the Intent has no "optionId" extra.
     */
    private int optionId;
    /**
     * Stays null until a first-page response contains at least one doctor.
     */
    private DoctorListAdapter adapter;
    /**
     * Highest 1-based page loaded. It starts at 1 and is written only after a successful response.
     */
    private int pageIndex;

    public DoctorSkillListActivity() {
        this.pageIndex = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_skill_list;
    }

    @Override
    protected void initView() {
        this.optionId = getIntent().getIntExtra("optionId", 0);
        // Without a non-empty "optionName" extra, the title from the layout stays.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("optionName"))) {
            titleView.setText(getIntent().getStringExtra("optionName"));
        }
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }


    @OnClick({R.id.tv_back_icon, R.id.search_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.search_fl:
                SearchDoctorActivity.start(this);
                MobclickAgent.onEvent(this, "Search_Doctor");
                break;
        }
    }


    @Override
    protected void loadData() {
        loadDoctors(true);
    }

    /**
     * 获取擅长相应疾病或项目的医生列表网络请求
     *
     * @param showProgress 是否显示进入页面的加载动画
     */
    private void loadDoctors(boolean showProgress) {
        ApiClient.getInstance().getDoctorsBySkill(this, this.optionId, 1, 10, DoctorInfo.class, showProgress, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                pageIndex = 1;
                List<DoctorInfo.Doctor> doctors = ((DoctorInfo)data).data.doctorList;
                if (doctors != null && !doctors.isEmpty()) {
                    // The first non-empty result creates and attaches the adapter, and later
                    // refreshes replace its data. An empty or missing list changes nothing, so
                    // items already shown remain.
                    if (adapter == null) {
                        adapter = new DoctorListAdapter(DoctorSkillListActivity.this, doctors);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.refresh(doctors);
                    }
                }
                if (((DoctorInfo)data).getPage() != null) {
                    // Example: totalPages 4 after page 1 gives 4 > 1, so load-more is enabled. On
                    // page 4 it turns off. With no page info, the previous setting is kept.
                    listView.setLoadMoreEnabled(((DoctorInfo)data).getPage().getTotalPages() > pageIndex);

                }
                listView.refreshComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                // The refresh indicator is stopped on failure as well, so the list never stays in
                // the refreshing state.
                listView.refreshComplete();
            }
        });
    }


    @Override
    public void onRefresh() {
        // 重新加载第一页网络请求
        loadDoctors(false);
    }

    @Override
    public void onLoadMore() {
        // 加载下一页网络请求
        loadDoctorsPage(pageIndex + 1);
    }

    /**
     * 获取医生列表加载更多网络请求
     *
     * @param page 要加载的页码
     */
    private void loadDoctorsPage(final int page) {
        ApiClient.getInstance().getDoctorsBySkill(this, this.optionId, page, 10, DoctorInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Set before checking the list, so an empty page still counts as loaded.
                pageIndex = page;
                List<DoctorInfo.Doctor> doctors = ((DoctorInfo)data).data.doctorList;
                if (doctors != null && !doctors.isEmpty()) {
                    adapter.addData(doctors);
                }

                if (((DoctorInfo)data).getPage() != null) {
                    listView.setLoadMoreEnabled(((DoctorInfo)data).getPage().getTotalPages() > pageIndex);
                }
                listView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                listView.loadMoreComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of adapter indices, so position 1 reads the first doctor.
        DoctorInfo.Doctor doctor = adapter.getItem(position - 1);
        Intent intent = new Intent(this, CustomerChatActivity.class);
        // The doctor's id, name and avatar go to the chat screen. The chatType and gType values
        // are the same ones GoodCaseDetailActivity sends.
        intent.putExtra("chatId", doctor.getDoctorId());
        intent.putExtra("chatName", doctor.getName());
        intent.putExtra("chatAvatar", doctor.getAvatar());
        intent.putExtra("chatType", 2);
        intent.putExtra("gType", 1);
        startActivity(intent);
    }
}
