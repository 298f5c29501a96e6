/*
 * Draws its drawable through a matrix built from two parts: baseMatrix fits the image to the view,
 * and zoomMatrix holds the user's pinch zoom and drag. Both are reset when the drawable or the
 * view size changes. Every gesture edits zoomMatrix and then calls applyMatrix. applyMatrix
 * combines the two matrices, measures where the image lands and adds a translation that either
 * centres it or removes any gap at the edges. The correction is written back into zoomMatrix, so
 * the next gesture starts from the corrected position.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms by pinch (from the fitted size up to MAX_ZOOM times) and pans by drag.
 * The image starts fitted in the centre; it is kept centred while smaller than the view and
 * covering the view while larger.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * The upper bound of zoom, measured relative to the fitted size, so the image never shows at
     * more than four times its fitted scale.
     */
    private static final float MAX_ZOOM = 4f;

    // fits the image in the view
    private final Matrix baseMatrix = new Matrix();
    // the user's zoom and pan on top of baseMatrix
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Reused for each draw as baseMatrix followed by zoomMatrix, so no matrix is allocated per
     * frame.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fit, always kept between 1 and MAX_ZOOM by onScale.
     */
    private float zoom = 1f;
    /**
     * Centre of the fingers in the previous event; a drag moves the image by the difference from
     * this point.
     */
    private float lastX, lastY;

    public ZoomImageView(Context context) {
        super(context);
        // The view applies setImageMatrix only with the MATRIX scale type; any other type would
        // ignore these matrices.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp works on the total zoom and then turns it back into a step. At zoom
                // 3.5 with a gesture factor of 1.5, the total 5.25 is clamped to 4, so the step is
                // 4 / 3.5 ≈ 1.14 and zoom ends at exactly 4.
                float factor = AppUtils.clamp(zoom * detector.getScaleFactor(), 1f, MAX_ZOOM) / zoom;
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image needs its own fit, and any old zoom would not match it.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize starts again from the fitted image.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // the drag follows the centre of the fingers that stay down
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifted finger is still in the event, so it is skipped. Without
        // this the centre would jump when it is released. That action only happens with at least
        // two fingers down, so count never reaches 0.
        int liftedIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != liftedIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float x = sumX / count;
        float y = sumY / count;
        // Only moves pan the image. Down and up events only move the reference point, so adding or
        // lifting a finger does not jump the image. For example, with fingers at x 100 and 300 the
        // centre is 200; after lifting the second, the next move is measured from 100.
        if (action == MotionEvent.ACTION_MOVE) {
            zoomMatrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void resetZoom() {
        Drawable drawable = getDrawable();
        // With no drawable size or an unmeasured view there is nothing to fit, so the matrix is
        // cleared and baseMatrix keeps its old values until the next reset.
        if (!hasSize(drawable) || getWidth() == 0 || getHeight() == 0) {
            // a drawable without its own size (a shape placeholder) fills the view unzoomed
            setImageMatrix(null);
            return;
        }
        // CENTER keeps the aspect ratio. A 1000x500 image in a 500x500 view is scaled by 0.5 to
        // 500x250 and shifted down 125 pixels.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        zoom = 1f;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Shape drawables and missing images have no size to map, so the matrix set in resetZoom
        // is left as it is.
        if (!hasSize(drawable))
            return;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);

        // Narrower than the view, the image is centred. Wider, the shift is clamped between width
        // − right and −left, so neither edge leaves a gap. For example, in a 500-wide view an
        // image spanning 20 to 1020 gets dx = −20, which puts its left edge at 0.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : AppUtils.clamp(0, getWidth() - rect.right, -rect.left);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : AppUtils.clamp(0, getHeight() - rect.bottom, -rect.top);
        // The correction goes into zoomMatrix too, so the next gesture starts from the corrected
        // position and does not snap back.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    /**
     * Colour and shape drawables report an intrinsic size of −1, so they count as having no size
     * and are never fitted or zoomed.
     */
    private static boolean hasSize(Drawable drawable) {
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
    }
}
