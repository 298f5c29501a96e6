/*
 * Turns a held touch into repeated callbacks. A press schedules onPressRepeat after 700 ms, then
 * every 100 ms while the view stays pressed, so holding for one second gives calls at about 700,
 * 800, 900 and 1000 ms. Subclasses supply the release, cancel and repeat actions.
 */
package ir.evlerix.imi24.app.utils;

import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressTouchListener implements View.OnTouchListener {

    private final int initialDelay = 700;

    private final int repeatInterval = 100;

    private Boolean pressed = false;

    private View pressedView;

    // Keeps calling onPressRepeat while the view stays pressed.
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressedView.isPressed() && pressed) {
                onPressRepeat(pressedView);
                pressedView.postDelayed(this, repeatInterval);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = v;
            pressed = true;
            v.removeCallbacks(repeatRunnable);
            v.postDelayed(repeatRunnable, initialDelay);
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onPressCancel(pressedView);
            pressed = false;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            onPressRelease(pressedView);
            pressedView = v;
            pressed = false;
            onPressCancel(pressedView);
        }
        return false;
    }


    public abstract void onPressRelease(View view);

    public abstract void onPressCancel(View view);

    public abstract void onPressRepeat(View view);
}
