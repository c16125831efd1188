/*
 * ViewGroup that places children in rows, moving to a new row when the next child would pass the
 * content's right edge. onMeasure and onLayout walk the children in the same order with the same
 * wrap test and skip GONE ones. Both count each child's margins in its width and height. Spacing
 * is never applied during layout. addView folds it into each new child's right and bottom margins
 * instead. The layout-params overrides give children MarginLayoutParams, which the casts in
 * measure and layout depend on.
 */
package com.pelnevel.core.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 view 从左到右排列，一行放不下就换行（子 view 的 margin 计入间距）
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width available inside the padding. Under UNSPECIFIED this size is no limit, so wrapping
        // is turned off and every child goes on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only once it holds a child, so a child wider than maxWidth sits alone
            // on its row and no empty row comes before it. For example, with maxWidth 200 and
            // children 120 and 100 wide, 220 > 200, so the second child starts row two.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here. Width is the widest
        // row plus horizontal padding, and height is the sum of row heights plus vertical padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Under EXACTLY the given width is kept, and in other modes the content width is used.
        // Height goes through resolveSize, so an AT_MOST limit caps it.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l is subtracted because child positions are relative to this view, so maxRight is the
        // right content edge in local coordinates.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure: the row already holds a child (left has moved past the
            // left padding), and this child's width with margins would pass maxRight.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The child's box is set in by its left and top margins. The cursor then moves by the
            // full width with margins, including any spacing added in addView.
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Other params types are converted so the casts in onMeasure and onLayout hold.
        // MarginLayoutParams are copied with their margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * 同一行相邻子 view 的间距（像素），对之后加入的子 view 生效（加在它的右边距上）
     */
    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    /**
     * 行间距（像素），对之后加入的子 view 生效（加在它的下边距上）
     */
    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // With horizontal spacing 8, a child whose right margin is 4 ends up with 12. The last
        // child in a row carries this too, so it counts in that row's width and in the wrap test.
        if (horizontalSpacing != 0 || verticalSpacing != 0) {
            // 复制一份，调用方可能把同一个 params 给多个子 view
            MarginLayoutParams lp = (MarginLayoutParams) generateLayoutParams(params);
            lp.rightMargin += horizontalSpacing;
            lp.bottomMargin += verticalSpacing;
            params = lp;
        }
        super.addView(child, index, params);
    }
}
