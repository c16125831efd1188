// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): fragment stack over the support FragmentManager
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final int NO_REQUEST = Integer.MIN_VALUE;

    private int mRequestCode = NO_REQUEST;
    private int mResultCode;
    private Bundle mResultData;
    private SupportFragment mStarter;
    private boolean mResumed, mSupportVisible, mLazyInited;
    private Bundle mSavedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No transition animations run here, so the enter animation has ended once the view is ready.
        onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) updateVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped (not just torn down with its activity): hand the result to the fragment that started it.
        if (isRemoving() && mRequestCode != NO_REQUEST && mStarter != null && mStarter.isAdded()) {
            int requestCode = mRequestCode;
            mRequestCode = NO_REQUEST;
            mStarter.onFragmentResult(requestCode, mResultCode, mResultData);
        }
    }

    private boolean computeVisible() {
        Fragment parent = getParentFragment();
        return mResumed && !isHidden() && getUserVisibleHint() && isAdded()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
    }

    private void updateVisible() {
        boolean visible = computeVisible();
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInited) {
                mLazyInited = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateVisible();
            }
        }
    }

    /** Called once the enter animation has ended. */
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    /** Called the first time this fragment is visible to the user. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called when this fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Called when this fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }

    /** Back key; true when handled here. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public boolean onBackPressed() {
        return onBackPressedSupport();
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /** Adds toFragment over the top fragment of this one's container, hiding it, with a back stack entry. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        String tag = toFragment.getClass().getName();
        Fragment top = this;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && f.getId() == getId() && !f.isRemoving()) top = f;
        }
        fm.beginTransaction().hide(top).add(getId(), toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        SupportHelper.execute(fm);
    }

    public void startFragment(SupportFragment toFragment) {
        start(toFragment);
    }

    /** start; once toFragment is popped, this gets onFragmentResult(requestCode, its result). */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.mRequestCode = requestCode;
        toFragment.mResultCode = 0;
        toFragment.mStarter = this;
        start(toFragment);
    }

    /** Replaces this fragment by toFragment: going back from toFragment skips this one. */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        SupportFragment previous = null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.getId() == getId() && !f.isRemoving()) {
                previous = (SupportFragment) f;
                break;
            }
        }
        if (previous == null || fm.getBackStackEntryCount() == 0) {
            fm.beginTransaction().remove(this).add(getId(), toFragment, toFragment.getClass().getName()).commitAllowingStateLoss();
            SupportHelper.execute(fm);
        } else {
            pop();
            previous.start(toFragment);
        }
    }

    /** Removes the top fragment of this fragment's stack. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        fm.popBackStack();
        SupportHelper.execute(fm);
    }

    public void closePage() {
        pop();
    }

    /** Pops every fragment above the newest target instance; includeTarget pops the target too. */
    public void popTo(Class<?> target, boolean includeTarget) {
        popTo(target, includeTarget, null, 0);
    }

    /** popTo, then runs afterPop. popAnim: no pop animation runs here. */
    public void popTo(Class<?> target, boolean includeTarget, Runnable afterPop, int popAnim) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        String name = target.getName();
        boolean inStack = false;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) inStack = true;
        }
        if (inStack) {
            fm.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        } else if (SupportHelper.findFragment(fm, target.asSubclass(Fragment.class)) != null && fm.getBackStackEntryCount() > 0) {
            // the target is the root fragment: clear everything above it
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        SupportHelper.execute(fm);
        if (afterPop != null) afterPop.run();
    }

    /** Top fragment of the stack this fragment is in. */
    public SupportFragment getTopFragment() {
        return SupportHelper.top(getFragmentManager(), false);
    }

    /** The child fragment shown on top (after showHideFragment: the one shown). */
    public SupportFragment getTopChildFragment() {
        return isAdded() ? SupportHelper.top(getChildFragmentManager(), true) : null;
    }

    /** Puts the root child fragment into containerId. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Adds all fragments as children into containerId and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment f = toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
        SupportHelper.execute(fm);
    }

    /** Shows this child fragment and hides the other children in its container. */
    public void showHideFragment(ISupportFragment show) {
        Fragment showFragment = (Fragment) show;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != showFragment && f.getId() == showFragment.getId() && !f.isHidden()) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
        SupportHelper.execute(fm);
    }
}
