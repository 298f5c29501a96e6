package app.model;

/**
 * Told when the local count of a food changes, so other screens can show it.
 */
public interface Callback {

    void onTimeSet(int categoryId, int foodId, int count);

    void onDateSet(int categoryId, int foodId, int count);

    void onItemSelected(int foodId, int count);

    void refresh();
}
