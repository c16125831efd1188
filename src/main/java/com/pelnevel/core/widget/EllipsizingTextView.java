/*
 * Draws text cut to the maximum line count with a trailing "..." added, while keeping the
 * untruncated text apart from what is shown. onTextChanged saves each text set by a caller as
 * fullText and marks it for re-ellipsizing, and setMaxLines does the same marking. onDraw then
 * measures fullText with a StaticLayout at the view's content width and line spacing. If the text
 * needs more lines than allowed, it replaces the displayed text with a shortened copy and tells
 * listeners when the ellipsized state flips. The settingText flag keeps the view's own setText
 * call from overwriting fullText.
 */
package com.pelnevel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
	public interface OnEllipsizeListener {
		void onEllipsizeStateChanged(boolean ellipsized);
	}

	private final List<OnEllipsizeListener> listeners = new ArrayList<EllipsizingTextView.OnEllipsizeListener>();
	private String fullText;
	/**
	 * Only meaningful once setMaxLines has been called; until then getMaxLines reports -1, meaning no line
	 * limit, and no ellipsis is applied. No initializer, so a value set by the super constructor is kept.
	 */
	private int maxLines;
	private boolean maxLinesSet;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private boolean ellipsized;
	/**
	 * True only while updateEllipsis is setting the shortened text, so onTextChanged can tell that
	 * write from one made by a caller.
	 */
	private boolean settingText;
	private boolean needsEllipsize;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置最大行数
	 *
	 * @param maxLines
	 */

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		maxLinesSet = true;
		needsEllipsize = true;
	}

	@Override
	public int getMaxLines() {
		// -1 tells updateEllipsis that no line limit applies.
		return maxLinesSet ? maxLines : -1;
	}

	/**
	 * 设置间隙
	 *
	 * @param add
	 * @param mult
	 */

	@Override
	public void setLineSpacing(float add, float mult) {
		// Kept so createLayout measures with the same spacing the text is drawn with; otherwise
		// the line counts could disagree.
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// Ellipsize settings are not respected
	}

	/**
	 * 改变通知
	 *
	 * @param text
	 * @param start
	 * @param before
	 * @param after
	 */

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			fullText = text.toString();
			needsEllipsize = true;
		}
	}

	/**
	 * 绘制文本
	 *
	 * @param canvas
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsize) {
			// Calls the TextView method directly, since this class's setEllipsize override does
			// nothing. This turns off the built-in ellipsis so that only the truncation below is
			// applied.
			super.setEllipsize(null);
			updateEllipsis();
		}

		super.onDraw(canvas);
	}

	/**
	 * 按最大行数截断文本并添加省略号
	 */

	private void updateEllipsis() {
		int maxLines = getMaxLines();
		String text = fullText;
		boolean ellipsized = false;
		if (maxLines != -1) {
			Layout layout = createLayout(text);
			if (layout.getLineCount() > maxLines) {
				// Cuts at the end of the last allowed line; with maxLines 2, that is the end of
				// line index 1.
				text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				// Appending "..." can push the text onto an extra line, so two characters are
				// dropped per pass until the text plus the ellipsis fits.
				while (createLayout(text + "...").getLineCount() > maxLines) {
					text = text.substring(0, text.length() - 2);
				}
				text = text + "...";
				ellipsized = true;
			}
		}

		// Skipped when unchanged, so setText, with its own onTextChanged call, runs only when the
		// shown text differs.
		if (!text.equals(getText())) {
			settingText = true;
			try {
				setText(text);
			} finally {
				settingText = false;
			}
		}

		needsEllipsize = false;
		// Listeners hear only changes of state, not every recompute.
		if (ellipsized != this.ellipsized) {
			this.ellipsized = ellipsized;
			for (final OnEllipsizeListener listener : listeners) {
				listener.onEllipsizeStateChanged(ellipsized);
			}
		}
	}

	/**
	 * 创建布局
	 *
	 * @param text
	 * @return
	 */

	private Layout createLayout(String text) {
		return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
	}
}
