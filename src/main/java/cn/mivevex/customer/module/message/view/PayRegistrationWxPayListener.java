/*
 * RxJava Action1 that casts each delivered object to WXPayRespEvent and passes it to
 * PayRegistrationFeeFragment.onWxPayResult. A payload of any other type fails the cast with a
 * ClassCastException.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.WXPayRespEvent;

final class PayRegistrationWxPayListener implements rx.functions.Action1 {
  private final PayRegistrationFeeFragment fragment;

  private PayRegistrationWxPayListener(PayRegistrationFeeFragment fragment) {
    this.fragment = fragment;
  }

  public static rx.functions.Action1 create(PayRegistrationFeeFragment fragment) {
    return new PayRegistrationWxPayListener(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onWxPayResult((WXPayRespEvent) event);
  }
}
