/*
 * Lists payment options as selectable rows with a name, an image and a radio button, tracking one
 * selected position. A click on any of three views in a row records that position, rebinds every
 * row so only it looks selected, and hands the chosen option to the listener. Images load from a
 * URL prefix built in the constructor joined with the option's image path, or fall back to a
 * default drawable chosen by the option's type.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.crypto.AesCipher;
import app.model.FoodOption;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    public interface OnGatewaySelectedListener {
        void onGatewaySelected(FoodOption option);
    }

    private Context context;
    /**
     * selectedPosition starts at -1 until the constructor sets it. A value that matches no row,
     * such as -1, leaves every row unselected.
     */
    private int layoutRes, selectedPosition = -1;
    private ArrayList<FoodOption> items;
    private OnGatewaySelectedListener listener;

    private String prefix;

    public GatewayAdapter(Context context, int layoutRes, ArrayList<FoodOption> items, int selectedPosition, OnGatewaySelectedListener listener) {
        this.layoutRes = layoutRes;
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.items = items;
        this.listener = listener;

        // image url prefix, assembled from decrypted parts
        String p1 = "";
        String p2 = "";
        String p3 = "";
        String p4 = "";
        // If a decrypt call throws, the stack trace is printed and the parts assigned so far are
        // kept, so construction still completes.
        try {
            AesCipher cipher = new AesCipher();
            cipher.setPassword("");
            p1 = cipher.decrypt("");
            p2 = cipher.decrypt("");
            p3 = cipher.decrypt("");
            p4 = cipher.decrypt("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parts are joined in the order p1, p2, p4, p3, p4, so p4 appears twice and p3 comes
        // between its two copies.
        this.prefix = p1 + p2 + p4 + p3 + p4;
    }


    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        FoodOption item = items.get(position);
        holder.nameView.setText(item.getName());

        // A non-blank image path is loaded asynchronously with Picasso, scaled to fill the view
        // and center-cropped. The same fallback drawable shows while loading and on failure.
        if (AppUtils.isNotBlank(item.getImage())) {
            Picasso.get()
                    .load(prefix + item.getImage())
                    .fit()
                    .error(R.drawable.ic_not_load_image)
                    .placeholder(R.drawable.ic_not_load_image)
                    .centerCrop()
                    .into(holder.imageView);
        } else {
            // Without an image, the option's type must be non-null because equals is called on it.
            // It is matched against two gateway type names, and any other type gets the fallback
            // drawable.
            if (item.getType().equals(AppUtils.PaymentGateway.IranKish.name())) {
                holder.imageView.setImageResource(R.drawable.default_iran_kish);

            } else if (item.getType().equals(AppUtils.PaymentGateway.Ap.name())) {
                holder.imageView.setImageResource(R.drawable.default_ap);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_not_load_image);
            }
        }
        // Both branches set the overlay alpha and the radio state, because a recycled holder may
        // still show another row's state.
        if (position == selectedPosition) {
            holder.selectedPositionView.setAlpha(1.0f);
            holder.radioButton.setChecked(true);
        } else {
            holder.selectedPositionView.setAlpha(0.0f);
            holder.radioButton.setChecked(false);
        }
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new GatewayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GatewayViewHolder extends RecyclerView.ViewHolder {

        private View allView, selectedPositionView;
        private RadioButton radioButton;
        private ImageView imageView;
        private TextView nameView;
        private View.OnClickListener clickListener;

        @SuppressLint("RestrictedApi")
        GatewayViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.dtp_ac_gateway_image);
            nameView = itemView.findViewById(R.id.dtp_ac_gateway_name);
            radioButton = itemView.findViewById(R.id.dtp_ac_gateway_rb_selected);
            allView = itemView.findViewById(R.id.dtp_ac_gateway_all);
            selectedPositionView = itemView.findViewById(R.id.dtp_ac_gateway_ll_selected_position);

            clickListener =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getOuter returns the enclosing adapter so that its selectedPosition
                            // can be written.
                            getOuter().selectedPosition = getAdapterPosition();
                            // Every row is rebound, not only the old and new selection, so the
                            // previously checked row is cleared without tracking its index.
                            GatewayAdapter.this.notifyItemRangeChanged(0, items.size());
                            listener.onGatewaySelected(items.get(getAdapterPosition()));
                        }
                    };

            // All three views share one listener, so tapping the row, its container or the radio
            // button has the same effect.
            allView.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);
        }

        final GatewayAdapter getOuter() {
            return GatewayAdapter.this;
        }
    }
}
