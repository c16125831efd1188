/*
 * Captures a position so that a later run calls ChatGroupFragment.onDelayed with it.
 */
package cn.mivevex.customer.module.message.view;

final class ChatGroupDelayedRunnable implements Runnable {
  private final ChatGroupFragment fragment;

  /**
   * Fixed at creation; if the data behind this position changes before the run, the value is not
   * adjusted.
   */
  private final int position;

  private ChatGroupDelayedRunnable(ChatGroupFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  public static Runnable create(ChatGroupFragment fragment, int position) {
    return new ChatGroupDelayedRunnable(fragment, position);
  }

  @Override public void run() {
    this.fragment.onDelayed(position);
  }
}
