/*
 * ImageView whose height follows its width through a width:height ratio. The ratio is read once in
 * the constructor from the RatioFrameLayout styleable, and each onMeasure uses it.
 */
package com.pelnevel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import cn.mivevex.core.R;

/**
 * 高度随宽度按比例（宽:高，xml 的 ratio）变化的 ImageView；没有 ratio 时按 ImageView 测量
 */
public class RatioImageView extends AppCompatImageView {

    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        // The default of -1 means the ratio > 0 test fails when the attribute is missing, so zero
        // or negative values also fall back to normal measuring.
        ratio = array.getFloat(R.styleable.RatioFrameLayout_ratio, -1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is width divided by ratio, cut down to an int: width 300 with ratio 1.5 gives
            // 200, and ratio 0.75 gives 400. The width spec's size is taken whatever its mode.
            setMeasuredDimension(width, (int) (width / ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
