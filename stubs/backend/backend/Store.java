// Backend stand-in: the in-memory state (seeded from seed.json) and the views of it that several areas answer with.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.str;

public final class Store {
    /** The stand-in's URL ("http://127.0.0.1:PORT/"), for media paths and links in answers. */
    String base = "http://127.0.0.1/";
    final JsonObject seed;
    private final AtomicLong ids = new AtomicLong(100);

    final Map<String, String> sessions = new HashMap<>();             // token -> userId
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // userId -> user
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>(); // cat_id -> category
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();      // postId -> post (newest last)
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, Set<String>> follows = new HashMap<>();         // userId -> followed userIds
    final Map<String, Set<String>> brandFollows = new HashMap<>();    // userId -> followed brandIds
    final Map<String, Set<String>> likes = new HashMap<>();           // postId -> userIds
    final Map<String, List<JsonObject>> comments = new HashMap<>();   // postId -> comments
    final Map<String, Set<String>> wishlist = new HashMap<>();        // owner -> productIds
    final Map<String, Map<String, JsonObject>> carts = new HashMap<>(); // owner -> item_id -> line
    final Map<String, Map<String, JsonObject>> addresses = new HashMap<>(); // userId -> address_id -> address
    final Map<String, JsonObject> orders = new LinkedHashMap<>();     // order_id -> order
    final Map<String, Map<String, Long>> wallets = new HashMap<>();   // userId -> wallet type -> balance
    final Map<String, byte[]> media = new HashMap<>();                // uploaded files by name
    final Map<String, JsonObject> gateway = new LinkedHashMap<>();    // payment gateway order id -> {order_id, amount, status, payment_id}
    final List<JsonObject> log = new ArrayList<>();                   // events, reports, tickets… the app sends

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : Json.arr(seed, "users")) users.put(str(e.getAsJsonObject(), "userId"), e.getAsJsonObject());
        for (JsonElement e : Json.arr(seed, "brands")) brands.put(str(e.getAsJsonObject(), "brand_id"), e.getAsJsonObject());
        for (JsonElement e : Json.arr(seed, "categories")) categories.put(str(e.getAsJsonObject(), "cat_id"), e.getAsJsonObject());
        for (JsonElement e : Json.arr(seed, "products")) products.put(str(e.getAsJsonObject(), "product_id"), e.getAsJsonObject());
        for (JsonElement e : Json.arr(seed, "coupons")) coupons.put(str(e.getAsJsonObject(), "coupon_code_id"), e.getAsJsonObject());
        for (JsonElement e : Json.arr(seed, "posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.put(str(p, "postId"), p);
            Set<String> who = new LinkedHashSet<>();
            for (JsonElement u : Json.arr(p, "likes")) who.add(u.getAsString());
            likes.put(str(p, "postId"), who);
            p.remove("likes");
        }
        for (JsonElement e : Json.arr(seed, "comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("commentId", next("cm"));
            comments.computeIfAbsent(str(c, "postId"), k -> new ArrayList<>()).add(c);
        }
        readSets(Json.obj(seed, "follows"), follows);
        readSets(Json.obj(seed, "brandFollows"), brandFollows);
        JsonObject w = Json.obj(seed, "wallets");
        if (w != null) {
            for (String uid : w.keySet()) {
                Map<String, Long> m = wallet(uid);
                for (String type : w.getAsJsonObject(uid).keySet()) m.put(type, w.getAsJsonObject(uid).get(type).getAsLong());
            }
        }
        JsonObject ad = Json.obj(seed, "addresses");
        if (ad != null) {
            for (String uid : ad.keySet()) {
                for (JsonElement a : ad.getAsJsonArray(uid)) {
                    JsonObject copy = a.getAsJsonObject().deepCopy();
                    String id = next("ad");
                    copy.addProperty("address_id", id);
                    addresses.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(id, copy);
                }
            }
        }
    }

    static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readSets(JsonObject from, Map<String, Set<String>> into) {
        if (from == null) return;
        for (String k : from.keySet()) {
            Set<String> s = into.computeIfAbsent(k, x -> new LinkedHashSet<>());
            for (JsonElement v : from.getAsJsonArray(k)) s.add(v.getAsString());
        }
    }

    String next(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Absolute URL of a media path of the seed or an upload. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + path;
    }

    Map<String, Long> wallet(String userId) {
        return wallets.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    JsonArray list(String seedKey) {
        return Json.arr(seed, seedKey);
    }

    /** The payment gateway's order for one of ours, or null. */
    JsonObject gatewayFor(String orderId) {
        for (JsonObject g : gateway.values()) if (orderId.equals(str(g, "order_id"))) return g;
        return null;
    }

    /** The gateway's signature (HMAC-SHA256, hex) of a payment, with the stand-in's own key. */
    static String sign(String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec("backend-stand-in-gateway-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder s = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", b));
            return s.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups

    JsonObject user(String idOrHandle) {
        if (idOrHandle == null) return null;
        JsonObject u = users.get(idOrHandle);
        if (u != null) return u;
        for (JsonObject x : users.values()) {
            if (idOrHandle.equalsIgnoreCase(str(x, "user_handle"))) return x;
        }
        return null;
    }

    JsonObject brand(String idOrHandle) {
        if (idOrHandle == null) return null;
        JsonObject b = brands.get(idOrHandle);
        if (b != null) return b;
        for (JsonObject x : brands.values()) {
            if (idOrHandle.equalsIgnoreCase(str(x, "handle")) || idOrHandle.equalsIgnoreCase(str(x, "brand_name"))) return x;
        }
        return null;
    }

    /** The product of a product id or of one of its variant ids. */
    JsonObject product(String id) {
        if (id == null) return null;
        JsonObject p = products.get(id);
        if (p != null) return p;
        for (JsonObject x : products.values()) {
            for (JsonElement v : Json.arr(x, "variants")) {
                if (id.equals(str(v.getAsJsonObject(), "variant_id"))) return x;
            }
        }
        return null;
    }

    JsonObject variant(JsonObject product, String variantId) {
        JsonArray vs = Json.arr(product, "variants");
        for (JsonElement v : vs) {
            if (str(v.getAsJsonObject(), "variant_id").equals(variantId)) return v.getAsJsonObject();
        }
        // a product id stands for its first variant in stock (else its first)
        for (JsonElement v : vs) if (num(v.getAsJsonObject(), "stock") > 0) return v.getAsJsonObject();
        return vs.size() > 0 ? vs.get(0).getAsJsonObject() : new JsonObject();
    }

    /** A category or sub-category (collection) by id or handle: [category, subcategory or null]. */
    JsonObject[] collection(String idOrHandle) {
        if (idOrHandle == null) return null;
        for (JsonObject c : categories.values()) {
            if (idOrHandle.equals(str(c, "cat_id")) || idOrHandle.equalsIgnoreCase(str(c, "handle"))) return new JsonObject[]{c, null};
            for (JsonElement s : Json.arr(c, "subcategory")) {
                JsonObject sub = s.getAsJsonObject();
                if (idOrHandle.equals(str(sub, "sub_id")) || idOrHandle.equalsIgnoreCase(str(sub, "handle"))) return new JsonObject[]{c, sub};
            }
        }
        return null;
    }

    /** Whether a product or post (cat_id/sub_id) lies in a collection. */
    boolean inCollection(JsonObject item, String collectionId) {
        JsonObject[] c = collection(collectionId);
        if (c == null) return false;
        if (c[1] != null) return str(c[1], "sub_id").equals(str(item, "sub_id"));
        return str(c[0], "cat_id").equals(str(item, "cat_id"));
    }

    int followers(String userId) {
        int n = 0;
        for (Set<String> s : follows.values()) if (s.contains(userId)) n++;
        return n;
    }

    int brandFollowers(String brandId) {
        int n = 0;
        for (Set<String> s : brandFollows.values()) if (s.contains(brandId)) n++;
        return n;
    }

    boolean follows(String viewer, String userId) {
        return viewer != null && follows.getOrDefault(viewer, Set.of()).contains(userId);
    }

    List<JsonObject> postsBy(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) if (userId.equals(str(p, "userId"))) out.add(p);
        return out;
    }

    /** Posts newest first. */
    List<JsonObject> newestPosts() {
        List<JsonObject> out = new ArrayList<>(posts.values());
        java.util.Collections.reverse(out);
        return out;
    }

    int units(String productId) {
        int n = 0;
        for (JsonObject o : orders.values()) {
            if ("cancelled".equals(str(o, "status"))) continue;
            for (JsonElement l : Json.arr(o, "lines")) {
                if (productId.equals(str(l.getAsJsonObject(), "product_id"))) n += (int) num(l.getAsJsonObject(), "quantity");
            }
        }
        return n;
    }

    /** How many of a variant the owner has in the cart: the app's current_quantity, which its adds count up to 5. */
    int inCart(String owner, String variantId) {
        int n = 0;
        for (JsonObject l : carts.getOrDefault(owner, Map.of()).values()) if (variantId.equals(str(l, "variant_id"))) n += (int) num(l, "quantity");
        return n;
    }

    int cartCount(String owner) {
        int n = 0;
        for (JsonObject l : carts.getOrDefault(owner, Map.of()).values()) n += (int) num(l, "quantity");
        return n;
    }

    // ---- views shaped by the app's models

    /** ServerUser (with the Profile "result" fields): what anyone sees, plus private fields for the user. */
    JsonObject userView(JsonObject u, String viewer) {
        String id = str(u, "userId");
        int posts = postsBy(id).size();
        int done = 0;
        for (JsonObject p : postsBy(id)) if (num(p, "isAccomplished") == 1) done++;
        JsonObject v = o(
                "userId", id, "contributorId", id,
                "displayName", str(u, "displayName"), "contributorUserName", str(u, "displayName"),
                "uname", str(u, "uname"), "user_handle", str(u, "user_handle"),
                "photoUrl", url(str(u, "photoUrl")), "contributorPicUrl", url(str(u, "photoUrl")),
                "profileUrl", url(str(u, "photoUrl")), "custom_uimage", url(str(u, "custom_uimage")),
                "coverPicUrl", url(str(u, "coverPicUrl")), "about", str(u, "about"),
                "gender", str(u, "gender"), "locationMetaData", str(u, "locationMetaData"),
                "date", str(u, "date"), "appLanguage", str(u, "appLanguage"),
                "numberOfFollowers", followers(id), "numFollowers", followers(id),
                "numberOfFollowing", follows.getOrDefault(id, Set.of()).size(),
                "numFriends", follows.getOrDefault(id, Set.of()).size(),
                "numPosts", posts, "numAccomplished", done, "numWantToDos", posts - done, "numBucketLists", posts - done,
                "isFollow", follows(viewer, id) ? 1 : 0);
        if (id.equals(viewer)) {
            Map<String, Long> w = wallet(id);
            int orderCount = 0;
            for (JsonObject o : orders.values()) if (id.equals(str(o, "userId"))) orderCount++;
            v.addProperty("email", str(u, "email"));
            v.addProperty("number", str(u, "number"));
            v.addProperty("ph_number", str(u, "number"));
            v.addProperty("dob", str(u, "dob"));
            v.addProperty("referralCode", str(u, "referralCode"));
            v.addProperty("facebookId", str(u, "facebookId"));
            v.addProperty("googleId", str(u, "googleId"));
            v.addProperty("cashback", String.valueOf(w.getOrDefault("cashback", 0L)));
            v.addProperty("sybenor_credits", String.valueOf(w.getOrDefault("sybenor_credits", 0L)));
            v.addProperty("cartProductCount", cartCount(id));
            v.addProperty("productWishListCount", wishlist.getOrDefault(id, Set.of()).size());
            v.addProperty("orderCount", orderCount);
        }
        return v;
    }

    /** ServerUserSummary: who wrote a comment or a post. */
    JsonObject userSummary(JsonObject u) {
        if (u == null) return null;
        return o("userId", str(u, "userId"), "contributorId", str(u, "userId"),
                "displayName", str(u, "displayName"), "contributorUserName", str(u, "displayName"),
                "uname", str(u, "uname"), "user_handle", str(u, "user_handle"),
                "photoUrl", url(str(u, "photoUrl")), "contributorPicUrl", url(str(u, "photoUrl")));
    }

    /** Follower: an entry of follower/following and tag-people lists. */
    JsonObject follower(JsonObject u) {
        return o("uid", str(u, "userId"), "userImage", url(str(u, "photoUrl")), "uname", str(u, "uname"), "name", str(u, "displayName"));
    }

    /** BrandSummary with its live counts. */
    JsonObject brandView(JsonObject b, String viewer) {
        String id = str(b, "brand_id");
        int postCount = 0, productCount = 0;
        for (JsonObject p : posts.values()) if (Json.arr(p, "brands").contains(new com.google.gson.JsonPrimitive(id))) postCount++;
        for (JsonObject p : products.values()) if (id.equals(str(p, "brand_id"))) productCount++;
        return o("brand_id", id, "brand_name", str(b, "brand_name"), "handle", str(b, "handle"),
                "post", String.valueOf(postCount), "views", String.valueOf(num(b, "views")),
                "followers", String.valueOf(brandFollowers(id)),
                "is_followed", viewer != null && brandFollows.getOrDefault(viewer, Set.of()).contains(id),
                "brand_discount", str(b, "brand_discount"), "brand_deal", str(b, "brand_deal"),
                "buy_now_url", base + "brand/" + str(b, "handle"),
                "cover_image", url(str(b, "cover_image")), "profile_pic_url", url(str(b, "profile_pic_url")),
                "product_count", String.valueOf(productCount), "is_partnered", Json.bool(b, "is_partnered"));
    }

    /** TagsSummary of a brand (tag_type "brand"). */
    JsonObject brandTag(JsonObject b) {
        return o("tag_id", str(b, "brand_id"), "tag_name", str(b, "brand_name"), "tag_type", "brand",
                "discount", str(b, "brand_discount") == null ? null : "Up to " + str(b, "brand_discount") + "% off", "tag_img_url", url(str(b, "profile_pic_url")),
                "buy_now_url", base + "brand/" + str(b, "handle"), "handle", str(b, "handle"), "is_show_post", true);
    }

    /** TagsSummary of a product (tag_type "product"). */
    JsonObject productTag(JsonObject p) {
        JsonObject v = variant(p, null);
        JsonObject[] c = collection(str(p, "sub_id"));
        return o("tag_id", str(p, "product_id"), "tag_name", str(p, "product_name"), "tag_type", "product",
                "discount", discountText(v), "tag_img_url", url(Json.arr(p, "product_image_lists").get(0).getAsString()),
                "product_url", base + "product/" + str(p, "product_id"), "buy_now_url", base + "product/" + str(p, "product_id"),
                "category_id", str(p, "cat_id"), "subcategory_id", str(p, "sub_id"),
                "category", c == null ? null : categoryView(c[0]), "subcategory", c == null || c[1] == null ? null : subView(c[1]),
                "handle", str(brands.get(str(p, "brand_id")), "handle"), "is_show_post", true);
    }

    static String discountText(JsonObject variant) {
        String percent = discountPercent(variant);
        return percent == null ? null : percent + "% off";
    }

    /** The coins of [have] that pay for part of [amount] (rupees): worth at most the seed's max_coins_percent of it. */
    long usableCoins(long have, long amount) {
        JsonObject sh = Json.obj(seed, "shipping");
        return Math.min(have, amount * num(sh, "max_coins_percent") / 100 * 100 / num(sh, "coin_value_paise"));
    }

    /** The percentage alone ("35"): the app adds its own "% Off". */
    static String discountPercent(JsonObject variant) {
        long mrp = num(variant, "price"), sale = num(variant, "discount_price");
        return mrp > sale && mrp > 0 ? String.valueOf((mrp - sale) * 100 / mrp) : null;
    }

    JsonObject categoryView(JsonObject c) {
        JsonArray subs = new JsonArray();
        for (JsonElement s : Json.arr(c, "subcategory")) subs.add(subView(s.getAsJsonObject()));
        return o("cat_id", str(c, "cat_id"), "cat_name", str(c, "cat_name"), "cat_image", url(str(c, "cat_image")),
                "selected_image", url(str(c, "selected_image")), "unselected_image", url(str(c, "unselected_image")),
                "subcategory", subs, "isHidden", num(c, "isHidden"));
    }

    JsonObject subView(JsonObject s) {
        return o("sub_id", str(s, "sub_id"), "sub_name", str(s, "sub_name"),
                "selected_image", url(str(s, "selected_image")), "unselected_image", url(str(s, "unselected_image")));
    }

    /** Product as the app's Product model, with live stock, wishlist state and counts for owner. */
    JsonObject productView(JsonObject p, String owner) {
        String id = str(p, "product_id");
        JsonArray variants = new JsonArray(), values = new JsonArray();
        boolean anyInStock = false;
        JsonObject first = variant(p, null);
        for (JsonElement e : Json.arr(p, "variants")) {
            JsonObject v = e.getAsJsonObject();
            long stock = num(v, "stock");
            anyInStock |= stock > 0;
            JsonArray imgs = new JsonArray();
            for (JsonElement i : Json.arr(p, "product_image_lists")) imgs.add(url(i.getAsString()));
            // an option the product lacks is "" (the app matches a variant's options as strings)
            variants.add(o("variant_id", str(v, "variant_id"), "variant_name", str(v, "variant_name"),
                    "price", String.valueOf(num(v, "price")), "discount_price", String.valueOf(num(v, "discount_price")),
                    "discount_percentage", discountPercent(v), "current_quantity", inCart(owner, str(v, "variant_id")),
                    "option1", str(v, "option1"), "option2", v.has("option2") ? str(v, "option2") : "", "option3", v.has("option3") ? str(v, "option3") : "", "InStock", stock > 0 ? "1" : "0",
                    "in_stock", stock > 0, "out_stock", stock <= 0, "product_image_lists", imgs));
            values.add(o("name", str(v, "option1"), "type", "text", "is_enabled", stock > 0,
                    "is_selected", str(v, "variant_id").equals(str(first, "variant_id"))));
        }
        JsonArray images = new JsonArray();
        for (JsonElement i : Json.arr(p, "product_image_lists")) images.add(url(i.getAsString()));
        int videos = 0;
        for (JsonObject f : posts.values()) if (Json.arr(f, "products").contains(new com.google.gson.JsonPrimitive(id))) videos++;
        long sale = num(first, "discount_price");
        JsonObject sh = Json.obj(seed, "shipping");
        String viewer = owner != null && !owner.startsWith("device:") ? owner : null;
        // the viewer's coins, and how many of them this product takes (as the cart counts them)
        long coins = viewer == null ? 0 : wallet(viewer).getOrDefault("coins", 0L);
        long usable = usableCoins(coins, sale);
        return o("product_id", id, "product_name", str(p, "product_name"),
                "product_description", str(p, "product_description"),
                "product_image", images.size() > 0 ? images.get(0).getAsString() : null, "product_image_lists", images,
                "product_variants", variants,
                "options", Json.a(List.of(o("option_name", str(p, "option_name"), "selected_option", str(first, "option1"), "values", values))),
                "variant_id", str(first, "variant_id"), "option1", str(first, "option1"),
                "price", String.valueOf(num(first, "price")), "discount_price", String.valueOf(sale),
                "discount_percentage", discountPercent(first), "discount", discountText(first),
                "current_quantity", inCart(owner, str(first, "variant_id")), "in_stock", anyInStock, "out_stock", !anyInStock, "availability", anyInStock,
                "ratings", str(p, "ratings"), "video_count", videos, "active_flag", 1,
                "brand_details", brands.containsKey(str(p, "brand_id")) ? brandView(brands.get(str(p, "brand_id")), viewer) : null,
                "affiliate_name", str(brands.get(str(p, "brand_id")), "brand_name"),
                "product_url", base + "product/" + id, "product_buynow_url", base + "product/" + id,
                "is_wishlisted", owner != null && wishlist.getOrDefault(owner, Set.of()).contains(id),
                "wishlist_item_id", owner != null && wishlist.getOrDefault(owner, Set.of()).contains(id) ? id : null,
                "coins_details", o("coins_earned", String.valueOf(sale * num(sh, "coins_earned_percent") / 100),
                        "coins_earned_msg", "Earn " + (sale * num(sh, "coins_earned_percent") / 100) + " coins on this product",
                        "total_available_coins", String.valueOf(coins), "coins_value", String.valueOf(usable * num(sh, "coin_value_paise") / 100),
                        "coins_redeem_msg", coins == 0 ? "You have no coins yet" : "Use " + usable + " coins on this product"),
                "buying_details", Json.a(List.of(
                        o("delivery", "Delivery in 3-7 days", "delivery_msg", sale >= num(sh, "free_above") ? "Free delivery" : "Free delivery over " + Json.rupees(num(sh, "free_above"))),
                        o("delivery", "Easy returns", "delivery_msg", "7-day returns"))));
    }

    /** FeedSummary of a post for viewer (the Feed model adds the full fields). */
    JsonObject feedView(JsonObject p, String viewer, boolean full) {
        String id = str(p, "postId");
        Set<String> who = likes.getOrDefault(id, Set.of());
        JsonObject author = users.get(str(p, "userId"));
        boolean liked = viewer != null && who.contains(viewer);
        JsonObject f = o("postId", id, "bliName", str(p, "bliName"),
                "isLiked", liked ? 1 : 0, "like_id", liked ? "l-" + id + "-" + viewer : null,
                "numLikes", String.valueOf(who.size()), "views", String.valueOf(num(p, "views")),
                "bucket_id", str(p, "bucket_id"), "showPath", url(str(p, "showPath")), "hlsPath", url(str(p, "hlsPath")),
                "duration", str(p, "duration"), "hasProduct", Json.arr(p, "products").size() > 0,
                "height", num(p, "height"), "width", num(p, "width"),
                "serverUser", author == null ? null : feedUser(author, viewer));
        if (!full) return f;
        JsonArray tags = new JsonArray(), tagDetails = new JsonArray(), tagged = new JsonArray();
        for (JsonElement b : Json.arr(p, "brands")) {
            JsonObject brand = brands.get(b.getAsString());
            if (brand != null) { tags.add(str(brand, "brand_name")); tagDetails.add(brandTag(brand)); }
        }
        for (JsonElement pr : Json.arr(p, "products")) {
            JsonObject prod = products.get(pr.getAsString());
            if (prod != null) tagDetails.add(productTag(prod));
        }
        for (JsonElement t : Json.arr(p, "taggedUsers")) {
            JsonObject u = users.get(t.getAsString());
            if (u != null) tagged.add(follower(u));
        }
        boolean video = "video".equals(str(p, "media"));
        JsonArray photos = new JsonArray();
        photos.add(o("photo_id", id + "-1", "photo_type", video ? 2 : 1, "s3_path", url(video ? str(p, "video_download_url") : str(p, "showPath")),
                "photo_path", url(str(p, "showPath")), "thumbnail", url(str(p, "showPath")),
                "width", num(p, "width"), "height", num(p, "height"), "tagDetails", tagDetails, "glocation", str(p, "location")));
        boolean inWishlist = false;
        for (JsonElement pr : Json.arr(p, "products")) {
            inWishlist |= viewer != null && wishlist.getOrDefault(viewer, Set.of()).contains(pr.getAsString());
        }
        JsonObject bucket = bucket(str(p, "bucket_id"));
        f.add("tags", tags);
        f.addProperty("numShares", num(p, "numShares"));
        f.addProperty("numcomments", comments.getOrDefault(id, List.of()).size());
        if (str(p, "location") != null) f.addProperty("location", str(p, "location"));
        if (str(p, "postDesc") != null) f.addProperty("postDesc", str(p, "postDesc"));
        if (video) f.addProperty("video_download_url", url(str(p, "video_download_url")));
        f.addProperty("is_featured", str(p, "is_featured") == null ? "0" : str(p, "is_featured"));
        f.addProperty("buy_now_url", Json.arr(p, "products").size() > 0 ? base + "product/" + Json.arr(p, "products").get(0).getAsString() : null);
        f.add("photos", photos);
        f.add("postImageUrls", photos);
        f.add("taggedUsers", tagged);
        f.addProperty("added_to_wishlist", inWishlist ? 1 : 0);
        f.addProperty("isAccomplished", num(p, "isAccomplished"));
        f.addProperty("isFollowed", follows(viewer, str(p, "userId")) ? 1 : 0);
        if (str(p, "targetDate") != null) f.addProperty("targetDate", str(p, "targetDate"));
        if (str(p, "achieveDate") != null) f.addProperty("achieveDate", str(p, "achieveDate"));
        if (bucket != null) f.add("bucket", bucketView(bucket));
        return f;
    }

    /** The author as feeds carry it (ServerUser, public fields). */
    JsonObject feedUser(JsonObject u, String viewer) {
        JsonObject s = userSummary(u);
        s.addProperty("isFollow", follows(viewer, str(u, "userId")) ? 1 : 0);
        s.addProperty("profileUrl", url(str(u, "photoUrl")));
        return s;
    }

    JsonObject bucket(String id) {
        if (id == null) return null;
        for (JsonElement b : list("buckets")) if (id.equals(str(b.getAsJsonObject(), "bucketId"))) return b.getAsJsonObject();
        return null;
    }

    JsonObject bucketView(JsonObject b) {
        return o("bucketId", str(b, "bucketId"), "bucketName", str(b, "bucketName"), "imageUrl", url(str(b, "imageUrl")),
                "imageH", str(b, "imageH"), "imageW", str(b, "imageW"));
    }

    /** A comment as ServerCommentModel. */
    JsonObject commentView(JsonObject c) {
        return o("postId", str(c, "postId"), "commentId", str(c, "commentId"), "text", str(c, "text"),
                "date", str(c, "date"), "user", userSummary(users.get(str(c, "userId"))));
    }
}
