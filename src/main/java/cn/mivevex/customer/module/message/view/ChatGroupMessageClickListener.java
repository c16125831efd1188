/*
 * Raw RxJava Action1 that casts each emitted object to MessageClickEvent and passes it to
 * ChatGroupFragment.onMessageClick.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.MessageClickEvent;
import rx.functions.Action1;

final class ChatGroupMessageClickListener implements Action1 {
  private final ChatGroupFragment fragment;

  private ChatGroupMessageClickListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatGroupFragment fragment) {
    return new ChatGroupMessageClickListener(fragment);
  }

  /**
   * An emission of another type throws ClassCastException before the fragment is reached.
   */
  @Override public void call(Object event) {
    this.fragment.onMessageClick((MessageClickEvent) event);
  }
}
