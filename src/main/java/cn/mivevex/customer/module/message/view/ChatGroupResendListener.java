/*
 * Raw RxJava Action1 that casts each emission to ReSendMessageEvent and hands it to
 * ChatGroupFragment.onResendEvent.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.ReSendMessageEvent;
import rx.functions.Action1;

final class ChatGroupResendListener implements Action1 {
  private final ChatGroupFragment fragment;

  private ChatGroupResendListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatGroupFragment fragment) {
    return new ChatGroupResendListener(fragment);
  }

  /**
   * A null emission passes the cast and reaches the fragment as null.
   */
  @Override public void call(Object event) {
    this.fragment.onResendEvent((ReSendMessageEvent) event);
  }
}
