/*
 * Runs a keyword search for doctors with two panels: a stored history list shown at start and
 * while editing, and a paged result list shown after any reply. A search comes from the keyboard's
 * search action or a history row; both record the keyword in history and call requestDoctors for
 * page 1. Pull-down and pull-up reuse the saved keyword for page 1 or currentPage + 1.
 * requestDoctors decides between replacing and appending results, and between the refresh and
 * load-more completion calls, by whether the page is 1. Tapping a result opens a chat with that
 * doctor.
 */
package cn.mivevex.customer.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.core.util.IntentUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.core.widget.RefreshListView.OnLoadMoreListener;
import cn.mivevex.core.widget.RefreshListView.OnRefreshListener;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.HistoryAdapter;
import cn.mivevex.customer.adapter.DoctorListAdapter;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.module.auth.m.DoctorInfo.Doctor;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.RequestCallback;
import cn.mivevex.customer.util.SearchHistoryUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SearchDoctorActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @ViewInject(R.id.input_et)
    private EditText keywordInput;

    @ViewInject(R.id.search_result_lv)
    private RefreshListView resultList;

    @ViewInject(R.id.empty_view)
    private TextView emptyView;

    @ViewInject(R.id.history_lv)
    private ListView historyList;

    private HistoryAdapter historyAdapter;
    private DoctorListAdapter doctorAdapter;
    private String keyword;
    /**
     * Put on the empty view by requestDoctors, so it only appears once a search has run.
     */
    private final String emptyText = "抱歉,没有找到符合您条件的医师";

    /**
     * Page of the last successful reply; onLoadMore asks for the one after it.
     */
    private int currentPage = 1;

    public SearchDoctorActivity() {

    }

    /**
     * Entry point for other screens to open this search.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, SearchDoctorActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_doctor;
    }

    @OnClick({R.id.cancel_tv, R.id.input_et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.input_et:
                // Tapping the input returns from the results to the history panel.
                switchView(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action searches, but returning true consumes every
                // editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return true;
            }
        });
        KeyboardUtils.showSoftInput(this);

        historyList.setOnItemClickListener(new HistoryClickListener());
        resultList.setOnItemClickListener(new DoctorClickListener());
        resultList.setOnLoadMoreListener(this);
        resultList.setOnRefreshListener(this);

        String[] histories = SearchHistoryUtils.updateHistory(this,null);
        // Falls back to an empty array so the adapter always gets data.
        if (histories == null) {
            histories = new String[0];
        }

        historyAdapter = new HistoryAdapter(this, histories);
        historyList.setAdapter(historyAdapter);

        resultList.setEmptyView(emptyView);

        doctorAdapter = new DoctorListAdapter(this, new ArrayList<Doctor>());
        resultList.setAdapter(doctorAdapter);

        // The screen opens on the history panel.
        switchView(false);
    }

    private void search() {
        String keyword = keywordInput.getText().toString().trim();
        // The text is trimmed, so input of only spaces counts as empty and shows the toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "输入不能为空");
        } else {
            this.keyword = keyword;
            // The request starts before the keyword is added to history; switchView rereads
            // history whenever that panel returns.
            requestDoctors(this.keyword, 1, true);
            SearchHistoryUtils.updateHistory(SearchDoctorActivity.this, keyword);
        }
    }

    private class HistoryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The adapter's last row never starts a search: with 4 rows, positions 0 to 2 search
            // and position 3 is ignored.
            if (position < historyAdapter.getCount() - 1) {
                keyword = (String) historyAdapter.getItem(position);
                SearchHistoryUtils.updateHistory(SearchDoctorActivity.this, keyword);

                requestDoctors(keyword, 1, true);
            }
        }
    }

    private class DoctorClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Result list positions are one ahead of adapter indexes, so row 1 is the first
            // doctor.
            Doctor doctor = (Doctor) doctorAdapter.getItem(position - 1);

            Intent intent = new Intent(SearchDoctorActivity.this, CustomerChatActivity.class);
            intent.putExtra("chatId", doctor.getDoctorId());
            intent.putExtra("chatName", doctor.getName());
            intent.putExtra("chatAvatar", doctor.getAvatar());
            intent.putExtra("chatType", 2);
            intent.putExtra("gType", 1);
            startActivity(intent);

        }
    }

    @Override
    public void onLoadMore() {
        // currentPage is not changed here; requestDoctors sets it only when the reply succeeds, so
        // a failed load retries the same page.
        int nextPage = currentPage + 1;
        requestDoctors(keyword, nextPage, false);
    }

    @Override
    public void onRefresh() {
        // Reruns the saved keyword from page 1 with the loading flag off.
        requestDoctors(keyword, 1, false);
    }

    /**
     * Page 1 replaces the list and ends a refresh; any later page appends and ends a load-more.
     * isShowLoding is forwarded as searchDoctor's sixth argument.
     */
    private void requestDoctors(final String keyword, final int page, boolean isShowLoding) {
        // The empty text is installed once, on the first request.
        if (TextUtils.isEmpty(emptyView.getText()))
            emptyView.setText(emptyText);

        ApiClient.getInstance().searchDoctor(this, keyword, page, false,
                DoctorInfo.class, isShowLoding, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result panel is shown on both success and failure, so the empty view
                        // can appear after a failed search.
                        switchView(true);
                        currentPage = page;

                        DoctorInfo info = (DoctorInfo) result;
                        if (info.data.doctorList == null) {
                            // A null list clears the results for any page, including a load-more
                            // page.
                            doctorAdapter.clear();
                            if (page == 1)
                                resultList.onRefreshComplete();
                            else
                                resultList.onLoadMoreComplete();
                        } else {
                            if (page == 1) {
                                doctorAdapter.refresh(info.data.doctorList);
                                resultList.onRefreshComplete();
                            } else {
                                doctorAdapter.addData(info.data.doctorList);
                                resultList.onLoadMoreComplete();
                            }
                        }
                        if (info.getPage() != null) {
                            // More pages load while the total exceeds the page just fetched: page
                            // 2 of 5 enables load-more, page 5 of 5 disables it.
                            resultList.setCanLoadMore(info.getPage().getTotalPages() > page);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        switchView(true);
                        if (page == 1)
                            resultList.onRefreshComplete();
                        else
                            resultList.onLoadMoreComplete();
                    }
                });
    }

    /**
     * True shows results and hides history; false hides the results and their empty view, shows
     * history and reloads it from storage so new searches appear.
     */
    private void switchView(boolean isShowResults) {
        if (isShowResults) {
            resultList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            String[] histories = SearchHistoryUtils.updateHistory(this,null);
            if (histories != null) {
                historyAdapter.setData(histories);
            }
        }
    }

}
