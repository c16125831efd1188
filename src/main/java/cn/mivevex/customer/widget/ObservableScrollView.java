/*
 * NestedScrollView that reports each scroll change to a single optional listener. The listener
 * receives this view, the new x and y, and the previous x and y.
 */
package cn.mivevex.customer.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ObservableScrollView extends NestedScrollView
{
	private OnScrollChangedListener scrollListener = null;

	public ObservableScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public ObservableScrollView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public ObservableScrollView(Context paramContext)
	{
		super(paramContext);
	}

	public void setScrollViewListener(OnScrollChangedListener paramOnScrollViewListener)
	{
		this.scrollListener = paramOnScrollViewListener;
	}

	/**
	 * Adapts the second listener interface into an OnScrollChangedListener. Either overload
	 * replaces the previously set listener.
	 */
	public void setScrollViewListener(final ScrollViewListener listener)
	{
		this.scrollListener = new OnScrollChangedListener()
		{
			@Override
			public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
			{
				listener.onScrollChanged(scrollView, x, y, oldx, oldy);
			}
		};
	}

	/**
	 * The superclass runs first, so the listener sees the view already at its new offset.
	 */
	@Override
	protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		if (this.scrollListener != null)
			this.scrollListener.onScrollChanged2(this, paramInt1, paramInt2, paramInt3, paramInt4);
	}

	public static abstract interface OnScrollChangedListener
	{
		public abstract void onScrollChanged2(ObservableScrollView paramObservableScrollView, int paramInt1,
				int paramInt2, int paramInt3, int paramInt4);
	}

	/**
	 * 滚动位置变了：新的 x、y，原来的 x、y（{@link OnScrollChangedListener} 的另一个名字）
	 */
	public interface ScrollViewListener
	{
		public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
