/*
 * The callbacks differ in what they carry: two pass category, food and count, one passes only food
 * and count.
 */
package app.model;

/**
 * Told when the local count of a food changes, so other screens can show it.
 */
public interface FoodCountListener {

    void onCountChanged(int categoryId, int foodId, int count);

    void onCountChangedInAllFoods(int categoryId, int foodId, int count);

    void onCountChangedInCategory(int foodId, int count);

    void refresh();
}
