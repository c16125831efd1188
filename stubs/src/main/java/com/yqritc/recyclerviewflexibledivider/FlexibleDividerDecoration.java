// Stand-in for FlexibleDivider's FlexibleDividerDecoration (com.yqritc.recyclerviewflexibledivider): a divider under each row, sized, drawn and hidden per position by providers
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    /** Divider height of a position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /** Divider drawable of a position. */
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    /** Whether a position has no divider. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    protected VisibilityProvider visibilityProvider;

    protected abstract int leftMargin(int position, RecyclerView parent);

    protected abstract int rightMargin(int position, RecyclerView parent);

    private boolean hidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    private int size(int position, RecyclerView parent) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : DEFAULT_SIZE;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, hidden(position, parent) ? 0 : size(position, parent));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This stub gives every row that has a position a divider, the last row included, and
            // without a drawable provider the divider is plain light gray. The library leaves out
            // the last row's divider unless showLastDivider() is set, and by default it draws the
            // theme's listDivider.
            if (hidden(position, parent)) continue;
            Drawable drawable = drawableProvider != null ? drawableProvider.drawableProvider(position, parent) : new ColorDrawable(Color.LTGRAY);
            if (drawable == null) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            drawable.setBounds(child.getLeft() + leftMargin(position, parent), top,
                    child.getRight() - rightMargin(position, parent), top + size(position, parent));
            drawable.draw(canvas);
        }
    }
}
