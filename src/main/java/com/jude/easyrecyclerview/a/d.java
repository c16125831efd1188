/*
 * Adapter data observer that scrolls its RecyclerView back to position 0 after an insert, under
 * conditions read from an e adapter.
 */
package com.jude.easyrecyclerview.a;

import android.support.v7.widget.RecyclerView;

/**
 * 功能描述: 插入数据时跳转到第一个位置
 * 使用方式:
 * adapter.registerAdapterDataObserver(new d(mRecyclerView));
 */
public class d extends RecyclerView.AdapterDataObserver {

  private RecyclerView a;

  public d(RecyclerView recyclerView) {
    this.a = recyclerView;
  }

  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    if (a.getAdapter() instanceof e) {
      e adapter = (e) a.getAdapter();
      if (adapter.f() > 0) {
        // Scrolls only when f() is positive and k() equals the inserted count; an adapter that is
        // not an e is ignored.
        if (adapter.k() == itemCount) {
          a.scrollToPosition(0);
        }
      }
    }
  }
}
