/*
 * Shows a category's cases on one scrolling list under a header of categories. After the enter
 * animation, the presenter loads categories for the pid argument, and the header shows them.
 * Picking a category resets to page 1 and asks the presenter for that category's cases.
 * showCaseList records each page so onLoadMore can ask for the next one. showDoctors replaces the
 * list contents with doctors and shows the header hint. Voice clips play through VoicePlayer and
 * are stopped on a category change and when the fragment is hidden.
 */
package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.HomeDividerAdapter;
import cn.mivevex.customer.adapter.viewholder.CaseCategoryHeaderView;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.home.presenter.DepartmentPresenter;
import cn.mivevex.customer.module.home.presenter.contract.CaseCategoryContract;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorList;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.preference.VoicePlayer;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public class CaseCategoryFragment extends BaseTitleFragment<DepartmentPresenter>
        implements CaseCategoryContract.View2, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.recycler_view)
    SwipeRefreshRecyclerView mRecyclerView;

    HomeDividerAdapter adapter;
    CaseCategoryHeaderView headerView;

    /**
     * Last page shown; set to 1 on a category click and to the page received in showCaseList, and
     * read by onLoadMore to request the following page.
     */
    int currentPage;

    /**
     * pid is read back in onEnterAnimationEnd() to load the categories for that id.
     */
    public static CaseCategoryFragment newInstance(int pid) {
        Bundle bundle = new Bundle();
        bundle.putInt("pid", pid);
        CaseCategoryFragment fragment = new CaseCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_category;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("案例分类");

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter = new HomeDividerAdapter(getContext(),
                CaseCategoryVoiceListener.create(this)));
        adapter.a(headerView = new CaseCategoryHeaderView(getContext()));
        adapter.a(R.layout.footer_loading_more, this);
        adapter.b(R.layout.footer_nomore);
        // The adapter is cast to four divider provider interfaces; if HomeDividerAdapter stopped
        // implementing any of them, this line would throw ClassCastException.
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) adapter).sizeProvider((FlexibleDividerDecoration.SizeProvider) adapter)
                .drawableProvider((FlexibleDividerDecoration.DrawableProvider) adapter)
                .marginProvider((com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.MarginProvider) adapter).build());

        // A category chip carries its id as tag; switching category reloads from the first page
        headerView.setOnCategoryClickListener(CaseCategoryClickListener.create(this));
        // The list mixes doctors and cases; open the matching detail page
        adapter.a(CaseCategoryItemClickListener.create(this));
    }

    /**
     * Forwards to VoicePlayer together with the fragment's presenter, so the listener created in
     * initData needs only the fragment.
     */
    static void onVoiceClick(CaseCategoryFragment fragment, String url, ImageView view) {
        VoicePlayer.requestAndPlay(fragment.getActivity(), fragment.presenter, url, view);
    }

    /**
     * Any playing clip is stopped first, because the list it belongs to is about to be replaced.
     */
    static void onClick(CaseCategoryFragment fragment, View view) {
        VoicePlayer.stopVoice();
        // Unboxing the tag throws if the clicked view's tag is null or not an Integer.
        int categoryId = (Integer) view.getTag();
        // Page 1 is set before the request, so if the presenter answers through showCaseList with
        // page 1, that page starts a fresh list rather than following the previous category's
        // pages.
        fragment.currentPage = 1;
        fragment.headerView.setHintVisible(false);
        fragment.presenter.loadCasePage(categoryId, fragment.currentPage, true);
    }

    /**
     * Items that are neither DoctorList nor CaseList, such as anything else the adapter returns,
     * open nothing.
     */
    static void onItemClick(CaseCategoryFragment fragment, int position) {
        Object item = fragment.adapter.c(position);
        if (item instanceof DoctorList) {
            fragment.start(DoctorDetailFragment.newInstance(((DoctorList) item).id));
        } else if (item instanceof CaseList) {
            fragment.start(CaseDetailFragment.newInstance(((CaseList) item).id));
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // getInt returns 0 when pid is missing, and getArguments() is null if the fragment was
        // built without newInstance, which would throw here.
        presenter.loadCategories(getArguments().getInt("pid"));
    }

    @Override
    public void showCategories(CategoryListInfo info) {
        mRecyclerView.setVisibility(View.VISIBLE);
        headerView.bindCategories(info);
    }

    @Override
    public void showCaseList(int page, List<CaseList> data) {
        // The received page is stored so that paging continues from it; for example, after page 3
        // arrives, onLoadMore requests page 4.
        this.currentPage = page;
        // Only page 1 calls adapter.i() before adding rows; later pages go straight to
        // adapter.a(data).
        if (this.currentPage == 1) {
            adapter.i();
        }
        adapter.a(data);
    }

    @Override
    public void showDoctors(List<DoctorList> data) {
        // The hint turns on whenever doctors are shown and turns off again on the next category
        // click.
        headerView.setHintVisible(true);
        adapter.i();
        adapter.a(data);
    }


    @Override
    public void onLoadMore() {
        // No category id is passed here, so the presenter has to keep the category from the last
        // loadCasePage call. currentPage changes only in showCaseList and onClick, so a failed
        // load repeats the same next page on the following scroll.
        presenter.loadCases(currentPage + 1, false);
    }

    @Override
    public void onSupportInvisible() {
        // Voice playback is stopped before the base class handles onSupportInvisible().
        VoicePlayer.stopVoice();
        super.onSupportInvisible();
    }
}
