/*
 * Implements the CaseDetailHeaderView image-click callback by passing the image list and tapped
 * position to CaseDetailFragment.onImageClick.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.adapter.viewholder.CaseDetailHeaderView;

import java.util.ArrayList;

final class CaseDetailImageClickListener implements CaseDetailHeaderView.CaseDetailHeaderImageListener {
  private final CaseDetailFragment fragment;

  private CaseDetailImageClickListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static CaseDetailHeaderView.CaseDetailHeaderImageListener create(CaseDetailFragment fragment) {
    return new CaseDetailImageClickListener(fragment);
  }

  /**
   * The list and position go through untouched, so any bounds check on position is left to the
   * fragment.
   */
  @Override public void onImageClick(ArrayList<String> images, int position) {
    this.fragment.onImageClick(images, position);
  }
}
