/*
 * A MaterialEditText with a right-side icon, by default the close selector, that reacts to taps on
 * it. Unless alwaysShowRight is set, a text watcher and a focus listener keep the icon shown only
 * while the field has text, and remove it when focus leaves. A tap inside the right compound
 * padding calls the listener given to setIconRightClickListener, briefly blocking the keyboard, or
 * clears the text when no listener is set.
 */
package com.pelnevel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevel.core.AppResources;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ClearEditText extends MaterialEditText {

	//设置右图标
	private Drawable rightIcon;

	//设置总是显示图标
	private boolean alwaysShowRight;

	private OnClickListener rightClickListener;

	public ClearEditText(Context context) {
		super(context);
		init(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	//初始化属性
	private void init(Context context, AttributeSet attrs) {

		//保存初始键盘样式
		originalInputType = getInputType();

		// With the one-argument constructor attrs is null, so the defaults apply: the close
		// selector as icon and alwaysShowRight false.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.MaterialAdvanceEditText);
		int rightResId = a.getResourceId(AppResources.Styleables.MaterialAdvanceEditText_rightDrawable, AppResources.Selectors.selector_btn_close);
		alwaysShowRight = a.getBoolean(AppResources.Styleables.MaterialAdvanceEditText_alwaysShowRight, false);

		rightIcon = getResources().getDrawable(rightResId);
		updateRightDrawable();
		a.recycle();

		// When the icon is always shown, no listeners are added; the updateRightDrawable call
		// above is then the only one that places it.
		if (!alwaysShowRight) {
			setupTextWatcher();
			setupFocusListener();
		}
	}

	/**
	 * 配置图标动态显示
	 * 获得焦点时更新图标，失去焦点时隐藏图标
	 */
	private void setupFocusListener() {
		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					updateRightDrawable();
				} else {
					Drawable[] drawables = getCompoundDrawables();
					// Slots 0 to 3 are left, top, right and bottom; only the right one is cleared,
					// so the other drawables stay.
					setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
				}
			}
		});
	}

	/**
	 * 配置输入框变化时图标显示隐藏
	 */
	private void setupTextWatcher() {
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				updateRightDrawable();
			}
		});
	}

	/**
	 * 更新图标
	 */
	public void updateRightDrawable() {
		Drawable[] drawables = getCompoundDrawables();

		if (alwaysShowRight) {
			setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], rightIcon, drawables[3]);
		} else {
			// Typing "a" gives length 1 and shows the icon; deleting back to empty gives 0 and
			// removes it.
			if (length() > 0) {
				setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], rightIcon, drawables[3]);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
			}
		}
	}

	/**
	 * 设置图标值(此处只接受resID)
	 */
	@Override
	public void setIconRight(@DrawableRes int iconResId) {
		// The new icon still follows the show/hide rules of updateRightDrawable.
		this.rightIcon = getResources().getDrawable(iconResId);
		updateRightDrawable();
	}

	/**
	 * 设置图标点击事件
	 */
	public void setIconRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	/**
	 * Read in init before any switch to TYPE_NULL, so the delayed restore puts back the type the
	 * field started with.
	 */
	private int originalInputType;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			// With width 300 and right compound padding 48, taps at x from 252 up to 299 hit the
			// icon.
			if (x >= (getWidth() - getCompoundPaddingRight()) && x < getWidth()) {
				if (rightClickListener != null) {
					rightClickListener.onClick(null);

					// 暂时将输入类型置为TYPE_NULL
					setInputType(InputType.TYPE_NULL);

					// 延迟200ms恢复原来的输入类型
					postDelayed(new Runnable() {
						@Override
						public void run() {
							setInputType(originalInputType); // restore input type
						}
					}, 200);
				} else {
					// Clearing fires afterTextChanged, which hides the icon unless it is always
					// shown.
					setText("");
				}

			}
		}
		// The tap still reaches the base class, so focus and cursor handling go on as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 文字变了（同 TextWatcher.onTextChanged）
	 */
	public interface OnTextChangeListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	/**
	 * Each call adds another watcher; listeners added by earlier calls keep receiving changes.
	 */
	public void setOnTextChangeListener(final OnTextChangeListener listener) {
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listener.onTextChanged(s, start, before, count);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
}
