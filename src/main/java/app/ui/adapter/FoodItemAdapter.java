/*
 * Binds a list of Food items to RecyclerView rows that show name, image, rate, preparation time, a
 * price with an optional struck-through discount, and a buy button or item counter. The
 * constructor builds shared state once: an image URL prefix, a rounded-corner transform and a
 * setting text shown for group-inactive items. onBindViewHolder sets each row's visibility from
 * the item's discount, group activity, existence and local count. The view holder's click handlers
 * pass row views and the adapter position to FoodItemListener, then refresh the price views
 * through applyDiscount and bindPrice. addItems and clearItems change the shared list and redraw
 * every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.crypto.AesCipher;

import app.model.Food;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;

import ir.evlerix.rest.zoodpaz.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FoodItemAdapter extends RecyclerView.Adapter<FoodItemAdapter.FoodItemViewHolder> {


    /**
     * Read once in the constructor and shown in timeToAvailableView for every item whose
     * getActiveByGroup is nonzero.
     */
    String settingValue ="";
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros: a rate of 4.0 shows
     * as "4", 4.5 as "4.5", and 4.567 as "4.57".
     */
    DecimalFormat priceFormat;
    /**
     * The caller's list is kept by reference, not copied. addItems and clearItems mutate it, and
     * the click handlers index it by adapter position, so it must stay in step with the rows
     * shown.
     */
    ArrayList<Food> items;
    FoodItemListener listener;
    /**
     * One transform instance is shared by every image load. Its radius comes from a dimension
     * resource and its margin is 0.
     */
    RoundedCornersTransformation cornerTransform;
    private Context context;
    private String imageUrlPrefix;
    private int itemMargin = 0;

    public FoodItemAdapter(Context context, ArrayList<Food> items, FoodItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        priceFormat = new DecimalFormat("#.##");

        // Image base URL is assembled from encrypted parts; parts after a failure stay empty
        String part1 = "", part2 = "", part3 = "", part4 = "", part5 = "";
        try {
            AesCipher cipher = new AesCipher();
            cipher.setPassword("");
            part1 = cipher.decrypt("");
            part2 = cipher.decrypt("");
            part4 = cipher.decrypt("");
            part3 = cipher.decrypt("");
            part5 = part3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The prefix is built once here and prepended unchanged to every thumbnail path in
        // onBindViewHolder. The catch lets construction continue with whatever parts were set.
        imageUrlPrefix = part1 + part2 + part3 + part4 + part5;

        // getDimension returns pixels as a float, and the cast truncates: 12.75 becomes 12.
        itemMargin = (int) context.getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        cornerTransform = new RoundedCornersTransformation(
                (int) context.getResources().getDimension(R.dimen.radius_corner),
                0
        );

        // The preference is read only here, so a later change to it is not seen until a new
        // adapter is created.
        settingValue = AppUtils.getSettingsOrDefault(context, null).getPref(PreferencesStore.PrefScope.SETTING, "", "");

    }

    /**
     * Sets the discount label. A voucher from getDiscountProduct takes priority over
     * getLocalSizeId. A PERCENT voucher with amount 15 gives "15%", and another voucher type gives
     * the amount in the toman string. With no voucher and getLocalSizeId 10, the label is "10%".
     * When neither is present, the label is hidden.
     */
    private void bindPrice(final Food item, TextView priceTextView) {
        if (item.getLocalSizeId() != 0 || item.getDiscountProduct() != null) {
            priceTextView.setVisibility(View.VISIBLE);

            if (item.getDiscountProduct() != null) {
                if (item.getDiscountProduct().getTypeVoucher().equals(AppUtils.DiscountType.PERCENT.name())) {
                    priceTextView.setText(item.getDiscountProduct().getAmount() + "%");
                } else {
                    priceTextView.setText(String.format(context.getString(R.string.toman_), "" + item.getDiscountProduct().getAmount()));
                }
            } else {
                priceTextView.setText((item.getLocalSizeId()) + "%");
            }
        } else {
            priceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the items and redraws every row, because notifyDataSetChanged does no diffing.
     */
    public void addItems(ArrayList<Food> itms) {
        items.addAll(itms);

        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final FoodItemViewHolder holder, int position) {
        // Recycled holders keep the state of their previous item, so each branch below sets the
        // visibility and paint state it relies on.
        Food food = items.get(position);

        // Passed null views, this call runs before the branch reads getDiscountProduct,
        // getLocalSizeId and getLocalDiscount. The branch therefore sees whatever state the call
        // leaves on the item.
        AppUtils.applyDiscount(context, food, null, null, AppUtils.PriceCheckMode.CheckJustPrice);

        if (food.getDiscountProduct() == null && food.getLocalSizeId() == 0) {
            holder.discountView.setVisibility(View.GONE);
            holder.discountPriceView.setVisibility(View.GONE);

            holder.priceView.setText(String.format(context.getString(R.string.toman_), AppUtils.formatPrice("" + food.getPrice())));
            // Setting the flags to ANTI_ALIAS alone clears any strike-through left from an earlier
            // bind through the discount branch.
            holder.priceView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        } else {
            // Uses the same priority and formats as bindPrice: the voucher first, then
            // getLocalSizeId as a percent.
            String discountText = food.getDiscountProduct() != null ? (food.getDiscountProduct().getTypeVoucher().equals(AppUtils.DiscountType.PERCENT.name()) ? food.getDiscountProduct().getAmount() + "%" : String.format(context.getString(R.string.toman_), "" + food.getDiscountProduct().getAmount())) : food.getLocalSizeId() + "%";


            // The original price is shown without the currency string and struck through. The
            // discounted amount from getLocalDiscount goes to discountPriceView in the toman
            // format.
            holder.priceView.setText((AppUtils.formatPrice(String.valueOf(food.getPrice()))));
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.discountPriceView.setVisibility(View.VISIBLE);
            holder.discountPriceView.setText(String.format(context.getString(R.string.toman_), AppUtils.formatPrice(String.valueOf(food.getLocalDiscount()))));

            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(discountText);
        }

        // The same URL is loaded into the visible image and into flyImageView, which the plus
        // handlers pass to the listener.
        Picasso.get().load(imageUrlPrefix + food.getThumbnail()).fit().error(R.drawable.bg_not_load_image).placeholder(R.drawable.bg_not_load_image).centerCrop().transform(cornerTransform).into(holder.imageView);
        Picasso.get().load(imageUrlPrefix + food.getThumbnail()).fit().error(R.drawable.bg_not_load_image).placeholder(R.drawable.bg_not_load_image).centerCrop().transform(cornerTransform).into(holder.flyImageView);

        holder.nameView.setText(food.getName());

        // A preparation time of 0 hides the whole time row instead of showing "0" minutes.
        if (food.getTimeToReady() == 0) {
            holder.timeLayout.setVisibility(View.GONE);
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(String.format(context.getString(R.string.minute_), food.getTimeToReady()));
        }
        holder.rateView.setText(String.valueOf(priceFormat.format(food.getRate())));
        // A local count of 3 shows as "+3".
        holder.counterTextView.setText("+" + String.valueOf(food.getLocalCount()));

        // Both controls are made visible first, and the branches below hide the one that does not
        // apply.
        holder.counterLayout.setVisibility(View.VISIBLE);
        holder.buyLayout.setVisibility(View.VISIBLE);

        if (food.getActiveByGroup() != 0) {

            holder.timeToAvailableView.setVisibility(View.VISIBLE);
            holder.timeToAvailableView.setText(settingValue);
            holder.notAvailableView.setVisibility(View.GONE);

        } else {

            holder.timeToAvailableView.setVisibility(View.GONE);
            holder.timeToAvailableView.setText("");

            // Items that do not exist hide both the buy and counter controls and show the
            // not_available text in the time-to-available view.
            if (!AppUtils.isTruthy(food.getExists())) {
                holder.selectedView.setAlpha(0f);

                holder.addButtonView.setVisibility(View.VISIBLE);
                holder.notAvailableView.setVisibility(View.VISIBLE);
                holder.counterLayout.setVisibility(View.GONE);


                holder.timeToAvailableView.setVisibility(View.VISIBLE);
                holder.timeToAvailableView.setText(context.getString(R.string.not_available));
                holder.buyLayout.setVisibility(View.GONE);
            } else {
                // With a count of 0, the buy control shows. Otherwise the counter stays visible
                // from the reset above and the selected overlay gets 0.1 alpha.
                if (food.getLocalCount() == 0) {
                    holder.selectedView.setAlpha(0f);
                    holder.buyLayout.setVisibility(View.VISIBLE);
                    holder.counterLayout.setVisibility(View.GONE);
                    holder.notAvailableView.setVisibility(View.GONE);
                } else {
                    holder.buyLayout.setVisibility(View.GONE);
                    holder.minusButton.setVisibility(View.VISIBLE);
                    holder.selectedView.setAlpha(1 / 10f);
                    holder.notAvailableView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public FoodItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies the layout params and RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_food_item_2, parent, false);

        return new FoodItemViewHolder(itemView);
    }

    @Override

    public int getItemCount() {
        return items.size();
    }

    /**
     * Implementations receive the row's own views, so they can update the counter, overlay and
     * buttons directly. position is the adapter position at the time of the click.
     */
    public interface FoodItemListener {

        void onPlusClick(View selectedView, TextView counter, ImageView plusImage, ImageView minusImage, View minusButton, int position, View imageView);

        void onMinusClick(View selectedView, TextView counter, View counterView, View buttonView, int position);

        void onShowCounter(View selectedView, TextView counter, ImageView plusImage, ImageView minusImage, View minusButton, int position, View imageView);

        void onImageClick(ImageView imageView, int position, Food food);

    }

    /**
     * An inner class, so its handlers can reach items, listener, context and bindPrice of the
     * enclosing adapter.
     */
    class FoodItemViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView timeToAvailableView;
        TextView discountPriceView;
        LinearLayout plusMinusLayout;
        AppCompatImageView minusImageView;
        AppCompatImageView flyImageView;
        AppCompatImageView plusImageView;
        View selectedView;
        View plusButton;
        View minusButton;
        FrameLayout imageContainer;
        TextView discountView;
        TextView nameView;
        FrameLayout notAvailableView;
        TextView priceView;
        TextView rateView;
        AppCompatImageView imageView;
        FrameLayout allView;
        TextView counterTextView;
        LinearLayout timeLayout;
        FrameLayout buyLayout;
        FrameLayout counterLayout;
        FrameLayout addButtonView;

        FoodItemViewHolder(View v) {
            super(v);

            timeView = v.findViewById(R.id.food_item_time);
            timeToAvailableView = v.findViewById(R.id.food_item_time_to_available);
            discountPriceView = v.findViewById(R.id.food_item_price_with_discount);
            plusMinusLayout = v.findViewById(R.id.food_item_ll_plus_minus);
            minusImageView = v.findViewById(R.id.food_item_minus_img);
            flyImageView = v.findViewById(R.id.food_item_rounded_iv_image_for_fly);
            plusImageView = v.findViewById(R.id.food_item_plus_img);
            selectedView = v.findViewById(R.id.food_item_selected);
            plusButton = v.findViewById(R.id.food_item_click_on_plus);
            minusButton = v.findViewById(R.id.food_item_click_on_minus);
            imageContainer = v.findViewById(R.id.food_item_image_view);
            discountView = v.findViewById(R.id.food_item_discount_text);
            nameView = v.findViewById(R.id.food_item_name);
            notAvailableView = v.findViewById(R.id.food_item_not_available);
            priceView = v.findViewById(R.id.food_item_price);
            rateView = v.findViewById(R.id.food_item_rate);
            imageView = v.findViewById(R.id.food_item_rounded_iv_image);
            allView = v.findViewById(R.id.food_item_all_view);
            counterTextView = v.findViewById(R.id.food_item_tv_counter);
            timeLayout = v.findViewById(R.id.ll_food_item_time);
            buyLayout = v.findViewById(R.id.food_item_buy_view);
            counterLayout = v.findViewById(R.id.food_item_counter_view);
            addButtonView = v.findViewById(R.id.product_item_btn);

            // Acts only under the same condition as the purchasable branch of onBindViewHolder:
            // getActiveByGroup is 0 and getExists is truthy. It switches to the counter, notifies
            // the listener, then refreshes the prices.
            allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (items.get(getAdapterPosition()).getActiveByGroup() == 0 && AppUtils.isTruthy(items.get(getAdapterPosition()).getExists())) {
                        counterLayout.setVisibility(View.VISIBLE);
                        buyLayout.setVisibility(View.GONE);

                        listener.onShowCounter(selectedView, counterTextView, plusImageView, minusImageView, minusButton, getAdapterPosition(), flyImageView);
                        // Runs after the listener call, so applyDiscount and bindPrice see any
                        // change the listener made to the item.
                        AppUtils.applyDiscount(context, items.get(getAdapterPosition()), priceView, discountPriceView, AppUtils.PriceCheckMode.CheckJustPrice);
                        bindPrice(items.get(getAdapterPosition()), discountView);
                    }
                }
            });

            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called first, and the price and discount views are then
                    // recomputed from the item it may have changed.
                    listener.onPlusClick(selectedView, counterTextView, plusImageView, minusImageView, minusButton, getAdapterPosition(), flyImageView);
                    AppUtils.applyDiscount(context, items.get(getAdapterPosition()), priceView, discountPriceView, AppUtils.PriceCheckMode.CheckJustPrice);
                    bindPrice(items.get(getAdapterPosition()), discountView);
                }
            });


            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives counterLayout and buyLayout instead of the adapter
                    // toggling them here, so switching back to the buy control depends on the
                    // listener.
                    listener.onMinusClick(selectedView, counterTextView, counterLayout, buyLayout, getAdapterPosition());
                    AppUtils.applyDiscount(context, items.get(getAdapterPosition()), priceView, discountPriceView, AppUtils.PriceCheckMode.CheckJustPrice);
                    bindPrice(items.get(getAdapterPosition()), discountView);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped image view together with the item at the current adapter
                    // position.
                    listener.onImageClick(imageView, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });

            // Swallows clicks on the "not available" overlay
            notAvailableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A tap on buy switches this row to the counter and then counts as a plus click, so
            // the first tap adds one item through onPlusClick.
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    counterLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                    listener.onPlusClick(selectedView, counterTextView, plusImageView, minusImageView, minusButton, getAdapterPosition(), flyImageView);

                    // Refreshes priceView and discountPriceView for the item after the listener
                    // has handled the plus.
                    AppUtils.applyDiscount(context, items.get(getAdapterPosition()), priceView, discountPriceView, AppUtils.PriceCheckMode.CheckJustPrice);
                }
            });
        }
    }
}
