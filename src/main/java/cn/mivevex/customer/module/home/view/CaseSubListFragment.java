/*
 * Shows one category's cases in a paged list. initData hands the cid argument to the presenter,
 * and the first page is requested in onLazyInitView. onLoadMore asks for the page after the one
 * last shown. Tapping a case posts an event so another component opens the detail page, and voice
 * playback stops when the fragment is hidden.
 */
package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseListAdapter;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.home.presenter.CasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.CaseSubListContract;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.preference.VoicePlayer;

import com.pelnevel.core.util.BusProvider;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class CaseSubListFragment extends BaseFragment<CasePresenter>
        implements CaseSubListContract.View2, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;
    CaseListAdapter adapter;

    /**
     * Starts at 1 so onLazyInitView requests the first page; after that, only showCaseList changes
     * it.
     */
    private int currentPage = 1;

    public static CaseSubListFragment newInstance(int cid) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        CaseSubListFragment fragment = new CaseSubListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.framgent_case_sub_list;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // setPage is given the category id from cid, not a page number; page numbers go through
        // loadCases.
        presenter.setPage(getArguments().getInt("cid"));
        UiHelper.addDividerLine(mRecyclerView, 15f, 0f);
        adapter = new CaseListAdapter(getContext(), CaseSubListVoiceListener.create(this));
        mRecyclerView.setAdapter(adapter);
        adapter.a(R.layout.footer_loading_more, this);
        adapter.b(R.layout.footer_nomore);
        // Detail pages are opened by the hosting fragment through the event bus
        adapter.a(CaseSubListItemClickListener.create(this));
    }

    static void onVoiceClick(CaseSubListFragment fragment, String url, ImageView view) {
        VoicePlayer.requestAndPlay(fragment.getActivity(), fragment.presenter, url, view);
    }

    static void onItemClick(CaseSubListFragment fragment, int position) {
        // The bound keeps get(position) inside adapter.l(); for example, with a size of 10,
        // position 10 posts nothing.
        if (position < fragment.adapter.l().size()) {
            // The detail fragment is posted on the BusProvider bus as a StartBrotherEvent instead
            // of being started from this fragment.
            BusProvider.getInstance().post(new StartBrotherEvent(
                    CaseDetailFragment.newInstance(((CaseList) fragment.adapter.l().get(position)).id)));
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        presenter.loadCases(currentPage);
    }

    @Override
    public void showCaseList(int page, List<CaseList> data) {
        this.currentPage = page;
        // Only page 1 calls adapter.i() before appending; later pages are only added with
        // adapter.a(data).
        if (page == 1) {
            adapter.i();
        }
        adapter.a(data);
    }

    @Override
    public void onLoadMore() {
        // If page 2 was last shown, this requests page 3. A load that never reaches showCaseList
        // leaves currentPage unchanged, so the same page is requested again next time.
        presenter.loadCases(currentPage + 1);
    }

    @Override
    public void onSupportInvisible() {
        // Voice playback is stopped before the base class handles onSupportInvisible().
        VoicePlayer.stopVoice();
        super.onSupportInvisible();
    }
}
