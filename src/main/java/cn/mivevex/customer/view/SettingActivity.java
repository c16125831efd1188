/*
 * Shows the settings screen. initView attaches this activity as click listener to each row, hides
 * the change-password views unless the stored "societyLogin" value is 3, and fills cacheTv with
 * the size of the image-load cache folder. onClick switches on the view id. The about-us and
 * change-password rows set a local Intent that is started after the switch. The rating, cache and
 * logout rows act through a DRDialog or a request callback instead. A successful logout clears the
 * auto-login preference and the application's login flag, then finishes with result code 1119 for
 * the caller.
 */
package cn.mivevex.customer.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.DialogUtil;
import com.pelnevel.core.utils.FileUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.AboutUsActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_setting_about_us)
    private RelativeLayout aboutUs;
    @ViewInject(R.id.activity_setting_comment_us)
    private RelativeLayout commentUs;
    @ViewInject(R.id.activity_setting_logout)
    private RelativeLayout logout;
    @ViewInject(R.id.activity_setting_back)
    private ImageView back;
    @ViewInject(R.id.activity_setting_picture_cache_tv)
    private TextView cacheTv;
    @ViewInject(R.id.activity_setting_picture_cache)
    private RelativeLayout pictureCache;
    @ViewInject(R.id.activity_setting_change_pwd)
    private RelativeLayout changePwd;
    /**
     * Hidden together with the changePwd row in initView, so the two always share the same
     * visibility.
     */
    @ViewInject(R.id.activity_setting_change_pwd_view)
    private View view;
    
    /**
     * Created in initView and used both to measure and to delete the cache folder, so onClick
     * depends on initView having run first.
     */
    private FileUtils fileUtils;

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        fileUtils = new FileUtils(this);
        back.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        commentUs.setOnClickListener(this);
        changePwd.setOnClickListener(this);
        logout.setOnClickListener(this);
        pictureCache.setOnClickListener(this);
        File file = new File(Constants.IMG_LOAD_CACHE_PATH);
        // 登录成功之后，参数不为3的时候隐藏修改密码按钮
        if(SpUtils.getInt(this, "societyLogin", -1) != 3) {
            // A missing key reads as -1, which is not 3, so both views are hidden in that case as
            // well.
            view.setVisibility(View.GONE);
            changePwd.setVisibility(View.GONE);
        }
        // Any exception while measuring the folder is swallowed, and cacheTv keeps whatever text
        // the layout gave it.
        try {
            
            String size = fileUtils.getFolderSizeStr(file);
            cacheTv.setText(size);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // Stays null for the back, rating, cache and logout cases, so the check after the switch
        // starts an activity only for the about-us and change-password rows.
        Intent intent = null;
        switch (v.getId()) {
        case R.id.activity_setting_back:
            finish();
            break;
        case R.id.activity_setting_about_us:
            intent = new Intent(SettingActivity.this, AboutUsActivity.class);
            break;
        case R.id.activity_setting_comment_us:

             new DRDialog(this, "亲，给我们好评", "前往应用市场给我们做出评价", new DRDialog.DRDialogOnclickListener() {

                 @Override
                 public void submit() {
                     // Builds a market: URI from this app's own package name, so whichever store
                     // app handles that scheme opens this app's page.
                     Uri uri = Uri.parse("market://details?id="
                             + getPackageName());
                     Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                     // The flag is added to the store Intent before it is launched.
                     goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     try {
                         startActivity(goToMarket);
                     } catch (ActivityNotFoundException e) {
                         // No app on the device handles app-store links.
                     }
                 }

                 @Override
                 public void cancel() {

                 }
             }).show();
            break;
        case R.id.activity_setting_change_pwd:
            intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
            break;
        case R.id.activity_setting_picture_cache:
            new DRDialog(this, "是否清除缓存", "", new DRDialog.DRDialogOnclickListener() {

                @Override
                public void submit() {
                    DialogUtil.showProgess(SettingActivity.this, "正在清除缓存！");

                    // The AfterCleanFile callback resets the label to "0.0B" instead of measuring
                    // the folder again, and it closes the progress dialog opened just above.
                    fileUtils.deleteCache(Constants.IMG_LOAD_CACHE_PATH, false,
                            new FileUtils.AfterCleanFile() {

                                @Override
                                public void doSomething() {
                                    ToastUtils.show(SettingActivity.this, "清除完毕");
                                    SettingActivity.this.cacheTv.setText("0.0B");
                                    DialogUtil.dismissProgessDirectly();
                                }
                            });
                }
                @Override
                public void cancel() {
                }
            }).show();
            break;
        case R.id.activity_setting_logout:
        	// Local login state changes only in onSuccess. onError returns false and touches
        	// nothing here.
        	new UserManager(SettingActivity.this).logout(new ARequestListener() {
				
				@Override
				public void onSuccess(String result) {
					
					// The preference, the application flag and the result code are all set before
					// finish, so the caller receives 1119 only after login state has been cleared.
					SpUtils.putBoolean(SettingActivity.this, "isautologin", false);
					IDRApplication.getInstance().setLogin(false);
					setResult(1119);
					finish();
				}
				
				@Override
				public boolean onError(String error) {
					return false;
				}
			});
            break;
        }
        if(intent != null) {
            startActivity(intent);
        }
    }

}
