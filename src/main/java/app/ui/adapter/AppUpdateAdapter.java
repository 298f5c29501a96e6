/*
 * Shows a list of StoreLink entries, each row with the entry's name, its image loaded through
 * Picasso with rounded corners, and a download button. The adapter keeps the list passed to its
 * constructor, and its view holders read that same list. replaceItems refills that list in place
 * and redraws every row. A tap on a download button reaches the DownloadListener with the tapped
 * item and its current adapter position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import app.model.StoreLink;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class AppUpdateAdapter extends RecyclerView.Adapter<AppUpdateAdapter.AppUpdateViewHolder> {
    ArrayList<StoreLink> items;
    private Context context;
    DownloadListener listener;
    RoundedCornersTransformation transformation;

    public AppUpdateAdapter(Context context, ArrayList<StoreLink> items, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        // The corner radius comes from a dimension resource and is cast from float pixels to int.
        // One transformation is built here and reused for every row.
        transformation = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
    }


    @Override
    public AppUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_type_item_update, parent, false);
        return new AppUpdateViewHolder(v);
    }

    /**
     * Clears and refills the same list object instead of swapping the reference, so the list given
     * to the constructor changes as well. Passing that very list in would empty it before addAll
     * copies from it.
     */
    public void replaceItems(ArrayList<StoreLink> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final AppUpdateViewHolder holder, final int position) {
        final StoreLink item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.nameView.setText(item.getName());
        // The same drawable is the placeholder during loading and the image on error. fit() makes
        // Picasso wait until the ImageView has been measured.
        Picasso.get().load(item.getImage()).fit().centerCrop().error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image).transform(transformation).into(holder.imageView);

    }

    class AppUpdateViewHolder extends RecyclerView.ViewHolder {
        View downloadButton;
        TextView nameView;
        ImageView imageView;

        AppUpdateViewHolder(View itemView) {
            super(itemView);
            downloadButton = itemView.findViewById(R.id.cu_btn_download_app);
            nameView = itemView.findViewById(R.id.cu_name_download_app);
            imageView = itemView.findViewById(R.id.cu_img_download_app);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so the item matches the row's
                    // current place in the list.
                    outerAdapter().listener.onDownloadClick(items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        final AppUpdateAdapter outerAdapter() {
            return AppUpdateAdapter.this;
        }
    }

    public interface DownloadListener {
        void onDownloadClick(StoreLink item, int pos);
    }

}
