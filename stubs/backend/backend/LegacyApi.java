// Backend stand-in: the older app's endpoints (api/…, the old ApiClient and AccountApi) with their own state from legacy_seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Json.a;
import static backend.Json.err;
import static backend.Json.o;
import static backend.Json.str;

/**
 * The older screens' server: accounts and sessions (headers "token" and "uid"), profiles, follows,
 * skills, interests, buckets and the posts users make on them, likes, comments, notifications,
 * search. Answers carry {"error": {"errCode", "errMsg"}}; errCode 2 means the session is not valid.
 * Where a list takes "st"/"lt", lt is a page size, except for the feed, the notifications and the
 * follow list, whose callers send the end of the window.
 */
final class LegacyApi implements Router.Area {
    private static final int SESSION = 2;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();       // key -> user
    private final Map<String, String> sessions = new HashMap<>();              // token -> key
    private final Map<String, JsonObject> buckets = new LinkedHashMap<>();     // bkt_id -> bucket
    private final Map<String, Set<String>> bucketUsers = new HashMap<>();      // bkt_id -> keys that added it
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();       // pid -> post (oldest first)
    private final Map<String, Set<String>> likes = new HashMap<>();            // pid -> keys
    private final Map<String, List<JsonObject>> comments = new HashMap<>();    // pid -> comments
    private final Map<String, Set<String>> follows = new HashMap<>();          // key -> followed keys
    private final Map<String, Set<String>> userSkills = new HashMap<>();       // key -> skill ids
    private final Map<String, Set<String>> interests = new HashMap<>();        // key -> sub-category ids
    private final Map<String, List<JsonObject>> notifications = new HashMap<>(); // key -> newest first
    private final Map<String, Integer> views = new HashMap<>();                // media key -> views
    private final List<JsonObject> received = new ArrayList<>();              // feedback, reports, tokens
    private JsonObject seed;
    private long ids = 500;

    @Override
    public void register(Router r, Store store) {
        load();
        r.post("/api/account/checkEmail", this::checkEmail);
        r.post("/api/account/signUp", this::signUp);
        r.post("/api/account/login", this::login);
        r.get("/api/account/session", this::session);
        r.post("/api/account/changePassword", this::changePassword);
        r.post("/api/account/forgotPassword", this::forgotPassword);
        r.post("/api/account/conversionData", q -> keep("conversion", q));
        r.post("/api/account/referral", this::referral);
        r.post("/api/account/deviceToken", q -> keep("device_token", q));
        r.post("/api/feedback", this::feedback);
        r.post("/api/profile/timeline", this::timeline);
        r.post("/api/profile/basicDetails", this::basicDetails);
        r.get("/api/search/city", this::cities);
        r.get("/api/search/location", this::cities);
        r.post("/api/follow", this::follow);
        r.post("/api/follow/list", this::followers);
        r.post("/api/skills", this::skills);
        r.post("/api/skills/add", this::addSkills);
        r.post("/api/report", q -> keep("report", q));
        r.post("/api/interests/categories", this::categories);
        r.post("/api/interests/subcategories", this::subCategories);
        r.post("/api/interests/save", this::saveInterests);
        r.post("/api/buckets/category", this::categoryBuckets);
        r.get("/api/buckets/banner", this::bannerBuckets);
        r.get("/api/buckets", this::popularBuckets);
        r.get("/api/buckets/search", this::searchBuckets);
        r.post("/api/buckets/details", this::bucketDetails);
        r.post("/api/buckets/people", this::bucketPeople);
        r.post("/api/buckets/add", q -> addToBucketList(q, null));
        r.post("/api/buckets/achieved", q -> addToBucketList(q, "1"));
        r.post("/api/buckets/target", q -> addToBucketList(q, "0"));
        r.post("/api/buckets/view", this::view);
        r.post("/api/posts/create", this::createPost);
        r.post("/api/upload", this::upload);
        r.post("/api/feed", this::feed);
        r.post("/api/feed/posts", this::postsOfBucket);
        r.get("/api/posts/mine", this::myPosts);
        r.post("/api/posts/related", this::relatedPosts);
        r.post("/api/posts/like", this::like);
        r.post("/api/posts/views", this::viewCount);
        r.post("/api/comments", this::comments);
        r.post("/api/comments/add", this::addComment);
        r.post("/api/notifications", this::notifications);
        r.post("/api/notifications/add", this::addNotification);
        r.post("/api/notifications/bucket", this::bucketNotification);
        r.get("/api/search", this::search);
        r.post("/api/search/people", this::searchPeople);
    }

    // ---- state

    private void load() {
        try (InputStream in = LegacyApi.class.getResourceAsStream("/backend/legacy_seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "key"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("buckets")) {
            JsonObject b = e.getAsJsonObject();
            buckets.put(str(b, "bkt_id"), b);
            bucketUsers.put(str(b, "bkt_id"), new LinkedHashSet<>());
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            posts.put(str(p, "pid"), p);
            bucketUsers.get(str(p, "bid")).add(str(p, "uid"));
            likes.put(str(p, "pid"), new LinkedHashSet<>());
            for (JsonElement u : Json.arr(p, "likes")) likes.get(str(p, "pid")).add(u.getAsString());
            p.remove("likes");
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("cid", next("c"));
            comments.computeIfAbsent(str(c, "pid"), k -> new ArrayList<>()).add(c);
        }
        sets(seed.getAsJsonObject("follows"), follows);
        sets(seed.getAsJsonObject("userSkills"), userSkills);
        sets(seed.getAsJsonObject("interests"), interests);
    }

    private static void sets(JsonObject from, Map<String, Set<String>> into) {
        for (String k : from.keySet()) {
            Set<String> s = into.computeIfAbsent(k, x -> new LinkedHashSet<>());
            for (JsonElement v : from.getAsJsonArray(k)) s.add(v.getAsString());
        }
    }

    private String next(String prefix) {
        return prefix + (++ids);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** {"error": {errCode, errMsg}} plus the given pairs. */
    private static JsonObject answer(int code, String message, Object... kv) {
        JsonObject out = o(kv);
        out.add("error", err(code, message));
        return out;
    }

    /** The signed-in user named by the "token" and "uid" headers, or null. */
    private String viewer(Req q) {
        String key = sessions.get(String.valueOf(q.header("token")));
        return key != null && key.equals(q.header("uid")) ? key : null;
    }

    private String needViewer(Req q) {
        String key = viewer(q);
        if (key == null) throw new ApiError(200, SESSION, "Your session has expired, please sign in again");
        return key;
    }

    private JsonObject user(String key) {
        JsonObject u = users.get(key);
        if (u == null) throw ApiError.fail("No such user");
        return u;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    private JsonObject keep(String kind, Req q) {
        JsonObject entry = q.body.deepCopy();
        entry.addProperty("kind", kind);
        entry.addProperty("from", q.header("uid"));
        received.add(entry);
        return answer(0, "Saved");
    }

    /** The st..lt window of a list whose caller sends the end of the window as lt. */
    private static <T> List<T> window(List<T> all, Req q) {
        int st = q.st();
        int end = Math.min(all.size(), q.i("lt", st + 10));
        return st >= end ? all.subList(0, 0) : all.subList(st, end);
    }

    // ---- accounts

    private JsonElement checkEmail(Req q) {
        String email = q.need("email");
        return byEmail(email) == null ? answer(0, "No account with this email") : answer(1, "An account with this email exists");
    }

    private JsonElement signUp(Req q) {
        String email = q.need("email");
        String name = q.need("name");
        String password = q.need("password");
        if (byEmail(email) != null) return answer(1, "An account with this email exists", "result", a(List.of(o("email", email))));
        if (password.length() < 5) return answer(1, "The password is too short", "result", a(List.of(o("email", email))));
        String key = next("u");
        JsonObject u = o("key", key, "name", name, "username", email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')),
                "email", email, "password", password, "dob", q.s("dob"), "mobile", "", "image", "", "referral_code", "REF" + key.toUpperCase(),
                "referral_flag", 0);
        users.put(key, u);
        return answer(0, "Signed up", "result", a(List.of(o("key", key, "email", email, "name", name))));
    }

    private JsonElement login(Req q) {
        JsonObject u = byEmail(q.need("email"));
        if (u == null) return answer(1, "No account with this email");
        if (!str(u, "password").equals(q.s("password"))) return answer(1, "The password is incorrect");
        String token = AuthApi.token();
        sessions.put(token, str(u, "key"));
        return answer(0, "Signed in", "result", o("key", str(u, "key"), "token", token, "email", str(u, "email"),
                "username", str(u, "username"), "name", str(u, "name"), "profileImage", str(u, "image") == null ? "" : str(u, "image")));
    }

    /** errCode 0 when the session's user has chosen interests, 1 when not yet. */
    private JsonElement session(Req q) {
        String key = needViewer(q);
        return interests.getOrDefault(key, Set.of()).isEmpty() ? answer(1, "Choose your interests") : answer(0, "Welcome back");
    }

    private JsonElement changePassword(Req q) {
        JsonObject u = user(needViewer(q));
        if (!str(u, "password").equals(q.s("opass"))) return answer(1, "The current password is incorrect");
        String npass = q.s("npass");
        if (npass == null || npass.length() < 6) return answer(1, "The new password needs at least 6 characters");
        u.addProperty("password", npass);
        return answer(0, "Your password was changed");
    }

    private JsonElement forgotPassword(Req q) {
        String email = q.need("email");
        if (byEmail(email) == null) return answer(1, "No account with this email");
        BackendServer.log("password reset link for " + email + ": " + q.s("origin") + "reset/" + AuthApi.token().substring(0, 16));
        return answer(0, "A link to set a new password was sent to " + email);
    }

    private JsonElement referral(Req q) {
        JsonObject me = user(q.header("uid"));
        String code = q.need("referralCode");
        for (JsonObject u : users.values()) {
            if (u != me && code.equalsIgnoreCase(str(u, "referral_code"))) {
                me.addProperty("referral_flag", 1);
                me.addProperty("referred_by", str(u, "key"));
                return answer(0, "Referral code added");
            }
        }
        return answer(1, "No such referral code");
    }

    private JsonElement feedback(Req q) {
        if (q.s("name") == null || q.s("email") == null || q.s("description") == null) return answer(1, "Please fill in every field");
        return keep("feedback", q);
    }

    // ---- profiles, follows, skills

    private int bucketCount(String key, Boolean achieved) {
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : posts.values()) {
            if (key.equals(str(p, "uid")) && (achieved == null || achieved == "1".equals(str(p, "achieved")))) seen.add(str(p, "bid"));
        }
        return seen.size();
    }

    private Set<String> bucketsOf(String key) {
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : bucketUsers.entrySet()) if (e.getValue().contains(key)) out.add(e.getKey());
        return out;
    }

    private int followerCount(String key) {
        int n = 0;
        for (Set<String> s : follows.values()) if (s.contains(key)) n++;
        return n;
    }

    private boolean follows(String who, String whom) {
        return who != null && follows.getOrDefault(who, Set.of()).contains(whom);
    }

    /** The profile page: answered without a top-level "error", which its caller reads as a failure. */
    private JsonElement timeline(Req q) throws IOException {
        String viewer = viewer(q);
        if (q.header("token") != null && !q.header("token").isEmpty() && viewer == null) {
            throw new ApiError(200, SESSION, "Your session has expired, please sign in again");
        }
        String key = q.need("key");
        JsonObject u = users.get(key);
        JsonObject info;
        if (u == null) {
            info = o("error", err(1, "No such user"));
        } else {
            Set<String> mutual = bucketsOf(key);
            mutual.retainAll(viewer == null ? Set.of() : bucketsOf(viewer));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : posts.values()) if (key.equals(str(p, "uid"))) mine.add(p);
            JsonObject result = o("uid", key, "name", str(u, "name"), "uname", str(u, "username"), "mobile", str(u, "mobile"),
                    "dob", str(u, "dob") == null ? "" : str(u, "dob"), "bucket", bucketCount(key, null), "achieveBucket", bucketCount(key, true),
                    "follower", followerCount(key), "postCount", mine.size(), "mutualCount", mutual.size(),
                    "isFollow", follows(viewer, key) ? 1 : 0, "referral_flag", u.get("referral_flag"),
                    "user_info", str(u, "bio"), "image", str(u, "image"), "cover", str(u, "cover"));
            result.add("location", str(u, "location") == null ? JsonNull.INSTANCE : u.get("location"));
            for (String k : new String[]{"user_info", "image", "cover"}) if (!result.has(k)) result.add(k, JsonNull.INSTANCE);
            if (key.equals(viewer)) result.addProperty("referral_code", str(u, "referral_code"));
            JsonArray feeds = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject p = mine.get(i);
                feeds.add(o("post_id", str(p, "pid"), "bucket_id", str(p, "bid"), "likeCount", String.valueOf(likes.get(str(p, "pid")).size()),
                        "post_image", p.get("pimage"), "bAccomplished", "1".equals(str(p, "achieved")) ? 1 : 0,
                        "isMutual", mutual.contains(str(p, "bid")) ? 1 : 0));
            }
            JsonArray skills = new JsonArray();
            for (String id : userSkills.getOrDefault(key, Set.of())) {
                JsonObject s = skill(id);
                skills.add(o("skill_id", id, "skill_name", str(s, "skill_name"), "userSkillCount", "1"));
            }
            info = o("error", err(0, "Success"), "result", result, "allFeedsData", feeds, "userSKills", skills);
        }
        q.sendRaw(200, "application/json; charset=utf-8", o("getUserTimelineInfo", info).toString().getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private JsonElement basicDetails(Req q) {
        JsonObject u = user(needViewer(q));
        String mobile = q.s("mobile");
        if (mobile != null && !mobile.matches("\\d{10}")) return answer(1, "The mobile number needs 10 digits");
        u.addProperty("mobile", mobile == null ? "" : mobile);
        u.addProperty("bio", q.s("bio"));
        u.addProperty("dob", q.s("dob"));
        u.addProperty("location", q.s("city"));
        return answer(0, "Details updated");
    }

    private JsonElement cities(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            if (Json.matches(str(c.getAsJsonObject(), "name"), q.s("str"))) out.add(c);
        }
        return answer(0, "Success", "result", out);
    }

    private JsonElement follow(Req q) {
        String me = needViewer(q);
        String whom = q.need("fuid");
        user(whom);
        if (me.equals(whom)) return answer(1, "You cannot follow yourself");
        Set<String> mine = follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if ("1".equals(q.s("flag"))) {
            mine.add(whom);
            notify(whom, me, o("etype", 2, "ntype", 6, "bid", JsonNull.INSTANCE, "bName", JsonNull.INSTANCE));
            return answer(0, "Following");
        }
        mine.remove(whom);
        return answer(0, "Unfollowed");
    }

    /** The followers of uuid (case 2). */
    private JsonElement followers(Req q) {
        String viewer = viewer(q);
        String of = q.need("uuid");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (!e.getValue().contains(of) || !users.containsKey(e.getKey())) continue;
            JsonObject u = users.get(e.getKey());
            rows.add(o("uuid", e.getKey(), "name", u.get("name"), "uimage", u.get("image"), "isFollow", follows(viewer, e.getKey()) ? "1" : "",
                    "BLI", String.valueOf(bucketCount(e.getKey(), null))));
        }
        return answer(0, "Success", "result", a(window(rows, q)));
    }

    private JsonObject skill(String id) {
        for (JsonElement s : seed.getAsJsonArray("skills")) if (id.equals(str(s.getAsJsonObject(), "skill_id"))) return s.getAsJsonObject();
        throw ApiError.fail("No such skill: " + id);
    }

    private JsonElement skills(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("skills")) {
            if (Json.matches(str(s.getAsJsonObject(), "skill_name"), q.s("skname"))) out.add(s);
        }
        return answer(0, "Success", "result", out);
    }

    private JsonElement addSkills(Req q) {
        String me = needViewer(q);
        Set<String> mine = userSkills.computeIfAbsent(me, k -> new LinkedHashSet<>());
        JsonArray data = q.arr("skillData");
        if (data.size() == 0) return answer(1, "No skills to add");
        for (JsonElement s : data) mine.add(skill(str(s.getAsJsonObject(), "skillId")).get("skill_id").getAsString());
        return answer(0, "Skills added");
    }

    // ---- interests

    private JsonElement categories(Req q) {
        needViewer(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("categories")) out.add(c.getAsJsonObject());
        if ("1".equals(q.s("isSorted"))) out.sort((x, y) -> str(x, "adv_name").compareToIgnoreCase(str(y, "adv_name")));
        return answer(0, "Success", "result", a(out));
    }

    private JsonElement subCategories(Req q) {
        String category = q.need("adv_id");
        JsonArray out = new JsonArray();
        for (JsonElement s : seed.getAsJsonArray("subCategories")) if (category.equals(str(s.getAsJsonObject(), "cat_id"))) out.add(s);
        return answer(0, "Success", "result", out);
    }

    private JsonElement saveInterests(Req q) {
        String me = needViewer(q);
        Set<String> known = new LinkedHashSet<>();
        for (JsonElement s : seed.getAsJsonArray("subCategories")) known.add(str(s.getAsJsonObject(), "scat_id"));
        Set<String> chosen = new LinkedHashSet<>(q.list("subCatArr"));
        chosen.retainAll(known);
        if (chosen.isEmpty()) return answer(1, "None of these interests is known");
        interests.computeIfAbsent(me, k -> new LinkedHashSet<>()).addAll(chosen);
        return answer(0, "Interests saved");
    }

    // ---- buckets

    /** A bucket card: the bucket, its like total and its first three users. */
    private JsonObject card(JsonObject b) {
        String id = str(b, "bkt_id");
        int likeCount = 0;
        for (JsonObject p : posts.values()) if (id.equals(str(p, "bid"))) likeCount += likes.get(str(p, "pid")).size();
        JsonArray who = new JsonArray();
        for (String key : bucketUsers.get(id)) {
            if (who.size() == 3) break;
            JsonObject u = users.get(key);
            who.add(o("uimage", str(u, "image") == null ? "" : str(u, "image"), "uname", str(u, "name"), "custom_uimage", str(u, "image") == null ? "" : str(u, "image")));
        }
        return o("bkt_id", id, "bktId", id, "bkt_name", str(b, "bkt_name"), "bkt_image", str(b, "bkt_image"),
                "link_user", String.valueOf(bucketUsers.get(id).size()), "likeCount", String.valueOf(likeCount), "user", who);
    }

    /** Buckets, most added first. */
    private List<JsonObject> popular() {
        List<JsonObject> all = new ArrayList<>(buckets.values());
        all.sort((x, y) -> bucketUsers.get(str(y, "bkt_id")).size() - bucketUsers.get(str(x, "bkt_id")).size());
        return all;
    }

    private JsonElement categoryBuckets(Req q) {
        List<String> cids = List.of(q.need("cids").split("\\|@\\|"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : popular()) if (cids.contains(str(b, "cat_id"))) out.add(card(b));
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(8))));
    }

    private JsonElement bannerBuckets(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : popular()) if (Json.bool(b, "featured")) out.add(card(b));
        return answer(0, "Success", "result", a(out));
    }

    private JsonElement popularBuckets(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : popular()) out.add(card(b));
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(10))));
    }

    private JsonElement searchBuckets(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : popular()) {
            if (Json.matches(str(b, "bkt_name"), q.s("str"))) {
                out.add(o("bucketId", str(b, "bkt_id"), "bucketTitle", str(b, "bkt_name"), "bucketImage", str(b, "bkt_image"), "cuid", str(b, "created_by")));
            }
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(10))));
    }

    private JsonObject bucket(String id) {
        JsonObject b = buckets.get(id);
        if (b == null) throw ApiError.fail("No such bucket");
        return b;
    }

    private JsonElement bucketDetails(Req q) {
        String viewer = viewer(q);
        JsonObject b = bucket(q.need("bucket_id", "bid"));
        String id = str(b, "bkt_id");
        JsonObject owner = users.get(str(b, "created_by"));
        JsonObject data = card(b);
        data.addProperty("adminText", str(b, "adminText"));
        data.addProperty("oname", str(owner, "name"));
        data.addProperty("oimage", str(owner, "image") == null ? "" : str(owner, "image"));
        data.addProperty("review", String.valueOf(comments.values().stream().mapToInt(List::size).sum()));
        data.add("things_to_carry", b.get("things_to_carry"));
        JsonArray people = new JsonArray();
        for (String key : bucketUsers.get(id)) {
            if (key.equals(viewer)) continue;
            JsonObject u = users.get(key);
            people.add(o("uid", key, "name", str(u, "name"), "bucket_accomplished", String.valueOf(bucketCount(key, true)),
                    "isFollow", follows(viewer, key) ? 1 : 0, "profile_image", str(u, "image")));
        }
        JsonArray suggested = new JsonArray();
        for (JsonObject other : popular()) {
            if (!other.equals(b) && str(b, "cat_id").equals(str(other, "cat_id"))) suggested.add(card(other));
        }
        JsonArray related = new JsonArray();
        for (JsonObject p : posts.values()) {
            if (!id.equals(str(p, "bid"))) continue;
            JsonArray images = new JsonArray();
            for (JsonElement m : Json.arr(p, "pimage")) images.add(o("s3_path", str(m.getAsJsonObject(), "key")));
            related.add(o("pid", str(p, "pid"), "likeCount", String.valueOf(likes.get(str(p, "pid")).size()), "pimage", images));
        }
        return answer(0, "Success", "bucketData", a(List.of(data)), "suggestPeople", people, "suggestedBLI", suggested, "reletedFeedData", related);
    }

    /** The users who added the bucket ("type" true: only those the viewer follows). */
    private JsonElement bucketPeople(Req q) {
        String viewer = viewer(q);
        String id = str(bucket(q.need("bucket_id")), "bkt_id");
        List<JsonObject> out = new ArrayList<>();
        for (String key : bucketUsers.get(id)) {
            if (q.b("type") && !follows(viewer, key)) continue;
            JsonObject u = users.get(key);
            out.add(o("uid", key, "name", u.get("name"), "uimage", str(u, "image") == null ? "" : str(u, "image"),
                    "isFollow", follows(viewer, key) ? "1" : "0", "bktCount", String.valueOf(bucketCount(key, null))));
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(200))));
    }

    /**
     * Adds an existing bucket to the user's list as a post: planned (the wish list, or 0) or done
     * (1), with what the user told about it.
     */
    private JsonElement addToBucketList(Req q, String flag) {
        String me = needViewer(q);
        JsonObject b = bucket(q.need("bktid"));
        String achieved = flag != null ? flag : "0";
        if (flag == null && bucketUsers.get(str(b, "bkt_id")).contains(me)) return answer(1, "This bucket is already in your list");
        JsonObject post = post(me, b, q, "1".equals(achieved));
        return answer(0, "1".equals(achieved) ? "Bucket accomplished" : "Added to your bucket list", "post", feedItem(post, me));
    }

    private JsonObject post(String me, JsonObject bucket, Req q, boolean achieved) {
        String pid = next("p");
        JsonArray media = new JsonArray();
        for (JsonElement m : q.arr("post_image")) {
            JsonObject item = m.getAsJsonObject();
            media.add(o("key", str(item, "key"), "photo_type", Json.num(item, "photo_type")));
        }
        JsonObject p = o("pid", pid, "bid", str(bucket, "bkt_id"), "uid", me, "ptext", q.s("post_text") == null ? "" : q.s("post_text"),
                "location", q.s("location"), "rating", q.s("rating") == null ? "0" : q.s("rating"), "tagged", q.s("taggedUser"),
                "target_date", q.s("target_date"), "achieve_date", q.s("achieve_date"), "achieved", achieved ? "1" : "0",
                "created_on", now(), "updated_on", now(), "pimage", media);
        posts.put(pid, p);
        likes.put(pid, new LinkedHashSet<>());
        bucketUsers.get(str(bucket, "bkt_id")).add(me);
        return p;
    }

    private JsonElement createPost(Req q) {
        String me = needViewer(q);
        String title = q.need("bucket_title");
        JsonObject bucket = null;
        for (JsonObject b : buckets.values()) if (title.equalsIgnoreCase(str(b, "bkt_name"))) bucket = b;
        if (bucket == null) {
            String id = next("b");
            bucket = o("bkt_id", id, "bkt_name", title, "bkt_image", q.s("bucket_image", "bimage"), "cat_id", "", "created_by", me,
                    "adminText", "", "things_to_carry", new JsonArray());
            buckets.put(id, bucket);
            bucketUsers.put(id, new LinkedHashSet<>());
        }
        return answer(0, "Posted", "post", feedItem(post(me, bucket, q, "1".equals(q.s("achieve_flag"))), me));
    }

    private JsonElement upload(Req q) {
        if (q.files.isEmpty()) return answer(1, "No file");
        Req.Part part = q.files.get(0);
        String key = next("m") + "-" + part.fileName;
        boolean video = part.fileName.endsWith(".mp4") || (part.contentType != null && part.contentType.startsWith("video"));
        views.put(key, 0);
        return answer(0, "Uploaded", "data", o("photo_id", next("ph"), "photo_path", key, "photo_type", video ? "8" : "1", "s3_path", key,
                "image_info", a(List.of(o("imgWidth", 0, "imgHeight", 0, "colors", new JsonArray(), "glocation", "", "lat", "", "long", "")))));
    }

    // ---- feed and posts

    /** A post as the feed shows it. */
    private JsonObject feedItem(JsonObject p, String viewer) {
        String pid = str(p, "pid");
        JsonObject b = buckets.get(str(p, "bid"));
        JsonObject u = users.get(str(p, "uid"));
        String[] name = str(u, "name").split(" ", 2);
        JsonObject item = o("pid", pid, "bid", str(p, "bid"), "bname", str(b, "bkt_name"), "bimage", str(b, "bkt_image") == null ? "" : str(b, "bkt_image"),
                "rating", str(p, "rating"), "ptext", str(p, "ptext"), "target_date", str(p, "target_date") == null ? "" : str(p, "target_date"),
                "updated_on", str(p, "updated_on"), "created_on", str(p, "created_on"), "likeCount", String.valueOf(likes.get(pid).size()),
                "allCommentCount", String.valueOf(comments.getOrDefault(pid, List.of()).size()), "addeduser_name", str(u, "name"),
                "addeduser_uid", str(u, "key"), "fName", name[0], "lName", name.length > 1 ? name[1] : "",
                "bAccomplished", "1".equals(str(p, "achieved")) ? 1 : 0, "isFollow", follows(viewer, str(u, "key")) ? 1 : 0,
                "userCount", String.valueOf(bucketUsers.get(str(p, "bid")).size()), "pimage", p.get("pimage"),
                "likeTyp", likes.get(pid).contains(viewer) ? 1 : 0);
        item.add("location", str(p, "location") == null ? JsonNull.INSTANCE : p.get("location"));
        item.add("addeduser_uimage", str(u, "image") == null ? JsonNull.INSTANCE : u.get("image"));
        return item;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>(posts.values());
        java.util.Collections.reverse(all);
        return all;
    }

    private JsonElement feed(Req q) {
        String viewer = viewer(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : window(newestFirst(), q)) out.add(feedItem(p, viewer));
        return answer(0, "Success", "result", a(out));
    }

    /** The posts named in "pids" (comma separated) of bucket bid; without pids, the bucket's posts. */
    private JsonElement postsOfBucket(Req q) {
        String viewer = viewer(q);
        String bid = q.need("bid");
        List<String> pids = q.list("pids");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            if (bid.equals(str(p, "bid")) && (pids.isEmpty() || pids.contains(str(p, "pid")))) out.add(feedItem(p, viewer));
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(5))));
    }

    private JsonElement myPosts(Req q) {
        String me = needViewer(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            if (!me.equals(str(p, "uid"))) continue;
            JsonObject b = buckets.get(str(p, "bid"));
            out.add(o("bktId", str(b, "bkt_id"), "bkt_name", str(b, "bkt_name"), "bkt_image", str(b, "bkt_image"),
                    "likeCount", String.valueOf(likes.get(str(p, "pid")).size())));
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(10))));
    }

    private JsonElement relatedPosts(Req q) {
        String bid = q.need("bucket_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            if (!bid.equals(str(p, "bid"))) continue;
            out.add(o("post_id", str(p, "pid"), "post_text", str(p, "ptext"), "bucket_id", bid, "bucket_image", str(buckets.get(bid), "bkt_image"),
                    "likeCount", String.valueOf(likes.get(str(p, "pid")).size())));
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(10))));
    }

    /** isLike=true likes post pid; false takes back the user's likes of post pid or, pid empty, of bucket bid. */
    private JsonElement like(Req q) {
        String me = needViewer(q);
        String pid = q.s("pid");
        if (q.b("isLike")) {
            if (pid == null || !posts.containsKey(pid)) throw ApiError.fail("No such post");
            if (likes.get(pid).add(me)) notify(str(posts.get(pid), "uid"), me, o("etype", 3, "ntype", 1, "pid", pid));
            return answer(0, "Liked", "likeCount", likes.get(pid).size());
        }
        String bid = q.s("bid");
        for (JsonObject p : posts.values()) {
            if (str(p, "pid").equals(pid) || (pid == null && str(p, "bid").equals(bid))) likes.get(str(p, "pid")).remove(me);
        }
        return answer(0, "Unliked");
    }

    private JsonElement view(Req q) {
        JsonObject p = posts.get(q.s("pid"));
        if (p == null) throw ApiError.fail("No such post");
        for (JsonElement m : Json.arr(p, "pimage")) views.merge(str(m.getAsJsonObject(), "key"), 1, Integer::sum);
        return answer(0, "Viewed");
    }

    private JsonElement viewCount(Req q) {
        return answer(0, "Success", "result", a(List.of(o("views", views.getOrDefault(q.need("vkeys"), 0)))));
    }

    private JsonElement comments(Req q) {
        String pid = q.need("post_id");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : comments.getOrDefault(pid, List.of())) if (str(c, "parent_id") == null) top.add(c);
        java.util.Collections.reverse(top);
        JsonArray cmt = new JsonArray();
        for (JsonObject c : Json.page(top, q.st(), q.lt(20))) {
            JsonArray replies = new JsonArray();
            for (JsonObject r : comments.get(pid)) {
                if (str(c, "cid").equals(str(r, "parent_id"))) replies.add(commentRow(r));
            }
            JsonObject row = commentRow(c);
            row.addProperty("cid", str(c, "cid"));
            row.addProperty("reply", replies.size());
            row.add("commentUsers", replies);
            cmt.add(row);
        }
        return answer(0, "Success", "result", a(List.of(o("post_id", pid, "cmt", cmt))));
    }

    private JsonObject commentRow(JsonObject c) {
        JsonObject u = users.get(str(c, "uid"));
        return o("uid", str(c, "uid"), "name", str(u, "name"), "uimage", str(u, "image") == null ? "" : str(u, "image"), "ctext", str(c, "ctext"));
    }

    private JsonElement addComment(Req q) {
        String me = needViewer(q);
        String pid = q.need("post_id");
        if (!posts.containsKey(pid)) throw ApiError.fail("No such post");
        String parent = q.s("parent_id");
        String cid = next("c");
        comments.computeIfAbsent(pid, k -> new ArrayList<>()).add(o("cid", cid, "pid", pid, "uid", me, "ctext", q.need("comment_text"), "parent_id", parent));
        return answer(0, "Comment added", "bucket", a(List.of(o("cid", cid))));
    }

    // ---- notifications

    private void notify(String to, String from, JsonObject what) {
        if (to == null || to.equals(from) || !users.containsKey(to)) return;
        JsonObject sender = users.get(from);
        String[] when = now().split(" ");
        JsonObject n = o("nid", next("n"), "uid", from, "name", str(sender, "name"), "image", str(sender, "image") == null ? "" : str(sender, "image"),
                "ctype", 0, "ndate", when[0], "ntime", when[1], "flag", "0", "ptext", "");
        for (String k : what.keySet()) n.add(k, what.get(k));
        String pid = str(n, "pid");
        if (pid != null && posts.containsKey(pid)) {
            JsonObject p = posts.get(pid);
            n.addProperty("bid", str(p, "bid"));
            n.addProperty("ptext", str(p, "ptext"));
        }
        String bid = str(n, "bid");
        n.add("bName", bid == null ? JsonNull.INSTANCE : buckets.get(bid).get("bkt_name"));
        n.add("bImage", bid == null ? JsonNull.INSTANCE : buckets.get(bid).get("bkt_image"));
        if (bid == null) n.add("bid", JsonNull.INSTANCE);
        notifications.computeIfAbsent(to, k -> new ArrayList<>()).add(0, n);
    }

    private JsonElement notifications(Req q) {
        return answer(0, "Success", "result", a(window(notifications.getOrDefault(needViewer(q), List.of()), q)));
    }

    /** Tells the owner of post pid (and, for a bucket activity, the sender's followers) what happened. */
    private JsonElement addNotification(Req q) {
        String me = needViewer(q);
        JsonObject p = posts.get(q.need("pid"));
        if (p == null) throw ApiError.fail("No such post");
        JsonObject what = o("etype", q.i("etype", 1), "ntype", q.i("ntype", 4), "ctype", q.i("ctype", 0), "pid", str(p, "pid"));
        notify(str(p, "uid"), me, what);
        if (q.i("etype", 1) == 1) {
            for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(me)) notify(e.getKey(), me, what.deepCopy());
        }
        return answer(0, "Sent");
    }

    /** Tells the others who have bucket bid that the user added it too. */
    private JsonElement bucketNotification(Req q) {
        String me = needViewer(q);
        String bid = str(bucket(q.need("bid")), "bkt_id");
        for (String key : bucketUsers.get(bid)) notify(key, me, o("etype", 1, "ntype", 3, "bid", bid));
        return answer(0, "Sent");
    }

    // ---- search

    private JsonElement search(Req q) {
        String viewer = viewer(q);
        String text = q.s("str");
        List<JsonObject> foundPosts = new ArrayList<>(), foundBuckets = new ArrayList<>(), foundUsers = new ArrayList<>();
        for (JsonObject p : newestFirst()) {
            JsonObject b = buckets.get(str(p, "bid"));
            if (!Json.matches(str(p, "ptext"), text) && !Json.matches(str(b, "bkt_name"), text)) continue;
            JsonObject u = users.get(str(p, "uid"));
            JsonObject row = o("id", str(p, "pid"), "bid", str(p, "bid"), "bnameSeo", str(b, "bkt_name"), "text", str(p, "ptext"),
                    "oname", str(u, "name"), "p", String.valueOf(likes.get(str(p, "pid")).size()));
            row.add("oimage", str(u, "image") == null ? JsonNull.INSTANCE : u.get("image"));
            foundPosts.add(row);
        }
        for (JsonObject b : popular()) {
            if (!Json.matches(str(b, "bkt_name"), text)) continue;
            String people = String.valueOf(bucketUsers.get(str(b, "bkt_id")).size());
            foundBuckets.add(o("id", str(b, "bkt_id"), "name", str(b, "bkt_name"), "image", str(b, "bkt_image"), "bucketListers", people, "p", people));
        }
        for (JsonObject u : users.values()) {
            if (!Json.matches(str(u, "name"), text)) continue;
            JsonObject row = o("id", str(u, "key"), "name", str(u, "name"), "isfollow", follows(viewer, str(u, "key")) ? "1" : "0",
                    "p", String.valueOf(followerCount(str(u, "key"))));
            row.add("image", str(u, "image") == null ? JsonNull.INSTANCE : u.get("image"));
            foundUsers.add(row);
        }
        int st = q.st(), lt = q.lt(10);
        return answer(0, "Success", "post", a(Json.page(foundPosts, st, lt)), "bucket", a(Json.page(foundBuckets, st, lt)),
                "user", a(Json.page(foundUsers, st, lt)));
    }

    private JsonElement searchPeople(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (!Json.matches(str(u, "name"), q.s("str"))) continue;
            JsonObject row = o("uid", str(u, "key"), "name", str(u, "name"));
            row.add("image", str(u, "image") == null ? JsonNull.INSTANCE : u.get("image"));
            out.add(row);
        }
        return answer(0, "Success", "result", a(Json.page(out, q.st(), q.lt(5))));
    }
}
