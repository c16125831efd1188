/*
 * Lists recommended apps fetched from the server and acts on a tapped entry. initView requests the
 * first page of IntroduceAppInfo; on success it keeps the app list in recommendApps and binds it
 * through IntroduceAppAdapter. A null or empty list, or a failed request, leaves the list without
 * an adapter. A tap either opens the app's view address in WebViewActivity or starts
 * DownloadService with its download address.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.IntroduceAppAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.service.DownloadService;
import cn.mivevex.customer.mode.IntroduceAppInfo;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 *精品推荐
 */
public class IntroduceAppActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.lv)
    private ListView listView;

    private IntroduceAppAdapter adapter;
    /**
     * Stays 1 because nothing in this class changes it, so only the first page is requested.
     */
    private int page = 1;
    /**
     * Holds the list the adapter was built from, so tapped item positions index into it directly.
     */
    private List<IntroduceAppInfo.RecommendApp> recommendApps;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce_app;
    }

    @Override
    protected void initView() {
        backIcon.setOnClickListener(this);
        titleView.setText("精品推荐");

        ApiClient.getInstance().requestData(this, page, IntroduceAppInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                IntroduceAppInfo introduceAppInfo = (IntroduceAppInfo) data;
                recommendApps = introduceAppInfo.getData().getRecommendAppList();
                if (recommendApps == null || recommendApps.size() == 0) {
                    return;
                }
                adapter = new IntroduceAppAdapter(IntroduceAppActivity.this, recommendApps);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_back_icon:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        IntroduceAppInfo.RecommendApp info = recommendApps.get(position);
        // Both halves require a non-empty view address, so a web page opens whenever one is set,
        // whatever the download address; for example, an empty download address with a view
        // address opens the page, and so do both set.
        if ((!StringUtils.isEmpty(info.getAndroidUrl()) && !StringUtils.isEmpty(info.getAndroidViewUrl()))
                || (StringUtils.isEmpty(info.getAndroidUrl()) && !StringUtils.isEmpty(info.getAndroidViewUrl()))) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("address", info.getAndroidViewUrl());
            startActivity(intent);

        } else if (!StringUtils.isEmpty(info.getAndroidUrl()) && StringUtils.isEmpty(info.getAndroidViewUrl())) {
            startDownloadService(info.getId(), info.getAndroidUrl(), info.getIcon(), info.getName());
        }
    }

    public void startDownloadService(int downloadId, String downloadUrl, String iconUrl, String appName) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", downloadUrl);
        // The app id is sent as notifyId, alongside the address, icon and name, which
        // DownloadService receives under these keys.
        intent.putExtra("notifyId", downloadId);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("name", appName);
        startService(intent);
    }
}
