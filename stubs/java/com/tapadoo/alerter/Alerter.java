// Stand-in for Tapadoo Alerter (not served by the registry): only the members this app calls.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/** Shows an alert bar on top of the activity content until its duration ends, it is hidden, or swiped away. */
public final class Alerter {

    private static WeakReference<View> current;

    private final Activity activity;
    private final LinearLayout alert;
    private final TextView titleView;
    private final TextView textView;
    private long duration = 3000;
    private boolean swipeToDismiss;
    private View.OnClickListener onClickListener;

    private Alerter(Activity activity) {
        this.activity = activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        alert = new LinearLayout(activity);
        alert.setOrientation(LinearLayout.VERTICAL);
        alert.setPadding((int) (16 * dp), (int) (24 * dp), (int) (16 * dp), (int) (16 * dp));
        alert.setBackgroundColor(0xFF3F51B5);
        titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(null, Typeface.BOLD);
        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        alert.addView(titleView);
        alert.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    /** Hides the alert on screen, if any. */
    public static void hide() {
        View shown = current != null ? current.get() : null;
        if (shown != null && shown.getParent() != null)
            ((ViewGroup) shown.getParent()).removeView(shown);
        current = null;
    }

    public Alerter setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public Alerter setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        swipeToDismiss = true;
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        alert.setBackgroundColor(ContextCompat.getColor(activity, colorResId));
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    /**
     * The bar appears and later disappears with no slide animation, whereas the Alerter library
     * animates it in from the top and out again.
     */
    public void show() {
        hide();
        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        alert.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dx = event.getRawX() - downX;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeToDismiss)
                            v.setTranslationX(dx);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setTranslationX(0);
                        if (swipeToDismiss && Math.abs(dx) > v.getWidth() / 3f)
                            remove();
                        else if (Math.abs(dx) < touchSlop && onClickListener != null)
                            onClickListener.onClick(v);
                        return true;
                    default:
                        v.setTranslationX(0);
                        return true;
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(alert, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = new WeakReference<View>(alert);
        alert.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        }, duration);
    }

    private void remove() {
        if (alert.getParent() != null)
            ((ViewGroup) alert.getParent()).removeView(alert);
    }
}
