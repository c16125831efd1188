/*
 * Raw RxJava Action1 that casts each emitted object to ReceiverMessageEvent and forwards it to
 * ChatGroupFragment.onMessageEvent.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;
import rx.functions.Action1;

final class ChatGroupMessageEventListener implements Action1 {
  private final ChatGroupFragment fragment;

  private ChatGroupMessageEventListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatGroupFragment fragment) {
    return new ChatGroupMessageEventListener(fragment);
  }

  /**
   * Subscribe this only to a stream of ReceiverMessageEvent; other types fail the cast with
   * ClassCastException.
   */
  @Override public void call(Object event) {
    this.fragment.onMessageEvent((ReceiverMessageEvent) event);
  }
}
