/*
 * ButterKnife binder for BaseToolBarFragment: bind fetches the collapsing_toolbar and toolbar
 * views from the source, casts them to CollapsingToolbarLayout and Toolbar and stores them on the
 * fragment, and unbind sets both fields back to null.
 */
package cn.mivevex.customer.module.base;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class BaseToolBarFragment$$ViewBinder<T extends BaseToolBarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing, and castView throws when the view under
        // the id is not of the field's type.
        target.collapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'"), R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
    }
}
