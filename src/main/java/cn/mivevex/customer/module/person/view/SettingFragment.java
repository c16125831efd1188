/*
 * Runs the settings screen: the size of the image cache folder, links to the feedback and about
 * pages, cache clearing and logout. Cache work goes through presenter.requestStoragePermission
 * with an action code, 0 to size the cache or 1 to clear it, and onCacheAction handles the same
 * two codes. cacheSize keeps the last measured size, so a clear is requested only when that size
 * is non-zero.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.module.person.presenters.LogoutPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.LogoutContract;
import cn.mivevex.customer.storage.StoragePaths;

import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class SettingFragment extends BaseFragment<LogoutPresenter> implements LogoutContract.SettingView
{
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.cache_size_tv)
    TextView mCacheSizeTv;

    /**
     * Last size measured for the image folder; it is 0 before the first measurement and after a
     * clear, and either case makes the clear row do nothing.
     */
    private long cacheSize;

    public static SettingFragment newInstance()
    {
        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews()
    {
        createComponent().inject(this);
    }

    @Override
    protected void initData()
    {
        mTitleTv.setText("设置");

        // 本地缓存\
        presenter.requestStoragePermission(new RxPermissions(activity), 0);
    }

    @OnClick({R.id.left_iv, R.id.item_advise, R.id.item_clear_cache, R.id.item_about_us, R.id.btn_logout})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_iv:
                pop();
                break;
            case R.id.item_advise:
                start(FeedbackFragment.newInstance());
                break;
            case R.id.item_clear_cache:
                // A zero size means nothing was measured yet or the cache was just cleared, so no
                // permission request is made.
                if (cacheSize != 0)
                    presenter.requestStoragePermission(new RxPermissions(activity), 1);
                break;
            case R.id.item_about_us:
                start(AboutUsFragment.newInstance());
                break;
            case R.id.btn_logout:
                // 退出
                presenter.logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCacheAction(int action)
    {
        // action = 0 显示文件大小
        // action = 1 清除缓存
        if (action == 0)
        {
            // Measures StoragePaths.imageDir, the same folder ProfileFragment writes camera photos
            // to.
            cacheSize = FileUtils.getFolderSize(new File(StoragePaths.imageDir));
            mCacheSizeTv.setText(FileUtils.formatSize(cacheSize));
        }
        else if (action == 1)
        {
            presenter.clearCache();
            // Zeroed right after the clear is requested, so a second tap before the next
            // measurement does nothing.
            cacheSize = 0L;
        }
    }

    @Override
    public void onCacheCleared()
    {
        // The folder is measured again instead of the label being set to zero, so anything left
        // after the clear still shows.
        mCacheSizeTv.setText(FileUtils.formatSize(FileUtils.getFolderSize(new File(StoragePaths.imageDir))));
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "清除完毕");
    }
}
