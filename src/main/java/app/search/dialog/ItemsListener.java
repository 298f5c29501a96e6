/*
 * Callback that receives the new list of items when it changes.
 */
package app.search.dialog;

import java.util.ArrayList;

public interface ItemsListener<T> {
    void onItemsChanged(ArrayList<T> items);
}
