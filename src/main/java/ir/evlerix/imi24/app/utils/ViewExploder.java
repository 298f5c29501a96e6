/*
 * Animates a view shrinking into a circle that flies onto an anchor view. start draws the target
 * into a bitmap, shows it in a CircleImageView laid over the activity's decor view at the target's
 * screen position, and hides the target. Over duration, the circle's drawable radius shrinks while
 * the view scales to endScale. After that, a second set moves it so it centres on the anchor over
 * returnDuration and scales it to zero over shrinkDuration; then the listener's end callback runs
 * and the overlay is removed. from, setTarget and setAnchor must be called before start.
 */
package ir.evlerix.imi24.app.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

public class ViewExploder {

    /**
     * Copied from the views when setAnchor and setTarget run, and never refreshed.
     */
    private float anchorWidth, anchorHeight;
    private float targetWidth, targetHeight;
    private CircleImageView circleView;
    private Bitmap snapshot;
    /**
     * The circle's scale at the end of the first phase, which is also where the final shrink
     * starts.
     */
    private float endScale = 0.8f;
    private WeakReference<Activity> activityRef;
    private int duration = 1000;
    private int returnDuration = 1000;
    private View targetView;
    private View anchorView;

    /**
     * 0 ms by default, so the last collapse to scale zero happens at once.
     */
    private int shrinkDuration = 0;
    private int borderWidth = 1;
    private int borderColor = Color.WHITE;

    private Bitmap captureView(View view, int width, int height) {
        // An empty BitmapDrawable is drawn first and the view on top of it. createBitmap rejects a
        // zero width or height, so the target must already be laid out.
        Drawable bgDrawable = new BitmapDrawable();
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        bgDrawable.setBounds(0, 0, width, height);
        bgDrawable.draw(canvas);
        view.draw(canvas);

        return bitmap;
    }

    private AnimatorSet createAnimator() {
        // radius is half the anchor's larger side, and bigRadius is the target's larger side. The
        // drawable radius goes from bigRadius to 1.05×radius, dips to 0.7×radius and settles at
        // radius. Example: anchor 56×56 and target 400×300 give 400, 29.4, 19.6, 28.
        final float radius = (Math.max(anchorWidth, anchorHeight) / 2);
        final float bigRadius = Math.max(targetWidth, targetHeight);

        final Animator listBackgroundScale = ObjectAnimator.ofFloat(circleView, "drawableRadius", bigRadius, 1.05f * radius, 0.7f * radius, radius);
        listBackgroundScale.setInterpolator(new AccelerateInterpolator());


        // Keyframes are evenly spaced, so the scale holds at 1 for the first third, drops to
        // endScale in the second third, then holds.
        ObjectAnimator listBackgroundExpandVert = ObjectAnimator.ofFloat(circleView, View.SCALE_Y, 1f, 1f, endScale, endScale);

        ObjectAnimator listBackgroundExpandHoriz = ObjectAnimator.ofFloat(circleView, View.SCALE_X, 1f, 1f, endScale, endScale);

        final AnimatorSet listBackgroundAnimSet = new AnimatorSet();
        listBackgroundAnimSet.setDuration(duration);
        listBackgroundAnimSet.playTogether(listBackgroundExpandHoriz, listBackgroundExpandVert, listBackgroundScale);


        // Chains the second phase from the first phase's end. The caller's listener gets its start
        // here, and its end only after the whole chain has finished.
        listBackgroundAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null)
                    listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Screen positions are read only now, after the first phase, so the offsets start
                // from where the circle actually ended up.
                int[] locFinalOut = new int[2];
                int[] locBtn = new int[2];
                circleView.getLocationOnScreen(locFinalOut);
                anchorView.getLocationOnScreen(locBtn);

                float initialYVal = circleView.getY();
                float initialXVal = circleView.getX();
                // move the shrunken circle so that its centre lands on the anchor's centre
                final Animator backgroundFinalYOut = ObjectAnimator.ofFloat(circleView, View.Y, initialYVal, initialYVal + (locBtn[1] - (locFinalOut[1] + (targetHeight * endScale - radius * 2 * endScale) / 2)) + ((anchorHeight * 0.5f) - (endScale * radius)));
                backgroundFinalYOut.setInterpolator(new LinearInterpolator());


                // The X move mirrors the Y move but uses widths. Its interpolator, 1−(1−t)², eases
                // out while Y moves linearly, so the circle travels along a curve. At t=0.5, X has
                // covered 75% of its distance while Y has covered 50%.
                final Animator backgroundFinalXOut = ObjectAnimator.ofFloat(circleView, View.X, initialXVal, initialXVal + (locBtn[0] - (locFinalOut[0] + (targetWidth * endScale - radius * 2 * endScale) / 2)) + ((anchorWidth * 0.5f) - (endScale * radius)));
                backgroundFinalXOut.setInterpolator(new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float time) {
                        return (float) (-Math.pow(time - 1, 2) + 1.0f);
                    }
                });

                final AnimatorSet animOutSet = new AnimatorSet();
                animOutSet.playTogether(backgroundFinalXOut, backgroundFinalYOut);
                animOutSet.setDuration(returnDuration);

                final AnimatorSet finalBackgroundAnimSetShrink = new AnimatorSet();
                final ObjectAnimator shrinkVertical = ObjectAnimator.ofFloat(circleView, View.SCALE_Y, endScale, 0f);
                final ObjectAnimator shrinkHorizontal = ObjectAnimator.ofFloat(circleView, View.SCALE_X, endScale, 0f);

                finalBackgroundAnimSetShrink.setDuration(shrinkDuration);
                finalBackgroundAnimSetShrink.playTogether(shrinkHorizontal, shrinkVertical);

                final AnimatorSet bgFullAnim = new AnimatorSet();
                // Moves first and shrinks second. The listener's end and the overlay release wait
                // for both.
                bgFullAnim.playSequentially(animOutSet, finalBackgroundAnimSetShrink);
                bgFullAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null)
                            listener.onAnimationEnd(animation);
                        // Recycles the snapshot and drops the circle, so the next start captures a
                        // fresh bitmap and builds a new circle.
                        releaseOverlay();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                bgFullAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return listBackgroundAnimSet;
    }


    private boolean prepareOverlay() {

        // A circle still held from an earlier run is reused, and it is added to the decor view
        // only when it has no parent. The layout params give it the target's size, and the margins
        // place it at the target's screen coordinates.
        if (activityRef.get() != null) {
            final ViewGroup decorView = (ViewGroup) activityRef.get().getWindow().getDecorView();
            snapshot = captureView(targetView, targetView.getWidth(), targetView.getHeight());

            if (circleView == null)
                circleView = new CircleImageView(activityRef.get());
            circleView.setImageBitmap(snapshot);
            circleView.setBorderWidth(borderWidth);
            circleView.setBorderColor(borderColor);
            int[] locations = new int[2];
            targetView.getLocationOnScreen(locations);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetView.getWidth(), targetView.getHeight());
            params.setMargins(locations[0], locations[1], 0, 0);
            if (circleView.getParent() == null)
                decorView.addView(circleView, params);
        }
        return true;
    }

    private void releaseOverlay() {
        snapshot.recycle();
        snapshot = null;
        if (circleView.getParent() != null)
            ((ViewGroup) circleView.getParent()).removeView(circleView);
        circleView = null;
    }

    private ViewExploder setAnchorSize(float anchorWidth, float anchorHeight) {
        this.anchorWidth = anchorWidth;
        this.anchorHeight = anchorHeight;
        return this;
    }

    private ViewExploder setTargetSize(float targetWidth, float targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public ViewExploder from(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    private Animator.AnimatorListener listener;

    /**
     * Receives start from the first phase and end from the final phase. Cancel and repeat are not
     * forwarded.
     */
    public ViewExploder setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewExploder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewExploder setAnchor(View anchorView) {
        this.anchorView = anchorView;
        // Reads the anchor's size at this moment, so it must be called after layout. A later
        // resize is not seen.
        setAnchorSize(anchorView.getWidth(), this.anchorView.getHeight());
        return this;
    }

    public ViewExploder setEndScale(float endScale) {
        this.endScale = endScale;
        return this;
    }

    public ViewExploder setReturnDuration(int returnDuration) {
        this.returnDuration = returnDuration;
        return this;
    }

    public ViewExploder setTarget(View targetView) {
        this.targetView = targetView;
        // Like setAnchor, it records the target's current width and height. These set the bitmap
        // size, the overlay size and bigRadius.
        setTargetSize(targetView.getWidth(), this.targetView.getHeight());
        return this;
    }

    public void start() {
        if (prepareOverlay()) {
            // The target is made invisible rather than removed, so it keeps its space in the
            // layout while the overlay plays.
            targetView.setVisibility(View.INVISIBLE);
            createAnimator().start();
        }
    }
}
