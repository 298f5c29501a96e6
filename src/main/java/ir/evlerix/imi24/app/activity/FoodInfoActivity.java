/*
 * Shows one food item's detail screen: image, prices with discounts, preparation time,
 * description, rating, comments and a plus/minus counter that edits the cart database. The food is
 * either already present in onCreate or fetched by id through loadFood, whose encrypted request is
 * handed to FoodLoadCallback. setFood stores a food, then showFood fills the views and
 * setupListeners wires the clicks and the collapsing app bar. Every count change goes through
 * applyDiscount, which picks a quantity tariff and then calls updatePrices to redraw both prices.
 * On back, a changed count is pushed into MainActivity.foodItems and FoodFragment.listener, or
 * returned to the caller as an activity result.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.RotationRatingBar;

import app.network.ApiClient;
import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.discount.FoodFragment;
import app.model.ClientInfo;
import app.model.Food;
import app.model.FoodDetailsRequest;
import app.ui.adapter.CommentAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * Views are looked up once in initViews, and all later methods assume those lookups have run.
 */
public class FoodInfoActivity extends BaseActivity {

    TextView notAvailableText, counterText, priceText, priceWithDiscountText, descriptionText, timeToReadyText, seeCommentButton, seeOtherCommentButton;
    RotationRatingBar ratingBar;
    AppCompatImageView rightImage, leftImage, minusImage, plusImage;
    LinearLayout commentLine, timeToReadyLayout;
    View viewOnImage, minusClick, plusClick;
    RoundedImageView foodImage;
    RecyclerView commentsRecycler;
    AppBarLayout appBar;
    /**
     * Horizontal distance in pixels, read from a dimension resource, by which the minus and plus
     * images are shifted apart while the counter is shown; both move back to 0 when the count
     * drops to zero.
     */
    private int plusMargin = 0;
    private View.OnClickListener commentClickListener;
    private CartDatabaseHelper orderDatabase;

    String imageUrl;
    FrameLayout frameProgress;
    ProgressBar progress, progressView;

    public Food food;
    /**
     * Set by either counter click; onBackPressed only propagates or returns the food when this is
     * true.
     */
    public Boolean orderChanged = false;
    /**
     * List position taken from the intent extras and handed back with the result; -1 when absent.
     */
    public int resultPosition = -1;
    /**
     * Food id from the extras; -1 means none was passed, which makes onCreate finish and makes
     * onBackPressed return a result instead of updating MainActivity's list.
     */
    public int foodId = -1;

    private int foodImageHeight = 0;
    private int actionBarHeight = 0;
    private int statusBarHeight = 0;
    /**
     * Pixels the app bar can collapse, computed in initViews and used as the divisor for both the
     * scale and the alpha.
     */
    private int scrollRange;

    /**
     * Recomputes food's local discount and redraws the price views. A product discount combines
     * with the tariff amount held in localSizeId. For a percent voucher the two are added, so a
     * voucher of 5 and a tariff of 10 pass 15 to calculateDiscount with the price. For a fixed
     * voucher the amount is subtracted first, so 100000 minus 20000 gives 80000, and the tariff is
     * then applied to 80000.
     */
    private void updatePrices() {

        if (food.getDiscountProduct() != null) {

            if (food.getDiscountProduct().getTypeVoucher().equals(AppUtils.DiscountType.PERCENT.name())) {

                if (food.getLocalSizeId() != 0) {

                    int percent = food.getDiscountProduct().getAmount() + food.getLocalSizeId();
                    food.setLocalDiscount(AppUtils.calculateDiscount(percent, food.getPrice()));

                } else {

                    food.setLocalDiscount(AppUtils.calculateDiscount(food.getDiscountProduct().getAmount(), food.getPrice()));
                }

            } else {

                if (food.getLocalSizeId() != 0) {

                    food.setLocalDiscount(food.getPrice() - food.getDiscountProduct().getAmount());
                    food.setLocalDiscount(AppUtils.calculateDiscount(food.getLocalSizeId(), food.getLocalDiscount()));

                } else {

                    food.setLocalDiscount(food.getPrice() - food.getDiscountProduct().getAmount());
                }
            }

            priceText.setText(String.format(getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getPrice()))));
            // With a discount, the original price is struck through and the discounted one is
            // shown beside it.
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceWithDiscountText.setVisibility(View.VISIBLE);
            priceWithDiscountText.setText(String.format(getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getLocalDiscount()))));

        } else if (food.getLocalSizeId() != 0) {

            // No product discount but a quantity tariff applies, so only the tariff amount is
            // used.
            food.setLocalDiscount(AppUtils.calculateDiscount(food.getLocalSizeId(), food.getPrice()));

            priceText.setText(String.format(getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getPrice()))));
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceWithDiscountText.setVisibility(View.VISIBLE);
            priceWithDiscountText.setText(String.format(getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getLocalDiscount()))));

        } else {

            // Replacing the flags removes a strike-through left by an earlier call, for example
            // after the count drops below every tariff.
            priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            priceText.setText(String.format(getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getPrice()))));
            priceWithDiscountText.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the quantity tariff for the current count, stores its amount in localSizeId and then
     * reprices. A tariff matches when minCount <= count < maxCount and its type is PERCENT, and
     * the first match wins. With tariffs [3,6) amount 10 and [6,10) amount 15, a count of 7 fails
     * the first range and gives 15. With no tariffs, or a count below the first tariff's minCount,
     * a nonzero localSizeId is reset to 0.
     */
    private void applyDiscount() {

        if (AppUtils.isNotEmpty(food.getDiscountTariffs()) && food.getLocalCount() >= food.getDiscountTariffs().get(0).getMinCount()) {

            for (int i = 0; i < food.getDiscountTariffs().size(); i++) {

                if (food.getLocalCount() >= food.getDiscountTariffs().get(i).getMinCount() && food.getLocalCount() < food.getDiscountTariffs().get(i).getMaxCount()) {

                    if (food.getDiscountTariffs().get(i).getType().equals(AppUtils.DiscountType.PERCENT.name())) {

                        food.setLocalSizeId(food.getDiscountTariffs().get(i).getAmount());
                        break;
                    }
                }
            }

        } else if (food.getLocalSizeId() != 0) {

            food.setLocalSizeId(0);
        }

        updatePrices();
    }

    /**
     * Fills every view from food. It must run after initViews, since it needs the bound views and
     * imageUrl holding the image base address. The cart helper is created here if missing, because
     * the counter listeners use it.
     */
    private void showFood() {

        if (orderDatabase == null)
            orderDatabase = new CartDatabaseHelper(this);

        // The image name is appended to the base address built in initViews; the full address is
        // also what the image click opens full screen.
        imageUrl = imageUrl + food.getImage();
        if (AppUtils.isNotBlank(food.getImage())) {

            progressView.setVisibility(View.VISIBLE);
            // The spinner is hidden on both success and error, so it does not stay on screen after
            // a failed load.
            final ProgressBar cacheProgress = progressView;
            Picasso.get().load(imageUrl).fit().centerCrop().into(foodImage, new Callback() {
                @Override
                public void onSuccess() {

                    cacheProgress.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                    cacheProgress.setVisibility(View.GONE);
                }
            });

        } else {

            progressView.setVisibility(View.GONE);
        }

        applyDiscount();

        // A preparation time of 0 hides the whole time row.
        if (food.getTimeToReady() == 0) {

            timeToReadyLayout.setVisibility(View.GONE);

        } else {

            timeToReadyLayout.setVisibility(View.VISIBLE);

            timeToReadyText.setText(String.format(getString(R.string.minute_), food.getTimeToReady()));
        }

        // A count of 0 means the food came without a cart quantity, so the stored quantity for the
        // current branch is read; the database is opened and closed around that single read.
        if (food.getLocalCount() == 0) {

            orderDatabase.openReadableDatabase();
            int counts = orderDatabase.getItemQuantity(food, AppUtils.getBranchId(settings));
            orderDatabase.close();

            food.setLocalCount(counts);
        }

        counterText.setText(String.valueOf(food.getLocalCount()));

        if (AppUtils.isNotBlank(food.getDescription())) {

            // The description is HTML; API 24 and later take the mode argument, while older
            // versions use the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                descriptionText.setText(Html.fromHtml(food.getDescription(), Html.FROM_HTML_MODE_COMPACT));

            } else {

                descriptionText.setText(Html.fromHtml(food.getDescription()));
            }

        } else {

            descriptionText.setText("");
        }

        ratingBar.setClearRatingEnabled(true);
        // From KitKat on, the bar first gets the rounded rate. The delayed post below sets the
        // exact rate after 100 ms, but only while the bar is still attached to a window, so a
        // closed screen is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ratingBar.setRating(Math.round(food.getRate()));

        } else {

            ratingBar.setRating(food.getRate());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (ViewCompat.isAttachedToWindow(ratingBar)) {

                    ratingBar.setRating(food.getRate());
                }
            }

        }, 100);

        // With comments, the list is filled and the button reads see_comments; otherwise
        // showNoComments hides the list and turns the button into the write-a-comment action.
        if (AppUtils.isNotEmpty(food.getComments())) {

            CommentAdapter adapter = new CommentAdapter(this, food.getComments(), commentClickListener);

            commentsRecycler.setAdapter(adapter);

            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            commentsRecycler.setHasFixedSize(true);
            commentsRecycler.setLayoutManager(manager);

            seeCommentButton.setText(getString(R.string.see_comments));

        } else {

            showNoComments();
        }

        // The counter is shown only when the food is both active and in stock. With a count of 0
        // only plus is visible; otherwise the minus and plus images start already shifted apart by
        // plusMargin, without animation.
        if (AppUtils.isTruthy(food.getActive()) && AppUtils.isTruthy(food.getExists())) {

            notAvailableText.setVisibility(View.GONE);

            if (food.getLocalCount() == 0) {

                plusImage.setVisibility(View.VISIBLE);
                plusClick.setVisibility(View.VISIBLE);

                minusImage.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);
                minusClick.setVisibility(View.GONE);

            } else {

                counterText.setVisibility(View.VISIBLE);

                minusImage.setVisibility(View.VISIBLE);
                minusClick.setVisibility(View.VISIBLE);

                plusImage.setVisibility(View.VISIBLE);
                plusClick.setVisibility(View.VISIBLE);

                minusImage.setTranslationX(-plusMargin);
                plusImage.setTranslationX(plusMargin);
            }

        } else {

            notAvailableText.setVisibility(View.VISIBLE);

            // An inactive food gets its message ahead of an out-of-stock one; in both cases the
            // whole counter is hidden.
            if (!AppUtils.isTruthy(food.getActive())) {

                notAvailableText.setText(getText(R.string.have_not_this_food));

            } else if (!AppUtils.isTruthy(food.getExists())) {

                notAvailableText.setText(getText(R.string.not_available));

            } else {

                notAvailableText.setText(getText(R.string.have_not_this_food));
            }

            minusImage.setVisibility(View.GONE);
            counterText.setVisibility(View.GONE);
            minusClick.setVisibility(View.GONE);

            plusImage.setVisibility(View.GONE);
            plusClick.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the food by id from the server. The endpoint pieces are decrypted first, and the
     * request JSON holds the food id and a ClientInfo built from settings. The loading overlay is
     * shown here and is not hidden anywhere in this method.
     */
    final void loadFood(final Context context, final int foodId) {

        // settings may still be unset when this runs, so a store is created from the given
        // context.
        if (settings == null)
            settings = new PreferencesStore(context);

        AppUtils.showLoading(context, frameProgress, progress);

        String baseUrl = "";
        String part1 = "";
        String part2 = "";
        String part3 = "";
        AesCipher aes = null;
        try {

            aes = new AesCipher();
            aes.setPassword("");
            baseUrl = aes.decrypt("");
            part1 = aes.decrypt("");
            part2 = aes.decrypt("");
            part3 = aes.decrypt("");

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Both encryptions below share this helper, so its key is switched between them.
        CipherHelper cipher = new CipherHelper(aes);
        final String key = AppUtils.getSessionKey(context);
        String loadRequestBody;

        ClientInfo clientInfo = new ClientInfo(settings);
        FoodDetailsRequest foodRequest = new FoodDetailsRequest();
        foodRequest.setFoodId(foodId);
        foodRequest.setLr(clientInfo);

        loadRequestBody = AppUtils.createGson().toJson(foodRequest);

        // The request is encrypted with the session key, the session key itself with the default key
        cipher.setKey(key);
        String loadRequestEncryptedData = android.util.Base64.encodeToString(cipher.encrypt(loadRequestBody), android.util.Base64.NO_WRAP);
        // The key is switched only after the request bytes are produced; reversing the order would
        // encrypt the request under the wrong key.
        cipher.setKey("");
        loadRequestBody = android.util.Base64.encodeToString(cipher.encrypt(key), android.util.Base64.NO_WRAP);

        // Body order matters: the encrypted request comes first and the encrypted session key
        // second, each Base64-encoded without line breaks.
        ArrayList<String> body = new ArrayList<>();
        body.add(loadRequestEncryptedData);
        body.add(loadRequestBody);

        // The path is assembled as part2, part3, part1, in that order.
        Call<String> foodCall = new ApiClient(baseUrl).getService()
                .post(part2 + part3 + part1, body);

        // The callback receives this activity, the context, the same cipher, the session key and
        // the food id.
        foodCall.enqueue(new FoodLoadCallback(this, context, cipher, key, foodId));
    }

    /**
     * Used when the food has no comments: the main button becomes the write-a-comment action, and
     * the list and the second button are hidden.
     */
    private void showNoComments() {

        seeCommentButton.setText(getString(R.string.set_comment));
        seeOtherCommentButton.setVisibility(View.GONE);
        commentsRecycler.setVisibility(View.GONE);
    }

    /**
     * Stores a food and renders it. showFood runs first because it can create the cart helper that
     * the counter listeners in setupListeners use.
     */
    final void setFood(Food food) {

        this.food = food;

        showFood();
        setupListeners();
    }

    private void setupListeners() {

        foodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fullScreen = new Intent(FoodInfoActivity.this, FullScreenImageActivity.class);
                fullScreen.putExtra("", imageUrl);
                startActivity(fullScreen);
            }
        });

        // As the app bar collapses, verticalOffset runs from 0 down to -scrollRange. Scale goes
        // from 1.0 to 0.8: with scrollRange 400 and offset -200, (400-200)/400/5+0.8 = 0.9, and
        // the clamp keeps it within 0.8..1. The overlay alpha works out to -offset/scrollRange: 0
        // when expanded, 0.5 at -200 and 1 when fully collapsed.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                float scaleValue = (float) (scrollRange + verticalOffset) / (float) scrollRange / 5f + 0.8f;
                scaleValue = AppUtils.clamp(scaleValue, 0.8f, 1f);

                ratingBar.setScaleX(scaleValue);
                ratingBar.setScaleY(scaleValue);
                timeToReadyLayout.setScaleX(scaleValue);
                timeToReadyLayout.setScaleY(scaleValue);

                viewOnImage.setAlpha((float) (-verticalOffset + scrollRange) / scrollRange - 1f);
            }
        });

        seeCommentButton.setOnClickListener(commentClickListener);
        seeOtherCommentButton.setOnClickListener(commentClickListener);

        // Decrements the count, returning early at 0 before the database is opened. Reaching 0
        // deletes the cart row, hides minus and counter, and slides both images back to 0 over 400
        // ms; any other count updates the row.
        minusClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int counts = food.getLocalCount();

                if (counts != 0) {

                    counts--;
                    food.setLocalCount(counts);

                    applyDiscount();

                } else {

                    return;
                }

                orderDatabase.openWritableDatabase();

                if (counts == 0) {

                    orderDatabase.deleteItem(food, AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counterText.getContext(), settings)));

                    minusImage.setVisibility(View.GONE);
                    counterText.setVisibility(View.GONE);
                    minusClick.setVisibility(View.GONE);

                    minusImage.animate().translationX(0f).setDuration(400L).start();
                    plusImage.animate().translationX(0f).setDuration(400L).start();

                } else {

                    orderDatabase.updateItem(food, AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counterText.getContext(), settings)));
                }

                counterText.setText(String.valueOf(counts));

                orderChanged = true;

                orderDatabase.close();
            }
        });

        // Increments the count and reprices. The first unit inserts a cart row, reveals minus and
        // counter, and slides the images apart by plusMargin over 600 ms; later units update the
        // existing row.
        plusClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int counts = food.getLocalCount();

                counts++;
                food.setLocalCount(counts);

                applyDiscount();

                orderDatabase.openWritableDatabase();

                if (counts == 1) {

                    orderDatabase.insertItem(food, Integer.valueOf(AppUtils.getBranchId(settings)));

                    minusImage.setVisibility(View.VISIBLE);
                    minusClick.setVisibility(View.VISIBLE);
                    counterText.setVisibility(View.VISIBLE);

                    minusImage.animate().translationX(-plusMargin).setDuration(600L).start();
                    plusImage.animate().translationX(plusMargin).setDuration(600L).start();

                } else {

                    orderDatabase.updateItem(food, AppUtils.getBranchId(AppUtils.getSettingsOrDefault(counterText.getContext(), settings)));
                }

                counterText.setText(String.valueOf(counts));

                orderChanged = true;

                orderDatabase.close();
            }
        });

        // The toolbar title is the food name, so food must be set before this runs.
        setupToolbar(food.getName(), 0);
    }

    /**
     * Reads the extras, binds the views, builds the image base address and computes scrollRange.
     * It must run before showFood or any listener, and the dimensions come from resources in
     * pixels.
     */
    private void initViews() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Both extras default to -1 when missing.
            resultPosition = bundle.getInt("", -1);
            foodId = bundle.getInt("", -1);
        }

        foodImage = findViewById(R.id.afi_food_image);
        priceText = findViewById(R.id.afi_food_price);
        priceWithDiscountText = findViewById(R.id.afi_food_price_with_discount);
        timeToReadyText = findViewById(R.id.afi_tv_time_to_ready);
        counterText = findViewById(R.id.afi_tv_counter);
        notAvailableText = findViewById(R.id.afi_tv_is_not_available);
        descriptionText = findViewById(R.id.afi_food_description);
        seeCommentButton = findViewById(R.id.afi_btn_see_comment);
        seeOtherCommentButton = findViewById(R.id.afi_btn_see_other_comment);
        ratingBar = findViewById(R.id.afi_ratingBar_food_value);
        rightImage = findViewById(R.id.action_bar_img_right);
        leftImage = findViewById(R.id.action_bar_img_left);
        minusImage = findViewById(R.id.afi_minus_img);
        commentsRecycler = findViewById(R.id.afi_recyclerView_comment);

        plusImage = findViewById(R.id.afi_plus_img);
        appBar = findViewById(R.id.afi_app_bar);
        timeToReadyLayout = findViewById(R.id.afi_lv_time_to_ready_food);
        plusClick = findViewById(R.id.afi_plus_click);
        minusClick = findViewById(R.id.afi_minus_click);
        viewOnImage = findViewById(R.id.afi_view_on_the_image);

        commentLine = findViewById(R.id.afi_ll_line_comment);
        progress = findViewById(R.id.progress);
        frameProgress = findViewById(R.id.frame_progress);
        progressView = findViewById(R.id.progress_view);

        AppUtils.setEmptyClickListener(frameProgress);

        orderDatabase = new CartDatabaseHelper(this);

        // Shared by both comment buttons and the comment adapter. It reads food at click time and
        // passes CommentActivity both whether comments exist and the whole food.
        commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent comment = new Intent(FoodInfoActivity.this, CommentActivity.class);
                comment.putExtra("", AppUtils.isNotEmpty(food.getComments()));
                comment.putExtra("", (Serializable) food);
                startActivity(comment);
            }
        };

        String imageHost = "";
        String imageFolder = "";
        String imagePath = "";
        String separator = "";
        try {

            AesCipher aes = new AesCipher();
            aes.setPassword("");
            imageHost = aes.decrypt("");
            imageFolder = aes.decrypt("");
            imagePath = aes.decrypt("");
            separator = aes.decrypt("");

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Base address of the food images, the image name is appended later
        imageUrl = imageHost + imageFolder + separator + imagePath + separator;

        foodImageHeight = (int) getResources().getDimension(R.dimen.afi_image_food_height);

        plusMargin = (int) getResources().getDimension(R.dimen.afi_mines_plus_margin);

        actionBarHeight = (int) getResources().getDimension(R.dimen.action_bar_height_size_in_food_detain);
        statusBarHeight = AppUtils.getStatusBarHeight(this);

        scrollRange = foodImageHeight - actionBarHeight - statusBarHeight;

        AppUtils.hideViews(this, frameProgress, progress);
    }

    /**
     * Only a changed count triggers work. When the screen was opened by id, every item in
     * MainActivity.foodItems with the same food id gets the new count, and FoodFragment.listener
     * is notified per match before the usual back. When opened without an id, the food and its
     * list position go back to the caller as RESULT_OK.
     */
    @Override
    public void onBackPressed() {

        if (orderChanged) {

            if (foodId != -1) {

                if (AppUtils.isNotEmpty(MainActivity.foodItems)) {

                    for (int i = 0; i < MainActivity.foodItems.size(); i++) {

                        if (MainActivity.foodItems.get(i).getFoods() != null && AppUtils.isNotEmpty(MainActivity.foodItems.get(i).getFoods().getItems())) {

                            for (int j = 0; j < MainActivity.foodItems.get(i).getFoods().getItems().size(); j++) {

                                if (food != null && food.getFoodId() == MainActivity.foodItems.get(i).getFoods().getItems().get(j).getFoodId()) {

                                    MainActivity.foodItems.get(i).getFoods().getItems().get(j).setLocalCount(food.getLocalCount());

                                    if (FoodFragment.listener != null)
                                        FoodFragment.listener.onCountChanged(food.getCategoryId(), food.getFoodId(), food.getLocalCount());
                                }
                            }
                        }

                    }
                }

                super.onBackPressed();

            } else {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("", (Serializable) food);
                resultIntent.putExtra("", resultPosition);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        } else
            super.onBackPressed();
    }

    /**
     * A food already present with a nonzero id is shown directly; otherwise an id from the extras
     * triggers loadFood, and with neither the screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_info);

        initViews();

        if (food != null && food.getFoodId() != 0) {

            showFood();
            setupListeners();

        } else if (foodId != -1) {

            loadFood(this, foodId);

        } else
            finish();
    }
}
