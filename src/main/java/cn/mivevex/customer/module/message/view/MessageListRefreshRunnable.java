/*
 * Runnable whose run calls MessageListFragment.initData again, so a reload can be scheduled to
 * happen later.
 */
package cn.mivevex.customer.module.message.view;

final class MessageListRefreshRunnable implements Runnable {
  private final MessageListFragment fragment;

  private MessageListRefreshRunnable(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MessageListFragment fragment) {
    return new MessageListRefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.initData();
  }
}
