// Backend stand-in, area "auth/users": sign-up and sign-in, sessions, OTP codes (written to the log), user checks, follows, profile updates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static backend.Json.o;
import static backend.Json.str;

final class AuthApi implements Router.Area {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long OTP_MILLIS = 5 * 60_000L;
    private static final int OTP_TRIES = 5;

    private Store store;
    /** secret -> {mobile, code, expires, tries, order_id} */
    private final Map<String, JsonObject> otps = new HashMap<>();
    /** mobile -> time until which its OTP check counts for a sign-in */
    private final Map<String, Long> verifiedMobiles = new HashMap<>();
    /** password reset token -> userId */
    private final Map<String, String> resets = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("/users/addAllTypeUser", this::authenticate);
        r.post("/loginMobile", this::loginMobile);
        r.post("/sendOTPSNS", this::sendOtp);
        r.post("/verifyOTPSNS", this::verifyOtp);
        r.post("/checkIfUserExists", this::userExists);
        r.post("/forgotPasswordLink", this::forgotPassword);
        r.get("/user/userSummary", this::userSummary);
        r.post("/followUserMob", this::follow);
        r.post("/updateUserDetailsMob", this::updateUser);
        r.post("/getUserImage", this::userImage);
        r.get("/getDummyProfileImages", q -> o("result", media(store.list("dummyProfileImages"), "selected_image", "unselected_image")));
        r.post("/setfcmToken", this::fcmToken);
        r.post("/submitUserReferal", this::referral);
        r.get("/testHeader", q -> o("isHeader", q.header("x-order") != null && !q.header("x-order").isEmpty()));
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** The last ten digits of a phone number, or null. */
    static String mobile(String raw) {
        if (raw == null) return null;
        String d = raw.replaceAll("\\D", "");
        return d.length() < 10 ? null : d.substring(d.length() - 10);
    }

    JsonArray media(JsonArray items, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (String k : keys) if (c.has(k)) c.addProperty(k, store.url(str(c, k)));
            out.add(c);
        }
        return out;
    }

    private JsonObject findUser(String mobile, String email, String facebookId, String googleId) {
        for (JsonObject u : store.users.values()) {
            if (mobile != null && mobile.equals(mobile(str(u, "number")))) return u;
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
            if (facebookId != null && facebookId.equals(str(u, "facebookId"))) return u;
            if (googleId != null && googleId.equals(str(u, "googleId"))) return u;
        }
        return null;
    }

    private JsonObject session(JsonObject user, boolean newUser, boolean creditClaimed) {
        String token = token();
        store.sessions.put(token, str(user, "userId"));
        return o("data", o("newUser", newUser, "isCreditClaimed", creditClaimed, "userId", str(user, "userId"), "token", token));
    }

    /** Sign-in or sign-up by mobile (with an idToken or a checked OTP), email (+password or token), Facebook or Google id. */
    JsonObject authenticate(Req q) {
        String mobile = mobile(q.s("mobile", "number", "phone"));
        String email = q.s("email");
        String facebookId = q.s("facebookId"), googleId = q.s("googleId");
        String password = q.s("password");
        String idToken = q.s("idToken", "token", "user_token");
        if (mobile == null && email == null && facebookId == null && googleId == null) {
            throw ApiError.fail("Give a mobile number, an email or a social account");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.fail("Enter a valid email address");
        boolean vouched = idToken != null || facebookId != null || googleId != null
                || (mobile != null && verifiedMobiles.getOrDefault(mobile, 0L) > System.currentTimeMillis());
        if (mobile != null && !vouched) throw ApiError.fail("Verify your mobile number first");
        JsonObject user = findUser(mobile, email, facebookId, googleId);
        if (user != null) {
            if (!vouched) {
                if (password == null) throw ApiError.fail("Enter your password");
                if (str(user, "password") == null) throw ApiError.fail("This account signs in with its mobile number or a social account");
                if (!password.equals(str(user, "password"))) throw ApiError.fail("Incorrect password");
            }
            if (facebookId != null) user.addProperty("facebookId", facebookId);
            if (googleId != null) user.addProperty("googleId", googleId);
            if (str(user, "photoUrl") == null && q.s("image") != null) user.addProperty("photoUrl", q.s("image"));
            return session(user, false, false);
        }
        if (!vouched) {
            if (password == null) throw ApiError.fail("No account with this email yet: choose a password to sign up");
            if (password.length() < 6) throw ApiError.fail("The password needs at least 6 characters");
        }
        String id = store.next("u");
        String name = q.s("name", "displayName");
        if (name == null) name = email != null ? email.substring(0, email.indexOf('@')) : "User " + (mobile != null ? mobile.substring(6) : id);
        String handle = name.toLowerCase().replaceAll("[^a-z0-9]+", ".").replaceAll("^\\.|\\.$", "");
        if (handle.isEmpty() || store.user(handle) != null) handle = handle + "." + id;
        user = o("userId", id, "displayName", name, "uname", handle, "user_handle", handle, "email", email, "number", mobile,
                "password", password, "facebookId", facebookId, "googleId", googleId, "photoUrl", q.s("image"),
                "referralCode", handle.toUpperCase().replace(".", "") + "50", "date", java.time.LocalDate.now().toString());
        store.users.put(id, user);
        long coins = Long.parseLong(str(Json.obj(store.seed, "staticConf"), "initial_coin"));
        store.wallet(id).merge("coins", coins, Long::sum);
        BackendServer.log("new user " + id + " (" + name + "), " + coins + " coins credited");
        return session(user, true, coins > 0);
    }

    /**
     * Sign-in of an existing account: {email, password}, or a mobile after its OTP ({mobile, secret,
     * otp}, or a mobile checked through /verifyOTPSNS).
     */
    JsonObject loginMobile(Req q) {
        String mobile = mobile(q.s("mobile"));
        if (mobile == null) {
            String email = q.need("email");
            if (findUser(null, email, null, null) == null) throw ApiError.fail("No account with this email");
            if (q.s("password") == null) throw ApiError.fail("Enter your password");
            return authenticate(q);
        }
        if (q.s("secret") != null && q.s("otp") != null) check(q.s("secret"), q.s("otp"));
        if (verifiedMobiles.getOrDefault(mobile, 0L) < System.currentTimeMillis()) throw ApiError.fail("Verify your mobile number first");
        return authenticate(q);
    }

    JsonObject sendOtp(Req q) {
        String mobile = mobile(q.need("mobile"));
        if (mobile == null) throw ApiError.fail("Enter a valid 10-digit mobile number");
        String order = q.s("order_id");
        if (order != null) {
            JsonObject o = store.orders.get(order);
            if (o == null || !str(o, "userId").equals(q.needUser())) throw ApiError.fail("No such order");
        }
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        String secret = token();
        otps.put(secret, o("mobile", mobile, "code", code, "expires", System.currentTimeMillis() + OTP_MILLIS, "tries", 0, "order_id", order));
        // The code only goes to this server's stdout log, and no message reaches the phone, even
        // though the answer below says the OTP was sent.
        BackendServer.log("OTP for " + mobile + (order != null ? " (order " + order + ")" : "") + ": " + code);
        String text = "OTP sent to ******" + mobile.substring(6);
        return o("message", text, "result", o("message", text, "secret", secret, "status", 1));
    }

    /** Checks an OTP; returns the OTP entry or throws. */
    private JsonObject check(String secret, String code) {
        JsonObject e = otps.get(secret);
        if (e == null || Json.num(e, "expires") < System.currentTimeMillis()) {
            otps.remove(secret);
            throw ApiError.fail("The OTP has expired, ask for a new one");
        }
        if (!e.get("code").getAsString().equals(code)) {
            long tries = Json.num(e, "tries") + 1;
            e.addProperty("tries", tries);
            if (tries >= OTP_TRIES) otps.remove(secret);
            throw ApiError.fail(tries >= OTP_TRIES ? "Too many wrong attempts, ask for a new OTP" : "Incorrect OTP");
        }
        otps.remove(secret);
        verifiedMobiles.put(str(e, "mobile"), System.currentTimeMillis() + OTP_MILLIS);
        return e;
    }

    JsonObject verifyOtp(Req q) {
        JsonObject e;
        try {
            e = check(q.need("secret"), q.need("otp"));
        } catch (ApiError err) {
            return o("message", err.getMessage(), "result", o("message", err.getMessage(), "status", 0));
        }
        String order = str(e, "order_id");
        if (order != null && store.orders.containsKey(order)) {
            JsonObject o = store.orders.get(order);
            o.addProperty("is_cod_verified", 1);
            JsonObject u = store.users.get(str(o, "userId"));
            if (u != null) u.addProperty("cod_approved", true);
        }
        return o("message", "Verified", "result", o("message", "Verified", "status", 1));
    }

    JsonObject userExists(Req q) {
        String mobile = mobile(q.s("mobile", "number"));
        String email = q.s("email"), fb = q.s("facebookId"), google = q.s("googleId");
        if (mobile == null && email == null && fb == null && google == null) throw ApiError.fail("Give a mobile number or an email");
        return o("isExisting", findUser(mobile, email, fb, google) != null);
    }

    JsonObject forgotPassword(Req q) {
        JsonObject user = findUser(null, q.need("email"), null, null);
        if (user == null) throw ApiError.fail("No account with this email");
        String token = token();
        resets.put(token, str(user, "userId"));
        // The reset link is only printed to the log and no mail goes out, though the answer says a
        // link was sent.
        BackendServer.log("password reset link for " + str(user, "email") + ": " + store.base + "reset-password?token=" + token);
        return Json.ok("A link to reset your password was sent to " + str(user, "email"));
    }

    JsonObject userSummary(Req q) {
        String viewer = q.userId();
        String id = q.s("userId", "uid", "user_id", "handle");
        if (id == null) id = viewer;
        if (id == null) throw new ApiError(200, ApiError.SESSION, "Please sign in to continue");
        JsonObject user = store.user(id);
        if (user == null) throw ApiError.fail("User not found");
        return o("result", store.userView(user, viewer));
    }

    JsonObject follow(Req q) {
        String me = q.needUser();
        String other = q.need("profileId", "userId", "uid");
        JsonObject target = store.user(other);
        if (target == null) throw ApiError.fail("User not found");
        other = str(target, "userId");
        if (other.equals(me)) throw ApiError.fail("You can't follow yourself");
        Set<String> mine = store.follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
        boolean follow = q.s("follow") == null || q.b("follow");
        if (follow) mine.add(other); else mine.remove(other);
        return Json.ok(follow ? "Followed" : "Unfollowed");
    }

    JsonObject updateUser(Req q) {
        String me = q.needUser();
        JsonObject u = store.users.get(me).deepCopy(); // checked whole before it replaces the user
        String handle = q.s("uname", "user_handle");
        if (handle != null) {
            handle = handle.trim().toLowerCase();
            if (!handle.matches("[a-z0-9._]{3,30}")) throw ApiError.fail("A username has 3 to 30 letters, digits, dots or underscores");
            JsonObject other = store.user(handle);
            if (other != null && !str(other, "userId").equals(me)) throw ApiError.fail("This username is taken");
            u.addProperty("uname", handle);
            u.addProperty("user_handle", handle);
        }
        String[][] fields = {{"displayName", "displayName", "name"}, {"about", "about", "bio"}, {"dob", "dob", "DOB"},
                {"gender", "gender", "Gender"}, {"locationMetaData", "locationMetaData", "location"},
                {"photoUrl", "photoUrl", "uimage", "image"}, {"custom_uimage", "custom_uimage"}, {"coverPicUrl", "coverPicUrl"},
                {"appLanguage", "appLanguage"}};
        for (String[] f : fields) {
            String v = q.s(java.util.Arrays.copyOfRange(f, 1, f.length));
            if (v != null) u.addProperty(f[0], v.trim());
        }
        String email = q.s("email");
        if (email != null) {
            JsonObject other = findUser(null, email, null, null);
            if (other != null && !str(other, "userId").equals(me)) throw ApiError.fail("This email belongs to another account");
            u.addProperty("email", email);
        }
        if (str(u, "displayName") == null || str(u, "displayName").trim().isEmpty()) throw ApiError.fail("Your name can't be empty");
        store.users.put(me, u);
        return o("result", store.userView(u, me));
    }

    JsonObject userImage(Req q) {
        String url = q.need("url");
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("media/")) throw ApiError.fail("Not an image URL");
        return o("userImgPath", store.url(url));
    }

    JsonObject fcmToken(Req q) {
        String token = q.need("fcmtoken", "fcmToken", "token");
        store.log.add(o("type", "fcm", "imei", q.s("imei"), "user_id", q.s("user_id"), "fcmtoken", token));
        return Json.ok("Token saved");
    }

    JsonObject referral(Req q) {
        String me = q.needUser();
        String code = q.need("referral_code", "referralCode", "code");
        JsonObject self = store.users.get(me);
        if (str(self, "referred_by") != null) throw ApiError.fail("A referral code was already applied");
        for (JsonObject u : store.users.values()) {
            if (code.equalsIgnoreCase(str(u, "referralCode"))) {
                if (str(u, "userId").equals(me)) throw ApiError.fail("You can't use your own referral code");
                self.addProperty("referred_by", str(u, "userId"));
                store.wallet(str(u, "userId")).merge("coins", 50L, Long::sum);
                store.wallet(me).merge("coins", 50L, Long::sum);
                return Json.ok("Referral applied: 50 coins credited");
            }
        }
        throw ApiError.fail("Invalid referral code");
    }
}
