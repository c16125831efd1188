// Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation.anim): pages slide sideways
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
