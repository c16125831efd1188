// Stand-in for Fragmentation's fragment lookup helper (me.yokeyword.fragmentation)
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class SupportHelper {

    /** The most recently added fragment of exactly this class in fm, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragment(FragmentManager fm, Class<T> cls) {
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == cls && !f.isRemoving()) return (T) f;
        }
        return null;
    }

    /** The last added fragment of fm that is not being removed, or null. */
    static SupportFragment top(FragmentManager fm, boolean visibleOnly) {
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isRemoving() && !(visibleOnly && f.isHidden())) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** Runs fm's queued transactions now, unless fm is already running them (then they run soon). */
    static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // recursive entry: the queued transactions run when the current ones are done
        }
    }

    /** The root fragment keeps the stack's first entry, so a stack of one entry is at its root. */
    static void loadRoot(FragmentManager fm, int containerId, SupportFragment f) {
        String tag = f.getClass().getName();
        fm.beginTransaction().add(containerId, f, tag).addToBackStack(tag).commitAllowingStateLoss();
        execute(fm);
    }

    /** Top fragment to ask about the back key: the deepest shown fragment on top. */
    static boolean dispatchBack(FragmentManager fm) {
        SupportFragment top = top(fm, true);
        if (top == null) return false;
        FragmentManager child = top.getChildFragmentManager();
        if (dispatchBack(child)) return true;
        if (child.getBackStackEntryCount() > 1) {
            child.popBackStack();
            execute(child);
            return true;
        }
        return top.onBackPressed();
    }
}
