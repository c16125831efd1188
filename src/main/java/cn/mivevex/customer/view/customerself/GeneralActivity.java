/*
 * Shows the general settings screen, whose clear-data row wipes the app cache once storage
 * permission is obtained. A tap asks for write-storage access under request code 115, and the
 * grant callback opens a confirm dialog. Confirming clears the cache on a background AsyncTask
 * while a progress dialog is up, then shows a toast and dismisses the dialog. Denial does nothing,
 * and the rationale path shows a hint and asks again.
 */
package cn.mivevex.customer.view.customerself;

import android.Manifest;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

public class GeneralActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.activity_general_clear_data)
    private RelativeLayout clearDataLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView() {
        titleView.setText("通用");
        backIcon.setOnClickListener(this);
        clearDataLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_general_clear_data:
                // Requests directly only when the rationale check returns false; when it is true,
                // showStoragePermissionRationale shows a hint and makes the same request itself.
                if(!MPermissions.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,115)) {
                    MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            default:
        }
    }

    private void showClearCacheDialog(){
        new ConfirmDialog(this, "是否清除缓存", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                // Clearing files runs off the UI thread. onPreExecute shows the progress dialog
                // before the work starts, and onPostExecute, back on the UI thread, shows a toast
                // and dismisses it, so the dialog stays up for the whole clear.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... pos) {
                        SdCardUtils.clearCache(AppConfig.CACHE_DIR, false);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        ToastUtils.show(GeneralActivity.this, "清除完毕");
                        DialogStackUtils.dismiss();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        DialogStackUtils.show(GeneralActivity.this, "正在清除缓存！");
                    }
                }.execute();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @PermissionGrant(115)
    public void clearCacheWithPermission() {
        showClearCacheDialog();
    }

    @PermissionDenied(115)
    public void onStoragePermissionDenied() {

    }

    @ShowRequestPermissionRationale(115)
    public void showStoragePermissionRationale() {
        ToastUtils.show(this, R.string.request_permission_sd);
        MPermissions.requestPermissions(GeneralActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
