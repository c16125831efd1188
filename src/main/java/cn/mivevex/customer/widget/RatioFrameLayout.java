/*
 * FrameLayout that can derive its height from its width using a width-to-height ratio read from
 * XML. A missing or non-positive ratio falls back to ordinary measuring.
 */
package cn.mivevex.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.mivevex.customer.R;

public class RatioFrameLayout extends FrameLayout {

	/**
	 * RatioFrameLayout's width:height.
	 */
	private float ratio;
	/**
	 * Default used when the ratio attribute is absent. Being negative, it disables ratio sizing.
	 */
	private final int ratioMode = -1;

	public RatioFrameLayout(Context context) {
		this(context, null);
	}

	public RatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readRatioAttributes(attrs);
	}

	private void readRatioAttributes(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.RatioFrameLayout);
		ratio = array.getFloat(0, ratioMode);
		array.recycle();
	}

	/**
	 * Any height spec from the parent is ignored. A width of 1080 with ratio 1.5 gives a height of
	 * 720, and both sizes are passed down as exact so children measure against that box.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width / ratio);
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
