/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Orders (issue 8): stands in for the shop's order service. Cart sync answers the cart's foods as
 * the server has them; discount codes are checked against the sender; an order is priced from the
 * server's own foods, the code and the delivery area, then placed by its payment type: cash and
 * credit (taken from the user's credit) place it, online payment leaves it unpaid and answers with
 * the URL of the payment gateway. The gateway is a billing host: its stand-in here, the "/gateway"
 * page, answers unpaid, so nothing online is ever paid. Credit top-up goes to the same gateway.
 */
final class Orders {

    static final String[] PAY_TYPES = {"", "INTERNET", "MONEY", "CART", "CREDIT"};

    private Orders() {
    }

    static void register(FoodServer server) {
        server.on("cart_sync", Orders::cartSync);
        server.on("discount_code", Orders::discountCode);
        server.on("client", Orders::client);
        server.on("order", Orders::order);
        server.on("top_up", Orders::topUp);
        server.page("/gateway", Orders::gateway);
    }

    /** The cart's foods as the server has them now; foods it no longer has are left out. */
    static void cartSync(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonArray foods = new JsonArray();
        for (JsonElement id : r.body.getAsJsonArray("food_id")) {
            JsonObject food = s.find("foods", "id", id);
            if (food != null) foods.add(food);
        }
        out.addProperty("status", true);
        out.add("foods", foods);
        JsonObject plan = vipPlan(s, s.user(r));
        if (plan != null) out.add("user_vip", plan);
    }

    static void discountCode(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject code = usableCode(s, s.user(r), Accounts.field(r.body, "dc"));
        out.addProperty("status", code != null);
        if (code != null) out.add("discount_code", code);
    }

    /** Merged "client" reply: the payment types, and the sender's usable codes ("my codes"). */
    static void client(FoodServer s, FoodServer.Request r, JsonObject out) {
        out.add("paymentTypes", s.array("payment_types"));
        JsonObject user = s.user(r);
        if (user == null) return;
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.array("discount_codes")) {
            if (usable(e.getAsJsonObject(), user)) mine.add(e);
        }
        out.add("discounts", mine);
    }

    /** The code with this text if the user may use it, else null. */
    static JsonObject usableCode(FoodServer s, JsonObject user, String text) {
        JsonObject code = s.find("discount_codes", "code", new JsonPrimitive(text));
        return code != null && usable(code, user) ? code : null;
    }

    /** Active, the user's (or everyone's: user_id 0), and not used by the user yet. */
    static boolean usable(JsonObject code, JsonObject user) {
        int owner = code.get("user_id").getAsInt();
        return user != null && code.get("active").getAsBoolean() && (owner == 0 || owner == user.get("id").getAsInt())
                && !code.getAsJsonArray("used_by").contains(user.get("id"));
    }

    /** The user's VIP plan that has not expired (the cart's "user_vip"), or null. */
    static JsonObject vipPlan(FoodServer s, JsonObject user) {
        if (user == null) return null;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement e : s.array("vip_plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("user_id").equals(user.get("id")) && plan.get("date_expire").getAsString().compareTo(today) >= 0) {
                return plan;
            }
        }
        return null;
    }

    /** A food's price for a count, after its own discount and its count tariff (as the app shows it). */
    static int price(JsonObject food, int count) {
        int price = food.get("price").getAsInt() * count;
        JsonElement discount = food.get("discount_product");
        if (discount != null && discount.isJsonObject()
                && "PERCENT".equals(discount.getAsJsonObject().get("type_voucher").getAsString())) {
            price = price * (100 - discount.getAsJsonObject().get("amount").getAsInt()) / 100;
        }
        if (food.has("discountTariffs")) {
            for (JsonElement e : food.getAsJsonArray("discountTariffs")) {
                JsonObject tariff = e.getAsJsonObject();
                if (count > tariff.get("min_count").getAsInt() && count <= tariff.get("max_count").getAsInt()
                        && "PERCENT".equals(tariff.get("type").getAsString())) {
                    return price * (100 - tariff.get("amount").getAsInt()) / 100;
                }
            }
        }
        return price;
    }

    static boolean truthy(JsonObject o, String field) {
        String value = Accounts.field(o, field).toLowerCase();
        return value.equals("y") || value.equals("yes") || value.equals("true") || value.equals("1");
    }

    static void refuse(JsonObject out, String message) {
        out.addProperty("status", false);
        out.addProperty("message", message);
    }

    /**
     * Prices and places the sender's order. Refused: a guest or black-listed user, a food the
     * server does not sell now (sent back as "food" so the app offers to remove it), a code the user
     * may not use, below the branch's minimum (delivery only), an address not the user's or an area
     * without delivery, an inactive payment type, credit below the total.
     */
    static void order(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        if (user == null || "DEPORTED".equals(Accounts.field(user, "active"))) {
            refuse(out, user == null ? "Please log in first." : "You cannot order; please call the restaurant.");
            return;
        }
        JsonObject branch = Menu.branch(s, r, Menu.branches(s, r));
        if (branch != null && !open(branch.getAsJsonObject("details"))) {
            refuse(out, "The restaurant is closed now.");
            return;
        }
        JsonArray items = new JsonArray();
        int itemsTotal = 0;
        int fullTotal = 0;
        for (JsonElement e : r.body.getAsJsonArray("foods")) {
            JsonObject wanted = e.getAsJsonObject();
            int count = wanted.get("count").getAsInt();
            JsonObject food = s.find("foods", "id", wanted.get("food_id"));
            if (food == null || !truthy(food, "is_exist") || !truthy(food, "is_active")) {
                refuse(out, "This food cannot be ordered now.");
                JsonObject gone = food != null ? food : new JsonObject();
                if (food == null) gone.add("id", wanted.get("food_id"));
                out.add("food", gone);
                return;
            }
            JsonObject item = new JsonObject();
            item.add("food_id", food.get("id"));
            item.add("name", food.get("name"));
            item.addProperty("count", count);
            item.add("price", food.get("price"));
            item.addProperty("total", price(food, count));
            items.add(item);
            itemsTotal += price(food, count);
            fullTotal += food.get("price").getAsInt() * count;
        }
        if (items.size() == 0) {
            refuse(out, "The basket is empty.");
            return;
        }
        String dc = Accounts.field(r.body, "dc");
        JsonObject code = dc.isEmpty() ? null : usableCode(s, user, dc);
        if (!dc.isEmpty() && code == null) {
            refuse(out, "The discount code is not valid.");
            return;
        }
        int codeDiscount = 0;
        if (code != null) {
            int value = code.get("value").getAsInt();
            codeDiscount = "PERCENT".equals(code.get("typeVoucher").getAsString()) ? itemsTotal * value / 100 : value;
            codeDiscount = Math.min(codeDiscount, itemsTotal);
        }
        boolean selfComing = r.body.has("self_coming") && r.body.get("self_coming").getAsBoolean();
        int delivery = 0;
        if (!selfComing) {
            String min = branch == null ? "" : Accounts.field(branch.getAsJsonObject("details"), "min_purchase");
            int minPurchase = min.isEmpty() ? 0 : Integer.parseInt(min);
            JsonObject address = s.find("addresses", "id", r.body.get("address_id"));
            JsonObject area = address == null ? null : s.find("areas", "id", address.get("area_id"));
            if (itemsTotal < minPurchase) {
                refuse(out, "The minimum order is " + minPurchase + " toman.");
                return;
            }
            if (address == null || !address.get("user_id").equals(user.get("id"))) {
                refuse(out, "Please choose one of your addresses.");
                return;
            }
            JsonObject slot = area == null ? null : area.getAsJsonArray("delivery_slots").get(0).getAsJsonObject();
            if (slot == null || !truthy(slot, "active")) {
                refuse(out, "There is no delivery to this area.");
                return;
            }
            delivery = slot.get("price").getAsInt();
        }
        int tyt = r.body.get("tyt").getAsInt();
        String payType = tyt > 0 && tyt < PAY_TYPES.length ? PAY_TYPES[tyt] : "";
        JsonObject payment = s.find("payment_types", "type", new JsonPrimitive(payType));
        if (payment == null || !truthy(payment, "is_active")) {
            refuse(out, "This way of payment is not available.");
            return;
        }
        int total = itemsTotal - codeDiscount + delivery;
        int credit = user.get("remaining_credit").getAsInt();
        if (payType.equals("CREDIT") && credit < total) {
            refuse(out, "Your credit (" + credit + " toman) is less than " + total + " toman.");
            return;
        }
        boolean online = payType.equals("INTERNET");
        int gateway = r.body.has("gateway_type_id") ? r.body.get("gateway_type_id").getAsInt() : 0;
        if (online && !hasGateway(payment, gateway)) {
            refuse(out, "Please choose a payment gateway.");
            return;
        }

        JsonObject order = new JsonObject();
        int id = s.nextId("orders");
        order.addProperty("id", id);
        order.add("user_id", user.get("id"));
        order.addProperty("store_id", branch == null ? r.clientInt("store_id") : Menu.number(branch, "store_id"));
        order.addProperty("branch_id", branch == null ? r.clientInt("branch_id") : Menu.number(branch, "id"));
        order.add("items", items);
        order.addProperty("items_total", itemsTotal);
        order.addProperty("food_discount", fullTotal - itemsTotal);
        order.addProperty("discount_code", code == null ? "" : dc);
        order.addProperty("code_discount", codeDiscount);
        order.addProperty("delivery", delivery);
        order.addProperty("total", total);
        order.addProperty("payment_type", payType);
        order.addProperty("gateway_type_id", online ? gateway : 0);
        order.addProperty("paid", payType.equals("CREDIT"));
        order.addProperty("address_id", selfComing ? 0 : r.body.get("address_id").getAsInt());
        order.addProperty("self_coming", selfComing);
        order.addProperty("description", Accounts.field(r.body, "description"));
        order.addProperty("spoon_and_fork", r.body.has("spoon_and_fork") && r.body.get("spoon_and_fork").getAsBoolean());
        order.addProperty("is_vip", r.body.has("is_vip") && r.body.get("is_vip").getAsBoolean());
        order.addProperty("state", online ? 0 : 1);
        order.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.array("orders").add(order);
        out.addProperty("status", true);
        if (online) {
            out.addProperty("url", s.baseUrl + "gateway?order=" + id);
            s.print("order " + id + ": " + total + " toman, online, unpaid");
            return;
        }
        if (payType.equals("CREDIT")) user.addProperty("remaining_credit", credit - total);
        if (code != null) code.getAsJsonArray("used_by").add(user.get("id"));
        out.addProperty("order_id", id);
        s.print("order " + id + ": " + total + " toman, " + payType);
    }

    /** Open now by the branch details' two shifts ("HH:mm"), as the app reads them. */
    static boolean open(JsonObject details) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(Accounts.field(details, "morning_start")) >= 0 && now.compareTo(Accounts.field(details, "morning_end")) < 0
                || now.compareTo(Accounts.field(details, "afternoon_start")) >= 0 && now.compareTo(Accounts.field(details, "afternoon_end")) < 0;
    }

    static boolean hasGateway(JsonObject payment, int gateway) {
        for (JsonElement e : payment.getAsJsonArray("gateway_types")) {
            if (e.getAsJsonObject().get("id").getAsInt() == gateway) return true;
        }
        return false;
    }

    /** Credit top-up: the gateway URL for the amount; the credit changes only once paid (never here). */
    static void topUp(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        int amount = r.body.get("amount").getAsInt();
        JsonObject credit = s.find("payment_types", "type", new JsonPrimitive("CREDIT"));
        if (user == null || amount < 2000 || credit == null
                || !hasGateway(credit, r.body.has("gateway_type_id") ? r.body.get("gateway_type_id").getAsInt() : 0)) {
            refuse(out, user == null ? "Please log in first." : "The amount or the gateway is not valid.");
            return;
        }
        out.addProperty("status", true);
        out.addProperty("url", s.baseUrl + "gateway?top_up=" + amount + "&user=" + user.get("id"));
    }

    /** The payment gateway's stand-in: it takes no payment, so every payment stays unpaid. */
    static String gateway(String query) {
        return "Payment gateway (stand-in): " + (query == null ? "" : query.replace('&', ' '))
                + "\nNot paid: online payment is not available here; nothing was charged.\n";
    }
}
