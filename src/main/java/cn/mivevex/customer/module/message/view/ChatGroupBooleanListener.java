/*
 * Raw RxJava Action1 that casts each emitted value to Boolean and hands it to
 * ChatGroupFragment.onBoolean.
 */
package cn.mivevex.customer.module.message.view;

import rx.functions.Action1;

final class ChatGroupBooleanListener implements Action1 {
  private final ChatGroupFragment fragment;

  private ChatGroupBooleanListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatGroupFragment fragment) {
    return new ChatGroupBooleanListener(fragment);
  }

  /**
   * Any emission that is not a Boolean throws ClassCastException here.
   */
  @Override public void call(Object value) {
    this.fragment.onBoolean((Boolean) value);
  }
}
