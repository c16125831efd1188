package cn.mivevex.core.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ordinary ImageView zoomable as {@link com.pelnevel.core.widget.photoview.PhotoView} is:
 * pinch to zoom (1 to 3 times), double tap between 1 and 2 times; a single tap goes to the tap
 * listeners. update() is called after the view got a new picture (the zoom starts again).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's position as a fraction (0 to 1) of the view's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                View view = PhotoViewAttacher.this.imageView;
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(view, e.getX() / view.getWidth(), e.getY() / view.getHeight());
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * The picture changed: it is shown whole again.
     */
    public void update() {
        setScale(MIN_SCALE);
    }

    private void setScale(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(v.getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        parentEvent.recycle();
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
