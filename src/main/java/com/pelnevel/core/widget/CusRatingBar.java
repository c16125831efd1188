/*
 * Shows five star images in this LinearLayout and lets the user pick a score from 1 to 5 by
 * tapping a star. The constructor reads the size, spacing and two star images from styled
 * attributes, then builds the star views with those values. setScore repaints the stars up to the
 * given score as selected. Each star's click handler calls setScore and then reports the new score
 * to the registered OnGradeListener.
 */
package com.pelnevel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.core.AppResources;
import com.pelnevel.core.utils.DisplayUtils;

/**
 * 自定义星级评价View
 *
 */
public class CusRatingBar extends LinearLayout {
	/**
	 * Holds the star views in display order; index i stands for score i + 1.
	 */
	private ImageView[] stars;
	private final int starCount = 5;//星星总数
	private int normalIconRes;//普通图片没选中状态
	private int selectedIconRes;//选中状态图片

	private OnGradeListener gradeListener;//监听当前得分发送变化的接口

	private int iconSize = 30;//星星大小 单位dips 属性配置
	private int iconPadding = 5;//星星间距 单位dips 属性配置

	public CusRatingBar(Context context) {
		this(context, null);
	}

	public CusRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CusRatingBar(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		stars = new ImageView[starCount];

		// Read before any star is created, because createStarView uses iconSize, iconPadding and
		// normalIconRes.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.RatingBar);
		iconSize = a.getInteger(AppResources.Styleables.RatingBar_iconSize, iconSize);
		iconPadding = a.getInteger(AppResources.Styleables.RatingBar_iconPadding, iconPadding);
		selectedIconRes = a.getResourceId(AppResources.Styleables.RatingBar_iconSelected, AppResources.Drawables.star_full);
		normalIconRes = a.getResourceId(AppResources.Styleables.RatingBar_iconNormal, AppResources.Drawables.star_empty);
		a.recycle();
		for (int i = 0; i < starCount; i++) {
			stars[i] = createStarView(context);
			// Copied to a final local so each click handler keeps its own star index.
			final int position = i;
			stars[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					// With no listener set, a tap changes nothing, not even the stars shown.
					if (gradeListener != null) {
						setScore(position + 1);
						gradeListener.onGradeChanged(position + 1);
					}

				}
			});
			addView(stars[i]);
		}
	}

	/**
	 * 设置星星大小
	 *
	 * @param size
	 */
	public void setIconSize(int size) {
		iconSize = size;
	}

	/**
	 * 设置间隙
	 *
	 * @param padding
	 */
	public void setIconPadding(int padding) {
		iconPadding = padding;
	}

	/**
	 * 设置得分发生变化监听器
	 *
	 * @param l
	 */
	public void setOnGradeListener(OnGradeListener l) {
		gradeListener = l;
	}

	/**
	 * 设置当前得分
	 *
	 * @param score
	 */
	public void setScore(int score) {
		// Converts the 1-based score to the index of the last lit star; scores outside 1 to 5 are
		// ignored and leave the stars as they are. For example, setScore(3) lights stars 0 to 2
		// and clears stars 3 and 4.
		score = score - 1;
		if (score < starCount && score >= 0) {
			for (int i = 0; i <= score; i++) {
				stars[i].setImageResource(selectedIconRes);
			}
			for (int i = score + 1; i < starCount; i++) {
				stars[i].setImageResource(normalIconRes);
			}
		}
	}

	private ImageView createStarView(Context context) {
		ImageView imageView = new ImageView(context);
		// Size and margins are given in dips and converted to pixels, so a padding of 5 puts 5
		// dips on each side of a star and 10 between neighbouring stars.
		LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(context, iconSize), DisplayUtils.dpToPx(context, iconSize));
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.leftMargin = DisplayUtils.dpToPx(context, iconPadding);
		layoutParams.rightMargin = DisplayUtils.dpToPx(context, iconPadding);
		imageView.setImageResource(normalIconRes);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	public interface OnGradeListener {
		void onGradeChanged(int grade);
	}

}
