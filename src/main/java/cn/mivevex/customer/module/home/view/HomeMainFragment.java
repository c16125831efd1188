/*
 * Shows the home screen: a HomeMainHeaderView with the case count, categories, banners, doctors
 * and a revisit notice, placed above a paged case list in an EasyRecyclerView. loadData asks the
 * presenter for every header section and for case page 1, and the presenter answers through the
 * HomeContract.View2 callbacks, which fill the header and adapter. initData must create the
 * adapter and headerView before initEvents, which registers listeners on both. Taps on header
 * items, case rows and the search item post a StartBrotherEvent on RxBus carrying the screen to
 * open. CloseRevisitEvents from RxBus update both the presenter's stored revisit state and the
 * header.
 */
package cn.mivevex.customer.module.home.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CaseListAdapter;
import cn.mivevex.customer.adapter.viewholder.HomeMainHeaderView;
import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.home.presenter.HomeDataPresenter;
import cn.mivevex.customer.module.home.presenter.contract.HomeContract;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorList;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.preference.VoicePlayer;
import cn.mivevex.customer.widget.NoNetworkView;

import com.pelnevel.core.util.RxBus;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeMainFragment extends BaseFragment<HomeDataPresenter>
        implements HomeContract.View2, com.jude.easyrecyclerview.a.e.b, com.jude.easyrecyclerview.a.e.e_2 {

    @Bind(R.id.recycler_view) EasyRecyclerView mRecyclerView;
    /**
     * Both adapter and headerView are created in initData and stay null until then, and
     * onLazyInitView and onCloseRevisitEvent check headerView for that reason.
     */
    CaseListAdapter adapter;
    HomeMainHeaderView headerView;

    /**
     * Last case page reported to showCaseList, starting at 1. loadData requests page 1 again. For
     * example, after pages 1 to 3 are shown, a retry asks for page 1 while t_ asks for page 4.
     */
    private int page = 1;

    /**
     * An empty argument Bundle is set, so getArguments() is non-null for this fragment.
     */
    public static HomeMainFragment newInstance() {
        Bundle args = new Bundle();
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        loadData();
        UiHelper.addDividerLine(mRecyclerView, 15.0F, 0.0F);
        // Case rows use the same kind of voice listener that initEvents gives the header, so both
        // lead to onVoiceClick.
        mRecyclerView.setAdapter(adapter = new CaseListAdapter(getContext(), HomeMainVoiceClickListener.create(this)));
        // The casts pick the adapter.a overload, since the fragment implements both listener
        // interfaces; t_, j and k are the callbacks it supplies.
        adapter.a(R.layout.footer_loading_more, (com.jude.easyrecyclerview.a.e.e_2) this);
        adapter.b(R.layout.footer_nomore);
        adapter.a(R.layout.footer_error, (com.jude.easyrecyclerview.a.e.b) this);

        headerView = new HomeMainHeaderView(getContext());
        adapter.a(headerView);

        initEvents();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The notice is reapplied only when the header exists and the presenter holds an event,
        // such as one stored by onCloseRevisitEvent.
        if(headerView != null && presenter.getRevisitEvent() != null) {
            // Posting defers the header update to a later run of the main thread's queue instead
            // of doing it inside this lifecycle call.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    headerView.updateRevisitNotice(presenter.getRevisitEvent());
                }
            });
        }
    }

    /**
     * Also run by the error view's relink, so a retry re-requests every header section along with
     * the first case page.
     */
    final void loadData() {
        presenter.loadTotalRows();
        presenter.loadCategories();
        presenter.loadBanners();
        presenter.loadDoctors();
        presenter.loadCases(1);
    }

    private void initEvents() {
        // The listeners are positional and must follow the parameter order of
        // HomeMainHeaderView.setClickListeners, or taps open the wrong screen.
        headerView.setClickListeners(HomeMainViewClickListener.getInstance(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped banner view's tag must be a BannerListInfo.BannerList; its name and
                // url build the WebViewTitleFragment.
                BannerListInfo.BannerList banner = (BannerListInfo.BannerList) v.getTag();
                RxBus.getInstance().post(new StartBrotherEvent(WebViewTitleFragment.newInstance(banner.name, banner.url)));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new StartBrotherEvent(DoctorListFragment.newInstance()));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new StartBrotherEvent(CaseListFragment.newInstance()));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new StartBrotherEvent(SelectAssistantsFragment.newInstance(0, 1, 3)));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cast to int, so it must be an Integer doctor id; a null tag throws on
                // unboxing.
                RxBus.getInstance().post(new StartBrotherEvent(DoctorDetailFragment.newInstance((int) v.getTag())));
            }
        }, HomeMainVoiceClickListener.create(this));

        adapter.a(HomeMainItemListener.create(this));

        mRecyclerView.setErrorView(new NoNetworkView(getContext())
                .setRelinkListener(HomeMainClickListener.create(this)));

        // Events are delivered on the Android main thread, where header views may be changed, and
        // the subscription is handed to the presenter rather than kept here.
        Subscription subscription = RxBus.getInstance().toObservable(CloseRevisitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeMainCloseRevisitAction.create(this));
        presenter.addSubscription(subscription);
    }

    void onVoiceClick(String voiceUrl, ImageView imageView) {
        // The presenter is passed to VoicePlayer together with the activity, URL and image view.
        VoicePlayer.requestAndPlay(getActivity(), presenter, voiceUrl, imageView);
    }

    /**
     * Static, so it uses no fragment state. A tag of 0 opens nothing, and any other tag must be an
     * Integer category id or the cast throws.
     */
    static void onMainViewClick(View v) {
        int categoryId = (Integer) v.getTag();
        if (categoryId != 0) {
            RxBus.getInstance().post(new StartBrotherEvent(CaseCategoryFragment.newInstance(categoryId)));
        }
    }

    void onItemClick(int position) {
        // Positions not below adapter.k() are ignored, and the row at the position is cast to
        // CaseList for its id.
        if (adapter.k() > position) {
            RxBus.getInstance().post(new StartBrotherEvent(
                    CaseDetailFragment.newInstance(((CaseList) adapter.l().get(position)).id)));
        }
    }

    /**
     * The clicked view is ignored, and every call reloads all sections.
     */
    void onClickView(View view) {
        loadData();
    }

    /**
     * Both values must be non-null. The event is stored in the presenter first, so onLazyInitView
     * can later read it back through getRevisitEvent.
     */
    void onCloseRevisitEvent(CloseRevisitEvent event) {
        if (headerView != null && event != null) {
            presenter.setRevisitEvent(event);
            headerView.updateRevisitNotice(event);
        }
    }

    @OnClick({R.id.item_search})
    public void onClick(View v) {
        // Only the search item is handled, and other ids fall through silently.
        switch (v.getId()) {
            case R.id.item_search:
                RxBus.getInstance().post(new StartBrotherEvent(SearchFragment.newInstance()));
                break;
        }
    }

    /**
     * num goes to the header's case count, not to the page field.
     */
    @Override public void showPage(int num) {
        headerView.setCaseNum(num);
    }

    @Override public void showCategories(List<CategoryListInfo.CategoryList> list) {
        headerView.setCategories(list);
    }

    @Override public void showBanners(List<BannerListInfo.BannerList> result) {
        headerView.setBanners(result);
    }

    @Override public void showDoctors(List<DoctorList> doctors) {
        headerView.setDoctors(doctors);
    }

    @Override public void showCaseList(int page, List<CaseList> result) {
        // page is set before any adapter call, so t_ always asks for the page after the latest
        // result. Only page 1 runs adapter.i() before adapter.a(result); page 2 skips it.
        this.page = page;
        if(page == 1) adapter.i();
        adapter.a(result);
    }

    @Override public void finishRefresh() {
        // A reported failure switches the list to the NoNetworkView registered in initEvents.
        mRecyclerView.showError();
    }

    @Override public void t_() {
        // For example, once page 2 has been shown, this requests loadCases(3).
        presenter.loadCases(page + 1);
    }

    /**
     * Has no effect.
     */
    @Override public void j() {}

    @Override public void k() {
        // Delegates straight to adapter.c().
        adapter.c();
    }

    @Override
    public void onSupportInvisible() {
        // Voice playback is stopped before the base onSupportInvisible runs.
        VoicePlayer.stopVoice();
        super.onSupportInvisible();
    }

}
