// Stand-in for IndexBar's SuspensionDecoration (com.mcxtzhang.indexlib.suspension): a title bar over each letter group, the current one pinned on top
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextLeft;
    private int mTitleHeight;
    private List<? extends BaseIndexPinyinBean> mDatas;

    public SuspensionDecoration(Context context) {
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mBgPaint.setColor(Color.parseColor("#FFDFDFDF"));
        mTextPaint.setColor(Color.parseColor("#FF999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mBgPaint.setColor(color);
        return this;
    }

    /** The title bar's height in px. */
    public SuspensionDecoration setTitleHeight(int height) {
        mTitleHeight = height;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mTextPaint.setColor(color);
        return this;
    }

    /** The title's text size in px. */
    public SuspensionDecoration setTitleFontSize(int size) {
        mTextPaint.setTextSize(size);
        return this;
    }

    /** The entries, in adapter order. */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    private String tag(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position).getSuspensionTag();
    }

    private boolean startsGroup(int position) {
        String tag = tag(position);
        return tag != null && (position == 0 || !tag.equals(tag(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) outRect.set(0, mTitleHeight, 0, 0);
    }

    private void drawTitle(Canvas c, int left, int right, int bottom, String tag) {
        c.drawRect(left, bottom - mTitleHeight, right, bottom, mBgPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = bottom - mTitleHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(tag, left + mTextLeft, baseline, mTextPaint);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                    child.getTop() - params.topMargin, tag(position));
        }
    }

    /** The group of the first visible row keeps its title pinned at the top. */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The pinned title is always drawn in full at the top. The library's decoration pushes it
        // up as the next group's title reaches it, which this stub does not do.
        if (parent.getChildCount() == 0) return;
        String tag = tag(parent.getChildAdapterPosition(parent.getChildAt(0)));
        if (tag == null) return;
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, tag);
    }
}
