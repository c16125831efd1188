/*
 * RxJava Action1 that casts each delivered object to CloseRevisitEvent and hands it to
 * MessageListFragment.onCloseRevisitEvent. A payload of any other type fails the cast with a
 * ClassCastException.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.CloseRevisitEvent;

final class MessageListCloseRevisitListener implements rx.functions.Action1 {
  private final MessageListFragment fragment;

  private MessageListCloseRevisitListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static rx.functions.Action1 create(MessageListFragment fragment) {
    return new MessageListCloseRevisitListener(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onCloseRevisitEvent((CloseRevisitEvent) event);
  }
}
