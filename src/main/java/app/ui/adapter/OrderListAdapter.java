/*
 * Turns a StoresResponse into one mixed list of section headers, active orders and stores, and
 * shows each with its own row layout. bindItems flattens the response into the items list.
 * getItemViewType takes each row's type from its model, and onCreateViewHolder and
 * onBindViewHolder switch on that type to pick and fill a holder. Store rows report taps to a
 * StoreSelectListener only for active stores, while active-order rows start StepperOrderActivity.
 * Both read the shared items list at the tapped position. Store images load from a base URL that
 * the constructor builds once.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.crypto.AesCipher;
import app.model.BaseModel;
import app.model.DefaultItem;
import app.model.ActiveOrder;
import app.model.ItemTypes;
import app.model.Service;
import app.model.StoresResponse;

import ir.evlerix.imi24.app.activity.StepperOrderActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderListAdapter extends ListAdapter<DefaultItem, RecyclerView.ViewHolder> {
    /**
     * Typed as BaseModel so headers, orders and stores share one list. Each item's getType must
     * match its runtime class, or the casts in onBindViewHolder fail.
     */
    ArrayList<BaseModel> items;
    private Context context;
    StoreSelectListener storeListener;
    RoundedCornersTransformation transformation;
    // the adapter keeps its own list and submits none, so the differ never calls these
    public static final DiffUtil.ItemCallback<DefaultItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<DefaultItem>() {
        @Override
        public boolean areItemsTheSame(DefaultItem oldItem, DefaultItem newItem) {
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(DefaultItem oldItem, DefaultItem newItem) {
            return oldItem.equals(newItem);
        }
    };
    private String imageBaseUrl;

    public OrderListAdapter(Context context, final StoresResponse stores, StoreSelectListener storeListener) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.storeListener = storeListener;
        // bindItems reads context for the header strings, which is why context is assigned before
        // this call.
        bindItems(stores);

        transformation = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        // The image base URL is put together from encrypted parts
        String part1 = "", part2 = "", part3 = "", part4 = "";
        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setPassword("");
            part1 = aesCipher.decrypt("");
            part2 = aesCipher.decrypt("");
            part3 = aesCipher.decrypt("");
            part4 = aesCipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parts are joined in the order 1, 3, 4, 2, 4, so part4 appears twice. A failing
        // decrypt is only logged, and the URL is still built from the parts assigned before the
        // failure.
        imageBaseUrl = part1 + part3 + part4 + part2 + part4;
    }

    private void bindItems(final StoresResponse stores) {
        // On the constructor's call items is still null and a list is created. Later calls from
        // updateItems reuse the same list object.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        // A header goes in only when its section has entries. For example, 2 active orders and 3
        // stores give 7 rows: header, 2 orders, header, 3 stores, with the headers at positions 0
        // and 3.
        final DefaultItem activeHeader = new DefaultItem();
        if (AppUtils.isNotEmpty(stores.getActiveOrders())) {
            activeHeader.name = context.getString(R.string.your_active_order);
            items.add(activeHeader);
            items.addAll(stores.getActiveOrders());
        }

        // With no active orders and no stores the list stays empty and no rows are shown.
        if (AppUtils.isNotEmpty(stores.getStores())) {
            final DefaultItem orderHeader = new DefaultItem();
            orderHeader.name = context.getString(R.string.save_new_order);
            items.add(orderHeader);
            items.addAll(stores.getStores());
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list and redraws every row, with no per-item change notifications.
     */
    public void updateItems(final StoresResponse stores) {
        bindItems(stores);
        notifyDataSetChanged();
    }

    /**
     * visible is true when the estimated time has passed. In that case both labels take the error
     * color and the late text. Otherwise the normal active-order color and waiting text come back.
     * Each branch sets all three properties, so a recycled row does not keep the previous order's
     * styling.
     */
    public void updateTimeLabel(Boolean visible, TextView waitingTime, TextView waitingText) {
        if (visible) {
            waitingTime.setTextColor(context.getResources().getColor(R.color.error));
            waitingText.setTextColor(context.getResources().getColor(R.color.error));
            waitingText.setText(context.getString(R.string.estimated_late_time));
        } else {
            waitingTime.setTextColor(context.getResources().getColor(R.color.text_color_active_order));
            waitingText.setTextColor(context.getResources().getColor(R.color.text_color_active_order));
            waitingText.setText(context.getString(R.string.estimatedـwaiting_time));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Rows are told apart by their model's type value, not by position.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any type other than HEADER or STORE is bound as an active order, matching the fallback
        // in onCreateViewHolder.
        if (getItemViewType(position) == ItemTypes.HEADER) {
            ((HeaderViewHolder) holder).bind((DefaultItem) items.get(position));
        } else if (getItemViewType(position) == ItemTypes.STORE) {
            ((StoreViewHolder) holder).bind((Service) items.get(position));
        } else {
            ((ActiveOrderViewHolder) holder).bind((ActiveOrder) items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // As in onBindViewHolder, every type other than HEADER and STORE gets the active-order
        // layout.
        if (viewType == ItemTypes.HEADER) {
            View rootViewHeader = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_store, parent, false);
            return new HeaderViewHolder(rootViewHeader);
        } else if (viewType == ItemTypes.STORE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_type_store_select, parent, false);
            return new StoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_type_active_order, parent, false);
            return new ActiveOrderViewHolder(v);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_header);
        }

        public void bind(final DefaultItem item) {
            titleView.setText(item.name);
        }
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        AppCompatImageView imageView;
        TextView nameView;
        FrameLayout notStoreLayout;

        public StoreViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.atbs_card_view);
            imageView = itemView.findViewById(R.id.atbs_img_view);
            nameView = itemView.findViewById(R.id.atbs_tx_view_name);
            notStoreLayout = itemView.findViewById(R.id.atbs_not_store);
            // Hidden when the holder is created; bind sets the overlay again for each store.
            if (notStoreLayout != null) {
                notStoreLayout.setVisibility(View.GONE);
            }
            if (cardView != null)
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // A null activation counts as active. Only an explicit false blocks
                        // selection and shows a snackbar instead. That snackbar call casts context
                        // to Activity, so the adapter needs an Activity context.
                        if (((Service) items.get(pos)).getActivation() == null || ((Service) items.get(pos)).getActivation()) {
                            outerAdapter().storeListener.onStoreSelected((Service) items.get(pos), getAdapterPosition());
                        } else {
                            AppUtils.showSnackbar((Activity) context, context.getString(R.string.Thisـstoreـwillـbeـdisabled), Snackbar.LENGTH_SHORT);
                        }
                    }
                });
        }

        public void bind(final Service service) {
            nameView.setText(service.getName());
            // Null again means active, so the overlay shows only for an explicit false. The else
            // branch hides it, so a recycled row drops an earlier store's overlay.
            if (service.getActivation() != null && !service.getActivation()) {
                notStoreLayout.setVisibility(View.VISIBLE);
            } else {
                notStoreLayout.setVisibility(View.GONE);
            }
            // The service's image value is appended directly to the base URL with no separator
            // added.
            String link = imageBaseUrl + service.getImage();
            Picasso.get().load(link).fit().centerCrop().error(R.drawable.ic_not_load_image_store).placeholder(R.drawable.ic_not_load_image_store).transform(transformation).into(imageView);
        }

        final OrderListAdapter outerAdapter() {
            return OrderListAdapter.this;
        }
    }

    class ActiveOrderViewHolder extends RecyclerView.ViewHolder {
        View activeOrderLayout, cardView;
        TextView waitingTextView;
        TextView detailButton, numberView, stateView, waitingTimeView;

        public ActiveOrderViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.atao_card_view);
            activeOrderLayout = itemView.findViewById(R.id.atao_ll_active_order);
            detailButton = itemView.findViewById(R.id.atao_detail_active_order);
            numberView = itemView.findViewById(R.id.atao_number_ordre_active);
            stateView = itemView.findViewById(R.id.atao_state_ordre_active);
            waitingTimeView = itemView.findViewById(R.id.atao_waiting_time_ordre_active);
            waitingTextView = itemView.findViewById(R.id.atao_waiting_text_ordre_active);
            if (detailButton != null)
                detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order id, status and branch name are read from the tapped position and
                        // passed as extras. A missing branch sends an empty name.
                        final Intent intent = new Intent(context, StepperOrderActivity.class);
                        AppUtils.getSettingsOrDefault(context, null);
                        intent.putExtra("", ((ActiveOrder) items.get(getAdapterPosition())).getOrderId());
                        intent.putExtra("", ((ActiveOrder) items.get(getAdapterPosition())).getStatus());
                        intent.putExtra("", ((ActiveOrder) items.get(getAdapterPosition())).getBranch() != null ? ((ActiveOrder) items.get(getAdapterPosition())).getBranch().getName() : "");
                        context.startActivity(intent);
                    }
                });
        }

        public void bind(final ActiveOrder order) {
            // Status strings are compared with OrderStatus enum names. ACCEPTED or EDITED shows
            // cooking, SENDING shows sending, and DELIVERED or SETTLED shows delivered. Any other
            // status shows not verified. The status must be non-null, because equals is called on
            // it.
            if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTED.name()) || order.getStatus().equals(AppUtils.OrderStatus.EDITED.name())) {
                stateView.setText(context.getString(R.string.in_cooking));
            } else if (order.getStatus().equals(AppUtils.OrderStatus.SENDING.name())) {
                stateView.setText(context.getString(R.string.in_sending));
            } else if (order.getStatus().equals(AppUtils.OrderStatus.DELIVERED.name()) || order.getStatus().equals(AppUtils.OrderStatus.SETTLED.name())) {
                stateView.setText(context.getString(R.string.in_delivered));
            } else {
                stateView.setText(context.getString(R.string.not_verified));
            }
            numberView.setText(context.getString(R.string.number_int, order.getOrderId()));

            // The waiting time appears only when the order has a branch and that branch's
            // showWaitingTime passes AppUtils.isTruthy. Otherwise both labels are hidden.
            if (order.getBranch() != null && AppUtils.isTruthy(order.getBranch().getShowWaitingTime())) {
                waitingTimeView.setVisibility(View.VISIBLE);
                waitingTextView.setVisibility(View.VISIBLE);
                // When the area time is present it takes precedence over the food ready time. With
                // neither, the time text is blanked and updateTimeLabel is not called.
                if (order.getAreaTime() == null) {
                    if (order.getFoodTimeToReady() != null) {
                        waitingTimeView.setText(AppUtils.getTimeLeft(context, null, order.getFoodTimeToReady()));
                        // As the < 0 test reads it, a negative count of seconds from now to the
                        // ready time means the time has passed, and the labels switch to the late
                        // style.
                        updateTimeLabel(AppUtils.secondsBetween(Calendar.getInstance().getTime(), order.getFoodTimeToReady()) < 0, waitingTimeView, waitingTextView);
                    } else {
                        waitingTimeView.setText("");
                    }

                } else {
                    waitingTimeView.setText(AppUtils.getTimeLeft(context, null, order.getAreaTime()));
                    updateTimeLabel(AppUtils.secondsBetween(Calendar.getInstance().getTime(), order.getAreaTime()) < 0, waitingTimeView, waitingTextView);
                }
            } else {
                waitingTimeView.setVisibility(View.GONE);
                waitingTextView.setVisibility(View.GONE);
            }
        }
    }

    public interface StoreSelectListener {
        void onStoreSelected(final Service service, final int pos);
    }
}
