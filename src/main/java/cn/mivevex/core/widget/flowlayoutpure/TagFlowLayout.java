/*
 * Flow layout of checkable tags built from a TagAdapter. changeAdapter wraps each adapter view in
 * a TagView and adds it at the index matching its position; doSelect relies on that match when it
 * unchecks the previous tag. The layout's selected set is rebuilt from the adapter's pre-checked
 * positions on every setAdapter and data change, so selections made by tapping are cleared then.
 * Taps go to the intercept listener if one is set, otherwise straight to doSelect.
 */
package cn.mivevex.core.widget.flowlayoutpure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevel.core.widget.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局。点一个标签时，设了 OnItemClickInterceptListener 就交给它决定（它调 doSelect 才选中），
 * 否则直接选中。选中受最多、最少选中数限制：最多 1 个时点别的标签改选它，少于最少数时不能取消。
 * 选中变化后通知 OnSelectListener，再通知 OnTagClickListener。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    /**
     * -1, or any value of 0 or below, means no maximum, because doSelect tests maxSelectCount > 0.
     */
    private int maxSelectCount = -1;
    private int minSelectCount = 0;
    private final Set<Integer> selectedPositions = new HashSet<Integer>();
    private OnItemClickInterceptListener onItemClickInterceptListener;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public interface OnItemClickInterceptListener {
        void onItemClick(TagView rootview, int position);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setMinSelectCount(int count) {
        minSelectCount = count;
    }

    public void setOnItemClickInterceptEvent(OnItemClickInterceptListener listener) {
        onItemClickInterceptListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the layout's selection through it.
        return new HashSet<Integer>(selectedPositions);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Registering here routes the adapter's later notifyDataChanged calls to onChanged.
        tagAdapter.setOnDataChangedListener(this);
        selectedPositions.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        selectedPositions.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // All old tags are removed first, so child index i is the tag for position i.
        removeAllViews();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            // The tag view takes its drawable state from the TagView wrapping it, so its selectors
            // follow the checked state.
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels and apply only when the adapter view has no layout
                // params of its own.
                lp.setMargins(5, 5, 5, 5);
                tagViewContainer.setLayoutParams(lp);
            }
            tagViewContainer.addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tagViewContainer);
            if (preChecked.contains(i)) {
                tagViewContainer.setChecked(true);
                selectedPositions.add(i);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickInterceptListener != null) {
                        // With an intercept listener set, a tap changes nothing on its own; the
                        // listener must call doSelect.
                        onItemClickInterceptListener.onItemClick(tagViewContainer, position);
                    } else {
                        doSelect(tagViewContainer, position);
                    }
                }
            });
        }
    }

    /**
     * 选中（或取消选中）这个位置的标签
     */
    public void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // Single choice: with a maximum of 1 and one tag already selected, the old tag is
            // unchecked and the tapped one takes its place.
            if (maxSelectCount == 1 && selectedPositions.size() == 1) {
                int pre = selectedPositions.iterator().next();
                ((TagView) getChildAt(pre)).setChecked(false);
                selectedPositions.remove(pre);
            } else if (maxSelectCount > 0 && selectedPositions.size() >= maxSelectCount) {
                // Example: a maximum of 3 with 3 already selected; the tap is ignored and no
                // listener is called.
                return;
            }
            child.setChecked(true);
            selectedPositions.add(position);
        } else {
            // Example: a minimum of 1 with one tag selected; tapping it does not uncheck it, and
            // no listener is called.
            if (selectedPositions.size() <= minSelectCount) {
                return;
            }
            child.setChecked(false);
            selectedPositions.remove(position);
        }
        if (onSelectListener != null) {
            // The select listener gets a copy of the selection; the tag click listener follows,
            // and its return value is ignored.
            onSelectListener.onSelected(new HashSet<Integer>(selectedPositions));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(child.getTagView(), position, this);
        }
    }
}
