/*
 * Passes the three wheel indices chosen in an OptionsPickerView straight to
 * EditAddressFragment.onOptionsSelect, in the same order, with no range checks or changes.
 */
package cn.mivevex.customer.module.person.view;

import com.bigkoo.pickerview.OptionsPickerView;

final class EditAddressOptionsSelectListener implements OptionsPickerView.OnOptionsSelectListener {
  private final EditAddressFragment fragment;

  private EditAddressOptionsSelectListener(EditAddressFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a fresh listener for the given fragment; the private constructor means callers must
   * come through here.
   */
  public static OptionsPickerView.OnOptionsSelectListener create(EditAddressFragment fragment) {
    return new EditAddressOptionsSelectListener(fragment);
  }

  @Override
  public void onOptionsSelect(int options1, int options2, int options3) {
    fragment.onOptionsSelect(options1, options2, options3);
  }
}
