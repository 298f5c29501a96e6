/*
 * A placeholder layout that stands in for a content view while it loads. It shows either a Lottie
 * animation or a static image, together with a title, a text and an optional button. initViews
 * must run after the children are inflated and before any setter or getter is used, because those
 * rely on the views it finds. showProgressView hides the registered other view and shows this one,
 * and showOtherView does the reverse. Both do nothing until setImi24OtherView has supplied that
 * view.
 */
package ir.evlerix.imi24.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;

import ir.evlerix.rest.zoodpaz.R;

public class Imi24ProgressPullLoad extends LinearLayoutCompat {

    /**
     * Decides which visual showProgressView leaves visible.
     */
    enum DisplayMode {
        SHOW_ANIMATION,
        SHOW_IMAGE,
    }

    LottieAnimationView animationView;
    AppCompatImageView imageView;
    TextView titleView;
    TextView textView;
    TextView button;
    View otherView;
    /**
     * Null until a setter picks a mode. While it is null, showProgressView takes the image branch.
     */
    DisplayMode showMode;


    public Imi24ProgressPullLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void showOtherView() {

        // Acts only when the content view is currently GONE, so a repeated call changes nothing.
        // The animation is cancelled only in animation mode.
        if (otherView != null && otherView.getVisibility() == GONE) {
            otherView.setVisibility(VISIBLE);
            if (showMode == DisplayMode.SHOW_ANIMATION)
                animationView.cancelAnimation();
            setVisibility(GONE);
        }
    }

    public void initViews() {
        animationView = findViewById(R.id.lec_lav);
        // Loads a default asset, and a repeat count of 0 makes it play once rather than loop.
        animationView.setAnimation("first_data/f0");
        animationView.setRepeatCount(0);
        imageView = findViewById(R.id.lec_ac_iv);
        titleView = findViewById(R.id.lec_tv_title);
        textView = findViewById(R.id.lec_tv_text);
        button = findViewById(R.id.lec_btn);
    }

    public void showProgressView() {

        if (otherView != null) {

            otherView.setVisibility(GONE);
            setVisibility(VISIBLE);

            // In animation mode only the image is hidden. Showing and playing the animation is
            // left to setAnimImi24LottieAnimationView.
            if (showMode == DisplayMode.SHOW_ANIMATION) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                animationView.cancelAnimation();
                animationView.setVisibility(GONE);

            }
        }
    }

    public TextView getImi24Button() {
        return button;
    }


    public AppCompatImageView getImi24ImageView() {
        return imageView;
    }


    public LottieAnimationView getImi24LottieAnimationView() {
        return animationView;
    }


    public TextView getImi24TextTV() {
        return textView;
    }


    public TextView getImi24TitleTV() {
        return titleView;
    }


    public void setAnimImi24LottieAnimationView(final String animation) {
        showMode = DisplayMode.SHOW_ANIMATION;
        // Posted to the view's queue, so the asset is loaded and played later on the UI thread.
        // The mode, however, changes at once.
        animationView.post(new Runnable() {
            @Override
            public void run() {
                animationView.setAnimation(animation);

                animationView.playAnimation();
                animationView.setVisibility(VISIBLE);
            }
        });
    }


    public void setButtonOnClick(OnClickListener onClickListener) {
        // Attaching a listener also makes the button visible.
        button.setVisibility(VISIBLE);
        button.setOnClickListener(onClickListener);
    }


    public void setImi24Image(int resId) {
        // Switches to image mode without touching any visibility. showProgressView applies the
        // visibilities later.
        showMode = DisplayMode.SHOW_IMAGE;
        imageView.setImageResource(resId);
    }

    public void setImi24OtherView(View otherView) {
        this.otherView = otherView;
    }

    public void setImi24ShowAnimOrImage(DisplayMode showMode) {
        this.showMode = showMode;
    }


    public void setImi24Text(String text) {
        textView.setText(text);
    }


    public void setImi24Title(String title) {
        titleView.setText(title);
    }
}
