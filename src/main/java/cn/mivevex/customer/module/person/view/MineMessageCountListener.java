/*
 * Subscriber for message count events, forwarding each one to MineFragment.call after casting it
 * to WYServiceMessageCountEvent.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.event.WYServiceMessageCountEvent;

import rx.functions.Action1;

final class MineMessageCountListener implements Action1 {
  private final MineFragment fragment;

  private MineMessageCountListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MineFragment fragment) {
    return new MineMessageCountListener(fragment);
  }

  @Override
  public void call(Object event) {
    // The raw Action1 takes Object; anything that is not a WYServiceMessageCountEvent throws
    // ClassCastException here.
    fragment.call((WYServiceMessageCountEvent) event);
  }
}
