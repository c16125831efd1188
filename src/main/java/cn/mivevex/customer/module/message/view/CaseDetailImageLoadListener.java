/*
 * Serves as the CaseDetailAdapter image-load callback, forwarding each URL and target ImageView to
 * CaseDetailFragment.onImageLoad.
 */
package cn.mivevex.customer.module.message.view;

import android.widget.ImageView;

import cn.mivevex.customer.adapter.CaseDetailAdapter.ItemImageListener;

final class CaseDetailImageLoadListener implements ItemImageListener {
  private final CaseDetailFragment fragment;

  private CaseDetailImageLoadListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static ItemImageListener create(CaseDetailFragment fragment) {
    return new CaseDetailImageLoadListener(fragment);
  }

  /**
   * Receives the URL to show and the view to put it in; nothing is checked, changed or cached
   * here.
   */
  @Override public void onImageLoad(String url, ImageView imageView) {
    this.fragment.onImageLoad(url, imageView);
  }
}
