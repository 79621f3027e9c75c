// Backend stand-in, area "profile/search/help": people and search, suggestions, FAQ and contact, reports, onboarding and interests, app configuration, events the app logs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Json.o;
import static backend.Json.str;

final class ProfileApi implements Router.Area {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // people and search
        r.get("/searchUser", this::searchUsers);
        r.get("/getFollowUserToTag", q -> o("result", followers(q, users(q, text(q), store.follows.getOrDefault(q.needUser(), Set.of())))));
        r.get("/search_all", this::searchAll);
        r.get("/v2/search/searchSuggestion", this::suggestion);
        r.get("/product/searchKeywordSuggestion", this::keywordSuggestion);
        // help
        r.get("/getFaqV2", q -> o("result", store.list("faq")));
        r.get("/contactUsReasons", q -> o("result", store.list("contactReasons"), "message", "Success"));
        r.post("/contactUs", this::contactUs);
        r.get("/reason", q -> o("result", store.list("reportReasons")));
        r.post("/reportAbuse", this::report);
        // onboarding, configuration
        r.get("/staticConfiguration", q -> o("android", Json.obj(store.seed, "staticConf")));
        r.get("/valueProps", q -> o("result", withUrls(store.list("valueProps"), "prop_image")));
        r.get("/getOnboardTypes", q -> o("result", onboardTypes()));
        r.post("/addOnbaordingTypes", this::onboarding);
        r.post("/addUserCategoryMob", this::interests);
        r.post("/setUserLocation", this::location);
        // events the app logs
        for (String path : new String[]{"/postAllEvents", "/sendUserEvent", "/logEvents"}) r.post(path, this::event);
        r.post("/updateBuyNowClickCount", this::buyNow);
        r.post("/saveEntityEvent", this::entityEvent);
    }

    static String text(Req q) {
        return q.s("str", "searchText", "search", "q", "keyword", "name");
    }

    // ---- people and search

    List<JsonObject> users(Req q, String text, Set<String> within) {
        String viewer = q.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            if (str(u, "userId").equals(viewer) || (within != null && !within.contains(str(u, "userId")))) continue;
            if (Json.matches(str(u, "displayName"), text) || Json.matches(str(u, "uname"), text)) out.add(u);
        }
        out.sort(Comparator.comparingInt((JsonObject u) -> -store.followers(str(u, "userId"))));
        return out;
    }

    /** People by name (ServerUser, with the Follower fields too), most followed first. */
    JsonObject searchUsers(Req q) {
        String viewer = q.userId();
        JsonArray out = new JsonArray();
        for (JsonObject u : Json.page(users(q, text(q), null), q.st(), q.lt(20))) {
            JsonObject v = store.userView(u, viewer);
            for (Map.Entry<String, JsonElement> e : store.follower(u).entrySet()) v.add(e.getKey(), e.getValue());
            out.add(v);
        }
        return o("result", out);
    }

    JsonArray followers(Req q, List<JsonObject> users) {
        JsonArray out = new JsonArray();
        for (JsonObject u : Json.page(users, q.st(), q.lt(20))) out.add(store.follower(u));
        return out;
    }

    void recordSearch(String text) {
        if (text != null && !text.trim().isEmpty()) store.log.add(o("type", "search", "text", text.trim().toLowerCase()));
    }

    JsonObject searchAll(Req q) {
        String text = text(q);
        if (text == null) throw ApiError.fail("Type something to search");
        recordSearch(text);
        String viewer = q.userId(), owner = q.owner();
        JsonArray users = new JsonArray(), brands = new JsonArray(), products = new JsonArray();
        for (JsonObject u : Json.page(users(q, text, null), 0, 10)) users.add(store.userView(u, viewer));
        for (JsonObject b : store.brands.values()) {
            if (Json.matches(str(b, "brand_name"), text) && brands.size() < 10) brands.add(store.brandView(b, viewer));
        }
        for (JsonObject p : store.products.values()) {
            String brand = str(store.brands.get(str(p, "brand_id")), "brand_name");
            if ((Json.matches(str(p, "product_name"), text) || Json.matches(brand, text)) && products.size() < 10) products.add(store.productView(p, owner));
        }
        return o("result", o("user", users, "brand", brands, "product", products));
    }

    /** The most searched words (then the seed's keywords), most first. */
    List<String> topSearches(String prefix) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject e : store.log) if ("search".equals(str(e, "type"))) counts.merge(str(e, "text"), 1, Integer::sum);
        for (JsonElement k : store.list("searchKeywords")) counts.putIfAbsent(k.getAsString(), 0);
        List<String> out = new ArrayList<>(counts.keySet());
        out.sort(Comparator.comparingInt(k -> -counts.get(k)));
        if (prefix != null) out.removeIf(k -> !k.startsWith(prefix.trim().toLowerCase()) && !k.contains(" " + prefix.trim().toLowerCase()));
        return out;
    }

    JsonObject suggestion(Req q) {
        String viewer = q.userId(), owner = q.owner();
        JsonArray brands = new JsonArray(), products = new JsonArray(), users = new JsonArray();
        List<JsonObject> bs = new ArrayList<>(store.brands.values());
        bs.sort(Comparator.comparingInt(b -> -store.brandFollowers(str(b, "brand_id"))));
        for (JsonObject b : Json.page(bs, 0, 5)) brands.add(store.brandView(b, viewer));
        List<JsonObject> ps = new ArrayList<>(store.products.values());
        ps.sort(Comparator.comparingInt(p -> -store.units(str(p, "product_id"))));
        for (JsonObject p : Json.page(ps, 0, 5)) products.add(store.productView(p, owner));
        for (JsonObject u : Json.page(users(q, null, null), 0, 5)) users.add(store.userView(u, viewer));
        return o("result", o("topSearch", Json.a(Json.page(topSearches(null), 0, 8)), "topBrands", brands, "topProducts", products, "topUser", users));
    }

    JsonObject keywordSuggestion(Req q) {
        String text = text(q);
        if (text == null) throw ApiError.fail("Type something to search");
        List<String> words = new ArrayList<>(topSearches(text));
        JsonArray products = new JsonArray();
        for (JsonObject p : store.products.values()) {
            if (Json.matches(str(p, "product_name"), text)) {
                if (!words.contains(str(p, "product_name").toLowerCase())) words.add(str(p, "product_name").toLowerCase());
                if (products.size() < 5) products.add(store.productView(p, q.owner()));
            }
        }
        return o("result", o("search", Json.a(Json.page(words, 0, 8)), "product", products));
    }

    // ---- help

    JsonObject contactUs(Req q) {
        String email = q.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.fail("Enter a valid email address");
        String reason = q.need("reason");
        String text = q.need("description");
        if (text.trim().length() < 10) throw ApiError.fail("Tell us a little more (at least 10 characters)");
        String ticket = "T" + store.next("");
        store.log.add(o("type", "ticket", "id", ticket, "email", email, "reason", reason, "description", text, "images", q.arr("images")));
        return o("code", "200", "message", "Thanks! Your ticket " + ticket + " was created; we will reply to " + email);
    }

    /** Reports a post or user (eid, rid, etype); with UUID, blocks that user (and unfollows them). */
    JsonObject report(Req q) {
        String me = q.needUser();
        String blocked = q.s("UUID", "uuid");
        if (blocked != null) {
            if (store.user(blocked) == null) throw ApiError.fail("User not found");
            store.follows.getOrDefault(me, new java.util.HashSet<>()).remove(str(store.user(blocked), "userId"));
            store.log.add(o("type", "block", "by", me, "user", blocked));
            return Json.ok("User blocked");
        }
        String entity = q.need("eid", "pid", "postId");
        String rid = q.need("rid");
        boolean known = false;
        for (JsonElement e : store.list("reportReasons")) known |= rid.equals(str(e.getAsJsonObject(), "rid"));
        if (!known) throw ApiError.fail("Choose a reason");
        if (!store.posts.containsKey(entity) && store.user(entity) == null) throw ApiError.fail("Nothing to report");
        store.log.add(o("type", "report", "by", me, "eid", entity, "rid", rid, "etype", q.s("etype")));
        return Json.ok("Thanks, we will review it");
    }

    // ---- onboarding and configuration

    JsonArray withUrls(JsonArray items, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (String k : keys) if (c.has(k)) c.addProperty(k, store.url(str(c, k)));
            out.add(c);
        }
        return out;
    }

    JsonArray onboardTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("onboardTypes")) {
            JsonObject t = e.getAsJsonObject();
            out.add(o("type", str(t, "type"), "value", withUrls(Json.arr(t, "value"), "option_image", "option_image_m", "option_image_f")));
        }
        return out;
    }

    JsonObject onboarding(Req q) {
        JsonObject choice = o("gender_id", q.arr("gender_id"), "age_group_id", q.arr("age_group_id"), "category_id", q.arr("category_id"), "languages", q.arr("languages"));
        for (String k : choice.keySet()) {
            for (JsonElement id : choice.getAsJsonArray(k)) {
                boolean known = false;
                for (JsonElement t : store.list("onboardTypes")) for (JsonElement v : Json.arr(t.getAsJsonObject(), "value")) known |= id.getAsString().equals(str(v.getAsJsonObject(), "option_id"));
                if (!known) throw ApiError.fail("Unknown option " + id.getAsString());
            }
        }
        String who = q.userId() != null ? q.userId() : "device:" + q.header("x-uuid");
        store.log.add(o("type", "onboarding", "who", who, "choice", choice));
        JsonObject u = store.users.get(q.userId());
        if (u != null) u.add("onboarding", choice);
        return o("code", 200);
    }

    JsonObject interests(Req q) {
        JsonArray cats = q.arr("categoryDetails");
        if (cats.size() == 0) throw ApiError.fail("Choose at least one interest");
        JsonArray ids = new JsonArray();
        for (JsonElement c : cats) {
            String id = str(c.getAsJsonObject(), "cat_id");
            if (!store.categories.containsKey(id)) throw ApiError.fail("Unknown category " + id);
            ids.add(id);
        }
        JsonObject u = store.users.get(q.userId());
        if (u != null) u.add("interests", ids);
        store.log.add(o("type", "interests", "imei", q.s("imei"), "user", q.userId(), "categories", ids));
        return Json.ok("Interests saved");
    }

    JsonObject location(Req q) {
        String me = q.needUser();
        double lat, lng;
        try {
            lat = Double.parseDouble(q.need("lat"));
            lng = Double.parseDouble(q.need("lng"));
        } catch (NumberFormatException e) {
            throw ApiError.fail("Not a location");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw ApiError.fail("Not a location");
        store.users.get(me).addProperty("lat", lat);
        store.users.get(me).addProperty("lng", lng);
        return o("like_id", null);
    }

    // ---- events

    JsonObject event(Req q) {
        JsonObject e = q.body.deepCopy();
        e.addProperty("type", "event");
        e.addProperty("path", q.path);
        store.log.add(e);
        return Json.ok("Logged");
    }

    /** A shared link was opened: {type, entity_id, id1, referral_user_id}. */
    JsonObject entityEvent(Req q) {
        String type = q.need("type");
        String id = q.need("entity_id");
        String referrer = q.s("referral_user_id");
        if (referrer != null && store.user(referrer) == null) throw ApiError.fail("Unknown referrer");
        JsonObject post = store.posts.get(id);
        if (post != null) post.addProperty("numShares", Json.num(post, "numShares") + (referrer != null ? 1 : 0));
        store.log.add(o("type", "entity", "entity_type", type, "entity_id", id, "id1", q.s("id1"), "referrer", referrer, "who", q.userId()));
        return Json.ok("Logged");
    }

    JsonObject buyNow(Req q) {
        String feed = q.s("FEED_ID"), tag = q.s("TAG_ID");
        if (feed == null && tag == null) throw ApiError.fail("Missing parameter: FEED_ID or TAG_ID");
        if (feed != null && store.posts.containsKey(feed)) {
            JsonObject p = store.posts.get(feed);
            p.addProperty("buy_now_clicks", Json.num(p, "buy_now_clicks") + 1);
        }
        store.log.add(o("type", "buy_now", "feed", feed, "tag", tag, "user", q.s("USER_ID")));
        return Json.ok("Counted");
    }
}
