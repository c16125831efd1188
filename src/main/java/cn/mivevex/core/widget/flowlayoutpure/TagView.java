/*
 * FrameLayout that wraps one tag view and carries its checked state. The state is mirrored as the
 * selected state on both the wrapper and the tag view.
 */
package cn.mivevex.core.widget.flowlayoutpure;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 包着一个标签 view 的容器，记录是否选中（选中状态传给标签 view 的 selector）
 */
public class TagView extends FrameLayout implements Checkable {

    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again changes nothing and does not refresh the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            // Checked is shown through selected state, on the wrapper and the tag view, so
            // ordinary selected-state selectors react to it.
            setSelected(checked);
            View tagView = getTagView();
            if (tagView != null) {
                tagView.setSelected(checked);
            }
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
