/*
 * Opens the customer service screen when launched with the notification extra, and then always
 * finishes without showing its own layout. The intent is replaced after use, so a later check no
 * longer sees that extra. Without the extra, the activity simply closes.
 */
package cn.mivevex.customer.module.message.view;

import android.content.Intent;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleActivity;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class WYServiceActivity extends SimpleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.wy_service;
    }

    @Override
    protected void initViews() {
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            Unicorn.openServiceActivity(this, "客服", new ConsultSource(null, null, null));
            setIntent(new Intent()); // 清除单击通知栏时传入的Intent
        }
        finish();
    }
}
