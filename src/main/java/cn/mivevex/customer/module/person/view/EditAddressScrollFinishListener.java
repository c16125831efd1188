/*
 * Hands the two wheel positions reported when a picker wheel stops scrolling to
 * EditAddressFragment.onFinish, keeping their order and values as given.
 */
package cn.mivevex.customer.module.person.view;

import com.bigkoo.pickerview.view.WheelOptions;

final class EditAddressScrollFinishListener implements WheelOptions.onScrollFinishListener {
  private final EditAddressFragment fragment;

  private EditAddressScrollFinishListener(EditAddressFragment fragment) {
    this.fragment = fragment;
  }

  public static WheelOptions.onScrollFinishListener create(EditAddressFragment fragment) {
    return new EditAddressScrollFinishListener(fragment);
  }

  @Override
  public void onFinish(int option1, int option2) {
    fragment.onFinish(option1, option2);
  }
}
