/*
 * Shows branches as cards with name, address, image and active state. A tap forwards an active
 * branch to the listener and shows a snackbar for an inactive one. Binding also marks a branch
 * inactive when AppUtils.isTimeInRange returns false for its four working-hour values. That change
 * is written into the Branch object itself, so the click check sees it. Image URLs join a prefix,
 * built once in the constructor from decrypted parts, with each branch's image path, and Picasso
 * loads them with rounded corners.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.AesCipher;
import app.model.Branch;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

/**
 * Adapter for the branch list
 */
public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> {


    /**
     * Built once in the constructor and shared by every image load.
     */
    RoundedCornersTransformation cornerTransform;
    /**
     * Held by reference, so clearItems also empties the caller's list.
     */
    ArrayList<Branch> items;
    BranchClickListener listener;
    PreferencesStore settings;
    /**
     * Joined in front of every branch image path to form the load URL.
     */
    private String prefix;
    private Context context;

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_branch_select, parent, false);
        return new BranchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        Branch item = items.get(position);

        // Only ever sets the flag to false, so a branch marked inactive here stays inactive for
        // the life of this object.
        if(!AppUtils.isTimeInRange(item.getDetails().getMorningStart() , item.getDetails().getMorningEnd() , item.getDetails().getAfternoonStart() , item.getDetails().getAfternoonEnd()))
            item.setActive(false);

        // for show and hide working layout
        if (!item.isActive() && item.getDetails().getMorningStart() != null && item.getDetails().getMorningEnd() != null
                && item.getDetails().getAfternoonStart() != null && item.getDetails().getAfternoonEnd() != null) {
            // Working hours appear only for inactive branches that have all four times; otherwise
            // the block is hidden.
            holder.workTimeLayout.setVisibility(View.VISIBLE);
            holder.amWorkTime.setText(context.getString(R.string.worh_time_am, item.getDetails().getMorningStart(), item.getDetails().getMorningEnd()));
            holder.pmWorkTime.setText(context.getString(R.string.worh_time_pm, item.getDetails().getAfternoonStart(), item.getDetails().getAfternoonEnd()));
        } else {
            holder.workTimeLayout.setVisibility(View.GONE);
        }

        holder.addressText.setText(item.getDetails().getAddress());
        holder.nameText.setText(item.getName());


        // An inactive branch shows its description panel only when a description exists.
        if (item.isActive()) {
            holder.notBranchLayout.setVisibility(View.GONE);
            holder.activeText.setText(R.string.active);
            holder.activeIcon.setImageResource(R.drawable.ic_active_branch);
        } else {
            holder.activeText.setText(R.string.inactive);
            holder.activeIcon.setImageResource(R.drawable.ic_deactive_branch);
            if (item.getInactiveDescription() == null) {
                holder.notBranchLayout.setVisibility(View.GONE);
            } else {
                holder.notBranchLayout.setVisibility(View.VISIBLE);
                holder.inactiveDescription.setText(item.getInactiveDescription());
            }
        }

        String itemImage = prefix + item.getImage();

        // The same drawable serves as placeholder and error image; fit and centerCrop size the
        // image to the view before rounding.
        Picasso.get().load(itemImage).fit().centerCrop()
                .error(R.drawable.ic_not_load_image_rectangle)
                .placeholder(R.drawable.ic_not_load_image_rectangle)
                .transform(cornerTransform)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // One row per branch, with no extra rows.
        return items.size();
    }

    /**
     * Empties the shared list and rebinds everything.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface BranchClickListener {
        void onBranchSelected(Branch selectedItem, int position);
    }

    class BranchViewHolder extends RecyclerView.ViewHolder {

        View cardView;
        AppCompatImageView image;
        TextView nameText;
        TextView activeText;
        ImageView activeIcon;
        TextView addressText;
        TextView amWorkTime;
        TextView pmWorkTime;
        LinearLayout workTimeLayout;
        FrameLayout notBranchLayout;
        TextView inactiveDescription;


        BranchViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.atbs_card_view);
            image = itemView.findViewById(R.id.atbs_img_view);
            nameText = itemView.findViewById(R.id.atbs_tx_view_name);
            activeText = itemView.findViewById(R.id.atbs_tx_view_active);
            activeIcon = itemView.findViewById(R.id.atbs_img_view_active);
            addressText = itemView.findViewById(R.id.atbs_tx_view_address);
            amWorkTime = itemView.findViewById(R.id.atbs_tx_am_work_time);
            pmWorkTime = itemView.findViewById(R.id.atbs_tx_pm_work_time);
            workTimeLayout = itemView.findViewById(R.id.atbs_ll_work_time);
            notBranchLayout = itemView.findViewById(R.id.atbs_not_branch);
            inactiveDescription = itemView.findViewById(R.id.atbs_text_description_not_active);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context must be an Activity because of the cast used for the snackbar.
                    if (adapter().items.get(getAdapterPosition()).isActive())
                        adapter().listener.onBranchSelected(adapter().items.get(getAdapterPosition()), getAdapterPosition());
                    else
                        AppUtils.showSnackbar((Activity) adapter().context, context.getString(R.string.Thisـbranchـwillـbeـdisabled), Snackbar.LENGTH_SHORT);
                }
            });
        }


        final BranchAdapter adapter() {
            return BranchAdapter.this;
        }
    }

    /**
     * Stores the inputs, prepares the corner transformation and builds the image prefix once for
     * all later binds.
     */
    public BranchAdapter(Context context, ArrayList<Branch> items, BranchClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        // The corner radius dimension is truncated to whole pixels, and the margin is 0.
        cornerTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        settings = AppUtils.getSettingsOrDefault(context, settings);
        String firstImagePart = "";
        String secondImagePart = "";
        String thirdImagePart = "";
        String tailImagePart = "";
        // If any decrypt call throws, the exception is only printed; parts decrypted before it
        // keep their values and the rest keep their initial value.
        try {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setKey("");

            firstImagePart = aesCipher.decrypt("");
            secondImagePart = aesCipher.decrypt("");
            thirdImagePart = aesCipher.decrypt("");
            tailImagePart = aesCipher.decrypt("");
        } catch (Exception e) {

            e.printStackTrace();

        }

        // The order is first, second, tail, third, tail, so the tail part appears twice.
        this.prefix = firstImagePart + secondImagePart + tailImagePart + thirdImagePart + tailImagePart;

    }

}
