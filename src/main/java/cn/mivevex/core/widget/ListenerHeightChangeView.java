/*
 * Root layout that reads a change in its own height as the soft keyboard showing (the view got
 * shorter) or hiding (it got taller). Each height change in onSizeChanged derives one state and
 * pushes it to whichever of the two listener kinds are set. When both are set, both are notified.
 * The first layout counts as a change from height 0, so it reports hidden.
 */
package cn.mivevex.core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听自身高度变化的根布局，用来判断软键盘弹出（变矮，状态 1）和收起（变高或第一次布局，状态 0）
 */
public class ListenerHeightChangeView extends RelativeLayout {

    public static final int KEYBOARD_HIDDEN = 0;
    public static final int KEYBOARD_SHOWN = 1;

    /**
     * 键盘状态与高度的回调，实现需要的那个方法即可
     */
    public interface KeyboardHeightListener {
        /**
         * 0 收起，1 弹出
         */
        default void onKeyboardStateChanged(int state) {
        }

        default void onKeyboardStateChange(int state) {
        }

        default void onKeyboardHeightChanged(int state) {
        }

        /**
         * 控件高度和窗口可见区域的高度
         */
        default void onHeightChanged(int viewHeight, int viewVisibleHeight) {
        }

        /**
         * 输入框光标位置变化
         */
        default void onSelectionChanged(int selStart) {
        }
    }

    public interface KeyBoradStateListener {
        /**
         * 0 收起，1 弹出
         */
        void stateChange(int state);
    }

    private KeyboardHeightListener heightListener;
    private KeyBoradStateListener stateListener;

    public ListenerHeightChangeView(Context context) {
        super(context);
    }

    public ListenerHeightChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerHeightChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both overloads share one name; each fills its own field, so a KeyboardHeightListener and a
     * KeyBoradStateListener can be held at once.
     */
    public void setKeyBordStateListener(KeyboardHeightListener listener) {
        heightListener = listener;
    }

    public void setKeyBordStateListener(KeyBoradStateListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width-only changes are ignored, so listeners fire only when the height moves.
        if (h == oldh) {
            return;
        }
        // Example: 1800 to 1100 gives KEYBOARD_SHOWN (1); 1100 to 1800, or 0 to 1800 on first
        // layout, gives KEYBOARD_HIDDEN (0).
        int state = h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN;
        if (heightListener != null) {
            Rect visible = new Rect();
            // The visible window frame is read only when a KeyboardHeightListener exists, because
            // only onHeightChanged uses it.
            getWindowVisibleDisplayFrame(visible);
            // The three state callbacks get the same state value in this fixed order;
            // onHeightChanged then gets the new view height and the visible frame height.
            heightListener.onKeyboardStateChanged(state);
            heightListener.onKeyboardStateChange(state);
            heightListener.onKeyboardHeightChanged(state);
            heightListener.onHeightChanged(h, visible.height());
        }
        if (stateListener != null) {
            stateListener.stateChange(state);
        }
    }
}
