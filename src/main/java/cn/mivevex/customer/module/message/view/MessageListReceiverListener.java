/*
 * RxJava Action1 that casts each delivered object to ReceiverMessageEvent and passes it to
 * MessageListFragment.onReceiverMessage. A payload of any other type fails the cast with a
 * ClassCastException.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;

final class MessageListReceiverListener implements rx.functions.Action1 {
  private final MessageListFragment fragment;

  private MessageListReceiverListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static rx.functions.Action1 create(MessageListFragment fragment) {
    return new MessageListReceiverListener(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onReceiverMessage((ReceiverMessageEvent) event);
  }
}
