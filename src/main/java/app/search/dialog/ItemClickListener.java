/*
 * Callback that receives the dialog, the clicked item and its position.
 */
package app.search.dialog;

public interface ItemClickListener<T> {
    void onItemClick(SearchDialog dialog, T item, int position);
}
