/*
 * Adapts a HomeMainFragment to OnVoiceClickListener: each onVoiceClick passes the path string and
 * the ImageView unchanged to the fragment's onVoiceClick. create returns a new wrapper per call,
 * each holding a strong reference to the fragment.
 */
package cn.mivevex.customer.module.home.view;

import android.widget.ImageView;

import cn.mivevex.customer.event.OnVoiceClickListener;

final class HomeMainVoiceClickListener implements OnVoiceClickListener {

    private final HomeMainFragment fragment;

    private HomeMainVoiceClickListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    public static OnVoiceClickListener create(HomeMainFragment fragment) {
        return new HomeMainVoiceClickListener(fragment);
    }

    @Override
    public void onVoiceClick(String path, ImageView vRight) {
        fragment.onVoiceClick(path, vRight);
    }
}
