/*
 * Delivers the Date picked in a TimePickerView to ProfileFragment.onBirthdaySelected, passing the
 * same Date object without copying or validating it.
 */
package cn.mivevex.customer.module.person.view;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

final class ProfileTimeSelectListener implements TimePickerView.OnTimeSelectListener {
  private final ProfileFragment fragment;

  private ProfileTimeSelectListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }

  public static TimePickerView.OnTimeSelectListener create(ProfileFragment fragment) {
    return new ProfileTimeSelectListener(fragment);
  }

  @Override
  public void onTimeSelect(Date date) {
    // The Date goes straight to the fragment, so any range check must happen there.
    fragment.onBirthdaySelected(date);
  }
}
