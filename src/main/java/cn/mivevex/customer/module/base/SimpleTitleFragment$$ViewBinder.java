package cn.mivevex.customer.module.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

/**
 * ButterKnife binder for SimpleTitleFragment: bind finds the title_tv and right_tv views in the
 * source and stores them on the fragment, and unbind clears both fields.
 */
public class SimpleTitleFragment$$ViewBinder<T extends SimpleTitleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing, so both views must exist in the inflated
        // layout.
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        target.mRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv'"), R.id.right_tv, "field 'mRightTv'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mRightTv = null;
    }
}
