/*
 * Receives the Date chosen in a pickerview TimePickerView and passes it, unchanged, to
 * BuildProfileFragment's static handleTimeSelected for the fragment captured when create was
 * called.
 */
package cn.mivevex.customer.module.auth.view;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

final class BuildProfileTimeSelectListener implements TimePickerView.OnTimeSelectListener {
  private final BuildProfileFragment fragment;

  private BuildProfileTimeSelectListener(BuildProfileFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The listener holds only this fragment reference and no picker state.
   */
  public static TimePickerView.OnTimeSelectListener create(BuildProfileFragment fragment) {
    return new BuildProfileTimeSelectListener(fragment);
  }

  @Override
  public void onTimeSelect(Date date) {
    BuildProfileFragment.handleTimeSelected(fragment, date);
  }
}
