/*
 * Android Filter that keeps the items whose title contains the query and hands the matches to an
 * ItemsListener. Filter runs performFiltering on a worker thread and publishResults on the main
 * thread, so the listener can update views. Each run builds a fresh list from the full item list,
 * so clearing the query brings back every item. The accuracy argument is taken but never stored or
 * used.
 */
package app.search;

import android.widget.Filter;

import app.search.dialog.ItemsListener;
import app.search.dialog.Titled;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters items by their title containing the query, and gives the matching items to the listener.
 *
 * @param <T> the type of the filtered items
 */
public class SearchFilter<T extends Titled> extends Filter {

    private final ArrayList<T> items;
    private final ItemsListener<T> listener;
    private final boolean ignoreCase;

    /**
     * @param items      the items to filter
     * @param listener   receives the matching items
     * @param ignoreCase whether titles and query are compared without case
     * @param accuracy   taken for callers of the search dialog; a title matches when it contains the query
     */
    public SearchFilter(ArrayList<T> items, ItemsListener<T> listener, boolean ignoreCase, float accuracy) {
        this.items = items;
        this.listener = listener;
        this.ignoreCase = ignoreCase;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null query becomes "", and since every string contains "" an empty or blank query
        // matches every item. Trimming means " Nor " searches for "Nor".
        String query = constraint == null ? "" : constraint.toString().trim();
        // Both sides use the default locale's lowercasing, so with ignoreCase the query "nor"
        // matches the title "North Area".
        if (ignoreCase)
            query = query.toLowerCase(Locale.getDefault());
        ArrayList<T> matches = new ArrayList<>();
        // A null item list yields an empty result instead of an exception.
        if (items != null) {
            for (T item : items) {
                // A null title is compared as "", so it only matches an empty query.
                String title = item.getTitle() == null ? "" : item.getTitle();
                if (ignoreCase)
                    title = title.toLowerCase(Locale.getDefault());
                if (title.contains(query))
                    matches.add(item);
            }
        }
        // values holds the new list that publishResults passes on; count mirrors its size.
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Called on the main thread; a null listener means the results are computed but dropped.
        if (listener != null)
            listener.onItemsChanged((ArrayList<T>) results.values);
    }
}
