/*
 * Contract for items that expose a title string; SearchDialog requires it of its items.
 */
package app.search.dialog;

public interface Titled {
    String getTitle();
}
