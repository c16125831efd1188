/*
 * Shows the doctor list with an index bar and section-title decoration, and swaps to a no-network
 * panel when the presenter reports nothing to show. initViews injects the presenter. initData
 * builds the RecyclerView's layout manager and decorations, wires the relink button and asks the
 * presenter to load. The presenter answers through showDoctors or showEmpty from
 * DoctorContract.View2. One doctors list from each showDoctors call is shared by the index bar,
 * the title decoration, a fresh adapter and the item listener, so their positions stay aligned.
 */
package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.DoctorListViewHolder;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.home.m.DoctorList;
import cn.mivevex.customer.module.home.presenter.DoctorPresenter;
import cn.mivevex.customer.module.home.presenter.contract.DoctorContract;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;

import com.pelnevel.core.util.CommonUtil;
import com.pelnevel.core.util.DensityUtil;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.List;

public class DoctorListFragment extends BaseTitleFragment<DoctorPresenter> implements DoctorContract.View2 {


    @Bind(R.id.rv)
    RecyclerView recyclerView;
    @Bind(R.id.indexBar)
    IndexBar indexBar;
    @Bind(R.id.tvSideBarHint)
    TextView sideBarHint;
    @Bind(R.id.doctor_list_fl)
    FrameLayout doctorListFl;
    @Bind(R.id.no_network)
    FrameLayout noNetworkFl;
    @Bind(R.id.relink_btn)
    Button relinkBtn;

    /**
     * Kept in a field because showDoctors hands this same manager to the index bar.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Kept in a field so that each showDoctors call can give it the new list via setmDatas.
     */
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration mDecoration;
    /**
     * Replaced by a new adapter on every showDoctors call.
     */
    private com.jude.easyrecyclerview.a.e mAdapter;

    public static DoctorListFragment newInstance() {
        Bundle args = new Bundle();

        DoctorListFragment fragment = new DoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_list;
    }

    @Override
    protected void initViews() {
        // The presenter used by initData and onViewClick comes from this injection.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("医生列表");
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        mDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(activity);
        //如果add两个，那么按照先后顺序，依次渲染。
        mDecoration.setColorTitleBg(getResources().getColor(R.color.app_bg));
        //设置title的高度
        mDecoration.setTitleHeight(CommonUtil.dp2px(activity, 40.0F));
        //设置title的字体颜色，大小。
        mDecoration.setColorTitleFont(getResources().getColor(R.color.txt_black_t2));
        mDecoration.setTitleFontSize(CommonUtil.dp2px(activity, 17.0F));
        // Thin divider in the app_line colour, 0.5dp thick, with insets of 15dp and 0dp. It is
        // added before mDecoration, so the section titles are drawn after the dividers.
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor(R.color.app_line), DensityUtil.dp2px(activity, 0.5f), DensityUtil.dp2px(activity, 15.0F), DensityUtil.dp2px(activity, 0.0F)));
        recyclerView.addItemDecoration(mDecoration);
        relinkBtn.setOnClickListener(DoctorListClickListener2.create(this));
        presenter.loadDoctors();
    }

    /**
     * A reload takes the same presenter path as the first load, so its result also arrives in
     * showDoctors or showEmpty.
     */
    void onViewClick(View v) {
        presenter.loadDoctors();
    }

    @Override
    public void showDoctors(List<DoctorList> doctors) {
        // Visibility is switched only when the list is hidden, as after showEmpty, so a later
        // successful load restores the list and hides the no-network panel.
        if (doctorListFl.getVisibility() == View.GONE) {
            doctorListFl.setVisibility(View.VISIBLE);
            noNetworkFl.setVisibility(View.GONE);
        }
        // The index bar gets the hint TextView, a flag, the layout manager and the data, and then
        // invalidate redraws it with the new entries.
        indexBar.a(sideBarHint)
                .a(true)
                .a(layoutManager)//设置RecyclerView的LayoutManager
                .a(doctors)//设置数据
                .invalidate();
        mDecoration.setmDatas(doctors);
        // A new adapter is built for each list instead of updating the old one. Each row gets a
        // DoctorListViewHolder.
        recyclerView.setAdapter(mAdapter = new com.jude.easyrecyclerview.a.e<DoctorList>(activity, doctors) {
            @Override
            public com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType) {
                return new DoctorListViewHolder(parent);
            }
        });
        // The listener holds this exact list, so a click position indexes into the data currently
        // shown.
        mAdapter.a(DoctorListItemListener.create(this, doctors));
    }

    void onItemClick(List<DoctorList> doctors, int position) {
        // The position indexes the captured list directly, and its id opens the doctor detail
        // fragment.
        start(DoctorDetailFragment.newInstance(doctors.get(position).id));
    }

    @Override
    public void showEmpty() {
        doctorListFl.setVisibility(View.GONE);
        noNetworkFl.setVisibility(View.VISIBLE);
    }
}
