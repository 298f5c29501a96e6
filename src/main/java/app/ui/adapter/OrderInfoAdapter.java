/*
 * Shows the items of one order with their count, price and food name, and offers a comment action
 * on each row when the order's status allows it. The status is fixed at construction and checked
 * when each holder is created, so all rows of one adapter show or hide the action together.
 * Tapping the action passes the item at that row's current position to the listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OrderDetails;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderInfoViewHolder> {

    private Context context;
    private String status;
    private ArrayList<OrderDetails> items;
    private OnOrderItemListener listener;

    public OrderInfoAdapter(Context context, ArrayList<OrderDetails> items, String status, OnOrderItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void onBindViewHolder(OrderInfoViewHolder holder, int position) {
        OrderDetails order = items.get(position);
        // The price is converted to a string, formatted by AppUtils.formatPrice, and inserted into
        // a string resource as its format argument.
        holder.priceView.setText(context.getString(R.string.t_, AppUtils.formatPrice(String.valueOf(order.getPrice()))));
        holder.countView.setText(String.valueOf(order.getCount()));
        holder.nameView.setText(order.getFoodName());
    }

    @Override
    public OrderInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_order_info, parent, false);
        return new OrderInfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OrderInfoViewHolder extends RecyclerView.ViewHolder {

        TextView countView, priceView, nameView, commentView;

        @SuppressLint("RestrictedApi")
        OrderInfoViewHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.oia_at_tv_food_count);
            priceView = view.findViewById(R.id.oia_at_tv_price);
            nameView = view.findViewById(R.id.oia_at_food_name);
            commentView = view.findViewById(R.id.oia_at_tv_send_comment);

            // commenting is only offered for delivered or settled orders
            if (status.equals(AppUtils.OrderStatus.DELIVERED.name())
                    ||
                    status.equals(AppUtils.OrderStatus.SETTLED.name())) {
                // equals is called on status in the check above, so a null status throws while the
                // holder is being built.
                commentView.setVisibility(View.VISIBLE);
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(items.get(getAdapterPosition()));
                    }
                });
            } else {
                // Any other status hides the action and attaches no click listener to it.
                commentView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnOrderItemListener {
        void onItemClick(OrderDetails details);

    }
}
