/*
 * Edits the customer's display name in one of two modes chosen by the isUpdate extra. Without it,
 * a valid name is handed back to the caller in the result intent. With it, the name is sent to the
 * server and, once the reply reports code 0, written into the application's cached customer before
 * the screen closes with RESULT_OK. initData prefills the field from the name extra before any
 * save.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *姓名
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.tv_right_text_title)
    private TextView saveView;
    @ViewInject(R.id.activity_update_name_et)
    private ClearEditText nameEdit;

    /**
     * True when the caller wants the change saved on the server rather than returned.
     */
    private boolean isUpdate;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void initView() {
        titleView.setText("名字");
        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");

        backIcon.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        name = getIntent().getStringExtra("name");
        if(!StringUtils.isEmpty(name)){
            nameEdit.setText(name);
            // Places the cursor at the end of the prefilled name so typing appends to it.
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                // Trimmed, and final because the network callback below reads it; leading and
                // trailing spaces never count toward the length.
                final String newName = nameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(newName)){
                    ToastUtils.show(this,"输入不能为空");
                    return;
                }else if (newName.length()>8||newName.length()<2){
                    ToastUtils.show(this, "名字长度2-8位字符");
                    return;
                }else {
                    if(!isUpdate) {
                        Intent intent = new Intent();
                        // The caller reads the new name from the name extra of this result.
                        intent.putExtra("name", newName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ApiClient.getInstance().updateUserInfo(this, "name", newName, true, new StringCallback() {
                            @Override
                            public void onSuccess(String s) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(s);
                                    int code = jsonObject.getInt("code");
                                    // Any code other than 0, or a reply that is not valid JSON,
                                    // leaves the cached name unchanged and the screen open.
                                    if (code == 0) {
                                        IDRApplication.getInstance().getUserInfo().getData().getCustomer().setName(newName);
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

                break;
            default:
        }
    }
}
