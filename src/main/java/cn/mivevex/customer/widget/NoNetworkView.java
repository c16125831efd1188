/*
 * Full-size placeholder that inflates the no-network layout into itself on every construction
 * path. setRelinkListener attaches a click handler to the layout's retry button and returns this
 * view for chaining. The layout must contain relink_btn.
 */
package cn.mivevex.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.mivevex.customer.R;

public class NoNetworkView extends FrameLayout {

	public NoNetworkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	public NoNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	public NoNetworkView(Context context) {
		super(context);
		inflateLayout();
	}

	private void inflateLayout() {
		View.inflate(getContext(), R.layout.layout_no_network, this);
	}

	public NoNetworkView setRelinkListener(View.OnClickListener listener) {
		findViewById(R.id.relink_btn).setOnClickListener(listener);
		return this;
	}

}
