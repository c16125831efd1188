/*
 * Adapts the click callbacks of CommunicationMenuFootManager to an ActionListener: clickPhoto,
 * clickCamera and clickCase each forward to the matching method. getView returns the footer view,
 * and hide hides the send-case button.
 */
package cn.mivevex.customer.support.menu;

import android.content.Context;
import android.view.View;

import cn.mivevex.customer.manager.viewmanager.CommunicationMenuFootManager;

/**
 * The panel below the chat's input with album, camera and medical record: same as
 * {@link CommunicationMenuFootManager}.
 */
public class MenuPanel extends CommunicationMenuFootManager {

    public interface ActionListener {
        void onPhotoClick();

        void onCameraClick();

        void onMedicalRecordClick();
    }

    public MenuPanel(Context context, final ActionListener listener) {
        // listener is not checked for null, so a null listener only fails when a button is first
        // clicked, not at construction.
        super(context, new OnClickMenuFootViewListener() {
            @Override
            public void clickPhoto() {
                listener.onPhotoClick();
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
    public void hide() {
        hideSendCaseIb();
    }
}
