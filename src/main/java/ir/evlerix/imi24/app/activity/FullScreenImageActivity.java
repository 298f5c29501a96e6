/*
 * Shows one image across the whole display. onCreate reads the image address from the launching
 * intent's extras and sizes a zoomable image view to the screen's pixel width and height. It adds
 * that view to the layout's frame, then has Picasso load the image into it. The same drawable is
 * shown while the image loads and if loading fails.
 */
package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.ZoomImageView;
import ir.evlerix.rest.zoodpaz.R;

public class FullScreenImageActivity extends BaseActivity {
    String imageUrl, secretKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_veiw);
        Bundle bundle = getIntent().getExtras();
        // With no extras, imageUrl keeps its default of null.
        if (bundle != null) {
            this.imageUrl = bundle.getString("");
        }
        this.secretKey = AppUtils.getSecretKey();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        FrameLayout frameView = findViewById(R.id.frame_full_image_screen);
        ImageView imageView = new ZoomImageView(this);
        // The layout params use the full display size, so the zoom view covers the frame, and
        // fit() scales the image to those bounds without cropping because of centerInside().
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);
        frameView.addView(imageView);
        Picasso.get()
                .load(this.imageUrl)
                .placeholder(R.drawable.bg_not_load_image)
                .error(R.drawable.bg_not_load_image)
                .fit()
                .centerInside()
                .into(imageView);
    }
}
