/*
 * Checks local storage on the Robolectric application's own files. The preference test writes
 * through putEncryptedPref, reads the raw value from the SharedPreferences file "s" to show it is
 * not plain text, then reads it back decoded through getPref. The cart test builds Food rows with
 * the food helper and inserts, counts, updates and deletes them per branch in CartDatabaseHelper.
 */
package ir.evlerix.imi24.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Food;

/** Job 32: local storage, the encrypted preferences and the cart database. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceIsStoredEncryptedAndReadBackAsWritten() {
        PreferencesStore store = new PreferencesStore(context);
        assertTrue(store.putEncryptedPref(PreferencesStore.PrefScope.SETTING, "q24", "Green Kitchen"));

        // SETTING-scope values land in the preferences file named "s", so reading that file
        // directly shows what is stored on disk.
        String stored = context.getSharedPreferences("s", Context.MODE_PRIVATE).getString("q24", null);
        assertNotNull(stored);
        assertFalse(stored.contains("Green"));
        assertEquals("Green Kitchen", store.getPref(PreferencesStore.PrefScope.SETTING, "q24", ""));
        // a blank key or value writes nothing
        assertFalse(store.saveUserPref("q7", ""));
        assertEquals("none", store.getPref(PreferencesStore.PrefScope.USER, "q7", "none"));
    }

    @Test
    public void cartInsertsCountsAndRemovesAFoodPerBranch() {
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        // The database is opened for writing before any insert.
        cart.openWritableDatabase();
        Food pizza = food(7, 2, 3);
        Food soup = food(8, 2, 1);
        cart.insertItem(pizza, 1);
        cart.insertItem(soup, 1);

        // Both foods go to branch 1. The pizza keeps its count of 3, and the branch total is 3 + 1
        // = 4. A branch with no rows, such as 5, totals 0.
        assertEquals(3, cart.getItemQuantity(pizza, "1"));
        assertEquals(4, cart.getBranchTotal(1));
        assertEquals(0, cart.getBranchTotal(5));

        pizza.setLocalCount(5);
        assertTrue(cart.updateItem(pizza, "1"));
        // updateItem writes the new local count, so the total becomes 5 + 1 = 6.
        assertEquals(6, cart.getBranchTotal(1));

        assertTrue(cart.deleteItem(soup, "1"));
        assertEquals(0, cart.getItemQuantity(soup, "1"));
        // After the soup is deleted its quantity reads 0 and one row is left. deleteByBranchId
        // then removes the rest, bringing the total back to 0.
        assertEquals(1, cart.getCartItems(null, "1").size());
        assertTrue(cart.deleteByBranchId("1"));
        assertEquals(0, cart.getBranchTotal(1));
    }

    /**
     * Sets only the id, category and local count, the fields these cart calls are checked against
     * here.
     */
    private static Food food(int id, int categoryId, int count) {
        Food food = new Food();
        food.setFoodId(id);
        food.setCategoryId(categoryId);
        food.setLocalCount(count);
        return food;
    }
}
