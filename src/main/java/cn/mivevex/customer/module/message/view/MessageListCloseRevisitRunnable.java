/*
 * Runnable that captures one CloseRevisitEvent when it is created and applies it through
 * MessageListFragment.applyCloseRevisit when run. This lets the call be deferred to whatever queue
 * or thread runs it.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.CloseRevisitEvent;

final class MessageListCloseRevisitRunnable implements Runnable {
  private final MessageListFragment fragment;
  private final CloseRevisitEvent event;

  private MessageListCloseRevisitRunnable(MessageListFragment fragment, CloseRevisitEvent event) {
    this.fragment = fragment;
    this.event = event;
  }

  public static Runnable create(MessageListFragment fragment, CloseRevisitEvent event) {
    return new MessageListCloseRevisitRunnable(fragment,event);
  }

  @Override
  public void run() {
    fragment.applyCloseRevisit(event);
  }
}
