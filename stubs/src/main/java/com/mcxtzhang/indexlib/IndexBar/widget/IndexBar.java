// Stand-in for IndexBar's IndexBar (com.mcxtzhang.indexlib.IndexBar.widget): a side column of index letters; touching one scrolls the list to its group
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends View {
    private static final String[] ALL_INDEXES = "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" ");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean mNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (String index : ALL_INDEXES) mIndexes.add(index);
    }

    /** setmPressedShowTextView: shows the touched letter while touching. */
    public IndexBar a(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /** setNeedRealIndex: only the letters the data has. */
    public IndexBar a(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        updateIndexes();
        return this;
    }

    /** setmLayoutManager: the list scrolled on touch. */
    public IndexBar a(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** setmSourceDatas: sorts the data in place by index letter. */
    public IndexBar a(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        BaseIndexPinyinBean.sort(sourceDatas);
        updateIndexes();
        return this;
    }

    private void updateIndexes() {
        mIndexes = new ArrayList<>();
        if (mNeedRealIndex && mSourceDatas != null) {
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getSuspensionTag();
                if (!mIndexes.contains(tag)) mIndexes.add(tag);
            }
        } else {
            for (String index : ALL_INDEXES) mIndexes.add(index);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int height = (int) (mIndexes.size() * mPaint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexes.isEmpty()) return;
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexes.size();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexes.size(); i++) {
            float baseline = getPaddingTop() + gap * i + gap / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mIndexes.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexes.isEmpty()) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#39000000"));
                float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexes.size();
                int i = (int) ((event.getY() - getPaddingTop()) / gap);
                String index = mIndexes.get(Math.max(0, Math.min(i, mIndexes.size() - 1)));
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(index);
                }
                scrollTo(index);
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(GONE);
                break;
        }
        return true;
    }

    private void scrollTo(String index) {
        if (mLayoutManager == null || mSourceDatas == null) return;
        for (int position = 0; position < mSourceDatas.size(); position++) {
            if (index.equals(mSourceDatas.get(position).getSuspensionTag())) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }
}
