/*
 * Shows a list of past orders in a RecyclerView, one row per Order, with each row's status button
 * chosen from the order's cancel id and state. The constructor reads a branch id from stored
 * settings once, and every bind compares the order's branch against it to decide whether the
 * replay button is shown. The adapter keeps the caller's list by reference, so clear and any
 * outside change act on the same data. Row taps and status-button taps are passed to a
 * HistoryActionListener with the Order at the row's current position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Order;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Receives the row and status-button taps from the view holders.
     */
    HistoryActionListener listener;
    /**
     * The caller's list itself, not a copy; positions in it are the adapter positions.
     */
    ArrayList<Order> items;
    private Context context;
    PreferencesStore session;
    /**
     * Parsed once in the constructor; orders of any other branch get no replay button.
     */
    int branchId;


    public HistoryAdapter(Context a_context, ArrayList<Order> items, HistoryActionListener a_itemClickListener) {
        this.context = a_context;
        this.listener = a_itemClickListener;
        this.items = items;
        session = AppUtils.getSettingsOrDefault(context, session);
        String branchNumber = AppUtils.getBranchId(session);
        // Integer.parseInt throws NumberFormatException if the stored branch id is null or not a
        // plain integer, so the adapter cannot be built without one.
        branchId = Integer.parseInt(branchNumber);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list shared with the caller and redraws every row, so the caller's reference
     * also sees an empty list.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder a_viewHolder, int a_position) {
        Order order = items.get(a_position);

        a_viewHolder.orderNumber.setText(context.getString(R.string.number_int, order.getOrderId()));

        a_viewHolder.branchName.setText(order.getBranch().getName() != null ? order.getBranch().getName() : "");
        a_viewHolder.name.setText(order.getFoodsName() != null ? order.getFoodsName() : "");
        // The order total and the area price are combined with + and turned into text before
        // AppUtils.formatPrice, so the shown price covers both.
        a_viewHolder.price.setText(context.getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(order.getPriceAllOrder() + order.getAreaPrice()))));

        // A nonzero cancel type id wins over every state: an order with cancel id 3 and state
        // DELIVERED still shows the is_canceled label. Each branch sets both buttons' visibility
        // because rows are recycled and may still be hidden from an earlier bind.
        if (order.getTypeCancelOrderId() != 0) {
            a_viewHolder.actionButton.setVisibility(View.VISIBLE);
            a_viewHolder.actionButtonCopy.setVisibility(View.VISIBLE);
            a_viewHolder.actionButton.setText(context.getString(R.string.is_canceled));
            a_viewHolder.actionButton.setBackgroundResource(R.drawable.bg_history_btn_in_cancel);
            a_viewHolder.actionButtonCopy.setText(String.valueOf(order.getSumAllFood()));
            a_viewHolder.actionButtonCopy.setBackgroundResource(R.drawable.bg_history_btn_in_cancel);

        }else if (order.getOrderState().equals(AppUtils.OrderStatus.ACCEPTED.name()) || order.getOrderState().equals(AppUtils.OrderStatus.EDITED.name())){
            a_viewHolder.actionButton.setVisibility(View.VISIBLE);
            a_viewHolder.actionButtonCopy.setVisibility(View.VISIBLE);
            a_viewHolder.actionButton.setText(context.getString(R.string.in_cooking));
            a_viewHolder.actionButton.setBackgroundResource(R.drawable.bg_history_btn_in_sending);
            a_viewHolder.actionButtonCopy.setText(String.valueOf(order.getSumAllFood()));
            a_viewHolder.actionButtonCopy.setBackgroundResource(R.drawable.bg_history_btn_in_sending);

        } else if (order.getOrderState().equals(AppUtils.OrderStatus.DELIVERED.name()) || order.getOrderState().equals(AppUtils.OrderStatus.SETTLED.name())) {

            // the replay action is only offered for orders of the stored branch
            if (order.getBranch().getId() == branchId) {
                a_viewHolder.actionButton.setVisibility(View.VISIBLE);
                a_viewHolder.actionButtonCopy.setVisibility(View.VISIBLE);
                a_viewHolder.actionButton.setText(context.getString(R.string.replay_this_order));
                a_viewHolder.actionButton.setBackgroundResource(R.drawable.bg_history_btn_replay_order);
                a_viewHolder.actionButtonCopy.setText(String.valueOf(order.getSumAllFood()));
                a_viewHolder.actionButtonCopy.setBackgroundResource(R.drawable.bg_history_btn_replay_order);
            } else {
                // GONE rather than INVISIBLE, so the buttons take no space for orders of another
                // branch.
                a_viewHolder.actionButton.setVisibility(View.GONE);
                a_viewHolder.actionButtonCopy.setVisibility(View.GONE);
            }
        } else if (order.getOrderState().equals(AppUtils.OrderStatus.SENDING.name())) {
            a_viewHolder.actionButton.setVisibility(View.VISIBLE);
            a_viewHolder.actionButtonCopy.setVisibility(View.VISIBLE);
            a_viewHolder.actionButton.setText(context.getString(R.string.in_sending));
            a_viewHolder.actionButton.setBackgroundResource(R.drawable.bg_history_btn_in_sending);
            a_viewHolder.actionButtonCopy.setText(String.valueOf(order.getSumAllFood()));
            a_viewHolder.actionButtonCopy.setBackgroundResource(R.drawable.bg_history_btn_in_sending);

        }  else {
            // Any state not matched above falls here and is shown as unsuccessful.
            a_viewHolder.actionButton.setVisibility(View.VISIBLE);
            a_viewHolder.actionButtonCopy.setVisibility(View.VISIBLE);
            a_viewHolder.actionButton.setText(context.getString(R.string.unsuccessful));
            a_viewHolder.actionButton.setBackgroundResource(R.drawable.bg_history_btn_in_cancel);
            a_viewHolder.actionButtonCopy.setText(String.valueOf(order.getSumAllFood()));
            a_viewHolder.actionButtonCopy.setBackgroundResource(R.drawable.bg_history_btn_in_cancel);
        }

        // The text is cleared when there is no creation time so a recycled row does not keep
        // another order's time.
        if (order.getOrderCreatedAt()!=null){
            a_viewHolder.timeAgo.setText(AppUtils.getTimeAgo(context, order.getOrderCreatedAt()));
        }else {
            a_viewHolder.timeAgo.setText("");
        }

    }

    /**
     * Not static, so its click handlers read the adapter's listener and items directly.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public View clickArea;
        public TextView orderNumber;
        public TextView name;
        public TextView actionButton;
        public TextView actionButtonCopy;
        public TextView timeAgo;
        public TextView branchName;
        public TextView price;

        HistoryViewHolder(View a_itemView) {
            super(a_itemView);
            this.clickArea = a_itemView.findViewById(R.id.ha_item_click_on_all);
            this.orderNumber = a_itemView.findViewById(R.id.ha_item_tv_order_number);
            this.name = a_itemView.findViewById(R.id.ha_item_tv_name_all_order);
            this.actionButton = a_itemView.findViewById(R.id.ha_item_btn_tv_rep_or_om_sending);
            this.actionButtonCopy = a_itemView.findViewById(R.id.ha_item_btn_tv_rep_or_om_sending_copy);
            this.timeAgo = a_itemView.findViewById(R.id.ha_item_tv_time_ago);
            this.branchName = a_itemView.findViewById(R.id.ha_item_tv_name_branch);
            this.price = a_itemView.findViewById(R.id.ha_item_tv_order_price);

            // The order is looked up at click time through getAdapterPosition, so it matches the
            // row's current place in the list rather than where it was first bound.
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(items.get(getAdapterPosition()), view);
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets actionButtonCopy, not the tapped button, as its view
                    // argument.
                    listener.onActionClick(items.get(getAdapterPosition()), actionButtonCopy);
                }
            });
        }
    }

    /**
     * onActionClick's view is the copy view beside the action button; onItemClick's view is the
     * tapped click area.
     */
    public interface HistoryActionListener{
        void onActionClick(Order order, View view);
        void onItemClick(Order order, View view);
    }
}
