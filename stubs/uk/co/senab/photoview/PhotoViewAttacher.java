/*
 * Stand-in for PhotoView's attacher: attached to an ImageView, it shows the whole image fitted
 * and centred, zooms it with a pinch (1x to 3x the fitted size, around the fingers) and drags it
 * with one finger.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fit. */
    private final Matrix userMatrix = new Matrix();
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = scaleOf(userMatrix);
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                show();
                return true;
            }
        });
        fit();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            fit();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only pinch zoom and one-finger drag are handled, so a double tap does nothing here,
        // unlike PhotoView's attacher, which steps the zoom on a double tap.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && lastPointerCount == 1 && !scaleDetector.isInProgress()) {
            // The drag moves the image with no limit, so it can slide entirely out of the view,
            // unlike PhotoView's attacher, which keeps the image's edges from being dragged inside
            // the view's edges.
            userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            show();
        }
        lastX = event.getX();
        lastY = event.getY();
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : event.getPointerCount();
        return true;
    }

    private void fit() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        userMatrix.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        show();
    }

    private void show() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        imageView.setImageMatrix(matrix);
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
