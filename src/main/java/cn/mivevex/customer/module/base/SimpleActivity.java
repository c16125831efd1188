/*
 * Base activity that fixes orientation, window mode and transitions before showing the subclass
 * layout. onCreate locks portrait except for PlayerVideoActivity, makes WelcomeActivity and
 * PlayerVideoActivity full screen, and gives every other screen a slide-in transition. It then
 * applies the shared window and input setup, sets the content, binds ButterKnife, and calls
 * initData and initViews. finish adds a slide-out transition except for HomeActivity and
 * WelcomeActivity, and hosted fragments use a horizontal animator.
 */
package cn.mivevex.customer.module.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.message.view.PlayerVideoActivity;
import cn.mivevex.customer.widget.ActivityWindowHelper;

import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class SimpleActivity extends SupportActivity {
    protected Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((this instanceof PlayerVideoActivity))) {
            //生成取向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only full-screen screens skip the push-in animation; all others get it on open.
        if ((this instanceof WelcomeActivity)||(this instanceof PlayerVideoActivity)) {
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.overridePendingTransition(R.anim.in_push_right_to_left, R.anim.in_stable);
        }
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.setupInput(this);
        //注册页面布局
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content that was just set.
        ButterKnife.bind(this);
        //初始化数据
        activity = this;
        // initData runs only on a fresh start and is skipped when the activity is restored from
        // saved state, while initViews runs every time.
        if (savedInstanceState == null) {
            initData();
        }
        initViews();
    }


    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs this call with onPause to measure time spent on the screen.
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish(), since overridePendingTransition affects
        // only a transition that has already been started.
        if (!((this instanceof HomeActivity)||(this instanceof WelcomeActivity))) {
            this.overridePendingTransition(R.anim.in_stable, R.anim.out_push_left_to_right);
        }
    }
}
