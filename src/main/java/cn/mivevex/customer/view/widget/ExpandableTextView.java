/*
 * Vertical layout with a content TextView and a toggle TextView below it. Text longer than 4 lines
 * is cut to 4 and the toggle reads 展开; a tap shows the whole text and the toggle reads 收起. setText
 * and the toggle click set the state and the relayout flag, then request a layout. The next
 * onMeasure measures the full text once to count its lines, then applies the line limit and the
 * toggle and measures again. Measures without the flag pass straight through.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 4 行时先只显示 4 行，下面的“展开”/“收起”切换显示全部
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 4;

	private TextView contentView;
	private TextView toggleView;
	/**
	 * Starts collapsed. setText resets it and each toggle click flips it.
	 */
	private boolean collapsed = true;
	/**
	 * Set by setText and onClick, and cleared by onMeasure, so the two-pass measure runs once per
	 * change.
	 */
	private boolean relayout;

	public ExpandableTextView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		contentView = new TextView(context);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		toggleView.setGravity(Gravity.END);
		toggleView.setText("展开");
		toggleView.setVisibility(GONE);
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置文字，回到收起状态
	 */
	public void setText(CharSequence text) {
		collapsed = true;
		relayout = true;
		// collapsed and relayout are set before the text, so the measure requested below sees
		// them.
		contentView.setText(text);
		requestLayout();
	}

	public CharSequence getText() {
		return contentView.getText();
	}

	@Override
	public void onClick(View v) {
		// Registered on toggleView in init.
		collapsed = !collapsed;
		relayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// Hiding the toggle and removing the line limit first makes getLineCount count the whole
		// text, not an earlier 4-line cut.
		toggleView.setVisibility(GONE);
		contentView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text of 4 lines or fewer stops after one pass, with no toggle; 3 lines, for example,
		// ends here.
		if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		// When expanded, the line limit stays unlimited.
		if (collapsed) {
			contentView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		toggleView.setText(collapsed ? "展开" : "收起");
		toggleView.setVisibility(VISIBLE);
		// A second pass is needed because the new line limit and the now visible toggle change the
		// height. For example, 7 lines while collapsed shows 4 lines with the toggle reading 展开.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
