/*
 * ImageView that zooms by setting its own scaleX and scaleY, so the whole view scales about its
 * pivot. Each touch goes to two detectors. The ScaleGestureDetector gets a copy mapped through the
 * view's matrix and handles pinching. The GestureDetector gets the raw event and handles single
 * and double taps. Both zoom paths end in setScale, which holds scale between MIN_SCALE and
 * MAX_SCALE.
 */
package com.pelnevel.core.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 可缩放的图片：双指缩放（1～3 倍），双击在 1 倍和 2 倍之间切换，单击回调 OnPhotoTapListener
 */
public class PhotoView extends AppCompatImageView {

    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置在 view 宽度上的比例（0～1）
         * @param y 点击位置在 view 高度上的比例（0～1）
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private OnPhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Each value is a coordinate divided by the view's size: a tap at x 150 in a
                    // 300-pixel-wide view reports 0.5.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1 and 1 goes to 2, so a pinch that ended at 2.7 is
                // also reset to 1 by a double tap.
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void setScale(float newScale) {
        // Example: scale 2.5 times pinch factor 1.5 is 3.75, stored as 3, and 1 times 0.8 is 0.8,
        // stored as 1.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // getMatrix maps the view's own coordinates, which scaleX and scaleY change, into the
        // parent's, so the pinch span is measured in parent pixels rather than in coordinates that
        // shift as the scale changes.
        parentEvent.transform(getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        // The copy came from obtain, so it is recycled once the scale detector has used it. The
        // GestureDetector receives the original event.
        parentEvent.recycle();
        gestureDetector.onTouchEvent(event);
        // Returning true keeps each gesture in this view, and the ImageView's own touch handling
        // is never called.
        return true;
    }
}
