// Backend stand-in, area "rewards": the rewards module's servers (flyy/api/, flyy/events/, flyy/tracking/) with state from flyy_seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static backend.Json.arr;
import static backend.Json.bool;
import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.obj;
import static backend.Json.str;

/**
 * Users are known by the sealed X-App-Data header (its ext_uid), the events client's X-Ext-Uid, or
 * the device token (X-User-Token) that a set_user event tied to them; every call needs a known
 * partner key (X-Key). Each user has a wallet per currency with its transactions, scratch cards
 * (credited once when scratched), a daily check-in streak, quiz attempts scored from the answers,
 * referrals, raffle tickets, bonanza points, tournament plays, stamps and gift card orders.
 */
final class FlyyApi implements Router.Area {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC);
    private static final int PAGE = 10;

    private JsonObject seed;
    private Store store;
    private Random random;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // ext_uid -> user
    private final Map<String, String> devices = new HashMap<>();           // device or user token -> ext_uid
    private final Map<String, JsonObject> cards = new HashMap<>();         // scratch card ref -> card
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();   // stamp share ref -> gift
    private final Map<String, JsonObject> plays = new HashMap<>();         // tournament play id -> play
    private final List<JsonObject> transfers = new ArrayList<>();
    private int ids = 1000;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        try (InputStream in = FlyyApi.class.getResourceAsStream("/backend/flyy_seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend/flyy_seed.json is not on the class path", e);
        }
        random = new Random(num(seed, "random_seed"));
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = user(str(e.getAsJsonObject(), "ext_uid"));
            u.addProperty("user_name", str(e.getAsJsonObject(), "user_name"));
            for (JsonElement q : arr(e.getAsJsonObject(), "quiz_scores")) {
                JsonObject s = q.getAsJsonObject();
                attempts(u).add(str(s, "quiz_id"), o("score", num(s, "score"), "correct", num(s, "score") / 10, "time", num(s, "time"), "created_at", now()));
            }
            u.getAsJsonObject("bonanza").addProperty("score", num(e.getAsJsonObject(), "bonanza_score"));
            for (JsonElement t : arr(e.getAsJsonObject(), "raffle_tickets")) {
                u.getAsJsonObject("raffles").addProperty(str(t.getAsJsonObject(), "raffle_id"), num(t.getAsJsonObject(), "tickets"));
            }
        }
        String a = "/flyy/api/";
        get(r, a + "public_ip", q -> o("ip", q.exchange.getRemoteAddress().getAddress().getHostAddress()));
        get(r, a + "v7/flyy_app_info", this::appInfo);
        post(r, a + "v1/track_flyy_event", this::event);
        post(r, a + "login_user", this::login);
        post(r, a + "v1/set_user_id", this::setUserId);
        put(r, a + "v1/set_user_name", q -> setField(q, "user_name"));
        put(r, a + "v1/set_display_name", q -> setField(q, "display_name"));
        put(r, a + "v1/set_contact_number", q -> setField(q, "contact_number"));
        put(r, a + "v1/set_ext_uid", q -> setField(q, "ext_uid"));
        post(r, a + "set_firebase_token", q -> { me(q).addProperty("firebase_token", q.need("firebase_token")); return ok("Token saved"); });
        post(r, a + "add_segment", this::addSegment);
        post(r, a + "flyy_notification_received", q -> notification(q, "received"));
        post(r, a + "flyy_notification_clicked", q -> notification(q, "clicked"));
        get(r, a + "popup_notification_shown", q -> { logEvent(me(q), "popup_shown", q.s("notification_id")); return ok("Recorded"); });
        // wallet
        get(r, a + "v1/web_wallet", this::wallet);
        get(r, a + "wallet_data/{label}", this::walletData);
        get(r, a + "web_cash_transactions", this::transactions);
        post(r, a + "transfer_requests", this::redeem);
        put(r, a + "transfer_requests/{id}", this::updateTransfer);
        // scratch cards
        get(r, a + "v4/user_offers", this::userOffers);
        get(r, a + "v2/user_offers/{ref}", this::userOffer);
        put(r, a + "scratch_user_offer/{ref_num}", this::scratch);
        get(r, a + "scratch_card_counts", this::cardCounts);
        get(r, a + "v2/check_pending_sc", this::pendingCard);
        // offers, check-in, referrals
        get(r, a + "checkin_details", q -> o("success", true, "checkin_offer", offerFor(me(q), checkinOffer())));
        get(r, a + "v1/checkin", this::checkin);
        get(r, a + "custom_checkin_data", this::customCheckin);
        get(r, a + "offer_details/{id}", this::offerDetail);
        get(r, a + "challange_details/{id}", this::offerDetail);
        get(r, a + "accept_tnc/{id}", this::acceptTnc);
        get(r, a + "offer_counts", this::offerCounts);
        get(r, a + "get_tagged_offers", this::taggedOffers);
        get(r, a + "get_share_data", this::shareData);
        get(r, a + "get_share_link", this::shareLink);
        get(r, a + "get_referral_count", q -> o("success", true, "referral_count", referrals(me(q)).size()));
        get(r, a + "v1/referral_history", this::referralHistory);
        get(r, a + "verify_referral_code", this::verifyCode);
        get(r, a + "referrer_details", this::referrer);
        post(r, a + "remind_user", this::remind);
        get(r, a + "leaderboard_data/{tag}", this::leaderboardData);
        // gift cards
        get(r, a + "gift_cards", q -> o("success", true, "gift_cards", arr(seed, "gift_cards")));
        post(r, a + "buy_gift_cards", this::buyGiftCard);
        // quizzes
        get(r, a + "quiz_games", this::quizGames);
        get(r, a + "v2/quiz_game/{id}", q -> o("success", true, "game", quizGame(me(q), quiz(q.s("id")))));
        get(r, a + "v1/notify_user/{id}", this::notifyUser);
        get(r, a + "play_quiz/{id}", this::playQuiz);
        get(r, a + "quiz/{quiz_id}", this::playQuiz);
        post(r, a + "record_score/{id}", q -> recordScore(q, q.s("id"), false));
        post(r, a + "record_quiz_score/{quiz_id}", q -> recordScore(q, q.s("quiz_id"), true));
        get(r, a + "leaderboard/{id}", this::quizLeaderboard);
        get(r, a + "v1/quiz_history", this::quizHistory);
        // bonanza
        get(r, a + "get_bonanza", this::bonanza);
        get(r, a + "bonanza_leaderboard/{bonanza_id}", this::bonanzaLeaderboard);
        get(r, a + "bonanza_history/{bonanza_id}", this::bonanzaHistory);
        // raffles
        get(r, a + "get_raffle/{id}", this::raffle);
        get(r, a + "raffle_leaderboard/{id}", this::raffleLeaderboard);
        get(r, a + "raffle_history", this::raffleHistory);
        // spin the wheel
        get(r, a + "fetch_spin_wheel/{id}", this::spinWheel);
        // tournaments
        get(r, a + "v1/fetch_tournaments", q -> o("success", true, "partner", q.s("partner"), "tournaments", tournaments(me(q))));
        get(r, a + "v1/web_games", q -> tournament(q, tournamentByGame(q.i("game_id", 0))));
        get(r, a + "v1/live_tournament", q -> tournament(q, find(arr(seed, "tournaments"), "id", q.s("tr_id"))));
        get(r, a + "play_tournament", this::playTournament);
        get(r, a + "v1/web_games_history", this::tournamentHistory);
        get(r, a + "wins_text", this::winTexts);
        get(r, "/flyy/games/{code}", this::gamePage);
        post(r, "/flyy/games/score", this::gameScore);
        // stamps
        get(r, a + "v1/users/stamps", this::stamps);
        get(r, a + "v1/users/stamps_count/{campaign_id}", this::stamps);
        post(r, a + "gift_stamp", this::giftStamp);
        get(r, a + "shares/gift/{share_ref_num}", this::claimGift);
        get(r, a + "shares/credit/{share_ref_num}", this::creditRequest);
        put(r, a + "gifts/{id}/recall", this::recallGift);
        put(r, a + "claim_surprise", this::claimSurprise);
        get(r, a + "request_stamp", q -> shareLinkOf(q, "request"));
        get(r, a + "users/shares", q -> shareLinkOf(q, "share"));
        get(r, a + "users/share_app", q -> shareLinkOf(q, "app"));
        // the events and tracking clients
        post(r, "/flyy/events/log_events", q -> { logEvent(me(q), q.need("key"), q.s("value")); return ok("Logged"); });
        post(r, "/flyy/tracking/track_event", this::track);
    }

    /** A refused request answers as the module reads it: {"success": false, "message": ...}. */
    private static Router.Handler refusals(Router.Handler h) {
        return q -> {
            try {
                return h.handle(q);
            } catch (ApiError e) {
                if (e.status != 200) throw e;
                return o("success", false, "message", e.getMessage());
            }
        };
    }

    private static void get(Router r, String path, Router.Handler h) {
        r.get(path, refusals(h));
    }

    private static void post(Router r, String path, Router.Handler h) {
        r.post(path, refusals(h));
    }

    private static void put(Router r, String path, Router.Handler h) {
        r.put(path, refusals(h));
    }

    // ---- users and the request's identity

    private JsonObject me(Req q) {
        partner(q);
        String ext = null;
        String sealed = q.header("X-App-Data");
        if (sealed != null) ext = str(open(sealed, q.header("X-Key")), "ext_uid");
        if (ext == null) ext = q.header("X-Ext-Uid");
        if (ext == null && q.header("X-User-Token") != null) ext = devices.get(q.header("X-User-Token"));
        if (ext == null) throw new ApiError(401, ApiError.SESSION, "No user is set on this device");
        return user(ext);
    }

    private JsonObject partner(Req q) {
        String key = q.header("X-Key");
        JsonObject p = key == null ? null : find(arr(seed, "partners"), "token", key);
        if (p == null) throw new ApiError(401, ApiError.FAILED, "Unknown partner key");
        return p;
    }

    /**
     * Opens the X-App-Data header: Base64(iv || AES-256-CBC ciphertext) under SHA-256 of the
     * partner key.
     */
    static JsonObject open(String sealed, String partnerKey) {
        try {
            byte[] all = Base64.getDecoder().decode(sealed);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(partnerKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
            byte[] plain = cipher.doFinal(all, 16, all.length - 16);
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(400, ApiError.FAILED, "Unreadable X-App-Data");
        }
    }

    private JsonObject user(String ext) {
        return users.computeIfAbsent(ext, k -> {
            JsonObject u = o("ext_uid", k, "user_name", k, "id", ++ids, "refer_code", "FLY" + Integer.toString(Math.abs(k.hashCode()) % 1679616, 36).toUpperCase(),
                    "created_at", now());
            for (String f : new String[]{"wallet", "checkin", "quiz", "raffles", "stamps", "spins", "tnc", "notified"}) u.add(f, new JsonObject());
            for (String f : new String[]{"transactions", "cards", "events", "segments", "referrals", "gift_cards"}) u.add(f, new JsonArray());
            u.add("bonanza", o("score", 0, "history", new JsonArray()));
            return u;
        });
    }

    private JsonObject byCode(String code) {
        for (JsonObject u : users.values()) if (str(u, "refer_code").equalsIgnoreCase(code)) return u;
        return null;
    }

    private JsonObject byId(int id) {
        for (JsonObject u : users.values()) if (num(u, "id") == id) return u;
        return null;
    }

    // ---- app info, events, profile

    private JsonElement appInfo(Req q) {
        JsonObject u = me(q), theme = obj(seed, "theme");
        JsonArray offers = new JsonArray();
        for (JsonElement e : arr(seed, "offers")) offers.add(offerFor(u, e.getAsJsonObject()));
        JsonArray balances = new JsonArray();
        for (JsonElement c : arr(seed, "currencies")) {
            JsonObject cur = c.getAsJsonObject();
            balances.add(o("currency_label", str(cur, "label"), "currency_icon_url", str(cur, "icon"), "balance", balance(u, str(cur, "label"))));
        }
        JsonObject info = o("user_name", str(u, "user_name"), "ext_uid", str(u, "ext_uid"), "bg_theme", str(theme, "bg_theme"),
                "sc_theme", str(theme, "sc_theme"), "sc_secondary_theme", str(theme, "sc_secondary_theme"), "sc_grid_theme", 1,
                "show_wallet", true, "show_redeem", true, "show_popup", false, "show_action_button_in_rewards", true,
                "send_ui_events_callback", true, "offers_show_currency_name", true, "offers_show_currency_list", true,
                "rewards_show_currency_name", true, "rewards_show_currency_list", true,
                "show_scratchable_reward_won_popup", true, "native_tournament_screen", true,
                "tournament_url", q.base() + "flyy/games/", "extra_events_base_url", q.base() + "flyy/events/",
                "offers", offers, "balances", balances);
        return o("success", true, "message", "App info", "info", info, "color_primary", str(theme, "bg_theme"), "color_primary_dark", str(theme, "bg_theme"));
    }

    /** value of an event: a plain string, or the JSON the SDK sends (Gson of a JSONObject wraps it in nameValuePairs). */
    private static JsonObject eventValue(String value) {
        if (value == null || !value.trim().startsWith("{")) return null;
        JsonObject v = JsonParser.parseString(value).getAsJsonObject();
        return v.has("nameValuePairs") ? v.getAsJsonObject("nameValuePairs") : v;
    }

    private JsonElement event(Req q) {
        partner(q);
        String key = q.need("key"), value = q.s("value");
        JsonObject sealed = q.header("X-App-Data") != null ? open(q.header("X-App-Data"), q.header("X-Key")) : null;
        if (sealed != null && sealed.has("path") && !key.equals(str(sealed, "path"))) {
            throw new ApiError(400, ApiError.FAILED, "X-App-Data does not match the event");
        }
        String device = q.header("X-User-Token");
        switch (key) {
            case "set_user":
            case "set_new_user":
            case "set_token":
            case "set_new_token": {
                JsonObject v = eventValue(value);
                String id = v != null ? (v.has("ext_uid") ? str(v, "ext_uid") : "token:" + str(v, "user_token"))
                        : (key.contains("token") ? "token:" + value : value);
                if (id == null || id.isEmpty()) throw ApiError.fail("Missing user");
                boolean known = users.containsKey(id);
                JsonObject u = user(id);
                if (device != null) devices.put(device, id);
                if (v != null && str(v, "referral_code") != null) joinReferrer(u, str(v, "referral_code"));
                return o("success", true, "message", known ? "User set" : "New user set");
            }
            default: {
                JsonObject u = me(q);
                logEvent(u, key, value);
                JsonObject card = rewardFor(u, key);
                if (card == null) return o("success", true, "message", "Event recorded", "reward_won", false);
                return o("success", true, "message", "Event recorded", "reward_won", true, "popup_data",
                        o("title", "You won a scratch card!", "message", str(card, "offer_title"), "button_text", "Scratch Now",
                                "deeplink", "flyy://rewards/flyy_rewards", "show_confetti", true, "ref_num", str(card, "ref")));
            }
        }
    }

    /** Records an event and gives what it earns: bonanza points, raffle tickets, stamps, referrer rewards. */
    private void logEvent(JsonObject u, String key, String value) {
        u.getAsJsonArray("events").add(o("key", key, "value", value, "created_at", now()));
        for (JsonElement e : arr(obj(seed, "bonanza"), "events")) {
            JsonObject be = e.getAsJsonObject();
            if (key.equals(str(be, "event"))) {
                JsonObject b = u.getAsJsonObject("bonanza");
                b.addProperty("score", num(b, "score") + num(be, "score"));
                b.getAsJsonArray("history").add(o("created_at", now(), "event_title", str(be, "label"), "ref_num", ref(), "score", num(be, "score")));
            }
        }
        for (JsonElement e : arr(seed, "raffles")) {
            JsonObject raffle = e.getAsJsonObject();
            long tickets = num(obj(raffle, "ticket_events"), key);
            if (tickets > 0) {
                JsonObject t = u.getAsJsonObject("raffles");
                t.addProperty(str(raffle, "id"), num(t, str(raffle, "id")) + tickets);
            }
        }
        JsonObject campaign = obj(seed, "stamp_campaign");
        for (JsonElement e : arr(campaign, "stamp_actions")) {
            JsonObject action = e.getAsJsonObject();
            if (key.equals(str(action, "action")) && earnedToday(u, key) <= num(action, "max_count")) {
                addStamp(u, str(action, "stamp_id"), 1);
            }
        }
        String referrer = str(u, "referred_by");
        JsonObject invite = find(arr(seed, "offers"), "offer_type_code", "invite_and_earn");
        if (referrer != null && invite != null) {
            for (JsonElement e : arr(invite, "offer_events")) {
                JsonObject ev = e.getAsJsonObject();
                if (key.equals(str(ev, "name"))) completeReferralEvent(user(referrer), u, invite, ev);
            }
        }
    }

    private long earnedToday(JsonObject u, String key) {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        long n = 0;
        for (JsonElement e : u.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (key.equals(str(ev, "key")) && str(ev, "created_at").startsWith(today)) n++;
        }
        return n;
    }

    /** A scratch card for an event the partner rewards, its value drawn from the rule's range. */
    private JsonObject rewardFor(JsonObject u, String key) {
        JsonObject rule = obj(obj(seed, "event_rewards"), key);
        if (rule == null) return null;
        return newCard(u, str(rule, "title"), str(rule, "currency"), (int) num(rule, "min"), (int) num(rule, "max"), bool(rule, "locked"));
    }

    private JsonElement login(Req q) {
        partner(q);
        String ext = q.need("ext_uid");
        JsonObject u = user(ext);
        if (q.s("user_name") != null) u.addProperty("user_name", q.s("user_name"));
        if (q.header("X-User-Token") != null) devices.put(q.header("X-User-Token"), ext);
        if (q.s("referral_code") != null) joinReferrer(u, q.s("referral_code"));
        return ok("Logged in");
    }

    private JsonElement setUserId(Req q) {
        partner(q);
        String ext = q.need("ext_uid");
        JsonObject u = user(ext);
        if (q.header("X-User-Token") != null) devices.put(q.header("X-User-Token"), ext);
        if (q.s("referral_code") != null) joinReferrer(u, q.s("referral_code"));
        return ok("User set");
    }

    private JsonElement setField(Req q, String field) {
        JsonObject u = me(q);
        String value = q.need(field);
        if (field.equals("ext_uid")) {
            users.remove(str(u, "ext_uid"));
            u.addProperty("ext_uid", value);
            users.put(value, u);
            devices.replaceAll((k, v) -> v.equals(str(u, "ext_uid")) ? value : v);
        } else {
            u.addProperty(field, value);
        }
        JsonObject out = o("success", true, "message", "Saved");
        out.addProperty(field, value);
        return out;
    }

    private JsonElement addSegment(Req q) {
        JsonObject u = me(q);
        String keyName = q.need("segment_key");
        for (JsonElement e : u.getAsJsonArray("segments")) if (keyName.equals(str(e.getAsJsonObject(), "segment_key"))) return o("segment_key", keyName, "segment_title", q.s("segment_title"));
        u.getAsJsonArray("segments").add(o("segment_key", keyName, "segment_title", q.s("segment_title")));
        return o("segment_key", keyName, "segment_title", q.s("segment_title"));
    }

    private JsonElement notification(Req q, String type) {
        JsonObject u = me(q);
        logEvent(u, "notification_" + type, q.s("notification_id"));
        return o("notification_id", q.i("notification_id", 0), "campaign_id", q.i("campaign_id", 0));
    }

    private JsonElement track(Req q) {
        if (q.s("ext_uid") == null && q.s("partner") == null) throw ApiError.fail("Missing user and partner");
        store.log.add(o("type", "flyy_tracking", "ext_uid", q.s("ext_uid"), "partner", q.s("partner"), "model", q.s("model"), "epoch", q.s("epoch")));
        return o("code", 200, "message", "Tracked");
    }

    // ---- wallet

    private long balance(JsonObject u, String currency) {
        return num(obj(u.getAsJsonObject("wallet"), currency), "balance");
    }

    private void credit(JsonObject u, String currency, long amount, String message, String reference) {
        JsonObject w = u.getAsJsonObject("wallet");
        JsonObject c = obj(w, currency);
        if (c == null) w.add(currency, c = o("balance", 0, "earned", 0, "redeemed", 0));
        c.addProperty("balance", num(c, "balance") + amount);
        c.addProperty(amount >= 0 ? "earned" : "redeemed", num(c, amount >= 0 ? "earned" : "redeemed") + Math.abs(amount));
        u.getAsJsonArray("transactions").add(o("id", ++ids, "message", message, "credit_type", amount >= 0 ? "credit" : "debit",
                "reference", reference, "value", Math.abs(amount), "prize_type", currency, "is_earned", amount >= 0, "created_at", now()));
    }

    private JsonObject walletOf(JsonObject u, JsonObject currency) {
        String label = str(currency, "label");
        JsonObject c = obj(u.getAsJsonObject("wallet"), label);
        List<JsonObject> tx = transactionsOf(u, label);
        JsonObject w = o("balance", num(c, "balance"), "total_earned", num(c, "earned"), "total_redeemed", num(c, "redeemed"),
                "reward_type", label, "reward_icon", str(currency, "icon"), "is_redeemable", bool(currency, "redeemable"),
                "min_redeem_amount", num(currency, "min_redeem_amount"), "transactions_count", tx.size(),
                "transactions", tx.subList(0, Math.min(3, tx.size())), "wallet_message", str(currency, "message"));
        if (u.has("account_details")) w.add("account_details", u.get("account_details"));
        for (JsonObject t : transfers) {
            if (str(t, "ext_uid").equals(str(u, "ext_uid")) && "pending".equals(str(t, "status")) && label.equals(str(t, "currency"))) {
                w.add("transfer_request", o("id", num(t, "id"), "status", "pending", "amount", num(t, "amount")));
            }
        }
        return w;
    }

    private List<JsonObject> transactionsOf(JsonObject u, String currency) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = u.getAsJsonArray("transactions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (currency == null || currency.equalsIgnoreCase(str(t, "prize_type"))) out.add(t);
        }
        return out;
    }

    private JsonElement wallet(Req q) {
        JsonObject u = me(q);
        JsonArray data = new JsonArray(), referral = new JsonArray();
        for (JsonElement c : arr(seed, "currencies")) {
            data.add(walletOf(u, c.getAsJsonObject()));
            long fromReferrals = 0;
            for (JsonObject t : transactionsOf(u, str(c.getAsJsonObject(), "label"))) if ("referral".equals(str(t, "reference"))) fromReferrals += num(t, "value");
            if (fromReferrals > 0) referral.add(o("prize_type", str(c.getAsJsonObject(), "label"), "total_value", fromReferrals));
        }
        JsonObject active = find(arr(seed, "currencies"), "label", str(seed, "active_currency"));
        return o("success", true, "message", "Wallet", "active_currency", o("label", str(active, "label"), "icon", str(active, "icon")),
                "wallet_data", data, "referral_data", referral);
    }

    private JsonElement walletData(Req q) {
        JsonObject u = me(q);
        JsonObject c = obj(u.getAsJsonObject("wallet"), q.s("label"));
        if (find(arr(seed, "currencies"), "label", q.s("label")) == null) throw ApiError.fail("No such wallet: " + q.s("label"));
        return o("wallet", o("balance", num(c, "balance"), "total_credit", num(c, "earned"), "total_debit", num(c, "redeemed")));
    }

    private JsonElement transactions(Req q) {
        JsonObject u = me(q);
        String type = q.s("prize_type");
        JsonObject currency = type == null ? null : find(arr(seed, "currencies"), "label", type);
        if (currency == null) throw ApiError.fail("No such currency: " + type);
        List<JsonObject> all = transactionsOf(u, type);
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "balance", balance(u, type), "reward_type", type, "reward_icon", str(currency, "icon"),
                "logs_count", all.size(), "transactions", Json.page(all, (page - 1) * PAGE, PAGE));
    }

    /** Account details from the redeem form: a bank account (number, IFSC, name) or a UPI id. */
    private static JsonObject account(Req q, int id) {
        String type = q.need("ac_type");
        if (type.equals("bank")) {
            String number = q.need("number"), ifsc = q.need("ifsc"), name = q.need("name");
            if (!number.matches("\\d{9,18}")) throw ApiError.fail("Enter a valid account number");
            if (!ifsc.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) throw ApiError.fail("Enter a valid IFSC code");
            return o("id", id, "ac_type", "bank", "number", number, "ifsc", ifsc.toUpperCase(), "name", name);
        } else if (type.equals("upi")) {
            String upi = q.need("upi_id");
            if (!upi.matches("[\\w.\\-]+@[\\w]+")) throw ApiError.fail("Enter a valid UPI id");
            return o("id", id, "ac_type", "upi", "upi_id", upi);
        }
        throw ApiError.fail("Unknown account type: " + type);
    }

    /** Redeems the whole redeemable (cash) balance to the given account. */
    private JsonElement redeem(Req q) {
        JsonObject u = me(q);
        JsonObject currency = null;
        for (JsonElement c : arr(seed, "currencies")) if (bool(c.getAsJsonObject(), "redeemable")) currency = c.getAsJsonObject();
        String label = str(currency, "label");
        for (JsonObject t : transfers) {
            if (str(t, "ext_uid").equals(str(u, "ext_uid")) && "pending".equals(str(t, "status"))) throw ApiError.fail("A redemption is already in progress");
        }
        long amount = balance(u, label);
        if (amount < num(currency, "min_redeem_amount")) throw ApiError.fail("You need at least " + num(currency, "min_redeem_amount") + " " + label + " to redeem");
        JsonObject ac = account(q, ++ids);
        u.add("account_details", ac);
        JsonObject t = o("id", ++ids, "ext_uid", str(u, "ext_uid"), "amount", amount, "currency", label, "status", "pending", "account", ac);
        transfers.add(t);
        credit(u, label, -amount, "Redeemed to " + (ac.has("upi_id") ? str(ac, "upi_id") : "bank account"), "transfer#" + num(t, "id"));
        return o("success", true, "message", "Redemption of " + amount + " " + label + " requested");
    }

    private JsonElement updateTransfer(Req q) {
        JsonObject u = me(q);
        int id = q.i("id", 0);
        for (JsonObject t : transfers) {
            if (num(t, "id") == id && str(t, "ext_uid").equals(str(u, "ext_uid"))) {
                if (!"pending".equals(str(t, "status"))) throw ApiError.fail("This request can no longer be changed");
                JsonObject ac = account(q, (int) num(obj(t, "account"), "id"));
                t.add("account", ac);
                u.add("account_details", ac);
                return o("success", true, "message", "Account details updated", "ac_data", ac);
            }
        }
        throw new ApiError(404, ApiError.FAILED, "No such transfer request");
    }

    // ---- scratch cards

    private JsonObject newCard(JsonObject u, String title, String currency, int min, int max, boolean locked) {
        int value = min + (max > min ? random.nextInt(max - min + 1) : 0);
        JsonObject c = find(arr(seed, "currencies"), "label", currency);
        JsonObject card = o("id", ++ids, "ref", ref(), "offer_title", title, "offer_description", title, "reward_type", currency,
                "reward_logo", str(c, "icon"), "reward_title", currency, "min_price_range", min, "max_price_range", max,
                "is_available_now", true, "is_scratched", false, "value", value,
                "message", value > 0 ? "You won " + value + " " + currency : "Better luck next time", "available_from", now(),
                "locked", locked, "unlock_message", locked ? "Play the quiz to unlock this card" : null, "created_at", now(),
                "show_confetti", value > 0, "owner", str(u, "ext_uid"));
        cards.put(str(card, "ref"), card);
        u.getAsJsonArray("cards").add(card);
        return card;
    }

    private static JsonObject shown(JsonObject card) {
        JsonObject c = card.deepCopy();
        c.remove("owner");
        c.remove("popped");
        return c;
    }

    private JsonObject ownCard(JsonObject u, String ref) {
        JsonObject card = cards.get(ref);
        if (card == null || !str(u, "ext_uid").equals(str(card, "owner"))) throw new ApiError(404, ApiError.FAILED, "No such scratch card");
        return card;
    }

    private JsonElement userOffers(Req q) {
        JsonObject u = me(q);
        List<JsonObject> all = new ArrayList<>();
        JsonArray mine = u.getAsJsonArray("cards");
        for (int i = mine.size() - 1; i >= 0; i--) all.add(shown(mine.get(i).getAsJsonObject()));
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "message", all.isEmpty() ? "No rewards yet. Complete offers to win scratch cards" : null,
                "user_name", str(u, "user_name"), "refer_code", str(u, "refer_code"), "show_see_offer", true, "show_theme", 1,
                "total_count", all.size(), "per_page", PAGE, "user_offers", Json.page(all, (page - 1) * PAGE, PAGE));
    }

    private JsonElement userOffer(Req q) {
        JsonObject card = ownCard(me(q), q.s("ref"));
        return o("success", true, "user_offer", shown(card), "button_text", "Open Wallet", "deeplink", "flyy://rewards/flyy_wallet");
    }

    /** Scratching credits the card's value to the wallet, once. */
    private JsonElement scratch(Req q) {
        JsonObject u = me(q);
        JsonObject card = ownCard(u, q.s("ref_num"));
        if (bool(card, "locked")) throw new ApiError(422, ApiError.FAILED, str(card, "unlock_message"));
        if (bool(card, "is_scratched")) throw new ApiError(422, ApiError.FAILED, "This card was scratched already");
        card.addProperty("is_scratched", true);
        card.addProperty("scratched_on", now());
        if (num(card, "value") > 0) credit(u, str(card, "reward_type"), num(card, "value"), "Scratch card #" + str(card, "ref"), str(card, "ref"));
        return o("success", true, "message", str(card, "message"), "user_offer", shown(card));
    }

    private JsonElement cardCounts(Req q) {
        JsonObject u = me(q);
        int total = 0, scratched = 0, locked = 0;
        for (JsonElement e : u.getAsJsonArray("cards")) {
            total++;
            if (bool(e.getAsJsonObject(), "is_scratched")) scratched++;
            else if (bool(e.getAsJsonObject(), "locked")) locked++;
        }
        return o("scratch_card_counts", o("total_sc_count", total, "scratched_sc_count", scratched,
                "unscratched_sc_count", total - scratched - locked, "locked_sc_count", locked));
    }

    /** The newest unscratched card not yet announced, announced once. */
    private JsonElement pendingCard(Req q) {
        JsonObject u = me(q);
        JsonArray mine = u.getAsJsonArray("cards");
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i).getAsJsonObject();
            if (!bool(c, "is_scratched") && !bool(c, "locked") && !bool(c, "popped")) {
                c.addProperty("popped", true);
                return o("success", true, "title", "You have a scratch card!", "description", str(c, "offer_title"),
                        "show_confetti", true, "button_text", "Scratch Now", "deeplink", "flyy://rewards/flyy_rewards", "ref_num", str(c, "ref"));
            }
        }
        return o("success", false, "message", "No pending scratch card");
    }

    // ---- offers, check-in, referrals

    private JsonObject checkinOffer() {
        for (JsonElement e : arr(seed, "offers")) if (str(e.getAsJsonObject(), "offer_type_code").contains("checkin")) return e.getAsJsonObject();
        throw new ApiError(404, ApiError.FAILED, "No check-in offer");
    }

    private JsonObject offer(String id) {
        JsonObject offer = find(arr(seed, "offers"), "id", id);
        if (offer == null) throw new ApiError(404, ApiError.FAILED, "No such offer");
        return offer;
    }

    /** An offer as this user sees it: check-in state, accepted terms, live window. */
    private JsonObject offerFor(JsonObject u, JsonObject offer) {
        JsonObject out = offer.deepCopy();
        String id = str(offer, "id");
        JsonObject c = obj(u.getAsJsonObject("checkin"), id);
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        if (str(offer, "offer_type_code").contains("checkin")) {
            long streak = c == null ? 0 : num(c, "streak");
            String last = str(c, "last");
            boolean alive = last != null && (last.equals(today) || last.equals(LocalDate.now(ZoneOffset.UTC).minusDays(1).toString()));
            out.addProperty("streak", alive ? streak : 0);
            out.addProperty("checked_in", today.equals(last));
            out.addProperty("total_streak", arr(offer, "milestones").size());
        }
        out.addProperty("tnc_accepted", u.getAsJsonObject("tnc").has(id));
        out.addProperty("is_live", true);
        out.addProperty("starts_at", TS.format(Instant.now().minusSeconds(86400)));
        out.addProperty("ends_at", TS.format(Instant.now().plusSeconds(7 * 86400)));
        return out;
    }

    /** One check-in a day: the streak grows on consecutive days and starts over after a gap or a full round. */
    private JsonElement checkin(Req q) {
        JsonObject u = me(q);
        JsonObject offer = offer(q.need("offer_id"));
        if (!str(offer, "offer_type_code").contains("checkin")) throw ApiError.fail("Not a check-in offer");
        JsonObject all = u.getAsJsonObject("checkin");
        JsonObject c = obj(all, str(offer, "id"));
        if (c == null) all.add(str(offer, "id"), c = o("streak", 0));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (today.toString().equals(str(c, "last"))) {
            return o("success", false, "message", "You have already checked in today", "checked_in", true, "streak", num(c, "streak"));
        }
        JsonArray milestones = arr(offer, "milestones");
        long streak = today.minusDays(1).toString().equals(str(c, "last")) ? num(c, "streak") + 1 : 1;
        if (streak > milestones.size()) streak = 1;
        c.addProperty("streak", streak);
        c.addProperty("last", today.toString());
        JsonObject m = milestones.get((int) streak - 1).getAsJsonObject();
        int min = (int) num(m, "min_price"), max = (int) num(m, "max_price");
        int reward = min + (max > min ? random.nextInt(max - min + 1) : 0);
        String currency = str(offer, "currency_label");
        logEvent(u, "daily_checkin", String.valueOf(streak));
        if (reward <= 0) return o("success", true, "message", "Checked in! Day " + streak, "checked_in", true, "streak", streak, "reward_won", false);
        credit(u, currency, reward, "Daily check-in, day " + streak, "checkin");
        return o("success", true, "message", "Checked in! Day " + streak, "checked_in", true, "streak", streak, "reward_won", true,
                "popup_data", o("title", "Day " + streak + " check-in", "message", "You won " + reward + " " + currency,
                        "button_text", "Open Wallet", "deeplink", "flyy://rewards/flyy_wallet", "show_confetti", true));
    }

    private JsonElement customCheckin(Req q) {
        JsonObject u = me(q);
        JsonObject offer = offerFor(u, checkinOffer());
        JsonArray milestones = arr(offer, "milestones");
        long streak = num(offer, "streak");
        JsonObject next = milestones.get((int) Math.min(streak, milestones.size() - 1)).getAsJsonObject();
        return o("success", true, "checkin_data", o("action", bool(offer, "checked_in") ? "claimed" : "checkin",
                "checked_in", bool(offer, "checked_in"), "currency_icon_url", str(offer, "currency_icon_url"), "deeplink", str(offer, "deeplink"),
                "events_done", streak, "total_events", milestones.size(), "milestones", milestones, "streak", streak,
                "streak_broken", streak == 0 && obj(u.getAsJsonObject("checkin"), str(offer, "id")) != null,
                "todays_reward", num(next, "max_price"), "total_streak", milestones.size()));
    }

    private JsonElement offerDetail(Req q) {
        JsonObject u = me(q);
        JsonObject offer = offerFor(u, offer(q.s("id")));
        return o("success", true, "offer", offer, "button_text", str(offer, "button_text"), "share_options", arr(seed, "share_options"));
    }

    private JsonElement acceptTnc(Req q) {
        JsonObject u = me(q);
        JsonObject offer = offer(q.s("id"));
        u.getAsJsonObject("tnc").addProperty(str(offer, "id"), now());
        return o("success", true, "message", "Terms accepted");
    }

    private JsonElement offerCounts(Req q) {
        JsonObject u = me(q);
        int participated = 0;
        for (JsonElement e : arr(seed, "offers")) {
            String id = str(e.getAsJsonObject(), "id");
            if (u.getAsJsonObject("checkin").has(id) || u.getAsJsonObject("tnc").has(id)) participated++;
        }
        return o("offer_counts", o("live_offers_count", arr(seed, "offers").size(), "participated_offers_count", participated));
    }

    /** Refer-and-earn offers by tag: each with its referral events. */
    private JsonElement taggedOffers(Req q) {
        me(q);
        JsonArray out = new JsonArray();
        for (String tag : q.list("tags")) {
            for (JsonElement e : arr(seed, "offers")) {
                JsonObject offer = e.getAsJsonObject();
                boolean tagged = false;
                for (JsonElement t : arr(offer, "tags")) tagged |= t.getAsString().equalsIgnoreCase(tag);
                if (!tagged) continue;
                JsonArray events = new JsonArray();
                for (JsonElement ev : arr(offer, "offer_events")) {
                    JsonObject x = ev.getAsJsonObject();
                    events.add(o("id", str(x, "event_id"), "name", str(x, "message"), "reward_referee", bool(x, "reward_referee"),
                            "min_reward_referrer", num(x, "min_reward_referrer"), "max_reward_referrer", num(x, "max_reward_referrer"),
                            "min_reward_referee", num(x, "min_reward_referee"), "max_reward_referee", num(x, "max_reward_referee")));
                }
                out.add(o("name", tag, "offer", o("id", num(offer, "id"), "image_url", str(offer, "image_url"), "faqs_link", q.base() + "flyy/faqs",
                        "tnc_link", q.base() + "flyy/tnc", "button_text", str(offer, "button_text"), "currency_label", str(offer, "currency_label"),
                        "details", str(offer, "details"), "currency_icon_url", str(offer, "currency_icon_url"), "offer_events", events)));
            }
        }
        if (out.size() == 0) throw ApiError.fail("No offers for these tags");
        return o("success", true, "offers", out);
    }

    private String referralLink(Req q, JsonObject u) {
        return q.base() + "flyy/r/" + str(u, "refer_code");
    }

    private JsonElement shareData(Req q) {
        JsonObject u = me(q);
        String text = "Join with my code " + str(u, "refer_code") + " and earn rewards: " + referralLink(q, u);
        return o("success", true, "share_data", o("referral_code", str(u, "refer_code"), "referral_link", referralLink(q, u),
                "referral_message", "Invite friends and earn rewards", "share_message", text));
    }

    private JsonElement shareLink(Req q) {
        JsonObject u = me(q);
        return o("success", true, "message", "Join with my code " + str(u, "refer_code") + ": " + referralLink(q, u));
    }

    /**
     * A user joins through a referral code once: not their own, and not when they were referred
     * already or have referred others; both then get the invite offer's sign-up rewards.
     */
    private void joinReferrer(JsonObject u, String code) {
        JsonObject referrer = byCode(code);
        if (referrer == null || referrer == u || u.has("referred_by") || u.getAsJsonArray("referrals").size() > 0) return;
        u.addProperty("referred_by", str(referrer, "ext_uid"));
        referrer.getAsJsonArray("referrals").add(o("ext_uid", str(u, "ext_uid"), "done", new JsonArray()));
        logEvent(u, "signup", code);
    }

    private void completeReferralEvent(JsonObject referrer, JsonObject friend, JsonObject invite, JsonObject ev) {
        for (JsonElement e : referrer.getAsJsonArray("referrals")) {
            JsonObject r = e.getAsJsonObject();
            if (!str(friend, "ext_uid").equals(str(r, "ext_uid"))) continue;
            for (JsonElement d : arr(r, "done")) if (d.getAsString().equals(str(ev, "event_id"))) return;
            r.getAsJsonArray("done").add(str(ev, "event_id"));
            String currency = str(invite, "currency_label");
            credit(referrer, currency, num(ev, "max_reward_referrer"), str(ev, "message") + ": " + str(friend, "user_name"), "referral");
            if (bool(ev, "reward_referee")) credit(friend, currency, num(ev, "max_reward_referee"), str(ev, "message"), "referral");
        }
    }

    private List<JsonObject> referrals(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("referrals")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonElement referralHistory(Req q) {
        JsonObject u = me(q);
        JsonObject invite = find(arr(seed, "offers"), "offer_type_code", "invite_and_earn");
        JsonArray rows = new JsonArray();
        for (JsonObject r : referrals(u)) {
            JsonObject friend = user(str(r, "ext_uid"));
            JsonArray events = new JsonArray();
            long won = 0;
            boolean pending = false;
            for (JsonElement e : arr(invite, "offer_events")) {
                JsonObject ev = e.getAsJsonObject().deepCopy();
                boolean done = false;
                for (JsonElement d : arr(r, "done")) done |= d.getAsString().equals(str(ev, "event_id"));
                ev.addProperty("is_completed", done);
                ev.addProperty("reward_value", num(ev, "max_reward_referrer"));
                if (done) won += num(ev, "max_reward_referrer");
                else pending = true;
                events.add(ev);
            }
            rows.add(o("user_id", num(friend, "id"), "user_name", str(friend, "user_name"), "offer_id", num(invite, "id"),
                    "total_amount_won", won, "currency_label", str(invite, "currency_label"), "currency_icon_url", str(invite, "currency_icon_url"),
                    "remind_user", pending, "offer_events", events));
        }
        int page = Math.max(1, q.i("page", 1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        return o("success", true, "message", list.isEmpty() ? "No referrals yet" : null, "user_name", str(u, "user_name"),
                "refer_code", str(u, "refer_code"), "total_pages", (list.size() + PAGE - 1) / PAGE, "referrals", Json.page(list, (page - 1) * PAGE, PAGE));
    }

    private JsonElement verifyCode(Req q) {
        partner(q);
        String code = q.need("refer_code");
        JsonObject referrer = byCode(code);
        return referrer == null ? o("success", false, "refer_code", code, "message", "Invalid referral code")
                : o("success", true, "refer_code", str(referrer, "refer_code"), "message", "Valid referral code");
    }

    private JsonElement referrer(Req q) {
        JsonObject u = me(q);
        if (str(u, "referred_by") == null) throw ApiError.fail("No referrer");
        JsonObject r = user(str(u, "referred_by"));
        return o("referrer", o("name", str(r, "user_name"), "ext_uid", str(r, "ext_uid")));
    }

    private JsonElement remind(Req q) {
        JsonObject u = me(q);
        JsonObject friend = byId(q.i("user_id", 0));
        boolean mine = false;
        for (JsonObject r : referrals(u)) mine |= friend != null && str(friend, "ext_uid").equals(str(r, "ext_uid"));
        if (!mine) throw ApiError.fail("Not one of your referrals");
        logEvent(friend, "referral_reminder", String.valueOf(q.i("event_id", 0)));
        return o("success", true, "message", "Reminder sent to " + str(friend, "user_name"));
    }

    private JsonElement leaderboardData(Req q) {
        me(q);
        JsonObject lb = obj(obj(seed, "leaderboards"), q.s("tag"));
        if (lb == null) throw ApiError.fail("No leaderboard " + q.s("tag"));
        return o("leaderboard", o("participants_count", arr(lb, "winners").size(), "winners", arr(lb, "winners"), "previous_winners", arr(lb, "previous_winners")));
    }

    // ---- gift cards

    private JsonElement buyGiftCard(Req q) {
        JsonObject u = me(q);
        JsonObject card = find(arr(seed, "gift_cards"), "sku", q.need("sku"));
        if (card == null) throw ApiError.fail("No such gift card");
        String email = q.need("email"), name = q.need("name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.fail("Enter a valid email");
        String currency = str(card, "currency_label");
        long cost = num(card, "tokens_req");
        if (balance(u, currency) < cost) throw ApiError.fail("Not enough " + currency);
        String refNum = ref();
        JsonObject order = o("card_pin", String.format("%04d", random.nextInt(10000)), "tokens_used", cost, "ref_number", refNum,
                "image_url", str(card, "image_url"), "amount", str(card, "value"), "sku", str(card, "sku"), "order_id", "GC" + (++ids),
                "validity", str(card, "expiry"), "name", str(card, "name"), "card_number", String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L));
        credit(u, currency, -cost, "Gift card " + str(card, "name"), "gift_card");
        JsonArray tx = u.getAsJsonArray("transactions");
        tx.get(tx.size() - 1).getAsJsonObject().add("gift_card_data", o("tokens", String.valueOf(cost), "name", name, "email", email,
                "created_at", now(), "ref_num", refNum, "pr_name", str(card, "name"), "pr_image", str(card, "image_url"),
                "currency_label", currency, "amount", str(card, "value")));
        u.getAsJsonArray("gift_cards").add(order);
        return o("success", true, "message", "Gift card sent to " + email, "gift_card", order);
    }

    // ---- quizzes

    private JsonObject quiz(String id) {
        JsonObject quiz = find(arr(seed, "quizzes"), "id", id);
        if (quiz == null) throw new ApiError(404, ApiError.FAILED, "No such quiz");
        return quiz;
    }

    private JsonObject attempts(JsonObject u) {
        return u.getAsJsonObject("quiz");
    }

    private JsonElement quizGames(Req q) {
        me(q);
        JsonArray games = new JsonArray();
        for (JsonElement e : arr(seed, "quizzes")) {
            JsonObject z = e.getAsJsonObject();
            games.add(o("id", num(z, "id"), "name", str(z, "name"), "banner_url", str(z, "banner_url"), "button_text", "Play Now",
                    "currency_label", str(z, "currency_label"), "prize", num(z, "prize"), "starts_at", TS.format(start(z)),
                    "ends_at", TS.format(end(z)), "is_live", live(z), "show_quiz_details", true));
        }
        return o("success", true, "games", games);
    }

    private static Instant start(JsonObject z) {
        return Instant.now().plusSeconds(num(z, "starts_in_hours") * 3600);
    }

    private static Instant end(JsonObject z) {
        return Instant.now().plusSeconds(num(z, "ends_in_hours") * 3600);
    }

    private static boolean live(JsonObject z) {
        return num(z, "starts_in_hours") <= 0 && num(z, "ends_in_hours") > 0;
    }

    private JsonObject quizGame(JsonObject u, JsonObject z) {
        return o("id", num(z, "id"), "title", str(z, "name"), "banner_url", str(z, "banner_url"), "currency_label", str(z, "currency_label"),
                "prize", num(z, "prize"), "rules", str(z, "rules"), "starts_at", TS.format(start(z)), "ends_at", TS.format(end(z)),
                "is_live", live(z), "prizes", arr(z, "prizes"), "has_played", attempts(u).has(str(z, "id")),
                "notified", u.getAsJsonObject("notified").has(str(z, "id")), "share_message", "Play " + str(z, "name") + " and win " + num(z, "prize") + " " + str(z, "currency_label"),
                "other_banners", new JsonArray(), "show_theme", "1");
    }

    private JsonElement notifyUser(Req q) {
        JsonObject u = me(q);
        JsonObject z = quiz(q.s("id"));
        u.getAsJsonObject("notified").addProperty(str(z, "id"), q.s("notify_type") == null ? "start" : q.s("notify_type"));
        return o("success", true, "message", "We will remind you", "game", quizGame(u, z));
    }

    /** The questions, with the answer key sealed as the SDK expects it (Base64 of the JSON key list). */
    private JsonElement playQuiz(Req q) {
        JsonObject u = me(q);
        JsonObject z = quiz(q.s("id", "quiz_id"));
        if (!live(z)) return o("success", false, "message", "This quiz is not live");
        if (attempts(u).has(str(z, "id"))) return o("success", false, "message", "You have already played this quiz");
        JsonArray questions = new JsonArray(), answers = new JsonArray();
        for (JsonElement e : arr(z, "questions")) {
            JsonObject x = e.getAsJsonObject();
            questions.add(o("id", num(x, "id"), "question", str(x, "question"), "options", arr(x, "options")));
            answers.add(o("key", num(x, "id"), "value", str(x, "answer")));
        }
        String key = Base64.getEncoder().encodeToString(answers.toString().getBytes(StandardCharsets.UTF_8));
        return o("success", true, "key", key, "quiz_timer", num(z, "quiz_timer"), "timer_type", 1, "starts_at", TS.format(start(z)),
                "ends_at", TS.format(end(z)), "questions", questions, "final_screen_data", new JsonArray());
    }

    /** Scores the answers: points for each right option; one attempt a quiz. A pass unlocks locked cards. */
    private JsonElement recordScore(Req q, String id, boolean forLockedCard) {
        JsonObject u = me(q);
        JsonObject z = quiz(id);
        if (attempts(u).has(str(z, "id"))) throw ApiError.fail("You have already played this quiz");
        int correct = 0;
        for (JsonElement e : q.arr("quiz_result")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject question = find(arr(z, "questions"), "id", str(a, "key"));
            if (question != null && str(question, "answer").equals(str(a, "value"))) correct++;
        }
        long score = correct * num(z, "points_per_answer");
        attempts(u).add(str(z, "id"), o("score", score, "correct", correct, "time", q.i("time", 0), "created_at", now()));
        logEvent(u, "quiz_played", str(z, "id"));
        boolean refresh = false;
        if (forLockedCard && correct * 2 >= arr(z, "questions").size()) {
            for (JsonElement e : u.getAsJsonArray("cards")) {
                if (bool(e.getAsJsonObject(), "locked")) {
                    e.getAsJsonObject().addProperty("locked", false);
                    refresh = true;
                }
            }
        }
        return o("success", true, "refresh", refresh, "message", "You answered " + correct + " of " + arr(z, "questions").size() + " right: " + score + " points");
    }

    private List<JsonObject> ranking(String quizId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            JsonObject a = obj(attempts(u), quizId);
            if (a != null) rows.add(o("user_id", num(u, "id"), "user_name", str(u, "user_name"), "score", num(a, "score"), "time", num(a, "time")));
        }
        rows.sort((x, y) -> num(x, "score") != num(y, "score") ? Long.compare(num(y, "score"), num(x, "score")) : Long.compare(num(x, "time"), num(y, "time")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", i + 1);
        return rows;
    }

    private static long prizeFor(JsonArray prizes, long rank) {
        for (JsonElement e : prizes) {
            JsonObject p = e.getAsJsonObject();
            if (rank >= num(p, "from_rank") && rank <= num(p, "to_rank")) return num(p, "from_prize");
        }
        return 0;
    }

    private JsonElement quizLeaderboard(Req q) {
        JsonObject u = me(q);
        JsonObject z = quiz(q.s("id"));
        List<JsonObject> rows = ranking(str(z, "id"));
        JsonObject mine = null;
        for (JsonObject r : rows) {
            long prize = prizeFor(arr(z, "prizes"), num(r, "rank"));
            r.addProperty("prize", prize > 0 ? prize + " " + str(z, "currency_label") : "");
            if (num(r, "user_id") == num(u, "id")) mine = r;
        }
        return o("success", true, "leaderboard_title", str(z, "name"), "currency_label", str(z, "currency_label"),
                "leaderboard", rows, "user_data", mine, "message", rows.isEmpty() ? "No one has played yet" : null);
    }

    private JsonElement quizHistory(Req q) {
        JsonObject u = me(q);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : attempts(u).keySet()) {
            JsonObject z = quiz(id);
            rows.add(o("id", num(z, "id"), "title", str(z, "name"), "created_at", str(obj(attempts(u), id), "created_at"),
                    "is_live", live(z), "message", live(z) ? "Results after the quiz ends" : null, "start_time", "09:00", "end_time", "21:00"));
        }
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "message", rows.isEmpty() ? "You have not played any quiz yet" : null, "tournaments", Json.page(rows, (page - 1) * PAGE, PAGE));
    }

    // ---- bonanza

    private List<JsonObject> bonanzaRanking(JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            long score = num(u.getAsJsonObject("bonanza"), "score");
            if (score > 0) rows.add(o("user_name", str(u, "user_name"), "score", score, "ext_uid", str(u, "ext_uid")));
        }
        rows.sort((x, y) -> Long.compare(num(y, "score"), num(x, "score")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", i + 1);
        return rows;
    }

    private JsonObject bonanzaUser(List<JsonObject> rows, JsonObject u) {
        for (JsonObject r : rows) if (str(u, "ext_uid").equals(str(r, "ext_uid"))) return o("rank", num(r, "rank"), "user_name", str(r, "user_name"), "score", num(r, "score"));
        return o("rank", 0, "user_name", str(u, "user_name"), "score", 0);
    }

    private JsonElement bonanza(Req q) {
        JsonObject u = me(q);
        JsonObject b = obj(seed, "bonanza").deepCopy();
        List<JsonObject> rows = bonanzaRanking(b);
        JsonArray events = new JsonArray();
        for (JsonElement e : arr(b, "events")) events.add(o("label", str(e.getAsJsonObject(), "label"), "score", num(e.getAsJsonObject(), "score"), "deep_link", str(e.getAsJsonObject(), "deep_link")));
        b.add("events", events);
        b.add("user_data", bonanzaUser(rows, u));
        return o("success", true, "title", str(b, "title"), "bonanza", b);
    }

    private JsonElement bonanzaLeaderboard(Req q) {
        JsonObject u = me(q);
        JsonObject b = obj(seed, "bonanza");
        if (num(b, "id") != q.i("bonanza_id", 0)) throw new ApiError(404, ApiError.FAILED, "No such bonanza");
        List<JsonObject> rows = bonanzaRanking(b);
        List<JsonObject> shownRows = new ArrayList<>();
        for (JsonObject r : rows) shownRows.add(o("rank", num(r, "rank"), "user_name", str(r, "user_name"), "score", num(r, "score")));
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "players", rows.size(), "total_players", rows.size(), "ends_at", TS.format(Instant.now().plusSeconds(num(b, "ends_in_hours") * 3600)),
                "current_page", page, "total_pages", Math.max(1, (rows.size() + PAGE - 1) / PAGE), "reward_type", str(b, "currency_label"),
                "leaderboard", Json.page(shownRows, (page - 1) * PAGE, PAGE), "user_data", bonanzaUser(rows, u));
    }

    private JsonElement bonanzaHistory(Req q) {
        JsonObject u = me(q);
        JsonObject b = u.getAsJsonObject("bonanza");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray h = b.getAsJsonArray("history");
        for (int i = h.size() - 1; i >= 0; i--) rows.add(h.get(i).getAsJsonObject());
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "total_score", num(b, "score"), "reward_type", str(obj(seed, "bonanza"), "score_label"), "current_page", page,
                "total_pages", Math.max(1, (rows.size() + PAGE - 1) / PAGE), "history", Json.page(rows, (page - 1) * PAGE, PAGE));
    }

    // ---- raffles

    private JsonObject raffleById(String id) {
        JsonObject raffle = find(arr(seed, "raffles"), "id", id);
        if (raffle == null) throw new ApiError(404, ApiError.FAILED, "No such raffle");
        return raffle;
    }

    private List<JsonObject> tickets(String raffleId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            long n = num(u.getAsJsonObject("raffles"), raffleId);
            if (n > 0) rows.add(o("user_name", str(u, "user_name"), "tickets", n, "ext_uid", str(u, "ext_uid")));
        }
        rows.sort((x, y) -> Long.compare(num(y, "tickets"), num(x, "tickets")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", i + 1);
        return rows;
    }

    private JsonElement raffle(Req q) {
        me(q);
        JsonObject r = raffleById(q.s("id"));
        JsonObject out = o("id", num(r, "id"), "title", str(r, "title"), "description", str(r, "description"), "reward_title", str(r, "reward_title"),
                "currency_label", str(r, "currency_label"), "starts_at", TS.format(Instant.now().minusSeconds(86400)),
                "ends_at", TS.format(Instant.now().plusSeconds(num(r, "ends_in_hours") * 3600)), "is_live", true, "rules", str(r, "rules"),
                "banner_url", str(r, "banner_url"), "prizes", arr(r, "prizes"), "events", arr(r, "events"), "hide_previous_winners", false);
        JsonArray draws = arr(r, "past_draws");
        if (draws.size() > 0) {
            JsonObject last = draws.get(0).getAsJsonObject();
            out.add("previous_winners", o("id", num(last, "id"), "raffle_id", num(r, "id"), "title", str(last, "title"), "ld_date", str(last, "ld_date"), "leaderboard", arr(last, "winners")));
        }
        return o("success", true, "show_attribute", false, "raffle", out);
    }

    /** A live raffle's ticket ranking, or the winners of a past draw. */
    private JsonElement raffleLeaderboard(Req q) {
        JsonObject u = me(q);
        for (JsonElement e : arr(seed, "raffles")) {
            for (JsonElement d : arr(e.getAsJsonObject(), "past_draws")) {
                if (str(d.getAsJsonObject(), "id").equals(q.s("id"))) return o("success", true, "leaderboard", arr(d.getAsJsonObject(), "winners"));
            }
        }
        JsonObject r = raffleById(q.s("id"));
        List<JsonObject> rows = tickets(str(r, "id"));
        JsonObject mine = null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject x = o("rank", num(row, "rank"), "user_name", str(row, "user_name"), "tickets", num(row, "tickets"));
            out.add(x);
            if (str(u, "ext_uid").equals(str(row, "ext_uid"))) mine = x;
        }
        return o("success", true, "show_attribute", false, "attribute_label", "Tickets", "leaderboard", out, "user_data", mine);
    }

    private JsonElement raffleHistory(Req q) {
        me(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr(seed, "raffles")) {
            JsonObject r = e.getAsJsonObject();
            rows.add(o("id", num(r, "id"), "title", str(r, "title"), "ld_date", LocalDate.now(ZoneOffset.UTC).plusDays(num(r, "ends_in_hours") / 24).toString(), "is_live", true));
            for (JsonElement d : arr(r, "past_draws")) {
                JsonObject draw = d.getAsJsonObject();
                rows.add(o("id", num(draw, "id"), "title", str(draw, "title"), "ld_date", str(draw, "ld_date"), "is_live", false));
            }
        }
        int page = Math.max(1, q.i("page", 1));
        return o("success", true, "history", Json.page(rows, (page - 1) * PAGE, PAGE));
    }

    // ---- spin the wheel

    /** One spin a day: the landing segment is drawn now and its value waits as a card until spun (scratched). */
    private JsonElement spinWheel(Req q) {
        JsonObject u = me(q);
        JsonObject wheel = find(arr(seed, "spin_wheels"), "id", q.s("id"));
        if (wheel == null) throw new ApiError(404, ApiError.FAILED, "No such wheel");
        String key = str(wheel, "id") + "@" + LocalDate.now(ZoneOffset.UTC);
        JsonObject spin = obj(u.getAsJsonObject("spins"), key);
        JsonArray segments = arr(wheel, "segments");
        if (spin == null) {
            int index = random.nextInt(segments.size());
            JsonObject seg = segments.get(index).getAsJsonObject();
            int value = (int) num(seg, "value");
            JsonObject card = newCard(u, str(wheel, "title"), str(wheel, "currency"), value, value, false);
            card.addProperty("popped", true);
            u.getAsJsonObject("spins").add(key, spin = o("win_index", index, "ref", str(card, "ref")));
        }
        JsonObject card = cards.get(str(spin, "ref"));
        JsonArray shownSegments = new JsonArray();
        for (JsonElement s : segments) shownSegments.add(o("label", str(s.getAsJsonObject(), "label"), "color", str(s.getAsJsonObject(), "color")));
        return o("success", true, "title", str(wheel, "title"), "description", str(wheel, "description"), "segments", shownSegments,
                "win_index", num(spin, "win_index"), "ref_num", str(spin, "ref"), "is_spun", bool(card, "is_scratched"), "reward_message", str(card, "message"));
    }

    // ---- tournaments

    private JsonObject tournamentByGame(int gameId) {
        for (JsonElement e : arr(seed, "tournaments")) if (num(obj(e.getAsJsonObject(), "game"), "id") == gameId) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> scores(JsonObject t) {
        Map<String, Long> best = new LinkedHashMap<>();
        for (JsonElement e : arr(t, "players")) best.put(str(e.getAsJsonObject(), "name"), num(e.getAsJsonObject(), "score"));
        for (JsonObject p : plays.values()) {
            if (str(p, "tournament_id").equals(str(t, "id")) && p.has("score")) {
                String name = str(user(str(p, "ext_uid")), "user_name");
                best.put(name, Math.max(best.getOrDefault(name, 0L), num(p, "score")));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        best.forEach((name, score) -> rows.add(o("name", name, "score", score)));
        rows.sort((x, y) -> Long.compare(num(y, "score"), num(x, "score")));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i);
            r.addProperty("rank", i + 1);
            r.addProperty("prize", prizeOf(t, i + 1));
            r.addProperty("prize_type", str(t, "prize_type"));
        }
        return rows;
    }

    private long prizeOf(JsonObject t, long rank) {
        for (JsonElement e : arr(t, "prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (rank >= num(p, "from_rank") && rank <= num(p, "to_rank")) return num(p, "prize");
        }
        return 0;
    }

    private JsonObject tournamentFor(JsonObject u, JsonObject t) {
        List<JsonObject> rows = scores(t);
        long played = 0;
        for (JsonObject p : plays.values()) if (str(p, "tournament_id").equals(str(t, "id")) && str(u, "ext_uid").equals(str(p, "ext_uid"))) played++;
        JsonObject mine = null;
        for (JsonObject r : rows) if (str(u, "user_name").equals(str(r, "name"))) mine = r;
        JsonObject game = obj(t, "game");
        String icon = str(find(arr(seed, "currencies"), "label", str(t, "prize_type")), "icon");
        return o("id", num(t, "id"), "title", str(t, "title"), "game_id", num(game, "id"), "rules", str(t, "rules"), "total_prize", num(t, "total_prize"),
                "prize_type", str(t, "prize_type"), "entry_fee", 0, "starts_at", TS.format(Instant.now().minusSeconds(3600)),
                "ends_at", TS.format(Instant.now().plusSeconds(num(t, "ends_in_hours") * 3600)), "max_play_count", num(t, "max_play_count"),
                "plays_left", Math.max(0, num(t, "max_play_count") - played), "live_players", rows.size(), "max_players", num(t, "max_players"),
                "winner_count", arr(t, "prizes").size(), "prizes", arr(t, "prizes"), "joined", played > 0, "is_live", true,
                "your_rank", mine == null ? 0 : num(mine, "rank"), "your_score", mine == null ? 0 : num(mine, "score"), "your_name", str(u, "user_name"),
                "your_prize", mine == null ? 0 : num(mine, "prize"), "your_prize_type", str(t, "prize_type"), "your_contact_number", str(u, "contact_number"),
                "prize_icon_url", icon, "your_prize_icon_url", icon,
                "leaderboard_data", rows, "game_thumb_url", str(game, "thumb_url"), "game_banner", str(game, "wall_url"));
    }

    private JsonArray tournaments(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "tournaments")) out.add(tournamentFor(u, e.getAsJsonObject()));
        return out;
    }

    private JsonElement tournament(Req q, JsonObject t) {
        JsonObject u = me(q);
        if (t == null) return o("success", false, "message", "No live tournament for this game");
        JsonObject game = obj(t, "game").deepCopy(), mine = tournamentFor(u, t);
        game.addProperty("url", q.base() + "flyy/games/" + str(game, "code"));
        game.add("tournament", mine);
        return o("success", true, "partner", q.s("partner"), "tournament", mine, "game", game, "wallet_type", str(t, "prize_type"));
    }

    /** Starts a play when plays are left: the game page posts its score against the play id. */
    private JsonElement playTournament(Req q) {
        JsonObject u = me(q);
        JsonObject t = find(arr(seed, "tournaments"), "id", q.need("tournament_id"));
        if (t == null) throw new ApiError(404, ApiError.FAILED, "No such tournament");
        if (num(tournamentFor(u, t), "plays_left") <= 0) return o("success", false, "message", "No plays left in this tournament");
        String id = "play" + (++ids);
        plays.put(id, o("id", id, "tournament_id", str(t, "id"), "ext_uid", str(u, "ext_uid"), "created_at", now()));
        JsonObject game = obj(t, "game");
        return o("success", true, "partner", q.s("partner"), "full_url_to_open", q.base() + "flyy/games/" + str(game, "code") + "?play_id=" + id,
                "sec_remaining", num(t, "ends_in_hours") * 3600, "is_landscape", bool(game, "is_landscape"), "message", "Good luck!");
    }

    private JsonElement gamePage(Req q) throws IOException {
        String html = "<html><body><h3>" + q.s("code") + "</h3><form method='post' action='/flyy/games/score'>"
                + "<input type='hidden' name='play_id' value='" + (q.s("play_id") == null ? "" : q.s("play_id").replaceAll("\\W", "")) + "'/>"
                + "<input name='score' type='number'/><button>Finish</button></form></body></html>";
        q.sendRaw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private JsonElement gameScore(Req q) {
        JsonObject p = plays.get(q.need("play_id"));
        if (p == null) throw new ApiError(404, ApiError.FAILED, "No such play");
        if (p.has("score")) throw ApiError.fail("This play has a score already");
        p.addProperty("score", q.i("score", 0));
        return o("success", true, "message", "Score saved");
    }

    private JsonElement tournamentHistory(Req q) {
        JsonObject u = me(q);
        JsonArray live = new JsonArray();
        for (JsonElement e : tournaments(u)) if (bool(e.getAsJsonObject(), "joined")) live.add(e);
        return o("success", true, "partner", q.s("partner"), "live", live, "completed", arr(seed, "completed_tournaments"));
    }

    private JsonElement winTexts(Req q) {
        me(q);
        JsonObject t = tournamentByGame(q.i("game_id", 0));
        JsonArray texts = new JsonArray();
        if (t != null) for (JsonObject r : scores(t)) if (num(r, "prize") > 0) texts.add(str(r, "name") + " is winning " + num(r, "prize") + " " + str(r, "prize_type"));
        return o("success", true, "texts", texts);
    }

    // ---- stamps

    private JsonObject stampCounts(JsonObject u) {
        String id = str(obj(seed, "stamp_campaign"), "id");
        JsonObject s = obj(u.getAsJsonObject("stamps"), id);
        if (s == null) u.getAsJsonObject("stamps").add(id, s = new JsonObject());
        return s;
    }

    /** Adds stamps; a full collection (one of each) earns the campaign's reward card. */
    private void addStamp(JsonObject u, String stampId, int n) {
        JsonObject counts = stampCounts(u);
        counts.addProperty(stampId, num(counts, stampId) + n);
        JsonObject campaign = obj(seed, "stamp_campaign");
        for (JsonElement e : arr(campaign, "stamps")) if (num(counts, str(e.getAsJsonObject(), "id")) <= 0) return;
        for (JsonElement e : arr(campaign, "stamps")) {
            String id = str(e.getAsJsonObject(), "id");
            counts.addProperty(id, num(counts, id) - 1);
        }
        JsonObject reward = obj(campaign, "reward");
        newCard(u, str(reward, "title"), str(reward, "currency"), (int) num(reward, "min"), (int) num(reward, "max"), false).addProperty("stamp_reward", true);
    }

    private void checkCampaign(Req q) {
        int id = q.i("campaign_id", 0);
        if (id != 0 && id != num(obj(seed, "stamp_campaign"), "id")) throw new ApiError(404, ApiError.FAILED, "No such campaign");
    }

    private JsonElement stamps(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject c = obj(seed, "stamp_campaign"), counts = stampCounts(u);
        JsonArray stamps = new JsonArray(), actions = new JsonArray(), shared = new JsonArray(), rewardCards = new JsonArray();
        JsonObject withCount = new JsonObject();
        for (JsonElement e : arr(c, "stamps")) {
            JsonObject s = e.getAsJsonObject();
            stamps.add(o("id", str(s, "id"), "logo", str(s, "logo"), "logo_disabled", str(s, "logo_disabled"), "count", num(counts, str(s, "id"))));
            withCount.addProperty(str(s, "id"), num(counts, str(s, "id")));
        }
        for (JsonElement e : arr(c, "stamp_actions")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("earned_today", earnedToday(u, str(a, "action")));
            actions.add(a);
        }
        for (JsonObject g : gifts.values()) {
            if (str(g, "from").equals(str(u, "ext_uid")) && !g.has("to") && !bool(g, "recalled")) {
                shared.add(o("action", "gift", "id", str(g, "ref"), "logo", str(g, "logo"), "shared_on", str(g, "created_at")));
            }
        }
        for (JsonElement e : u.getAsJsonArray("cards")) if (bool(e.getAsJsonObject(), "stamp_reward")) rewardCards.add(shown(e.getAsJsonObject()));
        return o("success", true, "id", num(c, "id"), "name", str(c, "name"), "theme", "1", "share_message", str(c, "share_message"),
                "win_share_message", str(c, "share_message"), "gifting_enabled", true, "stamp_rule", arr(c, "stamp_actions").size() > 0 ? arr(c, "stamp_actions").get(0) : null,
                "stamps", stamps, "shared_gifts", shared, "sent_to", new JsonArray(), "stamp_actions", actions,
                "collection_completed", rewardCards.size() > 0, "stamps_with_count", withCount, "user_offers", rewardCards, "game_rules", str(c, "rules"));
    }

    private JsonElement giftStamp(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject gift = q.obj("gift");
        String stampId = str(gift, "id");
        JsonObject counts = stampCounts(u);
        if (num(counts, stampId) <= 0) throw ApiError.fail("You have no spare stamp of this kind");
        counts.addProperty(stampId, num(counts, stampId) - 1);
        JsonObject stamp = find(arr(obj(seed, "stamp_campaign"), "stamps"), "id", stampId);
        String refNum = ref();
        gifts.put(refNum, o("ref", refNum, "stamp_id", stampId, "logo", str(stamp, "logo"), "from", str(u, "ext_uid"), "created_at", now()));
        String link = q.base() + "flyy/api/shares/gift/" + refNum;
        return o("success", true, "message", "Stamp ready to gift", "message_to_show", "Share this link with a friend", "share_link", link);
    }

    private JsonElement claimGift(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject g = gifts.get(q.s("share_ref_num"));
        if (g == null) throw new ApiError(404, ApiError.FAILED, "No such gift");
        if (g.has("to") || bool(g, "recalled")) return o("success", false, "message", "This gift was claimed already");
        if (str(g, "from").equals(str(u, "ext_uid"))) return o("success", false, "message", "You cannot claim your own gift");
        g.addProperty("to", str(u, "ext_uid"));
        addStamp(u, str(g, "stamp_id"), 1);
        return o("success", true, "message", "You received a stamp from " + str(user(str(g, "from")), "user_name"),
                "stamp", o("id", str(g, "stamp_id"), "name", str(g, "stamp_id"), "logo", str(g, "logo"), "created_at", now()));
    }

    private JsonElement creditRequest(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject g = gifts.get(q.s("share_ref_num"));
        if (g == null || !"request".equals(str(g, "kind"))) throw new ApiError(404, ApiError.FAILED, "No such request");
        if (g.has("to")) return o("success", false, "message", "This request was answered already");
        String stampId = q.need("stamp_id");
        JsonObject counts = stampCounts(u);
        if (num(counts, stampId) <= 0) return o("success", false, "message", "You have no spare stamp of this kind");
        counts.addProperty(stampId, num(counts, stampId) - 1);
        g.addProperty("to", str(u, "ext_uid"));
        addStamp(user(str(g, "from")), stampId, 1);
        JsonObject stamp = find(arr(obj(seed, "stamp_campaign"), "stamps"), "id", stampId);
        return o("success", true, "message", "Stamp sent", "stamp", o("id", stampId, "name", stampId, "logo", str(stamp, "logo"), "created_at", now()));
    }

    private JsonElement recallGift(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject g = gifts.get(q.s("id"));
        if (g == null || !str(g, "from").equals(str(u, "ext_uid"))) throw new ApiError(404, ApiError.FAILED, "No such gift");
        if (g.has("to") || bool(g, "recalled")) throw new ApiError(422, ApiError.FAILED, "This gift cannot be recalled");
        g.addProperty("recalled", true);
        addStamp(u, str(g, "stamp_id"), 1);
        return o("success", true, "message", "Gift recalled", "gift_request_custom_attribute", o("id", str(g, "stamp_id"), "logo", str(g, "logo"), "count", num(stampCounts(u), str(g, "stamp_id"))));
    }

    private JsonElement claimSurprise(Req q) {
        JsonObject u = me(q);
        checkCampaign(q);
        JsonObject surprise = obj(obj(seed, "stamp_campaign"), "surprise");
        String key = "surprise" + q.i("stamp_transfer_id", 0);
        if (u.getAsJsonObject("tnc").has(key)) return o("success", false, "message", "Surprise claimed already");
        u.getAsJsonObject("tnc").addProperty(key, now());
        String stampId = str(surprise, "stamp_id");
        addStamp(u, stampId, 1);
        return o("success", true, "message", "You got a surprise stamp", "stamp", o("id", stampId, "name", stampId, "created_at", now()));
    }

    private JsonElement shareLinkOf(Req q, String kind) {
        JsonObject u = me(q);
        checkCampaign(q);
        if (kind.equals("request")) {
            String refNum = ref();
            gifts.put(refNum, o("ref", refNum, "kind", "request", "from", str(u, "ext_uid"), "created_at", now(), "recalled", true));
            return o("success", true, "share_link", "Send me a stamp: " + q.base() + "flyy/api/shares/request/" + refNum);
        }
        return o("success", true, "share_link", str(obj(seed, "stamp_campaign"), "share_message") + " " + referralLink(q, u));
    }

    // ---- helpers

    private static JsonObject find(JsonArray items, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : items) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject ok(String message) {
        return o("success", true, "message", message);
    }

    private String ref() {
        return Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase() + (++ids);
    }

    private static String now() {
        return TS.format(Instant.now());
    }
}
