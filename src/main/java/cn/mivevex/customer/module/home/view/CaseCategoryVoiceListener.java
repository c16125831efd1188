/*
 * Bridges OnVoiceClickListener to a CaseCategoryFragment: onVoiceClick passes the voice URL and
 * the target ImageView straight to the fragment's static onVoiceClick, using only the fragment
 * reference set at creation.
 */
package cn.mivevex.customer.module.home.view;

import android.widget.ImageView;

import cn.mivevex.customer.event.OnVoiceClickListener;

final class CaseCategoryVoiceListener implements OnVoiceClickListener {
    private final CaseCategoryFragment fragment;
    private CaseCategoryVoiceListener(CaseCategoryFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Each call makes a new instance bound to the given fragment.
     */
    public static OnVoiceClickListener create(CaseCategoryFragment fragment) {
        return new CaseCategoryVoiceListener(fragment);
    }

    @Override public void onVoiceClick(String voiceUrl, ImageView imageView) {
        CaseCategoryFragment.onVoiceClick(fragment, voiceUrl, imageView);
    }
}
