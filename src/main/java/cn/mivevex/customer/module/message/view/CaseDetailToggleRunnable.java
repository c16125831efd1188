/*
 * Packages a deferred call to CaseDetailFragment.toggleView with a boolean fixed at creation, so
 * the call can be posted and run later.
 */
package cn.mivevex.customer.module.message.view;

final class CaseDetailToggleRunnable implements Runnable {
  private final CaseDetailFragment fragment;
  /**
   * Chosen when the runnable is created; every run passes the same value.
   */
  private final boolean flag;

  private CaseDetailToggleRunnable(CaseDetailFragment fragment, boolean flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  public static Runnable create(CaseDetailFragment fragment, boolean flag) {
    return new CaseDetailToggleRunnable(fragment, flag);
  }

  @Override
  public void run() {
    fragment.toggleView(flag);
  }
}
