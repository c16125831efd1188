/*
 * Bridges OnVoiceClickListener to a CaseSubListFragment, forwarding the voice URL and ImageView of
 * each onVoiceClick to the fragment's static onVoiceClick along with the fragment captured at
 * creation.
 */
package cn.mivevex.customer.module.home.view;

import android.widget.ImageView;

import cn.mivevex.customer.event.OnVoiceClickListener;

final class CaseSubListVoiceListener implements OnVoiceClickListener {
    private final CaseSubListFragment fragment;
    private CaseSubListVoiceListener(CaseSubListFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Each call creates a new wrapper and stores the fragment as given.
     */
    public static OnVoiceClickListener create(CaseSubListFragment fragment) {
        return new CaseSubListVoiceListener(fragment);
    }

    @Override public void onVoiceClick(String voiceUrl, ImageView imageView) {
        CaseSubListFragment.onVoiceClick(fragment, voiceUrl, imageView);
    }
}
