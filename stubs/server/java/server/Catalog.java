/* Part of the stand-in for the app's server (see FoodServer.java), which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Comments, votes, search, messages, coming-soon foods and likes (issue 7): stands in for the
 * server's comments of a food page by page, a new comment (only from a user who ordered the food),
 * likes and dislikes of a comment, the search of the server's foods (by name, discount only,
 * sorted by price, time to cook or rate, page by page), the user's messages, and the coming-soon
 * foods with their likes. Pages asked for by "offset" count from 0.
 */
final class Catalog {

    static final int PAGE_SIZE = 5;

    private Catalog() {
    }

    static void register(FoodServer server) {
        server.on("comments", Catalog::comments);
        server.on("comment", Catalog::comment);
        server.on("search", Catalog::search);
        server.on("paged", Catalog::messages);
        server.on("coming_foods", Catalog::comingFoods);
        server.on("food", Catalog::like);
    }

    /** The records of a table that pass the test, newest (last added) first. */
    static List<JsonObject> newestFirst(FoodServer s, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = s.array(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (test.test(all.get(i).getAsJsonObject())) out.add(all.get(i).getAsJsonObject());
        }
        return out;
    }

    /** Page "offset" (from 0) of a list; empty past the last page. */
    static List<JsonObject> page(List<JsonObject> all, FoodServer.Request r) {
        int from = Menu.number(r.body, "offset") * PAGE_SIZE;
        return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    static int userId(JsonObject user) {
        return user == null ? 0 : user.get("id").getAsInt();
    }

    /** A page of a food's comments, and the sender's votes on them ("liked" true = like). */
    static void comments(FoodServer s, FoodServer.Request r, JsonObject out) {
        int foodId = Menu.number(r.body, "food_id");
        int userId = userId(s.user(r));
        JsonArray comments = new JsonArray();
        JsonArray votes = new JsonArray();
        for (JsonObject comment : page(newestFirst(s, "comments", c -> Menu.number(c, "food_id") == foodId), r)) {
            comments.add(comment);
            JsonObject vote = vote(s, comment.get("id").getAsInt(), userId);
            if (vote != null) {
                JsonObject like = new JsonObject();
                like.add("comment_id", comment.get("id"));
                like.addProperty("liked", String.valueOf(vote.get("type").getAsInt() == 1));
                votes.add(like);
            }
        }
        out.add("comments", comments);
        out.add("likeComments", votes);
    }

    static JsonObject vote(FoodServer s, int commentId, int userId) {
        for (JsonElement e : s.array("comment_votes")) {
            JsonObject vote = e.getAsJsonObject();
            if (Menu.number(vote, "comment_id") == commentId && Menu.number(vote, "user_id") == userId) return vote;
        }
        return null;
    }

    /** A new comment ({comment, rate}) or a vote on one ({comment_id, type}). */
    static void comment(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject request = r.body.getAsJsonObject("comment");
        JsonObject user = s.user(r);
        if (request.has("comment")) {
            out.addProperty("status", user != null && ordered(s, userId(user), Menu.number(r.body, "food_id")));
            if (out.get("status").getAsBoolean()) addComment(s, user, Menu.number(r.body, "food_id"), request);
        } else {
            JsonObject comment = s.find("comments", Menu.number(request, "comment_id"));
            out.addProperty("status", user != null && comment != null);
            if (out.get("status").getAsBoolean()) out.add("comments", castVote(s, comment, userId(user), Menu.number(request, "type")));
        }
    }

    /** Whether one of the user's orders, past its payment (state above 0), holds the food. */
    static boolean ordered(FoodServer s, int userId, int foodId) {
        for (JsonElement e : s.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (Menu.number(order, "user_id") != userId || Menu.number(order, "state") == 0) continue;
            for (JsonElement item : order.getAsJsonArray("items")) {
                if (Menu.number(item.getAsJsonObject(), "food_id") == foodId) return true;
            }
        }
        return false;
    }

    static void addComment(FoodServer s, JsonObject user, int foodId, JsonObject request) {
        int id = s.nextId("comments");
        JsonObject author = new JsonObject();
        author.addProperty("name", Accounts.field(user, "name") + " " + Accounts.field(user, "family"));
        JsonObject counts = new JsonObject();
        counts.addProperty("comment_id", id);
        counts.addProperty("likeCount", 0);
        counts.addProperty("dislikeCount", 0);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("food_id", foodId);
        comment.add("user_id", user.get("id"));
        comment.add("user", author);
        comment.addProperty("comment", Accounts.field(request, "comment"));
        comment.addProperty("rate", Accounts.field(request, "rate"));
        comment.addProperty("rest_answer", "");
        comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.add("like_comment_counts", counts);
        s.array("comments").add(comment);
        s.print("comment " + id + " on food " + foodId + ": rate " + comment.get("rate").getAsString());
    }

    /**
     * The user's vote (1 like, 0 dislike, -1 none) replaces his earlier one; the comment's counts
     * are counted again. Answers the counts as CommentSummary's groups, one per kind that has votes.
     */
    static JsonArray castVote(FoodServer s, JsonObject comment, int userId, int type) {
        int commentId = comment.get("id").getAsInt();
        s.array("comment_votes").remove(vote(s, commentId, userId));
        if (type == 0 || type == 1) {
            JsonObject vote = new JsonObject();
            vote.addProperty("comment_id", commentId);
            vote.addProperty("user_id", userId);
            vote.addProperty("type", type);
            s.array("comment_votes").add(vote);
        }
        int[] counts = new int[2];
        for (JsonElement e : s.array("comment_votes")) {
            if (Menu.number(e.getAsJsonObject(), "comment_id") == commentId) counts[Menu.number(e.getAsJsonObject(), "type")]++;
        }
        JsonObject stored = comment.getAsJsonObject("like_comment_counts");
        stored.addProperty("likeCount", counts[1]);
        stored.addProperty("dislikeCount", counts[0]);
        JsonArray groups = new JsonArray();
        for (int kind = 1; kind >= 0; kind--) {
            if (counts[kind] == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("typeCount", counts[kind]);
            group.addProperty("liked", String.valueOf(kind == 1));
            groups.add(group);
        }
        s.print("vote " + type + " on comment " + commentId + ": " + counts[1] + " likes, " + counts[0] + " dislikes");
        return groups;
    }

    /**
     * The server's active foods whose name holds the query ("with_discount": only those with a
     * discount of their own), of the sender's store when known, sorted by "sort" (PRICE, TIMECOOK,
     * RATE) in the order "ascending" names (ASC, DESC), one menu page ("?page=N") at a time.
     */
    static void search(FoodServer s, FoodServer.Request r, JsonObject out) {
        String query = Accounts.field(r.body, "name").trim().toLowerCase();
        boolean discountOnly = "true".equals(Accounts.field(r.body, "with_discount"));
        int storeId = r.clientInt("store_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("foods")) {
            JsonObject food = e.getAsJsonObject();
            JsonObject category = s.find("categories", Menu.number(food, "category_id"));
            if (Orders.truthy(food, "is_active") && Accounts.field(food, "name").toLowerCase().contains(query)
                    && (!discountOnly || food.has("discount_product"))
                    && (storeId == 0 || category != null && Menu.number(category, "store_id") == storeId)) {
                found.add(food);
            }
        }
        String field = "TIMECOOK".equals(Accounts.field(r.body, "sort")) ? "time_to_ready"
                : "RATE".equals(Accounts.field(r.body, "sort")) ? "rate" : "price";
        Comparator<JsonObject> order = Comparator.comparingDouble(food -> food.get(field).getAsDouble());
        found.sort("DESC".equals(Accounts.field(r.body, "ascending")) ? order.reversed() : order);
        JsonArray foods = new JsonArray();
        for (JsonObject food : found) foods.add(food);
        out.addProperty("status", true);
        out.add("foods", Menu.foodsPage(foods, r.page));
    }

    /** Merged "paged" reply: the sender's messages and those to everyone (user_id 0), newest first. */
    static void messages(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject user = s.user(r);
        JsonArray messages = new JsonArray();
        if (user != null) {
            int id = userId(user);
            for (JsonObject message : page(newestFirst(s, "messages", m -> Menu.number(m, "user_id") == 0 || Menu.number(m, "user_id") == id), r)) {
                messages.add(message);
            }
        }
        out.addProperty("status", user != null);
        out.add("messages", messages);
    }

    static int likeCount(FoodServer s, int comingFoodId) {
        int count = 0;
        for (JsonElement e : s.array("coming_likes")) {
            if (Menu.number(e.getAsJsonObject(), "future_food_id") == comingFoodId) count++;
        }
        return count;
    }

    static JsonObject likes(FoodServer s, JsonObject comingFood) {
        JsonObject likes = new JsonObject();
        likes.add("future_food_id", comingFood.get("id"));
        likes.addProperty("likeCount", likeCount(s, comingFood.get("id").getAsInt()));
        return likes;
    }

    static JsonObject liked(FoodServer s, int comingFoodId, int userId) {
        for (JsonElement e : s.array("coming_likes")) {
            JsonObject like = e.getAsJsonObject();
            if (Menu.number(like, "future_food_id") == comingFoodId && Menu.number(like, "user_id") == userId) return like;
        }
        return null;
    }

    /** A page of the coming-soon foods with their like counts, and those the sender liked. */
    static void comingFoods(FoodServer s, FoodServer.Request r, JsonObject out) {
        int userId = userId(s.user(r));
        JsonArray foods = new JsonArray();
        JsonArray liked = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.array("coming_foods")) all.add(e.getAsJsonObject());
        for (JsonObject comingFood : page(all, r)) {
            JsonObject food = comingFood.deepCopy();
            JsonArray counts = new JsonArray();
            counts.add(likes(s, comingFood));
            food.add("like_future_products", counts);
            foods.add(food);
            if (liked(s, comingFood.get("id").getAsInt(), userId) != null) liked.add(likes(s, comingFood));
        }
        out.addProperty("status", true);
        out.add("future_foods", foods);
        out.add("likeComments", liked);
    }

    /**
     * Merged "food" reply: a like and a food's details share one body, so only an id of
     * coming_foods (kept apart from the foods' ids) is a like. It turns the sender's like on or off.
     */
    static void like(FoodServer s, FoodServer.Request r, JsonObject out) {
        JsonObject comingFood = s.find("coming_foods", Menu.number(r.body, "food_id"));
        if (comingFood == null) return;
        JsonObject user = s.user(r);
        out.addProperty("status", user != null);
        if (user == null) return;
        int id = comingFood.get("id").getAsInt();
        JsonObject like = liked(s, id, userId(user));
        if (like != null) {
            s.array("coming_likes").remove(like);
        } else {
            like = new JsonObject();
            like.addProperty("future_food_id", id);
            like.add("user_id", user.get("id"));
            s.array("coming_likes").add(like);
        }
        JsonObject count = new JsonObject();
        count.addProperty("likeCount", likeCount(s, id));
        out.add("likeFutureFood", count);
        s.print("like coming food " + id + ": " + count.get("likeCount").getAsInt());
    }
}
