/*
 * Collects resource ids from the cn.mivevex.core R class into static constants, grouped by kind:
 * attribute sets with their attribute indexes, star images and a close-button selector.
 */
package com.pelnevel.core;

import cn.mivevex.core.R;

/**
 * 核心控件用到的资源
 */
public class AppResources {

    public static class Styleables {
        /**
         * The int[] is the attribute set passed when reading styled attributes, and each int below
         * is an index into the array read with it, so both must come from the same styleable,
         * CusRatingBar here.
         */
        public static final int[] RatingBar = R.styleable.CusRatingBar;
        public static final int RatingBar_iconSize = R.styleable.CusRatingBar_iconSize;
        public static final int RatingBar_iconPadding = R.styleable.CusRatingBar_iconPadding;
        public static final int RatingBar_iconSelected = R.styleable.CusRatingBar_iconSelected;
        public static final int RatingBar_iconNormal = R.styleable.CusRatingBar_iconNormal;

        /**
         * Backed by the ClearEditText styleable, so the constant names here and the styleable
         * names in XML differ.
         */
        public static final int[] MaterialAdvanceEditText = R.styleable.ClearEditText;
        public static final int MaterialAdvanceEditText_rightDrawable = R.styleable.ClearEditText_rightDrawable;
        public static final int MaterialAdvanceEditText_alwaysShowRight = R.styleable.ClearEditText_alwaysShowRight;
    }

    public static class Drawables {
        public static final int star_full = R.mipmap.star_full;
        public static final int star_empty = R.mipmap.star_empty;
    }

    public static class Selectors {
        public static final int selector_btn_close = R.drawable.selector_btn_close;
    }
}
