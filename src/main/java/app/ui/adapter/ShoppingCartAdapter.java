/*
 * Shows the cart's foods in a RecyclerView, followed by one extra footer row for the discount
 * code, order note, cutlery and VIP options. getItemCount reports one more row than there are
 * items, and getItemViewType marks the position equal to items.size() as type 2. For that position
 * onCreateViewHolder inflates the footer layout; every other position gets the item layout. The
 * single CartViewHolder class attaches listeners for whichever views it finds. Item handlers
 * change each Food's local count in place and report clicks, count changes and deletions through
 * CartListener. Footer handlers either write into the shared OrderInfo or pass discount and VIP
 * work to the listener with the live views.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.crypto.AesCipher;
import app.model.CouponBalance;
import app.model.Food;
import app.model.OrderInfo;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.LongPressTouchListener;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.CartViewHolder> {

    private Context context;
    /**
     * Held by reference and shared with the caller. Handlers change a Food's local count in place
     * but never remove an entry. A delete calls onItemDeleted and then notifyItemRemoved, so by
     * that point the list must already be one shorter for RecyclerView's counts to stay
     * consistent.
     */
    ArrayList<Food> items;
    /**
     * May be null, in which case the footer hides the VIP section. It is replaced through
     * setCartInfo.
     */
    CouponBalance cartInfo;
    CartListener listener;
    RoundedCornersTransformation cornerTransform;
    String imageBaseUrl;
    PreferencesStore settings;
    /**
     * The footer reads the saved code, description and VIP flag from this object only when its
     * holder is created, not on each bind. The cutlery checkbox writes back into it directly.
     */
    private OrderInfo discountState;
    private String restaurantType;
    /**
     * showVip and vipEnabled are boxed Booleans that are unboxed when the footer is bound.
     */
    private Boolean showVip;
    private Boolean vipEnabled;
    private SlidingUpPanelLayout slidingPanel;

    /**
     * The settings-derived flags are read once here, so a preference change is not seen until a
     * new adapter is built.
     */
    public ShoppingCartAdapter(Context context, CouponBalance cartInfo, ArrayList<Food> items, OrderInfo discountState, CartListener listener, SlidingUpPanelLayout slidingPanel) {
        this.context = context;
        this.cartInfo = cartInfo;
        this.listener = listener;
        this.slidingPanel = slidingPanel;
        this.discountState = discountState;
        this.items = items;

        this.settings = AppUtils.getSettingsOrDefault(this.context, settings);
        this.showVip = Boolean.parseBoolean(settings.getPref(PreferencesStore.PrefScope.SETTING, "", "true"));
        this.restaurantType = settings.getPref(PreferencesStore.PrefScope.SETTING, "", "");
        this.vipEnabled = Boolean.parseBoolean(settings.getPref(PreferencesStore.PrefScope.SETTING, "", "false"));

        // The corner radius comes from a dimension resource in pixels and is truncated to an int;
        // the margin is 0.
        this.cornerTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        // Base URL for product images, assembled from encrypted parts
        String url1 = "";
        String url2 = "";
        String url3 = "";
        String url4 = "";
        // If any decrypt call throws, the parts already assigned keep their values and the rest
        // stay empty strings. The exception is only printed, so construction still finishes.
        try {
            AesCipher cipher = new AesCipher();
            cipher.setPassword("");
            url1 = cipher.decrypt("");
            url2 = cipher.decrypt("");
            url4 = cipher.decrypt("");
            url3 = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every image request in onBindViewHolder appends the food's image path to this prefix.
        imageBaseUrl = url1 + url2 + url3 + url4 + url3;
    }


    /**
     * One holder class serves both layouts. findViewById returns null for ids that are absent from
     * the inflated layout, so the null checks on itemLayout and discountItemLayout choose which
     * set of listeners gets attached.
     */
    class CartViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView priceView;
        TextView discountedPriceView;
        TextView nameView;
        TextView counterView;
        View deleteAllView;
        Button plusButton;
        Button minusButton;
        AppCompatImageView checkedDiscountIcon;
        ProgressBar progressView;
        LinearLayout discountItemLayout;
        TextView registerDiscountView;
        TextView seeAllDiscountView;
        TextView unavailableView;
        LinearLayout haveDiscountLayout;
        MaterialEditText discountCodeField;
        MaterialEditText descriptionField;
        LinearLayout descriptionLayout;
        View spoonAndForkLayout;
        CheckBox spoonAndForkCheck;
        CheckBox vipCheck;
        LinearLayout vipLayout;
        AppCompatImageView vipImage;
        TextView leftOverVipView;
        LinearLayout deleteAllUnavailableLayout;
        AppCompatImageView productImage;
        LinearLayout plusMinusLayout;
        View deleteAllFrame;
        AppCompatImageView minusIcon;
        // Count change accumulated during one press, reported on release
        int clickCount = 0;

        CartViewHolder(View itemView) {
            super(itemView);
            this.priceView = itemView.findViewById(R.id.atsc_item_price);
            this.discountedPriceView = itemView.findViewById(R.id.atsc_item_price_with_discount);
            this.deleteAllView = itemView.findViewById(R.id.atsc_btn_delete_all);
            this.counterView = itemView.findViewById(R.id.atsc_item_tv_counter);
            this.nameView = itemView.findViewById(R.id.atsc_item_name);
            this.plusButton = itemView.findViewById(R.id.atsc_item_plus_img);
            this.minusButton = itemView.findViewById(R.id.atsc_item_minus_img);
            this.itemLayout = itemView.findViewById(R.id.atsc_item_all_view);
            this.checkedDiscountIcon = itemView.findViewById(R.id.atsc_aciv_reg_ok_checked_discount);
            this.progressView = itemView.findViewById(R.id.atsc_pb_reg_progress_check_discount);
            this.discountItemLayout = itemView.findViewById(R.id.atscd_item_all_view);
            this.registerDiscountView = itemView.findViewById(R.id.atsc_tv_reg_discount_code);
            this.seeAllDiscountView = itemView.findViewById(R.id.atsc_tv_see_all_discount_code);
            this.unavailableView = itemView.findViewById(R.id.atsc_tv_is_not_available);
            this.haveDiscountLayout = itemView.findViewById(R.id.atsc_ll_reg_have_discount_code);
            this.discountCodeField = itemView.findViewById(R.id.atsc_met_have_discount_code);
            this.descriptionField = itemView.findViewById(R.id.atsc_met_have_description);
            this.descriptionLayout = itemView.findViewById(R.id.atsc_ll_have_description);
            this.spoonAndForkLayout = itemView.findViewById(R.id.atsc_ll_spoon_and_fork);
            this.spoonAndForkCheck = itemView.findViewById(R.id.atsc_check_box_spoon_and_fork);
            this.vipCheck = itemView.findViewById(R.id.atsc_check_box_vip);
            this.vipLayout = itemView.findViewById(R.id.atsc_ll_vip);
            this.vipImage = itemView.findViewById(R.id.atsc_img_vip);
            this.leftOverVipView = itemView.findViewById(R.id.atsc_txt_view_left_over_vip);
            this.deleteAllUnavailableLayout = itemView.findViewById(R.id.atsc_btn_delete_all_not_available);
            this.productImage = itemView.findViewById(R.id.atsc_img_product);
            this.plusMinusLayout = itemView.findViewById(R.id.atsc_item_ll_plus_minus);
            this.deleteAllFrame = itemView.findViewById(R.id.atsc_fl_delete_all);
            this.minusIcon = itemView.findViewById(R.id.atsc_ll_minus);


            // Cart item row
            if (itemLayout != null) {
                // The adapter position is passed through without a check and can be negative while
                // the row is being removed or laid out again.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClicked(getAdapterPosition());
                    }
                });

                unavailableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Each onPressRelease or onPressRepeat adds one to the food's local count and to
                // clickCount; onPressCancel reports the total once. Example: three increments from
                // a count of 2 give a count of 5, the counter shows "+5", clickCount is 3, and
                // onPressCancel passes 3 and then resets it to 0.
                plusButton.setOnTouchListener(new LongPressTouchListener() {
                    @Override
                    public void onPressRelease(View view) {
                        // A negative position means the holder is detached or pending removal;
                        // returning here avoids calling items.get(-1).
                        if (getAdapterPosition() < 0) return;
                        // The count is now at least one, so the minus icon comes back and the
                        // delete button is hidden.
                        minusIcon.setVisibility(View.VISIBLE);
                        deleteAllView.setVisibility(View.GONE);
                        items.get(getAdapterPosition()).setLocalCount(items.get(getAdapterPosition()).getLocalCount() + 1);
                        counterView.setText("+" + String.valueOf(items.get(getAdapterPosition()).getLocalCount()));
                        clickCount++;
                    }

                    @Override
                    public void onPressCancel(View view) {
                        // The plus button reports whenever the position is valid, even when the
                        // delta is zero. The counter is reset either way.
                        if (getAdapterPosition() >= 0)
                            listener.onCountChanged(getAdapterPosition(),clickCount,priceView,discountedPriceView);
                        clickCount = 0;

                    }

                    @Override
                    public void onPressRepeat(View view) {
                        if (getAdapterPosition() < 0) return;
                        items.get(getAdapterPosition()).setLocalCount(items.get(getAdapterPosition()).getLocalCount() + 1);
                        counterView.setText("+" + String.valueOf(items.get(getAdapterPosition()).getLocalCount()));
                        clickCount++;
                    }
                });

                // This handler and the two below do the same thing. The count is zeroed and the
                // counter updated, the listener is told before notifyItemRemoved, and the list
                // must already be shorter when RecyclerView asks for the item count again.
                deleteAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos >= 0) {
                            items.get(pos).setLocalCount(0);
                            counterView.setText(String.valueOf(items.get(pos).getLocalCount()));
                            listener.onItemDeleted(pos);
                            ShoppingCartAdapter.this.notifyItemRemoved(pos);
                        }
                    }
                });

                deleteAllFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos >= 0) {
                            items.get(pos).setLocalCount(0);
                            counterView.setText(String.valueOf(items.get(pos).getLocalCount()));
                            listener.onItemDeleted(pos);
                            ShoppingCartAdapter.this.notifyItemRemoved(pos);
                        }
                    }
                });


                deleteAllUnavailableLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos >= 0) {
                            items.get(pos).setLocalCount(0);
                            counterView.setText(String.valueOf(items.get(pos).getLocalCount()));
                            listener.onItemDeleted(pos);
                            ShoppingCartAdapter.this.notifyItemRemoved(pos);
                        }
                    }
                });


                // The count never goes below zero, and each decrement subtracts one from
                // clickCount, so the reported delta can be negative. When the count reaches zero
                // the counter shows a plain "0" without the plus sign, and the minus icon gives
                // way to the delete button.
                minusButton.setOnTouchListener(new LongPressTouchListener() {
                    @Override
                    public void onPressRelease(View view) {
                        if (getAdapterPosition() >= 0 && items.get(getAdapterPosition()).getLocalCount() > 0) {
                            items.get(getAdapterPosition()).setLocalCount(items.get(getAdapterPosition()).getLocalCount() - 1);
                            if (items.get(getAdapterPosition()).getLocalCount() == 0) {
                                counterView.setText(String.valueOf(items.get(getAdapterPosition()).getLocalCount()));
                            } else {
                                counterView.setText("+" + String.valueOf(items.get(getAdapterPosition()).getLocalCount()));
                            }
                            clickCount--;
                            if (items.get(getAdapterPosition()).getLocalCount() == 0) {
                                minusIcon.setVisibility(View.GONE);
                                deleteAllView.setVisibility(View.VISIBLE);
                            } else {
                                deleteAllView.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onPressCancel(View view) {
                        // Only a non-zero delta is reported, and clickCount is reset only when a
                        // report is sent. Example: from a count of 1, one release gives a count of
                        // 0 and a clickCount of -1, so -1 is reported.
                        if (clickCount != 0 && getAdapterPosition() >= 0) {
                            listener.onCountChanged(getAdapterPosition(), clickCount, priceView, discountedPriceView);
                            clickCount = 0;
                        }

                    }

                    @Override
                    public void onPressRepeat(View view) {
                        // Held repeats decrement the same way and stop at zero, but they keep the
                        // plus prefix and leave icon visibility unchanged.
                        if (getAdapterPosition() >= 0 && items.get(getAdapterPosition()).getLocalCount() > 0) {
                            items.get(getAdapterPosition()).setLocalCount(items.get(getAdapterPosition()).getLocalCount() - 1);
                            counterView.setText("+" + String.valueOf(items.get(getAdapterPosition()).getLocalCount()));
                            clickCount--;
                        }
                    }
                });
            }

            // Discount footer row
            if (discountItemLayout != null) {
                // The cutlery choice goes straight into OrderInfo; the listener is not called.
                spoonAndForkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        discountState.setSpoonAndFork(isChecked);
                    }
                });

                // The saved VIP state is applied before the change listener is attached, so
                // restoring it does not fire onVipToggled. A null flag counts as false.
                vipCheck.setChecked(discountState.getIsVip() == null ? false : discountState.getIsVip());
                vipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        listener.onVipToggled(buttonView, isChecked, discountCodeField);
                    }
                });

                vipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(UiHelper.createVipIntent(context));
                    }
                });

                // Tapping anywhere in the cutlery row toggles the checkbox, which in turn runs its
                // change listener above.
                spoonAndForkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spoonAndForkCheck.setChecked(!spoonAndForkCheck.isChecked());
                    }
                });

                settings = AppUtils.getSettingsOrDefault(context, settings);

                seeAllDiscountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSeeAllDiscountClick(view, vipCheck, discountCodeField);
                    }
                });
                // The caller gets the see-all view once, when the footer holder is created.
                listener.onDiscountViewBound(seeAllDiscountView);


                // Scale is used as visibility here: 1 means shown and 0 means hidden. With a saved
                // code, the check icon shows and the register button hides; otherwise the register
                // button shows.
                if (discountState != null) {
                    if (discountState.getDcCode() != null && !discountState.getDcCode().equals("")) {
                        // The text watcher is attached further down, so setting the saved code
                        // here does not clear the check icon.
                        discountCodeField.setText(discountState.getDcCode());
                        progressView.setScaleX(0);
                        progressView.setScaleY(0);
                        progressView.setVisibility(View.GONE);
                        checkedDiscountIcon.setScaleX(1);
                        checkedDiscountIcon.setScaleY(1);
                        registerDiscountView.setScaleX(0);
                        registerDiscountView.setScaleY(0);
                    } else {
                        progressView.setScaleX(0);
                        progressView.setScaleY(0);
                        progressView.setVisibility(View.GONE);
                        checkedDiscountIcon.setScaleX(0);
                        checkedDiscountIcon.setScaleY(0);
                        registerDiscountView.setScaleX(1);
                        registerDiscountView.setScaleY(1);
                    }

                    if (discountState.getDescription() != null && !discountState.getDescription().equals(""))
                        descriptionField.setText(discountState.getDescription());
                }

                // A trimmed code of 8 or more characters brings back the register button unless
                // the check icon is already shown. Example: "AB12" has length 4, so the register
                // button is hidden.
                if (discountCodeField.getText().toString().trim().length() >= 8) {
                    if (registerDiscountView.getScaleX() != 1 && checkedDiscountIcon.getScaleX() != 1) {
                        registerDiscountView.setScaleX(1);
                        registerDiscountView.setScaleY(1);
                    }
                } else {
                    if (registerDiscountView.getScaleX() != 0) {
                        registerDiscountView.setScaleX(0);
                        registerDiscountView.setScaleY(0);
                        checkedDiscountIcon.setScaleY(0);
                        checkedDiscountIcon.setScaleY(0);
                    }
                }

                // The listener runs only when the check icon is not fully shown, meaning the code
                // has not been accepted yet. VIP is unchecked on every click, which fires
                // onVipToggled if it was checked.
                registerDiscountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkedDiscountIcon.getScaleX() != 1)
                            listener.onRegisterDiscountClick(registerDiscountView, discountCodeField, progressView, checkedDiscountIcon);
                        vipCheck.setChecked(false);

                    }
                });

                discountCodeField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any edit to the code drops the accepted state by animating the progress
                        // bar and check icon down to zero scale.
                        progressView.animate().scaleX(0).scaleY(0);
                        checkedDiscountIcon.animate().scaleX(0).scaleY(0);

                        int length = editable.toString().trim().length();

                        // Example: "  ABCD1234 " trims to 8 characters, so the register button
                        // animates up to full size.
                        if (length >= 8) {
                            if (registerDiscountView.getScaleX() != 1)
                                registerDiscountView.animate().scaleX(1).scaleY(1);
                        } else {
                            if (registerDiscountView.getScaleX() != 0)
                                registerDiscountView.animate().scaleX(0).scaleY(0);
                        }
                    }
                });

                descriptionField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit forwards the full current text, not just the change.
                        listener.onDescriptionChanged(editable.toString());
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // The row after the last item is the discount footer
        if (position == items.size()) {
            // Footer visibility is recomputed on each bind from the flags read in the constructor
            // and the current cartInfo.
            if (showVip) {
                holder.haveDiscountLayout.setVisibility(View.VISIBLE);
                holder.seeAllDiscountView.setVisibility(View.VISIBLE);
            } else {
                holder.haveDiscountLayout.setVisibility(View.GONE);
                holder.seeAllDiscountView.setVisibility(View.GONE);
            }

            // The stored business type is compared with the enum constant's name, so the cutlery
            // row appears only on an exact match.
            if (restaurantType.equals(AppUtils.BusinessType.RESTAURANT.name())) {
                holder.spoonAndForkLayout.setVisibility(View.VISIBLE);
            } else {
                holder.spoonAndForkLayout.setVisibility(View.GONE);
            }

            // The VIP section needs a logged-in user, a non-null cartInfo and the enabled flag.
            // The remaining coupon count is formatted into a string resource.
            if (AppUtils.isLoggedIn(settings) && cartInfo != null && vipEnabled) {
                holder.vipLayout.setVisibility(View.VISIBLE);
                holder.leftOverVipView.setText(String.format(context.getString(R.string.left_over_vip), String.valueOf(cartInfo.getCouponRemaining())));
            } else {
                holder.vipLayout.setVisibility(View.GONE);
            }


        } else {
            Food mealItem = items.get(position);
            // The delete button is reset on every bind because holders are recycled between
            // positions and may carry visibility from a previous item.
            holder.deleteAllView.setVisibility(View.GONE);

            // An item is available only when both flags are truthy. Inactive is checked before
            // missing, so a food that is both inactive and missing shows the inactive text.
            if (AppUtils.isTruthy(mealItem.getExists()) && AppUtils.isTruthy(mealItem.getActive())) {
                holder.plusMinusLayout.setVisibility(View.VISIBLE);
                holder.unavailableView.setVisibility(View.GONE);
                holder.deleteAllUnavailableLayout.setVisibility(View.GONE);
            } else if (!AppUtils.isTruthy(mealItem.getActive())) {
                holder.plusMinusLayout.setVisibility(View.GONE);
                holder.unavailableView.setVisibility(View.VISIBLE);
                holder.deleteAllUnavailableLayout.setVisibility(View.VISIBLE);
                holder.unavailableView.setText(context.getString(R.string.inactive));
            } else if (!AppUtils.isTruthy(mealItem.getExists())) {
                holder.plusMinusLayout.setVisibility(View.GONE);
                holder.unavailableView.setVisibility(View.VISIBLE);
                holder.deleteAllUnavailableLayout.setVisibility(View.VISIBLE);
                holder.unavailableView.setText(context.getString(R.string.is_missing, mealItem.getName()));
            }


            // The plain price is set first; onPriceBound runs after it, so the listener sees the
            // price and can change it or fill in the discounted one.
            holder.priceView.setText(String.format(context.getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(mealItem.getPrice()))));
            holder.counterView.setText("+" + String.valueOf(mealItem.getLocalCount()));

            holder.nameView.setText(mealItem.getName());

            listener.onPriceBound(mealItem, holder.priceView, holder.discountedPriceView);

            // The image URL is the decrypted prefix plus the food's image path. The same drawable
            // is used as placeholder and error image, and the picture is fitted, centre-cropped
            // and then given rounded corners.
            Picasso.get().load(imageBaseUrl + mealItem.getImage()).fit().error(R.drawable.bg_not_load_image).placeholder(R.drawable.bg_not_load_image).centerCrop().transform(cornerTransform).into(holder.productImage);


        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CartViewHolder holder;
        // Type 2 is the footer, matching getItemViewType.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_shopping_cart_discount, parent, false);

            holder = new CartViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_sdhopping_cart_item_2, parent, false);

            holder = new CartViewHolder(view);
        }

        return holder;
    }

    /**
     * A full refresh is needed so the footer's VIP line picks up the new coupon balance.
     */
    public void setCartInfo(CouponBalance cartInfo) {
        this.cartInfo = cartInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is always the footer; with a null list only the footer is counted.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test must match the one in onBindViewHolder, or a footer holder would be
        // bound as an item.
        if (position == items.size())
            return 2;
        else
            return 1;
    }

    /**
     * Callbacks receive live views, so the caller updates prices, the discount field and the
     * progress bar directly.
     */
    public interface CartListener {
        void onItemClicked(int position);

        /**
         * The count is the net change from one press, which can be negative, and not the new
         * total.
         */
        void onCountChanged(int position, int count, TextView priceView, TextView priceDiscountView);

        void onDescriptionChanged(String description);

        void onVipToggled(CompoundButton buttonView, boolean isChecked, MaterialEditText discountCodeField);

        void onRegisterDiscountClick(TextView registerDiscountView, MaterialEditText discountCodeField, ProgressBar progressView, AppCompatImageView checkedDiscount);

        void onSeeAllDiscountClick(View view, CheckBox vipCheck, MaterialEditText discountCodeField);

        void onPriceBound(Food food, TextView priceView, TextView priceDiscountView);

        void onItemDeleted(int pos);

        void onDiscountViewBound(View seeAllDiscountView);
    }
}
