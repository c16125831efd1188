/*
 * Plays a voice clip after the permission request emits true; a denial does nothing.
 */
package cn.mivevex.customer.preference;

import android.widget.ImageView;

import rx.functions.Action1;

final class PermissionAction implements Action1 {
    private final String url;
    private final ImageView icon;

    @Override
    public void call(Object o) {
        Boolean granted = (Boolean) o;
        if (granted) {
            VoicePlayer.playVoice(url, icon);
        }
    }

    private PermissionAction(String url, ImageView icon) {
        this.url = url;
        this.icon = icon;
    }

    public static Action1 create(String url, ImageView icon) {
        return new PermissionAction(url, icon);
    }
}
