/*
 * Loads visit records page by page into a swipe-to-refresh list through VisitRecordPresenter.
 * Pull-to-refresh and the error view's relink both request page 1, and t_ requests the page after
 * the last one shown. The presenter answers through showVisitRecords, onLoadFailed and
 * onRequestFinished. A failure on page 1 is held in firstPageFailed until onRequestFinished, which
 * then shows the error view.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.VisitRecordViewHolder;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.person.m.VisitRecordListInfo;
import cn.mivevex.customer.module.person.presenters.VisitRecordPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.VisitRecordContract;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.widget.NoNetworkView;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

import com.jude.easyrecyclerview.a.e;

import java.util.List;

/**
 * Paged visit-record list. page holds the last page number reported back through showVisitRecords.
 */
public class VisitRecordFragment extends BaseToolBarFragment<VisitRecordPresenter> implements
        VisitRecordContract.VisitRecordView, e.e_2, e.b
{
    @Bind(R.id.recycler_view)
    SwipeRefreshRecyclerView recyclerView;

    private e adapter;
    /**
     * Starts at 1, so the first load asks for page 1. Only showVisitRecords changes it.
     */
    private int page = 1;
    /**
     * Set by onLoadFailed when page 1 fails and cleared by any success; onRequestFinished reads it
     * to decide whether to show the error view.
     */
    private boolean firstPageFailed;

    public static VisitRecordFragment newInstance()
    {
        Bundle args = new Bundle();

        VisitRecordFragment fragment = new VisitRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_visit_record;
    }

    @Override
    protected void initViews()
    {
        createComponent().inject(this);
    }

    @Override
    protected void initData()
    {
        collapsingToolbarLayout.setTitle("问诊记录");
        UiHelper.addDividerLine(recyclerView, 15.0F, 15.0F);

        // Every view type gets a VisitRecordViewHolder.
        recyclerView.setAdapter(adapter = new e<VisitRecordListInfo.VisitRecordList>(context)
        {
            @Override
            public com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType)
            {
                return new VisitRecordViewHolder(parent);
            }
        });

        recyclerView.setRefreshListener(VisitRecordRefreshListener.create(this));
        UiHelper.setEmptyMessage(recyclerView, "暂无问诊记录");
        // The casts pick which overload of a receives this fragment, which is why the class
        // implements both e.e_2 and e.b.
        adapter.a(R.layout.footer_loading_more, (e.e_2) this);
        adapter.b(R.layout.footer_nomore);
        adapter.a(R.layout.footer_error, (e.b) this);
        recyclerView.setErrorView(new NoNetworkView(getContext()).setRelinkListener(VisitRecordClickListener.create(this)));

        // page is still 1 here, so the first request is for page 1; the true flag is passed only
        // on this first load.
        presenter.loadVisitRecords(page, true);
    }

    final void loadFirstPage()
    {
        // page is not reset here; showVisitRecords sets it to 1 when that page arrives.
        presenter.loadVisitRecords(1, false);
    }

    @Override
    public void t_()
    {
        // For example, after page 3 has been shown this requests page 4, and page changes only
        // when that result comes back.
        presenter.loadVisitRecords(page + 1, false);
    }

    @Override
    public void j()
    {
        // do nothing.
    }

    @Override
    public void k()
    {
        adapter.c();
    }

    @Override
    public void showVisitRecords(int page, List<VisitRecordListInfo.VisitRecordList> records)
    {
        // The page number reported in the result, not the one requested, becomes the base for the
        // next t_ request.
        this.page = page;
        // Any successful page clears a pending first-page failure.
        firstPageFailed = false;
        if (page == 1)
        {
            adapter.i();
            recyclerView.setRefreshing(false);
        }
        adapter.a(records);
    }

    @Override
    public void onLoadFailed(int page)
    {
        // A failure on a later page clears the flag, so the full error view appears only when page
        // 1 fails.
        firstPageFailed = page == 1;
        if (page == 1)
            recyclerView.setRefreshing(false);
        else
            adapter.b();
    }

    @Override
    public void onRequestFinished()
    {
        // Waiting until here shows the error view once the request has completed, rather than
        // inside onLoadFailed.
        if (firstPageFailed)
            recyclerView.showError();
    }
}
