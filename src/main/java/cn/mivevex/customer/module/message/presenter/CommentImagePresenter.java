/*
 * Collects image paths for a comment on an assistant and submits the comment, uploading the images
 * first when there are any. Paths are added and removed by the caller, and isFull reports when the
 * cap has been reached. addImage itself does not check isFull. submitComment picks one of two
 * routes: it posts straight away with no images, or it uploads every path and posts once all URLs
 * have come back. Either route ends in view.onCommentSubmitted after the server accepts the
 * comment.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.contract.ChatContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.FileUploader;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentImagePresenter extends BasePresenter<ChatContract.Presenter> implements ChatContract.View2 {
    /**
     * isFull turns true once the list holds 3 or more paths.
     */
    private final int MAX_IMAGE_COUNT = 3;

    /**
     * Keeps paths in the order they were added, and duplicates are allowed. removeImage uses
     * List.remove(Object), which removes only the first equal entry.
     */
    private List<String> imagePaths = new ArrayList<>();
    private Context context;

    public CommentImagePresenter(Context context) {
        this.context = context;
    }

    public void addImage(String imagePath) {
        imagePaths.add(imagePath);
    }

    public void removeImage(String imagePath) {
        imagePaths.remove(imagePath);
    }

    public boolean isFull() {
        return imagePaths.size() >= MAX_IMAGE_COUNT;
    }

    public void submitComment(int assistantId, int star, int channel, String content) {
        if (!imagePaths.isEmpty()) {
            uploadImagesThenSubmit(assistantId, star, channel, content);
        } else {
            // With no images, commentImages is sent as null rather than an empty string.
            postComment(assistantId, star, channel, content, null);
        }
    }

    private void postComment(int assistantId, int star, int channel, String content, String commentImages) {
        ServiceLocator.getMessageService().addComment(RequestParams.evaluateAssistantParams(assistantId, star, channel, content, commentImages))
                .compose(RxSchedulers.applySchedulers()).subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                view.onCommentSubmitted();
            }

            @Override
            public void onError(String errorMsg) {

            }
        }));
    }

    // Uploads every image first and posts the comment once all image URLs are known
    private void uploadImagesThenSubmit(int assistantId, int star, int channel, String content) {
        // URLs are appended in the order the uploads finish, which may differ from the order of
        // imagePaths.
        final List<String> uploadedUrls = new ArrayList<>();
        for (String path : imagePaths) {
            // Starts one upload per path at the same time. Each success callback checks whether it
            // was the last one to finish.
            FileUploader.upload(context, path, "comment_image", true, new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(String fileUrl) {
                    uploadedUrls.add(fileUrl);
                    final StringBuffer imagesBuffer = new StringBuffer();
                    // Compares against imagePaths.size() at the moment of the callback. With 3
                    // paths, only the third success triggers the post. If any upload reports an
                    // error, the count never reaches the size and no comment is posted.
                    if (uploadedUrls.size() == imagePaths.size()) {
                        for (int i = 0; i < uploadedUrls.size(); i++) {
                            imagesBuffer.append(uploadedUrls.get(i));
                            // Puts a comma between entries but not after the last. For example,
                            // two URLs a and b become "a,b".
                            if (i != uploadedUrls.size() - 1) {
                                imagesBuffer.append(",");
                            }
                        }
                        postComment(assistantId, star, channel, content, imagesBuffer.toString());
                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        }
    }
}
