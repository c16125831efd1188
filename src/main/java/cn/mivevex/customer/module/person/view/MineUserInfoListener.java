/*
 * Receives user info update events as a raw Action1 and passes each one, cast to
 * UpdateUserInfoEvent, to MineFragment.call.
 */
package cn.mivevex.customer.module.person.view;

import cn.mivevex.customer.event.UpdateUserInfoEvent;

import rx.functions.Action1;

final class MineUserInfoListener implements Action1 {
  private final MineFragment fragment;

  private MineUserInfoListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(MineFragment fragment) {
    return new MineUserInfoListener(fragment);
  }

  @Override
  public void call(Object event) {
    // Any object of another type throws ClassCastException at this cast.
    fragment.call((UpdateUserInfoEvent) event);
  }
}
