package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevel.core.widget.photoview.PhotoView;

/**
 * Same as {@link PhotoView}, under the name some layouts use.
 */
public class PictureView extends PhotoView {

    public PictureView(Context context) {
        super(context);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
