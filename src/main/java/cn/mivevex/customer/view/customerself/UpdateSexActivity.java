/*
 * Lets the customer pick a sex, coded 1 for the man row and 2 for the women row, and commits the
 * choice on the tap itself, with no save button. The isUpdate extra decides the mode. When it is
 * off, the code goes back to the caller in the sex extra of the result. When it is on, updateSex
 * sends the code to the server and, when the reply has code 0, stores it in the application's
 * cached customer before closing with RESULT_OK.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *性别
 */
public class UpdateSexActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.activity_update_sex_man_rl)
    RelativeLayout manLayout;
    @ViewInject(R.id.activity_update_sex_man_iv)
    ImageView manIcon;
    @ViewInject(R.id.activity_update_sex_women_rl)
    RelativeLayout womenLayout;
    @ViewInject(R.id.activity_update_sex_women_iv)
    ImageView womenIcon;

    /**
     * -1 means no choice yet; initData replaces it with the sex extra, which also defaults to -1.
     */
    private int sex = -1;
    private boolean isUpdate;
    private Intent resultIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_sex;
    }

    @Override
    protected void initView() {
        titleView.setText("性别");
        backIcon.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        womenLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sex = getIntent().getIntExtra("sex", -1);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        // Only 1 and 2 tick a row; any other value, such as the -1 default, leaves both icons as
        // the layout sets them.
        if (sex == 1) {
            manIcon.setVisibility(View.VISIBLE);
        } else if (sex == 2) {
            womenIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_update_sex_man_rl://男
                sex = 1;
                // Ticks this row and clears the other, so exactly one row is ticked before the
                // screen closes or the request runs.
                manIcon.setVisibility(View.VISIBLE);
                womenIcon.setVisibility(View.GONE);
                if (!isUpdate) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("sex", sex);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else
                    updateSex();
                break;
            case R.id.activity_update_sex_women_rl://女
                sex = 2;
                womenIcon.setVisibility(View.VISIBLE);
                manIcon.setVisibility(View.GONE);
                if (!isUpdate) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("sex", sex);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else
                    updateSex();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            default:
        }
    }

    private void updateSex() {//修改性别
        // The code goes to the server as a string, so sex 2 becomes "2"; the sex field itself is
        // read again when the reply arrives.
        ApiClient.getInstance().updateUserInfo(this, "sex", "" + sex, true, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Any other code, or a non-JSON reply, leaves the cached sex unchanged and the
                    // screen open on the new tick.
                    if (code == 0) {
                        IDRApplication.getInstance().getUserInfo().getData().getCustomer().setSex(sex);
                        setResult(RESULT_OK);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
