/*
 * Runs a live search screen. Each edit of mSearchEt that is non-empty after trimming goes to
 * SearchPresenter.search, and the presenter answers through showItems with rows shown by a
 * TitleListAdapter. Every text change and every hide of the fragment stops voice playback. A row
 * tap hides the keyboard and opens a doctor or case detail screen with start, while the back view
 * hides the keyboard and pops.
 */
package cn.mivevex.customer.module.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.TitleListAdapter;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.home.presenter.SearchPresenter;
import cn.mivevex.customer.module.home.presenter.contract.ObjectListContract;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.DoctorList;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.preference.VoicePlayer;

import com.pelnevel.core.utils.KeyboardUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public class SearchFragment extends BaseFragment<SearchPresenter> implements ObjectListContract.View2 {

    @Bind(R.id.search_et) EditText mSearchEt;
    @Bind(R.id.recycler_view) EasyRecyclerView mRecyclerView;
    @Bind(R.id.no_search_result_tv) TextView mNoSearchResultTv;

    TitleListAdapter adapter;

    /**
     * No argument Bundle is set, so getArguments() stays null.
     */
    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new TitleListAdapter(getContext(), new OnVoiceClickListener() {
            @Override public void onVoiceClick(String voiceUrl, ImageView imageView) {
                // Row voice taps play through VoicePlayer with this fragment's presenter.
                VoicePlayer.requestAndPlay(getActivity(), presenter, voiceUrl, imageView);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The adapter is cast to all three divider provider interfaces, so it must implement each
        // of them or setup throws ClassCastException.
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .sizeProvider((FlexibleDividerDecoration.SizeProvider) adapter)
                .drawableProvider((FlexibleDividerDecoration.DrawableProvider) adapter)
                .marginProvider((com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.MarginProvider) adapter)
                .build());

        // Focus and the soft keyboard are requested up front so typing can begin without a tap.
        mSearchEt.setFocusable(true);
        mSearchEt.requestFocus();
        KeyboardUtils.showKeyboard(mSearchEt, context);
        addSearchListener();
    }

    private void addSearchListener() {
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the no-result text before the change applies, and only an empty
                // result in showItems shows it again.
                if (mNoSearchResultTv.getVisibility() == View.VISIBLE) {
                    mNoSearchResultTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Voice stops on every change, including one that empties the field.
                VoicePlayer.stopVoice();
                // The emptiness check runs after trimming, so spaces alone never reach search.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    presenter.search(s.toString().trim());
                } else {
                    // Blank text calls adapter.i() and makes no presenter call.
                    adapter.i();
                }
            }
        });
        adapter.a(new com.jude.easyrecyclerview.a.e.c() {
            @Override
            public void a(int position) {
                KeyboardUtils.hideKeyboard(context, mSearchEt);
                // The object adapter.c returns for the position picks the screen, and objects that
                // are neither DoctorList nor CaseList open nothing.
                Object object = adapter.c(position);
                // Navigation here calls start directly, whereas HomeMainFragment posts
                // StartBrotherEvent on RxBus.
                if(object instanceof DoctorList) start(DoctorDetailFragment.newInstance(((DoctorList) object).id));
                else if(object instanceof CaseList) start(CaseDetailFragment.newInstance(((CaseList) object).id));
            }
        });
    }

    @OnClick({R.id.left_iv})
    public void onClick(View v) {
        // Only left_iv is handled, and other ids are ignored.
        switch (v.getId()) {
            case R.id.left_iv:
                // The keyboard is hidden while mSearchEt is still attached, before pop() runs.
                KeyboardUtils.hideKeyboard(context, mSearchEt);
                pop();
                break;
        }
    }

    @Override public void showItems(List<Object> result) {
        // result must be non-null. An empty list shows the no-result text; either way the rows of
        // the previous keyword are cleared first.
        adapter.i();
        if(result.isEmpty()) {
            mNoSearchResultTv.setVisibility(View.VISIBLE);
        } else adapter.a(result);
    }

    @Override
    public void onSupportInvisible() {
        // Voice playback is stopped before the base onSupportInvisible runs.
        VoicePlayer.stopVoice();
        super.onSupportInvisible();
    }

}
