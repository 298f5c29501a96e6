/*
 * Shows one row per ordered food, where the user picks one of five rating levels and writes a
 * comment. Both are stored straight into the RatingItem objects of the list given to the
 * constructor. Each bind resets the row to collapsed with all rating icons in their default look,
 * and swaps the comment watcher so that typing updates only the currently bound item. Tapping a
 * rating marks its icon, sets the rate on the item at the holder's adapter position, and may
 * expand the row through expandItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.model.RatingItem;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class ExpandableAdapter extends RecyclerView.Adapter<ExpandableAdapter.ExpandableViewHolder> {


    private Context context;
    private final ArrayList<RatingItem> items;

    public ExpandableAdapter(Context context, ArrayList<RatingItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_expandable,parent,false);
        return new ExpandableViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ExpandableViewHolder holder, int position) {
        final RatingItem item = items.get(position);

        holder.foodNameView.setText(item.getFoodName());
        holder.foodCountView.setText(String.valueOf(item.getCount()));

        // Marks the layout as living inside a recycler and gives its expand and collapse an
        // accelerate-decelerate animation curve.
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(Utils.ACCELERATE_DECELERATE_INTERPOLATOR));

        // Holders are recycled, so state left by a previously bound item is cleared here. The row
        // starts collapsed and no rating icon looks chosen, whatever rate the item already holds.
        holder.expandableLayout.setExpanded(false);
        holder.resetRates();

        // The counter area is shown only for a count other than zero. For example, a count of 2
        // shows it with the text 2, while a count of 0 hides it.
        if (item.getCount() == 0) {
            holder.counterLayout.setVisibility(View.GONE);
        } else {
            holder.counterLayout.setVisibility(View.VISIBLE);
        }

        // Removes the watcher added at this holder's previous bind. Without this step, a recycled
        // row would keep writing new comment text into the item it showed before.
        holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
        holder.commentEdit.addTextChangedListener(holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text without leading and trailing whitespace, so a comment of only
                // spaces is stored as an empty string.
                item.setComment(s.toString().trim());
            }
        });

    }

    // expands the layout unless it is the last of several items
     private void expandItem(ExpandableLayout layout, int position) {
        // With a single item, the layout expands. With several items, it expands unless position
        // is the last index: for 3 items, positions 0 and 1 expand and position 2 is left as it
        // is. An expanded layout is never toggled here, so this method never collapses a row.
        if (items.size() == 1) {
            if (!layout.isExpanded()) {
                layout.toggle();
            }
        } else if ((position + 1) != items.size()) {
            if (!layout.isExpanded()) {
                layout.toggle();
            }
        }
    }


    class ExpandableViewHolder extends RecyclerView.ViewHolder{

        MaterialEditText commentEdit;
        /**
         * Holds the watcher currently attached to commentEdit so that the next bind can remove it.
         */
        TextWatcher commentWatcher;
        ExpandableLinearLayout expandableLayout;
        View counterLayout;
        TextView foodCountView, foodNameView;
        AppCompatImageView rate1View, rate2View, rate3View, rate4View, rate5View;


        ExpandableViewHolder(View itemView) {
            super(itemView);
            rate1View = itemView.findViewById(R.id.roa_expandable_aiv_rate_1);
            rate2View = itemView.findViewById(R.id.roa_expandable_aiv_rate_2);
            rate3View = itemView.findViewById(R.id.roa_expandable_aiv_rate_3);
            rate4View = itemView.findViewById(R.id.roa_expandable_aiv_rate_4);
            rate5View = itemView.findViewById(R.id.roa_expandable_aiv_rate_5);

            counterLayout = itemView.findViewById(R.id.roa_expandable_ll_counter);

            foodNameView = itemView.findViewById(R.id.roa_expandable_tv_food_name);
            foodCountView = itemView.findViewById(R.id.roa_expandable_tv_food_count);

            commentEdit = itemView.findViewById(R.id.roa_expandable_met_comment);

            expandableLayout = itemView.findViewById(R.id.roa_expandableLayout);

            rate1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears all five icons first so that only the tapped one shows as chosen. It
                    // then writes the Awful level to the item at this holder's current position
                    // and tries to expand the row. The other four listeners follow the same steps
                    // with their own icon and level.
                    resetRates();

                    rate1View.setImageResource(R.drawable.ic_rate1);
                    items.get(getAdapterPosition())
                            .setRate(AppUtils.RatingLevel.Awful.getInt());

                    expandItem(expandableLayout, getAdapterPosition());
                }
            });

            rate2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRates();

                    rate2View.setImageResource(R.drawable.ic_rate2);
                    items.get(getAdapterPosition())
                            .setRate(AppUtils.RatingLevel.Bad.getInt());

                    expandItem(expandableLayout, getAdapterPosition());
                }
            });

            rate3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRates();

                    rate3View.setImageResource(R.drawable.ic_rate3);
                    items.get(getAdapterPosition())
                            .setRate(AppUtils.RatingLevel.Normal.getInt());

                    expandItem(expandableLayout, getAdapterPosition());
                }
            });

            rate4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRates();

                    rate4View.setImageResource(R.drawable.ic_rate4);
                    items.get(getAdapterPosition())
                            .setRate(AppUtils.RatingLevel.Good.getInt());

                    expandItem(expandableLayout, getAdapterPosition());
                }
            });

            rate5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetRates();

                    rate5View.setImageResource(R.drawable.ic_rate5);
                    items.get(getAdapterPosition())
                            .setRate(AppUtils.RatingLevel.Excellent.getInt());

                    expandItem(expandableLayout, getAdapterPosition());
                }
            });

        }

        /**
         * Restores the default drawable of each of the five rating icons. It is called on every
         * bind and before a new choice is marked.
         */
        private void resetRates() {
            rate1View.setImageResource(R.drawable.ic_rate_de1);
            rate2View.setImageResource(R.drawable.ic_rate_de2);
            rate3View.setImageResource(R.drawable.ic_rate_de3);
            rate4View.setImageResource(R.drawable.ic_rate_de4);
            rate5View.setImageResource(R.drawable.ic_rate_de5);
        }

    }
}
