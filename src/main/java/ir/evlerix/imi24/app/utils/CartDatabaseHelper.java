/*
 * Stores a shopping cart in SQLite, one row per food with its category id, count and branch id. A
 * caller must call openWritableDatabase or openReadableDatabase before any other method, because
 * every query goes through the database field those set, and close shuts that same handle.
 * getCartItems also reconciles stored rows with a server FoodOrderResponse: it copies local counts
 * onto the server's items and deletes rows whose food the server marks as not existing. Schema
 * version 2 added b_id, and onUpgrade migrates older files.
 */
package ir.evlerix.imi24.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Food;
import app.model.FoodOrderResponse;
import app.model.OrderDetails;

import java.util.ArrayList;

public class CartDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set only by the two open methods, and null until one of them is called.
     */
    SQLiteDatabase database;
    Context context;

    public CartDatabaseHelper(Context context) {
        super(context, "google_database_shopping_cart.db", null, 2);
        this.context = context;
    }

    public Boolean deleteItem(Food food, String branchId) {
        // Matches on food id, category id and branch together. Returns true only if at least one
        // row was removed.
        return (this.database.delete("google_shopping_cart", "f_id=" + food.getFoodId() + " and c_id=" + food.getCategoryId() + " and b_id = ?", new String[]{String.valueOf(branchId)}) > 0);
    }

    public Boolean deleteByBranchId(String branchId) {
        return (this.database.delete("google_shopping_cart", "b_id = ?", new String[]{String.valueOf(branchId)}) > 0);
    }


    public Boolean deleteEmptyItems() {
        // Removes every row, in every branch, whose count is 0.
        return (this.database.delete("google_shopping_cart", "co=0", null) > 0);
    }

    @Override
    public void close() throws SQLException {
        // Closes only the handle that the open methods assigned, instead of going through the
        // superclass close.
        this.database.close();
    }

    /**
     * Returns one branch's stored rows as Food objects with price 0. Without a usable server list,
     * every row is returned as stored. With a server list, a row is returned only when its
     * category equals the response id (or that id is 0) and its food appears in the list with
     * exists true. Rows from other categories are neither returned nor deleted.
     */
    public ArrayList<Food> getCartItems(FoodOrderResponse foodOrderResponse, String branchId) {
        ArrayList<Food> arrayList = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("select * from google_shopping_cart where b_id = ?", new String[]{String.valueOf(branchId)});
        // When the branch has no rows but the server list has items, every server item's local
        // count is reset to 0 instead.
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                Food foodModel = new Food();
                cursor.moveToPosition(i);
                foodModel.setFoodId(cursor.getInt(cursor.getColumnIndex("f_id")));
                foodModel.setLocalCount(cursor.getInt(cursor.getColumnIndex("co")));
                foodModel.setCategoryId(cursor.getInt(cursor.getColumnIndex("c_id")));
                foodModel.setPrice(0);
                int j = 0;
                if (foodOrderResponse == null || foodOrderResponse.getFoods() == null || !AppUtils.isNotEmpty(foodOrderResponse.getFoods().getItems())) {
                    arrayList.add(foodModel);
                } else if (foodModel.getCategoryId() == foodOrderResponse.getId() || foodOrderResponse.getId() == 0) {
                    // sync local counts with the server list; drop items that no longer exist
                    while (j < foodOrderResponse.getFoods().getItems().size()) {
                        // The whole server list is scanned for each row. Example: stored f_id 5
                        // with count 2, and server item 5 exists, so the row is returned and the
                        // server item's count becomes 2. If exists is false, the row is deleted
                        // from the table and not returned.
                        if (foodModel.getFoodId() == foodOrderResponse.getFoods().getItems().get(j).getFoodId()) {
                            if (AppUtils.isTruthy(foodOrderResponse.getFoods().getItems().get(j).getExists())) {
                                arrayList.add(foodModel);
                                foodOrderResponse.getFoods().getItems().get(j).setLocalCount(foodModel.getLocalCount());

                            } else {
                                deleteItem(foodModel, String.valueOf(branchId));
                            }
                        }
                        j++;
                    }
                }
            }
        } else if (foodOrderResponse != null && cursor.getCount() == 0 && foodOrderResponse.getFoods() != null && AppUtils.isNotEmpty(foodOrderResponse.getFoods().getItems())) {
            for (int i = 0; i < foodOrderResponse.getFoods().getItems().size(); i++) {
                foodOrderResponse.getFoods().getItems().get(i).setLocalCount(0);
            }
        }
        cursor.close();
        return arrayList;
    }

    /**
     * f_id is UNIQUE across the table, so inserting a food that is already stored, in any branch,
     * fails and returns false. insert reports that failure as -1, and any exception lands in the
     * catch.
     */
    public Boolean insertItem(Food food, int branchId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("f_id", food.getFoodId());
        contentValues.put("c_id", food.getCategoryId());
        contentValues.put("co", food.getLocalCount());
        contentValues.put("b_id", branchId);
        try {
            return this.database.insert("google_shopping_cart", null, contentValues) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does the same as insertItem, but takes the values from an order line and the branch id as a
     * string.
     */
    public Boolean insertItemForBranch(OrderDetails orderDetails, String branchId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("f_id", orderDetails.getFoodId());
        contentValues.put("c_id", orderDetails.getCategoryId());
        contentValues.put("co", orderDetails.getCount());
        contentValues.put("b_id", branchId);
        try {
            return this.database.insert("google_shopping_cart", null, contentValues) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    public int getItemQuantity(Food foodModel, String branchId) {
        // An aggregate with no GROUP BY yields exactly one row even when nothing matches. SUM is
        // then NULL, which getInt reads as 0. Since f_id is unique, the sum is at most one row's
        // count.
        Cursor cursor = this.database.rawQuery("SELECT * , SUM(co) AS sum  FROM  google_shopping_cart WHERE f_id=" + foodModel.getFoodId() + " AND b_id=?", new String[]{String.valueOf(branchId)});
        cursor.moveToFirst();
        int i = cursor.getCount() > 0 ? cursor.getInt(cursor.getColumnIndex("sum")) : 0;
        cursor.close();
        return i;
    }

    public int getBranchTotal(int branchId) {

        // Sums the counts of every item stored for the branch, using the same one-row aggregate
        // pattern.
        Cursor cursor = this.database.rawQuery("SELECT * , SUM(co) AS sum  FROM  google_shopping_cart where b_id = " + branchId, null);
        cursor.moveToFirst();
        int i = cursor.getCount() > 0 ? cursor.getInt(cursor.getColumnIndex("sum")) : 0;
        cursor.close();
        return i;
    }

    public Boolean updateItem(Food food, String branchId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("co", food.getLocalCount());
        // Only the count column changes. Returns true if a row matching food, category and branch
        // was updated.
        return (this.database.update("google_shopping_cart", contentValues, "f_id=" + food.getFoodId() + " and c_id=" + food.getCategoryId() + " and b_id = ?", new String[]{String.valueOf(branchId)}) > 0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // f_id is UNIQUE across all branches, not per branch. The second table is created here but
        // is not read or written by any method of this class.
        db.execSQL("CREATE TABLE google_shopping_cart(id INTEGER PRIMARY KEY AUTOINCREMENT, f_id INTEGER NOT NULL UNIQUE, c_id INTEGER NOT NULL, co  INTEGER NOT NULL, b_id  INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE google_ads_24(id INTEGER PRIMARY KEY AUTOINCREMENT, s_id INTEGER NOT NULL UNIQUE, a_id INTEGER NOT NULL, c_n  TEXT ,wt  TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database gets the b_id column with default 0, so its existing rows belong to
        // branch 0.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE google_shopping_cart ADD COLUMN b_id INTEGER NOT NULL DEFAULT 0");
        }
    }

    public void openWritableDatabase() throws SQLException {
        // Must run before any other method. Calling it again reassigns the field to the helper's
        // database.
        this.database = getWritableDatabase();
    }

    public void openReadableDatabase() throws SQLException {
        this.database = getReadableDatabase();
    }
}
