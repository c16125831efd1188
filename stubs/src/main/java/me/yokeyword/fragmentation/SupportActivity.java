// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): hosts the fragment stack, routes the back key
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    /** The transition animations of this activity's fragments. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /** Puts the root fragment into containerId. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** The shown top fragment handles the back key first; else the stack pops, and at the root the activity closes. */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (SupportHelper.dispatchBack(fm)) return;
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
            SupportHelper.execute(fm);
        } else {
            finish();
        }
    }
}
