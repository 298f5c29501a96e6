/*
 * Base dialog that shows a list in a RecyclerView and filters it as the user types. Subclasses
 * supply the layout and the ids of its text field and list, and receive the inflated view through
 * onInflated before those views are looked up. Each text change goes to the filter from getFilter
 * while filterEnabled is true. That filter is either the one given to the constructor or a
 * SearchFilter built on first use from the items and listener.
 */
package app.search.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchFilter;

import java.util.ArrayList;

public abstract class SearchDialog<T extends Titled> extends AppCompatDialog implements Filterable {

    protected boolean filterEnabled = true;
    private ArrayList<T> items;
    private RecyclerView.Adapter adapter;
    private Filter filter;
    private ItemsListener<T> listener;

    /**
     * Delegates to the context-only constructor, then stores the collaborators. A non-null filter
     * passed here means getFilter never builds its own.
     */
    public SearchDialog(Context context, ArrayList<T> items, Filter filter, RecyclerView.Adapter adapter, ItemsListener listener) {
        this(context);
        this.items = items;
        this.filter = filter;
        this.adapter = adapter;
        this.listener = listener;
    }

    public SearchDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutRes();

    protected abstract void onInflated(View v);

    protected abstract int getEditTextId();

    protected abstract int getRecyclerViewId();

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public ItemsListener<T> getListener() {
        return listener;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public Filter getFilter() {
        // Built lazily and cached, so it captures the items and listener present at the first
        // call. Calling setListener afterwards does not reach a filter that is already built.
        if (filter == null) {
            filter = new SearchFilter<>(items, listener, true, 0.33f);
        }
        return filter;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public SearchDialog setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }


    public SearchDialog setListener(ItemsListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the layout params on the resource's root are not applied
        // by any container.
        View v = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);

        onInflated(v);

        EditText input = v.findViewById(getEditTextId());
        RecyclerView recycler = v.findViewById(getRecyclerViewId());

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so a subclass can set filterEnabled to false to stop
                // filtering without removing the watcher.
                if (isFilterEnabled())
                    getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter is read only here, so setAdapter must be called before the dialog is created
        // for its rows to show.
        recycler.setAdapter(adapter);
    }
}
