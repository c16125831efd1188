/*
 * Hooks a SwipeRefreshLayout pull-to-refresh gesture to CommentListFragment, so each refresh
 * triggers loadFirstPage.
 */
package cn.mivevex.customer.module.message.view;

import android.support.v4.widget.SwipeRefreshLayout;

final class CommentListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final CommentListFragment fragment;

  private CommentListRefreshListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(CommentListFragment fragment) {
    return new CommentListRefreshListener(fragment);
  }

  /**
   * Called by SwipeRefreshLayout when a swipe starts a refresh; no argument is passed on.
   */
  @Override public void onRefresh() {
    this.fragment.loadFirstPage();
  }
}
