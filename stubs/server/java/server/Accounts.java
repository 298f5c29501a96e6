/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;

/**
 * Accounts (issue 5): stands in for the server's SMS login and sign-up. send_code makes a 4-digit
 * code for a mobile and prints it as an SMS gateway would send it; verify_code logs a known user
 * in or tells a new one to register; register creates the user and its first address; the areas
 * go into the merged "client" reply. Sent codes wait in the "sms_codes" object (mobile -> code).
 */
final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(FoodServer server) {
        server.on("send_code", Accounts::sendCode);
        server.on("verify_code", Accounts::verifyCode);
        server.on("register", Accounts::registerUser);
        server.on("client", Accounts::areas);
    }

    static JsonObject codes(FoodServer s) {
        if (!s.db.has("sms_codes")) s.db.add("sms_codes", new JsonObject());
        return s.db.getAsJsonObject("sms_codes");
    }

    static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static boolean codeMatches(FoodServer s, String mobile, String code) {
        JsonElement sent = codes(s).get(mobile);
        return sent != null && sent.getAsString().equals(code);
    }

    /** A new code for an 11-digit mobile starting with 09; a resend replaces the old code. */
    static void sendCode(FoodServer s, FoodServer.Request r, JsonObject out) {
        String mobile = r.clientString("emn");
        if (!mobile.matches("09\\d{9}")) {
            out.addProperty("status", false);
            out.addProperty("message", "The mobile number is not valid.");
            return;
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        codes(s).addProperty(mobile, code);
        s.print("SMS to " + mobile + ": code " + code);
        out.addProperty("status", true);
    }

    /** A right code logs a known mobile in; an unknown one gets newUser and keeps its code for register. */
    static void verifyCode(FoodServer s, FoodServer.Request r, JsonObject out) {
        String mobile = r.clientString("emn");
        if (!codeMatches(s, mobile, r.clientString("ec"))) {
            out.addProperty("status", false);
            out.addProperty("message", "The code is not valid.");
            return;
        }
        JsonObject user = s.find("users", "mobile", new JsonPrimitive(mobile));
        out.addProperty("status", true);
        out.addProperty("newUser", user == null);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", 0);
            user.addProperty("mobile", mobile);
            user.addProperty("active", "ACTIVE");
        } else {
            codes(s).remove(mobile);
        }
        out.add("user", user);
    }

    /** Creates the user of a verified mobile (or completes one with no name) and its first address; id 0 on failure. */
    static void registerUser(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject q = r.body;
        String mobile = field(q, "emn");
        JsonObject user = new JsonObject();
        if (!codeMatches(s, mobile, field(q, "code")) || s.find("areas", "id", areaId(q)) == null) {
            user.addProperty("id", 0);
            out.addProperty("status", false);
            out.addProperty("message", "Registration failed.");
            out.add("user", user);
            return;
        }
        codes(s).remove(mobile);
        JsonObject known = s.find("users", "mobile", new JsonPrimitive(mobile));
        if (known != null) {
            user = known;
        } else {
            user.addProperty("id", s.nextId("users"));
            user.addProperty("mobile", mobile);
            user.addProperty("active", "ACTIVE");
            user.addProperty("limited_amount_purchase", 0);
            user.addProperty("remaining_credit", 0);
            user.addProperty("birth_date", "");
            user.addProperty("email", "");
            user.addProperty("second_tel", "");
            s.array("users").add(user);
        }
        user.addProperty("name", field(q, "name"));
        user.addProperty("family", field(q, "family"));
        user.addProperty("reagent_phone_number", field(q, "reagent_phone_number"));
        JsonObject address = new JsonObject();
        address.addProperty("id", s.nextId("addresses"));
        address.addProperty("user_id", user.get("id").getAsInt());
        address.addProperty("address", field(q, "address"));
        address.addProperty("postal_code", field(q, "postal_code"));
        address.addProperty("lat", field(q, "lat"));
        address.addProperty("lng", field(q, "lng"));
        address.add("area_id", areaId(q));
        s.array("addresses").add(address);
        s.print("registered user " + user.get("id") + " " + mobile + " with address " + address.get("id"));
        out.addProperty("status", true);
        out.add("user", user);
    }

    static JsonPrimitive areaId(JsonObject q) {
        try {
            return new JsonPrimitive(Integer.parseInt(field(q, "area_id")));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(0);
        }
    }

    /** The delivery areas, for the area pickers (merged "client" reply). */
    static void areas(FoodServer s, FoodServer.Request r, JsonObject out) {
        out.add("areas", s.array("areas"));
    }
}
