/*
 * Prompt shown after a medication service purchase, with three actions. It can open the
 * discount-plan page, start medication recording, or close. Starting recording first notifies the
 * server. Only when the reply's code is 0 does it open the record screen, mark recording as
 * started in the cached user info, persist that user info and close itself.
 */
package cn.mivevex.customer.view.home;

import android.content.Context;
import android.view.View;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.PreferenceUtils;
import com.pelnevel.core.mode.BaseMode;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 已购买服药方案提示
 */
public class HasPurchasedServiceActivity extends BaseActivity {

    public static void start(Context context) {
        ActivityUtils.startActivity(context, HasPurchasedServiceActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_has_purchase_service;
    }

    @OnClick({R.id.understand_take_drug, R.id.start_record_take_medication, R.id.havent_take_drug})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.understand_take_drug:
                // The page title and true are passed on, and this prompt stays open underneath.
                TakeDrugDiscountPlanActivity.start(this , "服药优惠计划", true);
                break;
            case R.id.start_record_take_medication:
                checkMedicationRecord();
                break;
            case R.id.havent_take_drug:
                finish();
                break;
        }
    }

    /**
     * 更新服药记录点的flag
     */
    private void checkMedicationRecord() {
        ApiClient.getInstance().startTakeMedicineRecord(this, BaseMode.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Any other code, or a failed request, leaves the prompt open and the cached state
                // unchanged.
                if (((BaseMode)data).getCode() == 0) {
                    TakeDrugRecordActivity.start(HasPurchasedServiceActivity.this);
                    // The state is saved before finish, while this activity is still usable as the
                    // Context for preferences.
                    saveTakeMedicineState();
                    finish();
                }
            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    /**
     * 保存服药记录的状态
     */
    private void saveTakeMedicineState() {
        //修改缓存里面的服药方案的状态
        if (IDRApplication.getInstance().getUserInfo() != null && IDRApplication.getInstance().getUserInfo().getData().getCustomer() != null) {
            // The in-memory user gets state 1, and then the whole user object is saved as JSON
            // under "userInfo", so the stored copy matches memory.
            IDRApplication.getInstance().getUserInfo().getData().getCustomer().setTakeMedicineRecordState(1);
            PreferenceUtils.putString(this, "userInfo",  JsonUtils.toJson(IDRApplication.getInstance().getUserInfo()));
        }

    }
}
