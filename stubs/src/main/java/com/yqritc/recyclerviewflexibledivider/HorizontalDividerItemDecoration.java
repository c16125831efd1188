// Stand-in for FlexibleDivider's HorizontalDividerItemDecoration: dividers between rows, with left/right margins
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /** Left and right margin of the divider of a position. */
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private MarginProvider marginProvider;

    @Override
    protected int leftMargin(int position, RecyclerView parent) {
        return marginProvider != null ? marginProvider.dividerLeftMargin(position, parent) : 0;
    }

    @Override
    protected int rightMargin(int position, RecyclerView parent) {
        return marginProvider != null ? marginProvider.dividerRightMargin(position, parent) : 0;
    }

    public static class Builder {
        private final HorizontalDividerItemDecoration mDecoration = new HorizontalDividerItemDecoration();

        public Builder(Context context) {
        }

        public Builder sizeProvider(SizeProvider provider) {
            mDecoration.sizeProvider = provider;
            return this;
        }

        public Builder drawableProvider(DrawableProvider provider) {
            mDecoration.drawableProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            mDecoration.visibilityProvider = provider;
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            mDecoration.marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            // Each call returns the same decoration in this stub, so builder calls made after
            // build still change it; the library builds a new decoration from the builder's
            // settings each time.
            return mDecoration;
        }
    }
}
