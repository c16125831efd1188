/*
 * RxJava Action1 that casts each delivered object to LoadMessageFinishEvent and passes it to
 * MessageListFragment.onLoadMessageFinish. A payload of any other type fails the cast with a
 * ClassCastException.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.LoadMessageFinishEvent;

final class MessageListLoadFinishListener implements rx.functions.Action1 {
  private final MessageListFragment fragment;

  private MessageListLoadFinishListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static rx.functions.Action1 create(MessageListFragment fragment) {
    return new MessageListLoadFinishListener(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onLoadMessageFinish((LoadMessageFinishEvent) event);
  }
}
