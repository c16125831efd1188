/*
 * Hosts the safe-plan screen. SafePlanPresenterImpl loads the plan flow, and showPlanFlow then
 * picks a child fragment by planState and shows it in content_fl. switchContent adds, shows and
 * hides children rather than replacing them, so each child is built once and only updated on later
 * loads. Payment-finish and refresh events from EventBus both start a reload. The payment event is
 * held only until the next showPlanFlow, which hands it to DuringPartInFragment and then clears
 * it. dispatchKeyEvent forwards keys to the web page when it is the visible child.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.PaySafePlanOrderFinishEvent;
import cn.mivevex.customer.eventbus.PlanRefreshEvent;
import cn.mivevex.customer.fragment.BaseFragment;
import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.view.WebViewFragment;
import cn.mivevex.customer.view.customerself.FeedBackActivity;
import cn.mivevex.customer.view.safeplan.p.SafePlanPresenter2;
import cn.mivevex.customer.view.safeplan.p.impl.SafePlanPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.view.SafePlanView;
import cn.mivevex.customer.view.safeplan.v.fragment.DuringPartInFragment;
import cn.mivevex.customer.view.safeplan.v.fragment.ReBugFragment;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class SafePlanFragment extends BaseFragment implements SafePlanView {

    @ViewInject(R.id.tv_back_icon)
    private View backIcon;

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.tv_right_text_title)
    private TextView rightTextTitle;

    /**
     * The protect page is created lazily on first need and reused after that.
     */
    private Fragment webviewFragment;

    /**
     * This is the child last passed to switchContent, used to skip redundant transactions and to
     * know which child to hide.
     */
    private Fragment currentFragment;

    private DuringPartInFragment duringPartInFragment;

    private ReBugFragment reBugFragment;

    private SafePlanPresenter2 presenter;

    /**
     * This is the pending payment result, set by the event handler and cleared at the end of every
     * showPlanFlow call.
     */
    private PaySafePlanOrderFinishEvent event;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration spans onCreate to onDestroy, so events can arrive before initData has
        // built the presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PaySafePlanOrderFinishEvent event) {
        this.event = event;
        // Before initData the presenter is null, so only the event is stored. The first load in
        // initData still delivers it to the child.
        if (presenter != null)
            presenter.loadPlanFlow();
    }

    public void onEventMainThread(PlanRefreshEvent event) {
        if (presenter != null)
            presenter.loadPlanFlow();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_safe_plan, null);
        return root;
    }

    @Override
    protected void initData() {
        titleText.setText("");
        backIcon.setVisibility(View.GONE);
        rightTextTitle.setTextColor(getResources().getColor(R.color.text_title_bar_black));
        rightTextTitle.setText("");
        presenter = new SafePlanPresenterImpl(getContext(), this);
        presenter.loadPlanFlow();
    }

    @OnClick({R.id.tv_right_text_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text_title:
                FeedBackActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void showPlanFlow(PlanFlowInfo planFlowInfo) {
        // 跟据planstate判断
        if (planFlowInfo == null || planFlowInfo.data.planFlow == null) {
            // With no info or no planFlow, the title bar keeps whatever state it had.
            showProtectPage();
        } else {
            // planState 6 or 7 shows DuringPartInFragment along with any pending payment event,
            // and 8 shows ReBugFragment. Any other value shows the protect page with the plan
            // title and feedback entry hidden.
            switch (planFlowInfo.data.planFlow.planState) {
                case 6:
                case 7:
                    updateTitleBar(true);
                    if (duringPartInFragment == null)
                        duringPartInFragment = DuringPartInFragment.newInstance(planFlowInfo, event);
                    else
                        duringPartInFragment.updatePlanInfo(planFlowInfo, event);
                    switchContent(R.id.content_fl, duringPartInFragment);
                    break;
                case 8:
                    updateTitleBar(true);
                    if (reBugFragment == null)
                        reBugFragment = ReBugFragment.newInstance(planFlowInfo);
                    else
                        reBugFragment.updatePlanInfo(planFlowInfo);
                    switchContent(R.id.content_fl, reBugFragment);
                    break;
                default:
                    updateTitleBar(false);
                    showProtectPage();
                    break;
            }
        }
        // Clearing here means a payment result reaches the child on one load only. Later
        // refresh-triggered loads pass null.
        event = null;
    }

    private void showProtectPage() {
        if (webviewFragment == null) {
            webviewFragment = WebViewFragment.newInstance("http://www.healthapp.example/html/plan/protect.html");
        }
        switchContent(R.id.content_fl, webviewFragment);
    }

    private void updateTitleBar(boolean hasPlan) {
        // A single flag drives both the title text and whether the feedback entry is visible.
        titleText.setText(hasPlan ? "我的保障计划" : "");
        rightTextTitle.setVisibility(hasPlan ? View.VISIBLE : View.GONE);
    }

    /**
     * 用于WebView
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        // Only a web page child consumes keys. For any other child, false is returned so the host
        // handles the key itself.
        if (currentFragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) currentFragment;
            return webViewFragment.handleBackKey(keyCode, event);
        }
        return false;
    }

    public void switchContent(int id, Fragment fragment) {
        // Fragment equality is identity, so asking to show the child already shown does nothing.
        if (fragment.equals(currentFragment)) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            // A fragment is added only on its first display, tagged with its class name. Later
            // switches just show or hide it.
            transaction.add(id, fragment, fragment.getClass().getName());
        }
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        // The previous child is hidden only if it is visible. A first switch, with no current
        // child, hides nothing.
        if (currentFragment != null && currentFragment.isVisible()) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;
        // This allows the commit even after the activity has saved its state, for example when an
        // event triggers a load in the background. Such a transaction may be lost if the state is
        // later restored.
        transaction.commitAllowingStateLoss();
    }
}
