/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * My orders, order details, tracking, rating (issue 9): stands in for the shop's order tracking.
 * The sender's orders page by page (newest first); one order's lines (receipt, re-order), its
 * state with its courier and where he is, its items to rate; the ratings of a delivered order's
 * foods and courier. A placed order moves on one step every STEP_MINUTES from its creation
 * (accepted, sending, delivered), or at once by advance(); an online order never paid (state 0)
 * does not move. The state is brought up to time when the sender's orders are read here.
 */
public final class Tracking {

    static final int STEP_MINUTES = 15;
    static final String[] STATUS = {"FAILED", "ACCEPTED", "ACCEPTED", "SENDING", "DELIVERED"};
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Tracking() {
    }

    static void register(FoodServer server) {
        server.on("paged", Tracking::orders);
        server.on("order_id", Tracking::order);
        server.on("rate_send", Tracking::rate);
    }

    /** Moves a placed order on by one step (placed, accepted, sending, delivered), as time does. */
    public static void advance(FoodServer s, int orderId) {
        synchronized (s) {
            JsonObject order = s.find("orders", orderId);
            int state = order == null ? 0 : Menu.number(order, "state");
            if (state >= 1 && state < 4) setState(s, order, state + 1);
        }
    }

    static void setState(FoodServer s, JsonObject order, int state) {
        order.addProperty("state", state);
        JsonArray couriers = s.array("couriers");
        if (state == 3 && !selfComing(order) && couriers.size() > 0) {
            JsonObject courier = couriers.get((Menu.number(order, "id") - 1) % couriers.size()).getAsJsonObject();
            order.add("delivery_man_id", courier.get("id"));
            order.addProperty("sent", TIME.format(new Date()));
        }
        s.print("order " + Menu.number(order, "id") + ": state " + state + " " + STATUS[state]);
    }

    /** Brings the order's state up to its time. */
    static void catchUp(FoodServer s, JsonObject order) {
        int state = Menu.number(order, "state");
        if (state < 1) return;
        int byTime = Math.min(4, 1 + (int) (secondsSince(Accounts.field(order, "created")) / 60 / STEP_MINUTES));
        for (; state < byTime; state++) setState(s, order, state + 1);
    }

    static long secondsSince(String time) {
        try {
            return (System.currentTimeMillis() - TIME.parse(time).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    static boolean selfComing(JsonObject order) {
        return order.has("self_coming") && order.get("self_coming").getAsBoolean();
    }

    /** Merged "paged" reply: "orders", a page of the sender's orders (the app's Order). */
    static void orders(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        if (user == null) return;
        int userId = Catalog.userId(user);
        JsonArray rows = new JsonArray();
        for (JsonObject order : Catalog.page(Catalog.newestFirst(s, "orders", o -> Menu.number(o, "user_id") == userId), r)) {
            catchUp(s, order);
            JsonObject row = new JsonObject();
            List<String> names = new ArrayList<>();
            int count = 0;
            for (JsonElement e : order.getAsJsonArray("items")) {
                names.add(Accounts.field(e.getAsJsonObject(), "name"));
                count += Menu.number(e.getAsJsonObject(), "count");
            }
            row.add("order_id", order.get("id"));
            row.addProperty("order_state", STATUS[Menu.number(order, "state")]);
            row.addProperty("type_cancel_order_id", 0);
            row.addProperty("foods_name", String.join(", ", names));
            row.addProperty("price_all_order", Menu.number(order, "items_total") - Menu.number(order, "code_discount"));
            row.addProperty("area_price", Menu.number(order, "delivery"));
            row.addProperty("sum_all_food", count);
            row.addProperty("order_created_at", Accounts.field(order, "created"));
            JsonObject branch = s.find("branches", Menu.number(order, "branch_id"));
            if (branch == null) {
                branch = new JsonObject();
                branch.addProperty("id", Menu.number(order, "branch_id"));
                branch.addProperty("name", "");
            }
            row.add("branch", branch);
            rows.add(row);
        }
        out.add("orders", rows);
    }

    /**
     * Kind "order_id", one body for an order's details, its tracking, its items to rate and its
     * courier's place: "histories" (OrderHistoryResponse), "order" and "time_now" (OrderResult),
     * "orders" (OrderListResponse), and "delivery_man_id", "lat", "lng" (DeliveryMan) while sending.
     */
    static void order(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        JsonObject order = s.find("orders", Menu.number(r.body, "order_id"));
        if (user == null || order == null || Menu.number(order, "user_id") != Catalog.userId(user)) {
            out.addProperty("status", false);
            out.addProperty("message", "This order was not found.");
            return;
        }
        catchUp(s, order);
        int state = Menu.number(order, "state");
        JsonObject address = s.find("addresses", Menu.number(order, "address_id"));
        JsonObject area = address == null ? null : s.find("areas", Menu.number(address, "area_id"));
        JsonObject courier = s.find("couriers", Menu.number(order, "delivery_man_id"));
        JsonArray histories = new JsonArray();
        JsonArray toRate = new JsonArray();
        int readyMinutes = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject food = s.find("foods", Menu.number(item, "food_id"));
            readyMinutes = Math.max(readyMinutes, Menu.number(food == null ? item : food, "time_to_ready"));
            JsonObject line = new JsonObject();
            line.add("order_id", order.get("id"));
            line.addProperty("category_id", Menu.number(food == null ? item : food, "category_id"));
            line.addProperty("order_state", STATUS[state]);
            line.addProperty("type_payment_state_id", Arrays.asList(Orders.PAY_TYPES).indexOf(Accounts.field(order, "payment_type")));
            line.addProperty("price_all_order", Menu.number(order, "items_total") - Menu.number(order, "code_discount"));
            line.addProperty("address", address == null ? "" : Accounts.field(address, "address"));
            line.addProperty("postal_code", address == null ? "" : Accounts.field(address, "postal_code"));
            line.addProperty("address_id", String.valueOf(Menu.number(order, "address_id")));
            line.addProperty("area_name", area == null ? "" : Accounts.field(area, "name"));
            line.add("food_name", item.get("name"));
            line.addProperty("description", Accounts.field(order, "description"));
            line.addProperty("delivery_man_name", courier == null ? "" : Accounts.field(courier, "name"));
            line.addProperty("delivery_man_family", courier == null ? "" : Accounts.field(courier, "family"));
            line.addProperty("area_price", Menu.number(order, "delivery"));
            line.addProperty("price", Menu.number(item, "price"));
            line.add("food_id", item.get("food_id"));
            line.addProperty("cancellation", 0);
            line.addProperty("count", Menu.number(item, "count"));
            line.addProperty("order_created_at", Accounts.field(order, "created"));
            histories.add(line);

            JsonObject rate = new JsonObject();
            rate.add("id", order.get("id"));
            rate.add("food_id", item.get("food_id"));
            rate.add("food_name", item.get("name"));
            rate.addProperty("count", Menu.number(item, "count"));
            rate.addProperty("delivery_type", selfComing(order) ? 1 : 2);
            toRate.add(rate);
        }
        JsonObject tracking = new JsonObject();
        tracking.addProperty("status", STATUS[state]);
        tracking.addProperty("is_send", String.valueOf(!selfComing(order)));
        tracking.addProperty("type_cancel_order_id", 0);
        tracking.addProperty("delivery_man_id", Menu.number(order, "delivery_man_id"));
        tracking.addProperty("created_at", Accounts.field(order, "created"));
        try {
            Date created = TIME.parse(Accounts.field(order, "created"));
            tracking.addProperty("food_time_to_ready", TIME.format(new Date(created.getTime() + readyMinutes * 60000L)));
        } catch (ParseException e) {
            tracking.addProperty("food_time_to_ready", Accounts.field(order, "created"));
        }
        if (courier != null) tracking.add("delivery_man", courier);
        out.addProperty("status", true);
        out.add("histories", histories);
        out.add("order", tracking);
        out.addProperty("time_now", TIME.format(new Date()));
        out.add("orders", toRate);
        if (courier != null && state == 3) courierPlace(s, order, address, courier, out);
    }

    /** The courier on his way from the branch to the address (at the branch for an address with no pin). */
    static void courierPlace(FoodServer s, JsonObject order, JsonObject address, JsonObject courier, JsonObject out) {
        JsonObject branch = s.find("branches", Menu.number(order, "branch_id"));
        JsonObject from = branch == null ? new JsonObject() : branch.getAsJsonObject("details");
        JsonObject to = address == null || Accounts.field(address, "lat").isEmpty() ? from : address;
        double part = Math.min(1, secondsSince(Accounts.field(order, "sent")) / (STEP_MINUTES * 60.0));
        out.add("delivery_man_id", courier.get("id"));
        for (String axis : new String[]{"lat", "lng"}) {
            double a = Double.parseDouble(Accounts.field(from, axis).isEmpty() ? "0" : Accounts.field(from, axis));
            double b = Double.parseDouble(Accounts.field(to, axis).isEmpty() ? "0" : Accounts.field(to, axis));
            out.addProperty(axis, String.format(Locale.ROOT, "%.5f", a + (b - a) * part));
        }
    }

    /** Kind "rate_send" (RatingRequest): the sender's 1-5 rates and texts of a delivered order's foods and courier. */
    static void rate(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        List<JsonObject> rates = new ArrayList<>();
        if (r.body.has("rate_foods")) {
            for (JsonElement e : r.body.getAsJsonArray("rate_foods")) rates.add(e.getAsJsonObject());
        }
        if (r.body.has("rate_delivery_man")) rates.add(r.body.getAsJsonObject("rate_delivery_man"));
        int saved = 0;
        for (JsonObject rate : rates) {
            JsonObject order = s.find("orders", Menu.number(rate, "id"));
            int value = Menu.number(rate, "rate");
            int foodId = Menu.number(rate, "food_id");
            if (user == null || order == null || Menu.number(order, "user_id") != Catalog.userId(user)
                    || Menu.number(order, "state") != 4 || value < 1 || value > 5
                    || (foodId == 0 ? !order.has("delivery_man_id") : !holds(order, foodId))) {
                continue;
            }
            JsonArray ratings = s.array("ratings");
            for (int i = ratings.size() - 1; i >= 0; i--) {
                JsonObject old = ratings.get(i).getAsJsonObject();
                if (Menu.number(old, "order_id") == Menu.number(order, "id") && Menu.number(old, "food_id") == foodId) ratings.remove(i);
            }
            JsonObject rating = new JsonObject();
            rating.add("order_id", order.get("id"));
            rating.add("user_id", user.get("id"));
            rating.addProperty("food_id", foodId);
            rating.addProperty("delivery_man_id", foodId == 0 ? Menu.number(order, "delivery_man_id") : 0);
            rating.addProperty("rate", value);
            rating.addProperty("comment", Accounts.field(rate, "comment"));
            rating.addProperty("created", TIME.format(new Date()));
            ratings.add(rating);
            saved++;
        }
        out.addProperty("status", saved > 0);
        out.addProperty("messages", saved > 0 ? "Thank you, your rating was saved." : "Please rate a delivered order of yours.");
    }

    static boolean holds(JsonObject order, int foodId) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (Menu.number(e.getAsJsonObject(), "food_id") == foodId) return true;
        }
        return false;
    }
}
