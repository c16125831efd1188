/*
 * Adapts the OnVoiceClickListener callback to DoctorDetailFragment.playVoice, passing the voice
 * URL and the supplied ImageView unchanged.
 */
package cn.mivevex.customer.module.message.view;

import android.widget.ImageView;

import cn.mivevex.customer.event.OnVoiceClickListener;

final class DoctorDetailVoiceClickListener implements OnVoiceClickListener {
  private final DoctorDetailFragment fragment;

  private DoctorDetailVoiceClickListener(DoctorDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static OnVoiceClickListener create(DoctorDetailFragment fragment) {
    return new DoctorDetailVoiceClickListener(fragment);
  }

  /**
   * The callback name changes here: onVoiceClick arrives, and the fragment receives it as
   * playVoice.
   */
  @Override public void onVoiceClick(String url, ImageView imageView) {
    this.fragment.playVoice(url, imageView);
  }
}
