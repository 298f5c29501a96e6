/*
 * Lists FutureFood entries with a name, an optional description, an image, a like count and a like
 * state, and passes like taps to a LikeListener. The listener receives the row's like icon, count
 * text and progress bar along with the position, so it can update that row directly. Images load
 * from a base URL that the constructor builds once from decrypted parts, with each item's image
 * name appended.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.crypto.AesCipher;
import app.model.FutureFood;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class SpecialFoodAdapter extends RecyclerView.Adapter<SpecialFoodAdapter.SpecialFoodViewHolder> {

    private Context context;
    /**
     * Held by reference, so clearItems empties the caller's list as well.
     */
    ArrayList<FutureFood> items;
    LikeListener listener;
    RoundedCornersTransformation transformation;
    private String imageBaseUrl;
    public SpecialFoodAdapter(Context context, ArrayList<FutureFood> items, LikeListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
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
        // Same join order as in OrderListAdapter: 1, 3, 4, 2, 4. A failing decrypt is only logged,
        // and the URL is built from the parts assigned before the failure.
        imageBaseUrl = part1 + part3 + part4 + part2 + part4;
    }

    @Override
    public SpecialFoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_type_special_food, parent, false);
        return new SpecialFoodViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SpecialFoodViewHolder holder, int position) {
        FutureFood item = items.get(position);

        // The count is taken from the first entry of the nested future-foods list. For example, a
        // first entry with likeCount 12 shows "12". When isNotEmpty is false the row shows "0".
        if (AppUtils.isNotEmpty(item.getFutureFoods())) {
            holder.likeCount.setText(String.valueOf(item.getFutureFoods().get(0).getLikeCount()));
        } else {
            holder.likeCount.setText("0");
        }

        holder.name.setText(item.getName());
        // A null description hides the view. Both branches set visibility, so a recycled row does
        // not keep the previous item's state.
        if (item.getDescription() != null) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }


        Picasso.get().load(imageBaseUrl + item.getImage()).fit().centerCrop().error(R.drawable.bg_not_load_image).placeholder(R.drawable.bg_not_load_image).transform(transformation).into(holder.image);

        // The active icon appears only when likeState equals the int of LikeState.Like. Every
        // other value shows the inactive icon.
        if (item.getLikeState() == AppUtils.LikeState.Like.getInt()) {
            holder.likeIcon.setImageResource(R.drawable.ic_like_active);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_like_deactive);
        }
    }

    class SpecialFoodViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image, likeIcon;
        TextView description, name, likeCount;
        View likeButton;
        ProgressBar progressBar;

        SpecialFoodViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.spf_item_img);
            likeIcon = itemView.findViewById(R.id.spf_iv_like);
            likeCount = itemView.findViewById(R.id.spf_tv_count_like);
            name = itemView.findViewById(R.id.spf_tv_name);
            description = itemView.findViewById(R.id.spf_tv_description);
            likeButton = itemView.findViewById(R.id.spf_click_on_like);
            progressBar = itemView.findViewById(R.id.spf_progress_like);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects the row's current place in
                    // the list when the listener runs.
                    outerAdapter().listener.onLike(likeIcon, likeCount, progressBar, getAdapterPosition());
                }
            });
        }

        final SpecialFoodAdapter outerAdapter() {
            return SpecialFoodAdapter.this;
        }
    }

    public interface LikeListener {
        void onLike(AppCompatImageView likeIcon, TextView likeCountTxt, ProgressBar progressBar, int pos);
    }
}
