/*
 * Adapts the chat foot menu to a three-action listener. The constructor wraps the caller's
 * OnMediaActionListener in the base class's click callback, getView exposes the base menu view,
 * and hideActions removes the case button.
 */
package cn.mivevex.customer.module.panel;

import android.content.Context;
import android.view.View;

import cn.mivevex.customer.manager.viewmanager.CommunicationMenuFootManager;

/**
 * The panel below the chat's input with camera, album and medical record: same as
 * {@link CommunicationMenuFootManager}.
 */
public class MediaPanel extends CommunicationMenuFootManager {

    public interface OnMediaActionListener {
        void onCameraClick();

        void onMedicalRecordClick();

        void onAlbumClick();
    }

    public MediaPanel(Context context, final OnMediaActionListener listener) {
        // The listener is dereferenced only when a click arrives, so a null listener fails at that
        // click, not at construction.
        super(context, new OnClickMenuFootViewListener() {
            @Override
            public void clickPhoto() {
                // The base class's photo click is treated as the album action here.
                listener.onAlbumClick();
            }

            @Override
            public void clickCamera() {
                listener.onCameraClick();
            }

            @Override
            public void clickCase() {
                listener.onMedicalRecordClick();
            }
        });
    }

    public View getView() {
        return getMenuFootView();
    }

    /**
     * 隐藏选择病历按钮（客服会话）
     */
    public void hideActions() {
        hideSendCaseIb();
    }
}
