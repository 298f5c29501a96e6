/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Addresses, profile, VIP card, contact details (issue 10): stands in for the server's customer
 * account pages. A user adds, edits and deletes his addresses ("addresses" table); the merged
 * "client" reply carries his addresses, his profile with his VIP plans ("vip_plans" table) and the
 * contact details of the store he is in ("contact" table); profile_save changes his user record.
 */
final class Profiles {

    private static final String[] PROFILE_FIELDS = {"name", "family", "birth_date", "email", "second_tel"};

    private Profiles() {
    }

    static void register(FoodServer server) {
        server.on("address_change", Profiles::changeAddress);
        server.on("profile_save", Profiles::saveProfile);
        server.on("client", Profiles::client);
    }

    /** Adds (id 0), edits, or deletes (the id alone) an address of the sender; answers his addresses. */
    static void changeAddress(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        JsonObject sent = r.body.getAsJsonObject("address");
        int id = sent.has("id") ? sent.get("id").getAsInt() : 0;
        JsonObject address = id == 0 ? new JsonObject() : s.find("addresses", id);
        boolean own = user != null && address != null
                && (id == 0 || address.get("user_id").getAsInt() == user.get("id").getAsInt());
        boolean ok = own;
        if (own && !sent.has("address")) {
            ok = s.array("addresses").remove(address);
            s.print("deleted address " + id);
        } else if (own) {
            ok = s.find("areas", "id", sent.get("area_id")) != null && !text(sent, "address").trim().isEmpty();
            if (ok && id == 0) {
                address.addProperty("id", s.nextId("addresses"));
                address.addProperty("user_id", user.get("id").getAsInt());
                s.array("addresses").add(address);
            }
            if (ok) {
                for (String field : new String[]{"address", "postal_code", "lat", "lng"}) {
                    address.addProperty(field, text(sent, field));
                }
                address.add("area_id", sent.get("area_id"));
                s.print((id == 0 ? "added" : "edited") + " address " + address.get("id"));
            }
        }
        out.addProperty("status", ok);
        if (user != null) out.add("address", addresses(s, user));
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The user's addresses as the Address model reads them, each with its area. */
    static JsonArray addresses(FoodServer s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.array("addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (address.get("user_id").equals(user.get("id"))) {
                JsonObject withArea = address.deepCopy();
                JsonObject area = s.find("areas", "id", address.get("area_id"));
                if (area != null) withArea.add("area", area);
                list.add(withArea);
            }
        }
        return list;
    }

    /** Saves the profile fields the user changed; answers the user as the home config does. */
    static void saveProfile(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        if (user == null) {
            out.addProperty("status", false);
            out.addProperty("message", "Please log in first.");
            return;
        }
        for (String field : PROFILE_FIELDS) {
            if (r.body.has(field)) user.addProperty(field, text(r.body, field));
        }
        s.print("saved profile of user " + user.get("id"));
        out.addProperty("status", true);
        out.add("user", user);
    }

    /**
     * Merged "client" reply: the sender's addresses, his profile with his VIP plans that have not
     * expired (one "user" object for both profile and VIP models), and his store's contact details.
     */
    static void client(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        if (user != null) {
            out.add("address", addresses(s, user));
            JsonObject profile = user.deepCopy();
            JsonArray plans = new JsonArray();
            String today = LocalDate.now().toString();
            for (JsonElement e : s.array("vip_plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("user_id").equals(user.get("id"))
                        && plan.get("date_expire").getAsString().compareTo(today) >= 0) {
                    plans.add(plan);
                    if (!profile.has("member_code")) profile.add("member_code", plan.get("member_code"));
                }
            }
            profile.add("special_company_name", plans);
            out.add("user", profile);
        }
        JsonObject contact = s.find("contact", "id", r.client.get("store_id"));
        if (contact == null && s.array("contact").size() > 0) contact = s.array("contact").get(0).getAsJsonObject();
        if (contact != null) out.add("communication", contact);
    }
}
