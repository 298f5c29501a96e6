/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stores, branches, menu, category pages, food details (issue 6): stands in for the server's store
 * list (with the user's active orders), a store's branches, a branch's menu (its store's categories
 * with their first page of foods, the sliders and the branch setting), a category's foods page by
 * page, and one food with its comments.
 */
final class Menu {

    /** The app's AppUtils.OrderStatus name of an active order's state (0 unpaid ... 3 on its way). */
    static final String[] STATUS = {"FAILED", "ACCEPTED", "ACCEPTED", "SENDING"};

    /** Foods on one page of a category (or of a search). */
    static final int PAGE_SIZE = 4;

    private Menu() {
    }

    static void register(FoodServer server) {
        server.on("client", Menu::client);
        server.on("category", Menu::category);
        server.on("food", Menu::food);
    }

    static int number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** Stores and active orders, the store's branches, and the branch's menu. */
    static void client(FoodServer s, FoodServer.Request r, JsonObject out) {
        out.add("stores", s.array("stores"));
        JsonObject user = s.user(r);
        JsonArray active = new JsonArray();
        if (user != null) {
            for (JsonElement e : Startup.activeOrders(s, user.get("id").getAsInt())) {
                JsonObject order = e.getAsJsonObject().deepCopy();
                order.addProperty("status", STATUS[number(order, "state")]);
                order.add("branch", s.find("branches", number(order, "branch_id")));
                active.add(order);
            }
        }
        out.add("activeOrder", active);

        JsonArray branches = branches(s, r);
        out.add("branches", branches);
        JsonObject branch = branch(s, r, branches);
        JsonArray categories = new JsonArray();
        JsonArray sliders = new JsonArray();
        if (branch != null) {
            int branchStore = number(branch, "store_id");
            for (JsonElement e : s.array("categories")) {
                if (number(e.getAsJsonObject(), "store_id") == branchStore) {
                    categories.add(page(s, e.getAsJsonObject(), 1));
                }
            }
            for (JsonElement e : s.array("sliders")) {
                if (number(e.getAsJsonObject(), "store_id") == branchStore) sliders.add(e);
            }
        }
        out.add("categories", categories);
        out.add("sliders", sliders);
        out.add("setting", s.db.get("setting"));
    }

    /**
     * A store or branch picked from a list is kept under a hidden pref key, so the app may send 0:
     * then every active store's branches.
     */
    static JsonArray branches(FoodServer s, FoodServer.Request r) {
        int storeId = r.clientInt("store_id");
        JsonArray branches = new JsonArray();
        for (JsonElement e : s.array("branches")) {
            JsonObject store = s.find("stores", number(e.getAsJsonObject(), "store_id"));
            if (storeId == 0 ? store != null && store.get("activation").getAsBoolean()
                    : number(e.getAsJsonObject(), "store_id") == storeId) {
                branches.add(e);
            }
        }
        return branches;
    }

    /** The branch sent, or for 0 the first active one of those branches. */
    static JsonObject branch(FoodServer s, FoodServer.Request r, JsonArray branches) {
        JsonObject branch = s.find("branches", r.clientInt("branch_id"));
        for (int i = 0; branch == null && i < branches.size(); i++) {
            if (branches.get(i).getAsJsonObject().get("active").getAsBoolean()) branch = branches.get(i).getAsJsonObject();
        }
        return branch;
    }

    /** The foods of a category, as the app's FoodOrderResponse with one PagedFoods page. */
    static JsonObject page(FoodServer s, JsonObject category, int page) {
        JsonArray foods = new JsonArray();
        for (JsonElement e : s.array("foods")) {
            if (number(e.getAsJsonObject(), "category_id") == category.get("id").getAsInt()) foods.add(e);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", category.get("id").getAsInt());
        reply.addProperty("name", category.get("name").getAsString());
        reply.add("foods", foodsPage(foods, page));
        return reply;
    }

    /** One page (from 1) of a list of foods as PagedFoods: an empty "data" past the last page. */
    static JsonObject foodsPage(JsonArray foods, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < foods.size() && i < page * PAGE_SIZE; i++) {
            data.add(foods.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("current_page", page);
        paged.add("data", data);
        if (page * PAGE_SIZE < foods.size()) paged.addProperty("next_page_url", "?page=" + (page + 1));
        return paged;
    }

    static void category(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject category = s.find("categories", number(r.body, "category_id"));
        if (category == null) {
            out.addProperty("status", false);
            out.addProperty("message", "This category does not exist.");
            return;
        }
        JsonObject page = page(s, category, r.page);
        for (String field : page.keySet()) out.add(field, page.get(field));
        out.addProperty("status", true);
    }

    /** One food with its comments (the "comments" records of this food, newest first); nothing for another id. */
    static void food(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject food = s.find("foods", number(r.body, "food_id"));
        if (food == null) return;
        out.addProperty("status", true);
        JsonObject reply = food.deepCopy();
        JsonArray comments = new JsonArray();
        for (int i = s.array("comments").size() - 1; i >= 0; i--) {
            JsonObject comment = s.array("comments").get(i).getAsJsonObject();
            if (number(comment, "food_id") == food.get("id").getAsInt()) comments.add(comment);
        }
        reply.add("comments", comments);
        out.add("food", reply);
    }
}
