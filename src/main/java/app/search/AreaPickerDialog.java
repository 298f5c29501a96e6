/*
 * Search dialog that lists Titled items by title, with a header, a search box and a list. The
 * Filter given by the caller produces the matching items; the ItemsListener set in the constructor
 * hands them to the TitleAdapter, which redraws the list. A click reads the row's current position
 * and passes the dialog, item and position to the ItemClickListener. Call setSearchEnabled before
 * or after the view is inflated: onInflated applies the stored flag, and later calls change the
 * box directly.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.dialog.ItemClickListener;
import app.search.dialog.ItemsListener;
import app.search.dialog.SearchDialog;
import app.search.dialog.Titled;

import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

/**
 * A dialog with a title, a search box and the list of the items' titles; a click on an item goes to the listener.
 *
 * @param <T> the type of the listed items
 */
public class AreaPickerDialog<T extends Titled> extends SearchDialog<T> {

    private final String title;
    private final String hint;
    private EditText searchBox;

    public AreaPickerDialog(Context context, String title, String hint, Filter filter, ArrayList<T> items, ItemClickListener<T> listener) {
        // The adapter must exist before super runs, so it is built here without a dialog reference
        // and receives one on the next line; the null is the items listener, which is set just
        // below.
        super(context, items, filter, new TitleAdapter<T>(items, listener), null);
        this.title = title;
        this.hint = hint;
        ((TitleAdapter<T>) getAdapter()).dialog = this;
        // Filter results arrive here and replace the adapter's whole list, so the list always
        // shows the latest matches rather than adding to them.
        setListener(new ItemsListener<T>() {
            @Override
            public void onItemsChanged(ArrayList<T> items) {
                ((TitleAdapter<T>) getAdapter()).setItems(items);
            }
        });
    }

    /**
     * shows or hides the search box; while hidden, typing filters nothing
     */
    public void setSearchEnabled(boolean enabled) {
        // The flag is stored even before inflation, so onInflated can apply it when the search box
        // is created.
        filterEnabled = enabled;
        // searchBox is null until onInflated runs; in that case only the flag changes.
        if (searchBox != null)
            searchBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_area_picker;
    }

    @Override
    protected void onInflated(View v) {
        // Sets the inflated view as the content before looking up its children.
        setContentView(v);
        ((TextView) v.findViewById(R.id.area_picker_title)).setText(title);
        // Found through getEditTextId, so it is the same view the base dialog uses for its text
        // input.
        searchBox = v.findViewById(getEditTextId());
        searchBox.setHint(hint);
        // Applies a setSearchEnabled call made before inflation.
        searchBox.setVisibility(filterEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getEditTextId() {
        return R.id.area_picker_search;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.area_picker_list;
    }

    /**
     * Shows each item's title in one text line; it keeps its own reference to the current list,
     * which setItems swaps out.
     */
    static class TitleAdapter<T extends Titled> extends RecyclerView.Adapter<TitleAdapter.Holder> {

        private final ItemClickListener<T> listener;
        private ArrayList<T> items;
        SearchDialog dialog;

        TitleAdapter(ArrayList<T> items, ItemClickListener<T> listener) {
            // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
            this.items = items != null ? items : new ArrayList<T>();
            this.listener = listener;
        }

        /**
         * Takes the list as given without a null check; SearchFilter always publishes a non-null
         * list. The whole list is redrawn because no diff is computed.
         */
        void setItems(ArrayList<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform's one-line list layout, whose text view is android.R.id.text1.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            holder.titleText.setText(items.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because filtering can move the row after
                    // it was bound; NO_POSITION means the row is being removed, and the click is
                    // then ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null)
                        listener.onItemClick(dialog, items.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView titleText;

            Holder(View itemView) {
                super(itemView);
                // Must match the id inside the platform layout inflated in onCreateViewHolder.
                titleText = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
