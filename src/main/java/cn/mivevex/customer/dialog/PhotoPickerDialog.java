/*
 * A bottom popup list with three items (camera, album, cancel) that turns the tapped position into
 * calls on a PhotoSourceListener. Every listener method has an empty default, so an implementation
 * overrides only the names it uses.
 */
package cn.mivevex.customer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevel.core.widget2.PopupSelector;

/**
 * 底部弹出的选图方式：拍照、从相册选择、取消
 */
public class PhotoPickerDialog extends PopupSelector {

    /**
     * 选了哪一项。拍照、相册各有几个名字，实现需要的那个即可
     */
    public interface PhotoSourceListener {
        default void onCamera() {
        }

        default void onCameraSelected() {
        }

        default void onTakePhoto() {
        }

        default void onGallery() {
        }

        default void onGallerySelected() {
        }

        default void onAlbum() {
        }

        default void onAlbumSelected() {
        }

        default void onChoosePhoto() {
        }

        default void onPickPhoto() {
        }

        default void onPickImage() {
        }

        default void onCancel() {
        }
    }

    public PhotoPickerDialog(Context context, final PhotoSourceListener listener) {
        super(context);
        setItems("拍照", "从相册选择", "取消");
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // Position 0 calls all three camera names in this order, so an implementation that
                // overrides more than one of them runs each.
                if (position == 0) {
                    listener.onCamera();
                    listener.onCameraSelected();
                    listener.onTakePhoto();
                } else if (position == 1) {
                    // Position 1 calls all seven album names in this order; overriding two of them
                    // would handle one tap twice.
                    listener.onGallery();
                    listener.onGallerySelected();
                    listener.onAlbum();
                    listener.onAlbumSelected();
                    listener.onChoosePhoto();
                    listener.onPickPhoto();
                    listener.onPickImage();
                } else {
                    // Any other position, including 2, counts as cancel.
                    listener.onCancel();
                }
            }
        });
    }

    public void showAt(View anchor) {
        // Another name for show with the same anchor view.
        show(anchor);
    }
}
