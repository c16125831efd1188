/*
 * Binds SplashFragment's mSplashIv to the splash_iv view of the source; the lookup fails if that
 * view is absent. unbind clears the field again.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class SplashFragment$$ViewBinder<T extends SplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSplashIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.splash_iv, "field 'mSplashIv'"), R.id.splash_iv, "field 'mSplashIv'");
  }

  @Override public void unbind(T target) {
    target.mSplashIv = null;
  }
}
