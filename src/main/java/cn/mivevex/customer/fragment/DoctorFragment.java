/*
 * Shows a paged list of doctors and videos, filtered by a city picked on a separate screen. The
 * first load, pull-to-refresh and a city change all call loadDoctors, which requests page 1 with
 * 10 items and replaces the adapter's data. Load-more requests the page after pageIndex and
 * appends to the data. pageIndex changes only in success callbacks, so a failed request leaves the
 * paging position as it was. Both paths end the list's refresh or load-more indicator on success
 * and on failure alike.
 */
package cn.mivevex.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorListAdapter3;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DoctorWithVideoInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.home.SearchDoctorActivity;
import cn.mivevex.customer.view.home.SelectCityActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorFragment extends BaseFragment implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
    @ViewInject(R.id.city_tv)
    private TextView cityTv;

    @ViewInject(R.id.listView)
    private RefreshListView listView;

    private DoctorListAdapter3 adapter;

    /**
     * Null until a city is chosen, and passed to the request unchanged.
     */
    private String cityCode;
    /**
     * 1-based number of the last page loaded successfully.
     */
    private int pageIndex = 1;

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_doctor, null);
    }

    @Override
    protected void initView() {
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // The adapter starts with empty lists, so the list has an adapter before any data arrives.
        adapter = new DoctorListAdapter3(new ArrayList<DoctorWithVideoInfo.Data.DoctorList>(),
                new ArrayList<DoctorWithVideoInfo.Data.VideoList>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load and city changes pass cleanCache true; pull-to-refresh passes false.
        loadDoctors(true);
    }

    @OnClick({R.id.city_tv, R.id.search_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_fl:
                SearchDoctorActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "Search_Doctor");
                break;
            case R.id.city_tv://选择城市
                Intent intent = new Intent(getActivity(), SelectCityActivity.class);
                // Request code 2050 is matched in onActivityResult to apply the chosen city.
                startActivityForResult(intent, 2050);
                MobclickAgent.onEvent(getActivity(), "Doctor_Area");
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreDoctors();
    }

    @Override
    public void onRefresh() {
        loadDoctors(false);
    }

    private void loadDoctors(boolean cleanCache) {
        ApiClient.getInstance().getDoctors(getContext(), cityCode, 1, 10, DoctorWithVideoInfo.class, cleanCache,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Reset only on success, so a failed refresh keeps the previous page
                        // position.
                        pageIndex = 1;
                        DoctorWithVideoInfo info = (DoctorWithVideoInfo) result;
                        List<DoctorWithVideoInfo.Data.DoctorList> docList = info.data.doctorList;
                        List<DoctorWithVideoInfo.Data.VideoList> videoList = info.data.videoList;
                        adapter.setData(docList, videoList);
                        if (info.getPage() != null) {
                            // More pages exist when totalPages exceeds 1; totalPages 1 gives false
                            // and 3 gives true. A null page keeps the previous hasMore state.
                            listView.setHasMore(!(info.getPage().getTotalPages() <= pageIndex));
                        }
                        listView.refreshComplete();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Ends the refresh indicator even on failure, so it does not spin forever.
                        listView.refreshComplete();
                    }
                });
    }

    private void loadMoreDoctors() {
        // The next page is fixed before the request; with pageIndex 2, page 3 is requested, and a
        // failure leaves pageIndex at 2, so the next attempt asks for 3 again.
        final int page = pageIndex+1;
        ApiClient.getInstance().getDoctors(getContext(), cityCode, page, 10, DoctorWithVideoInfo.class, false,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        pageIndex = page;
                        DoctorWithVideoInfo info = (DoctorWithVideoInfo) result;
                        List<DoctorWithVideoInfo.Data.DoctorList> docList = info.data.doctorList;
                        List<DoctorWithVideoInfo.Data.VideoList> videoList = info.data.videoList;
                        adapter.addData(docList, videoList);
                        if (info.getPage() != null) {
                            // With totalPages 3, loading page 3 sets hasMore to false and loading
                            // page 2 keeps it true.
                            listView.setHasMore(info.getPage().getTotalPages() > pageIndex);
                        }
                        listView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2050 == requestCode && Activity.RESULT_OK == resultCode) {//选择城市
            if (null != data) {
                Bundle bundle = data.getExtras();
                // Read as a plain extra and cast; a missing key yields null, which is skipped
                // below.
                DictionaryInfo.DictionaryList city = (DictionaryInfo.DictionaryList) bundle.get("select_city_key");
                if (null != city) {
                    cityCode = city.getCode();
                    // A null city name clears the label instead of showing "null".
                    cityTv.setText(city.getName() == null ? "" : city.getName());
                    // Restarts from page 1 for the new city, with the cache cleared.
                    loadDoctors(true);
                }
            }
        }
    }
}
