/*
 * Runs as an RxJava action on a permission result, then launches either the gallery picker or the
 * camera from the given fragment. The caller's fragment receives the image in onActivityResult
 * under request code 1122 or 1123.
 */
package cn.mivevex.customer.preference;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;
import rx.functions.Action1;

public class ImagePickAction implements Action1 {
    private SupportFragment fragment;
    private int type;
    private String path;

    @Override
    public void call(Object o) {
        // The emitted value is expected to be a Boolean grant flag.
        onPermissionResult((Boolean) o);
    }

    public ImagePickAction(SupportFragment fragment, int type, String path) {

        this.fragment = fragment;
        this.type = type;
        this.path = path;
    }

    public ImagePickAction(SupportFragment fragment, int type) {
        this(fragment, type, "");
    }

    /**
     * Type 1 opens the gallery (request 1122). Type 2 opens the camera and writes the photo to
     * path (request 1123). A denied permission or any other type does nothing.
     */
    public void onPermissionResult(Boolean granted) {
        if (granted) {
            if (type == 1) {
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, 1122);
            } else if (type == 2) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", Uri.fromFile(new File(path)));
                fragment.startActivityForResult(intent, 1123);
            }
        }
    }
}
