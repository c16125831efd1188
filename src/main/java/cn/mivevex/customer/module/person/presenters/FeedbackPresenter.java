/*
 * Collects a feedback message with attached images and submits it. addImage and removeImage track
 * image paths in a list, and isFull reports when that list reaches maxImages. Picking an image
 * goes through RxPermissions and ImagePickAction. onImagePicked only hands the chosen path to the
 * view, so the caller must add it with addImage. On submit, if there are images, each file is
 * uploaded and the feedback is posted once every URL is back; otherwise it is posted with no image
 * URLs.
 */
package cn.mivevex.customer.module.person.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.presenters.contracts.ContentContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.FileUploader;
import cn.mivevex.customer.preference.ImagePickAction;
import cn.mivevex.customer.storage.StoragePaths;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.StorageUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class FeedbackPresenter extends BasePresenter<ContentContract.FeedbackView> implements
        ContentContract.ContentPresenter {

    Context context;

    /**
     * Only isFull reads this limit; addImage adds paths without checking it.
     */
    final private int maxImages = 3;
    private List<String> images;
    /**
     * pickCameraImage sets this before the camera request, and onImagePicked reads it back,
     * because that branch does not read the returned Intent.
     */
    String imagePath;

    public FeedbackPresenter(Context context) {
        images = new ArrayList<>();
        this.context = context;
    }

    public void addImage(String imagePath) {
        this.images.add(imagePath);
    }

    /**
     * List.remove drops only the first equal path, so duplicates need one call each.
     */
    public void removeImage(String url) {
        this.images.remove(url);
    }

    public boolean isFull() {
        // Returns true once there are 3 or more images.
        return images.size() >= maxImages;
    }

    @Override
    public void pickCameraImage(SupportFragment fragment) {
        if (StorageUtils.isSdCardMounted()) {
            // The file gets a timestamped name under StoragePaths.imageDir. When the SD card is
            // not mounted, nothing happens.
            imagePath = StoragePaths.imageDir + "/" + System.currentTimeMillis() + ".png";
            addSubscription(new RxPermissions(fragment.getActivity())
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new ImagePickAction(fragment, 2, imagePath)));
        }
    }

    @Override
    public void pickGalleryImage(SupportFragment fragment) {
        addSubscription(new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new ImagePickAction(fragment, 1)));
    }

    @Override
    public void onImagePicked(int requestCode, int resultCode, Intent data) {
        // The 1122 branch takes the path from the returned Intent through FileUtils.getImagePath.
        // The local variable here shadows the field.
        if (requestCode == 1122
                && resultCode == Activity.RESULT_OK && data != null) {
            String imagePath = FileUtils.getImagePath(context, data);
            if (!DisplayUtils.isEmpty(imagePath)) {
                view.showPicture(imagePath);
            }
        }

        // The 1123 branch ignores the Intent and shows the field path that pickCameraImage stored.
        if (requestCode == 1123
                && resultCode == Activity.RESULT_OK) {
            if (!DisplayUtils.isEmpty(this.imagePath)) {
                view.showPicture(imagePath);
            }
        }
    }

    @Override
    public void submitFeedback(String msg) {
        // With no images, nothing is uploaded and the feedback is posted with null for the image
        // URLs.
        if (!images.isEmpty()) {
            uploadImages(msg);
        } else {
            postFeedback(msg, null);
        }
    }

    private void postFeedback(String msg, String imageUrls) {
        ServiceLocator.getUserService()
                .submitFeedback(RequestParams.contentParams(msg, imageUrls))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode result) {
                        view.onFeedbackSuccess();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }));
    }

    private void uploadImages(final String msg) {
        final List<String> uploadedUrls = new ArrayList<>();
        // The loop calls upload once per path. The callbacks gather their results in the shared
        // uploadedUrls list.
        for (String path : images) {
            FileUploader.upload(this.context, path, "user_feedback_image", true,
                    new FileUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String url) {
                            uploadedUrls.add(url);

                            StringBuffer buffer = new StringBuffer();
                            // Posts only when the number of returned URLs equals the number of
                            // images, joined by commas in the order they arrived. For example,
                            // with three images the third success posts "u1,u2,u3". onError adds
                            // nothing, so after any failed upload no post is made.
                            if (uploadedUrls.size() == images.size()) {
                                for (int i = 0; i < uploadedUrls.size(); i++) {
                                    buffer.append(uploadedUrls.get(i));
                                    if (i != uploadedUrls.size() - 1) {
                                        buffer.append(",");
                                    }
                                }

                                postFeedback(msg, buffer.toString());
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
        }
    }

}
