/*
 * MVP contract for feedback: the presenter starts camera or gallery picking from a SupportFragment
 * and gets the result through onImagePicked. It sends the picked path to showPicture, and
 * submitFeedback leads to onFeedbackSuccess.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import android.content.Intent;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Content module MVP contract.
 */
public interface ContentContract {
    /**
     * A picked image arrives by its path; submission reports only success.
     */
    interface FeedbackView extends MvpView {

        void onFeedbackSuccess();

        void showPicture(final String path);

    }

    public interface ContentPresenter extends Presenter<FeedbackView> {
        void pickCameraImage(SupportFragment fragment);

        void pickGalleryImage(SupportFragment fragment);

        /**
         * Takes the requestCode, resultCode and Intent of an activity result, in the same order as
         * onActivityResult.
         */
        void onImagePicked(int requestCode, int resultCode, Intent data);

        void submitFeedback(String msg);
    }
}
