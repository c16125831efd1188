/*
 * Intro screen whose main button opens CameraOptionsActivity, passing on any optionList extra this
 * screen received, and then finishes so back navigation skips it; the back button just finishes.
 */
package cn.mivevex.customer.view.common;

import android.content.Intent;
import android.view.View;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.event.OnClick;

public class InquiryOptionsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry_options;
    }

    @OnClick({R.id.activity_inquiry_btn, R.id.activity_inquiry_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_inquiry_btn:
                Intent intent = new Intent(InquiryOptionsActivity.this, CameraOptionsActivity.class);
                // Copied only when present, so CameraOptionsActivity sees null when no list was
                // sent.
                if (getIntent().getSerializableExtra("optionList") != null) {
                    intent.putExtra("optionList", getIntent().getSerializableExtra("optionList"));
                }
                startActivity(intent);
                finish();
                break;
            case R.id.activity_inquiry_back:
                finish();
                break;
        }
    }
}
