/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Start-up (issue 4): version check, session refresh, home config, update links. */
final class Startup {

    private Startup() {
    }

    static void register(FoodServer server) {
        server.on("version", Startup::version);
        server.on("client", Startup::session);
        server.on("config", Startup::config);
        server.on("update_links", Startup::updateLinks);
    }

    /** An update is offered below the latest version and forced below the oldest supported. */
    static void version(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject v = s.db.getAsJsonObject("version");
        int appVersion = Integer.parseInt(r.clientString("pv").isEmpty() ? "0" : r.clientString("pv"));
        out.addProperty("need_update", appVersion < v.get("latest").getAsInt());
        out.addProperty("update_force", appVersion < v.get("oldest_supported").getAsInt());
        out.addProperty("message", v.get("message").getAsString());
        out.add("items", v.get("items"));
    }

    /**
     * Status of the sender's session: false for an unknown or disabled user. A user's session
     * refresh carries his new push token ("dp"), which is kept as his "push_token".
     */
    static void session(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        boolean known = r.clientString("du").isEmpty() || "0".equals(r.clientString("du")) || user != null;
        boolean status = known && (user == null || !"DISABLED".equals(user.get("active").getAsString()));
        if (status && user != null && !r.clientString("dp").isEmpty()) {
            user.addProperty("push_token", r.clientString("dp"));
        }
        out.addProperty("status", status);
    }

    /** Home config: the user, the stores, the user's active orders and the promo links. */
    static void config(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        String du = r.clientString("du");
        if (user == null && !du.isEmpty() && !"0".equals(du)) {
            throw new FoodServer.HttpStatus(404);
        }
        if (user != null && "DISABLED".equals(user.get("active").getAsString())) {
            out.addProperty("status", false);
            out.addProperty("message", "This account is disabled.");
            return;
        }
        out.addProperty("status", true);
        out.add("stores", s.array("stores"));
        out.add("urls", s.array("urls"));
        if (user != null) {
            out.add("user", user);
            out.add("activeOrder", activeOrders(s, user.get("id").getAsInt()));
        }
    }

    /** The orders of a user that are not yet delivered or cancelled. */
    static JsonArray activeOrders(FoodServer s, int userId) {
        JsonArray active = new JsonArray();
        for (JsonElement e : s.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsInt() == userId && order.get("state").getAsInt() < 4) {
                active.add(order);
            }
        }
        return active;
    }

    /** The download links for the sender's system: those of its app store and those for any store. */
    static void updateLinks(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonArray links = new JsonArray();
        for (JsonElement e : s.array("app_store")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("operating_system").getAsString().equals(r.clientString("operating_system"))
                    && (!link.has("app_store") || link.get("app_store").getAsString().equals(r.clientString("app_store")))) {
                links.add(link);
            }
        }
        out.addProperty("status", links.size() > 0);
        out.add("app_store", links);
    }
}
