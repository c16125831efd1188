// Stand-in for EasyRecyclerView's DividerDecoration (com.jude.easyrecyclerview.decoration): a coloured line under each data row
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.a.e;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable mColorDrawable;
    private final int mHeight, mPaddingLeft, mPaddingRight;
    private boolean mDrawLastItem = true;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mColorDrawable = new ColorDrawable(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    /** setDrawLastItem */
    public void a(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    /** Lines go under data rows only (not headers or footers), the last one only when asked. */
    private boolean hasLine(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) return false;
        int first = 0, count = adapter.getItemCount();
        if (adapter instanceof e) {
            first = ((e) adapter).e();
            count = ((e) adapter).k();
        }
        return position >= first && (mDrawLastItem ? position < first + count : position < first + count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only vertical lists are handled here: the line always goes under the row, while the
        // library puts it to the right of each item when the layout manager is horizontal.
        if (hasLine(parent.getChildAdapterPosition(view), parent)) outRect.bottom = mHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(parent.getChildAdapterPosition(child), parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mColorDrawable.setBounds(left, top, right, top + mHeight);
            mColorDrawable.draw(c);
        }
    }
}
