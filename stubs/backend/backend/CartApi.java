// Backend stand-in, area "cart/orders/addresses/payments": cart lines and totals, coupons, coins, addresses, pincodes, orders made from the cart, payment gateways (never paid unless a test captures the payment), wallet.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.rupees;
import static backend.Json.str;

final class CartApi implements Router.Area {
    static final int CONFIRMED = 0, PACKED = 1, CANCELLED = 6, PENDING_PAYMENT = -1;

    private Store store;
    /** owner -> {coupon_id, coins (bool), payment_mode}: what the last cart fetch chose. */
    private final Map<String, JsonObject> choices = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("/cartV2/addtocart", this::addToCart);
        r.post("/cartV2/fetchCartDetails", this::fetchCart);
        r.post("/cartV2/updateCart", this::updateCart);
        r.get("/cartv2/getCouponList", this::couponList);
        r.get("/cartV2/userAddress", this::addresses);
        r.post("/cartV2/userAddress", q -> saveAddress(q, null));
        r.put("/cartV2/userAddress/{addressId}", q -> saveAddress(q, q.pathParams.get("addressId")));
        r.delete("/cartV2/userAddress/{addressId}", this::deleteAddress);
        r.get("/fetchCityFromPincode", this::pincode);
        r.get("/orderV2/getPaymentOption", this::paymentOptions);
        // A refusal keeps the app's answer shape (a result with empty ids), so the app reads its errCode
        r.post("/orderV2/placeOrder", q -> { try { return placeOrder(q); } catch (ApiError e) { return o("result", o("order_id", "", "order_token", ""), "errCode", e.errCode, "errMsg", e.getMessage(), "error", Json.err(e.errCode, e.getMessage())); } });
        r.get("/orderV2/getAllorders", this::orders);
        r.post("/orderV2/fetchOrderDetails", this::orderDetails);
        r.post("/orderV2/getTrackingStatus", this::tracking);
        r.post("/orderV2/cancelOrderApp", this::cancelOrderApp);
        r.post("/updateOrder", this::updateOrder);
        r.get("/cancelOrderReason", q -> o("result", store.list("cancelReasons"), "message", "Success"));
        r.post("/orderV2/razorpayOrder", this::gatewayOrder);
        r.post("/orderV2/paymentVerification", this::verifyPayment);
        r.post("/orderV2/paymentFail", this::paymentFail);
        r.post("/orderV2/createOrder", this::createOrder);
        r.post("/orderV2/checkOrderStatus", this::checkOrderStatus);
        r.get("/getNonCODVerified", q -> o("result", o("cod_approved", Json.bool(store.users.get(q.needUser()), "cod_approved"))));
        r.get("/getWalletBalance", this::wallet);
        r.post("/saveUpiDetails", this::saveUpi);
    }

    // ---- cart

    Map<String, JsonObject> cart(String owner) {
        return store.carts.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** Adds quantity (default 1) of a variant (or a product's first variant in stock) to the cart. */
    JsonObject addToCart(Req q) {
        String id = q.need("product_id", "variant_id");
        JsonObject p = store.product(id);
        if (p == null) throw ApiError.fail("This product is no longer available");
        JsonObject v = store.variant(p, id);
        int add = q.i("quantity", 1);
        if (add < 1) throw ApiError.fail("Quantity must be at least 1");
        Map<String, JsonObject> cart = cart(q.owner());
        JsonObject line = null;
        for (JsonObject l : cart.values()) if (str(v, "variant_id").equals(str(l, "variant_id"))) line = l;
        int qty = (line == null ? 0 : (int) num(line, "quantity")) + add;
        if (num(v, "stock") <= 0) throw ApiError.fail(str(p, "product_name") + " (" + str(v, "variant_name") + ") is out of stock");
        if (qty > num(v, "stock")) throw ApiError.fail("Only " + num(v, "stock") + " left in stock");
        if (line == null) {
            line = o("item_id", store.next("ci"), "product_id", str(p, "product_id"), "variant_id", str(v, "variant_id"));
            cart.put(str(line, "item_id"), line);
        }
        line.addProperty("quantity", qty);
        return Json.ok("Added to cart");
    }

    /** Sets a line's quantity (0 removes it): item_id, or product_id/variant id, and quantity. */
    JsonObject updateCart(Req q) {
        Map<String, JsonObject> cart = cart(q.owner());
        String item = q.s("item_id");
        String id = q.s("product_id", "variant_id");
        JsonObject line = item != null ? cart.get(item) : null;
        if (line == null && id != null) {
            for (JsonObject l : cart.values()) if (id.equals(str(l, "variant_id")) || id.equals(str(l, "product_id"))) line = l;
        }
        if (line == null) throw ApiError.fail("This item is not in your cart");
        int qty = q.i("quantity", -1);
        if (qty < 0) throw ApiError.fail("Missing parameter: quantity");
        if (qty == 0) {
            cart.remove(str(line, "item_id"));
            return Json.ok("Removed from cart");
        }
        JsonObject p = store.products.get(str(line, "product_id"));
        long stock = num(store.variant(p, str(line, "variant_id")), "stock");
        if (qty > stock) throw ApiError.fail("Only " + stock + " left in stock");
        line.addProperty("quantity", qty);
        return Json.ok("Cart updated");
    }

    static long couponSaving(JsonObject c, long amount) {
        if (c.has("flat")) return Math.min(amount, num(c, "flat"));
        long off = amount * num(c, "percent") / 100;
        return c.has("max") ? Math.min(off, num(c, "max")) : off;
    }

    /** The totals of an owner's cart with the given coupon and coins choice. */
    final class Totals {
        long mrp, sale, coupon, coinsUsed, coinsValue, delivery, toPay, quantity, eligible;
        JsonObject couponObj;
        String couponMsg;
        final List<JsonObject> lines = new ArrayList<>();

        Totals(String owner, String couponKey, boolean coins) {
            for (JsonObject l : cart(owner).values()) {
                JsonObject p = store.products.get(str(l, "product_id"));
                JsonObject v = store.variant(p, str(l, "variant_id"));
                long qty = num(l, "quantity");
                if (num(v, "stock") < qty) continue; // not buyable now: shown, not counted
                lines.add(l);
                mrp += num(v, "price") * qty;
                sale += num(v, "discount_price") * qty;
                quantity += qty;
            }
            if (couponKey != null) {
                for (JsonObject c : store.coupons.values()) {
                    if (couponKey.equalsIgnoreCase(str(c, "coupon_code_id")) || couponKey.equalsIgnoreCase(str(c, "coupon_title"))) couponObj = c;
                }
                if (couponObj == null) couponMsg = "This coupon code is not valid";
                else {
                    couponMsg = whyNot(couponObj);
                    if (couponMsg == null) coupon = couponSaving(couponObj, eligible);
                }
            }
            long afterCoupon = sale - coupon;
            JsonObject sh = Json.obj(store.seed, "shipping");
            if (coins && !owner.startsWith("device:")) {
                long have = store.wallet(owner).getOrDefault("coins", 0L);
                coinsUsed = store.usableCoins(have, afterCoupon);
                coinsValue = coinsUsed * num(sh, "coin_value_paise") / 100;
            }
            delivery = quantity == 0 || afterCoupon >= num(sh, "free_above") ? 0 : num(sh, "charge");
            toPay = afterCoupon - coinsValue + delivery;
        }

        /** Why the coupon can't apply to this cart, or null (and sets the eligible amount). */
        String whyNot(JsonObject c) {
            eligible = 0;
            for (JsonObject l : lines) {
                JsonObject p = store.products.get(str(l, "product_id"));
                if (str(c, "brand_id") == null || str(c, "brand_id").equals(str(p, "brand_id"))) {
                    eligible += num(store.variant(p, str(l, "variant_id")), "discount_price") * num(l, "quantity");
                }
            }
            if (eligible == 0) return str(c, "brand_id") != null ? "Valid only on " + str(store.brands.get(str(c, "brand_id")), "brand_name") + " products" : "Your cart is empty";
            if (eligible < num(c, "min_cart")) return "Add " + rupees(num(c, "min_cart") - eligible) + " more to use " + str(c, "coupon_title");
            return null;
        }
    }

    JsonObject fetchCart(Req q) {
        String owner = q.owner();
        JsonObject choice = choices.computeIfAbsent(owner, k -> new JsonObject());
        if (q.b("is_coupon_removed")) choice.remove("coupon_id");
        String coupon = q.s("coupon_id");
        if (coupon == null && q.s("coupon_title") != null) coupon = q.s("coupon_title");
        if (coupon != null) choice.addProperty("coupon_id", coupon);
        if (q.s("is_coins_apply") != null) choice.addProperty("coins", q.b("is_coins_apply"));
        if (q.s("payment_mode") != null) choice.addProperty("payment_mode", q.s("payment_mode"));
        Totals t = new Totals(owner, str(choice, "coupon_id"), Json.bool(choice, "coins"));
        if (t.couponMsg != null) choice.remove("coupon_id");
        return cartView(owner, t);
    }

    JsonObject cartView(String owner, Totals t) {
        Map<String, JsonArray> byBrand = new LinkedHashMap<>();
        for (JsonObject l : cart(owner).values()) {
            JsonObject p = store.products.get(str(l, "product_id"));
            JsonObject v = store.variant(p, str(l, "variant_id"));
            long qty = num(l, "quantity");
            JsonObject view = store.productView(p, owner);
            boolean buyable = num(v, "stock") >= qty;
            view.addProperty("item_id", str(l, "item_id"));
            view.addProperty("variant_id", str(v, "variant_id"));
            view.addProperty("option1", str(v, "option1"));
            view.addProperty("quantity", qty);
            view.addProperty("current_quantity", qty);
            view.addProperty("price", String.valueOf(num(v, "price")));
            view.addProperty("discount_price", String.valueOf(num(v, "discount_price")));
            view.addProperty("discount_percentage", Store.discountText(v));
            view.addProperty("total_product_price", String.valueOf(num(v, "discount_price") * qty));
            view.addProperty("total_mrp_product_price", String.valueOf(num(v, "price") * qty));
            view.addProperty("in_stock", buyable);
            view.addProperty("out_stock", !buyable);
            if (t.coupon > 0 && t.eligible > 0 && (str(t.couponObj, "brand_id") == null || str(t.couponObj, "brand_id").equals(str(p, "brand_id")))) {
                view.addProperty("coupon_discount", String.valueOf(t.coupon * num(v, "discount_price") * qty / t.eligible));
            }
            byBrand.computeIfAbsent(str(p, "brand_id"), k -> new JsonArray()).add(view);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byBrand.entrySet()) {
            JsonObject b = store.brands.get(e.getKey());
            groups.add(o("collection_id", e.getKey(), "products", e.getValue(), "is_offer_applied", t.couponObj != null && e.getKey().equals(str(t.couponObj, "brand_id")) && t.coupon > 0 ? 1 : 0,
                    "buy_more_product_msg_app", str(b, "brand_deal"), "buy_more_product_msg_web", str(b, "brand_deal")));
        }
        JsonObject sh = Json.obj(store.seed, "shipping");
        long afterCoupon = t.sale - t.coupon;
        long have = owner.startsWith("device:") ? 0 : store.wallet(owner).getOrDefault("coins", 0L);
        long earned = t.toPay * num(sh, "coins_earned_percent") / 100;
        JsonObject out = o("product_list", groups, "cart_product_count", String.valueOf(store.cartCount(owner)),
                "wishlist_product_count", String.valueOf(store.wishlist.getOrDefault(owner, Set.of()).size()),
                "is_free_delivery", t.delivery == 0,
                "free_delivery_offer_msg", t.quantity == 0 ? null : t.delivery == 0 ? "Yay! You get free delivery"
                        : "Add " + rupees(num(sh, "free_above") - afterCoupon) + " more for free delivery",
                "price_details", o("amount_to_pay", rupees(t.toPay), "amount_to_pay_number", String.valueOf(t.toPay),
                        "delivery_charges", t.delivery == 0 ? "FREE" : rupees(t.delivery),
                        "you_saved", rupees(t.mrp - t.sale + t.coupon + t.coinsValue),
                        "total_product_price", rupees(t.sale), "total_mrp_price", rupees(t.mrp), "quantity", String.valueOf(t.quantity)),
                "coins_details", o("total_available_coins", String.valueOf(have), "coins_applied", String.valueOf(t.coinsUsed),
                        "remaining_coins", String.valueOf(have - t.coinsUsed), "coins_value", String.valueOf(t.coinsValue),
                        "coins_apply_status", t.coinsUsed > 0,
                        "coins_redeem_msg", have == 0 ? "You have no coins yet" : "Use " + Math.min(have, t.coinsUsed > 0 ? t.coinsUsed : have) + " coins",
                        "coins_earned", String.valueOf(earned), "coins_earned_msg", "You will earn " + earned + " coins on this order"));
        // coupon_details always comes (the app reads it with !!); without a coupon it is empty
        out.add("coupon_details", t.couponObj == null && t.couponMsg == null ? o() : o("coupon_code_id", str(t.couponObj, "coupon_code_id"),
                "coupon_title", str(t.couponObj, "coupon_title"), "coupon_value", String.valueOf(t.coupon),
                "coupon_apply_status", t.couponMsg == null, "coupon_not_applied_msg", t.couponMsg));
        return out;
    }

    JsonObject couponList(Req q) {
        String owner = q.owner();
        Totals t = new Totals(owner, null, false);
        JsonArray valid = new JsonArray(), invalid = new JsonArray();
        for (JsonObject c : store.coupons.values()) {
            String why = t.whyNot(c);
            JsonObject view = o("coupon_code_id", str(c, "coupon_code_id"), "coupon_title", str(c, "coupon_title"),
                    "coupon_description", str(c, "coupon_description"), "coupon_save_amount", rupees(why == null ? couponSaving(c, t.eligible) : 0),
                    "error_description", why);
            (why == null ? valid : invalid).add(view);
        }
        return o("valid", valid, "invalid", invalid);
    }

    // ---- addresses

    JsonObject addresses(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.addresses.getOrDefault(q.needUser(), Map.of()).values()) out.add(a);
        return o("result", out);
    }

    JsonObject saveAddress(Req q, String id) {
        String me = q.needUser();
        Map<String, JsonObject> mine = store.addresses.computeIfAbsent(me, k -> new LinkedHashMap<>());
        if (id != null && !mine.containsKey(id)) throw ApiError.fail("No such address");
        JsonObject a = id == null ? new JsonObject() : mine.get(id).deepCopy();
        for (String k : new String[]{"firstname", "lastname", "contact_number", "email", "address", "land_mark", "pincode", "city", "state"}) {
            String v = q.s(k);
            if (v != null) a.addProperty(k, v.trim());
        }
        for (String k : new String[]{"firstname", "contact_number", "address", "pincode"}) {
            if (str(a, k) == null) throw ApiError.fail("Missing parameter: " + k);
        }
        if (!str(a, "contact_number").replaceAll("\\D", "").matches("\\d{10,12}")) throw ApiError.fail("Enter a valid 10-digit phone number");
        JsonObject pin = pin(str(a, "pincode"));
        if (pin == null) throw ApiError.fail("We don't deliver to pincode " + str(a, "pincode") + " yet");
        if (str(a, "city") == null) a.addProperty("city", str(pin, "city_name"));
        if (str(a, "state") == null) a.addProperty("state", str(pin, "state_name"));
        if (id == null) id = store.next("ad");
        a.addProperty("address_id", id);
        a.addProperty("full_name", (str(a, "firstname") + " " + (str(a, "lastname") == null ? "" : str(a, "lastname"))).trim());
        mine.put(id, a);
        return Json.ok(q.method.equals("PUT") ? "Address updated" : "Address added");
    }

    JsonObject deleteAddress(Req q) {
        Map<String, JsonObject> mine = store.addresses.getOrDefault(q.needUser(), Map.of());
        if (mine.remove(q.pathParams.get("addressId")) == null) throw ApiError.fail("No such address");
        return Json.ok("Address deleted");
    }

    JsonObject pin(String code) {
        for (JsonElement e : store.list("pincodes")) if (str(e.getAsJsonObject(), "pincode").equals(code)) return e.getAsJsonObject();
        return null;
    }

    JsonObject pincode(Req q) {
        String code = q.need("pincode", "pin");
        if (!code.matches("\\d{6}")) throw ApiError.fail("A pincode has 6 digits");
        JsonObject p = pin(code);
        if (p == null) throw ApiError.fail("We don't deliver to " + code + " yet");
        return o("result", o("city_name", str(p, "city_name"), "state_name", str(p, "state_name"), "region_id", str(p, "region_id")));
    }

    // ---- orders

    /** Why cash on delivery can't be used for this address and amount, or null. */
    String codRefusal(JsonObject address, long amount) {
        JsonObject pin = address == null ? null : pin(str(address, "pincode"));
        if (pin != null && !Json.bool(pin, "cod")) return "Cash on delivery is not available for " + str(pin, "pincode");
        long limit = num(Json.obj(store.seed, "shipping"), "cod_limit");
        if (amount > limit) return "Cash on delivery is available up to " + rupees(limit);
        return null;
    }

    JsonObject paymentOptions(Req q) {
        String me = q.needUser();
        JsonObject address = store.addresses.getOrDefault(me, Map.of()).get(q.s("address_id"));
        JsonObject choice = choices.getOrDefault(me, new JsonObject());
        Totals t = new Totals(me, str(choice, "coupon_id"), Json.bool(choice, "coins"));
        String cod = codRefusal(address, t.toPay);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("paymentOptions")) {
            JsonObject opt = e.getAsJsonObject().deepCopy();
            boolean isCod = "cashondelivery".equals(str(opt, "type"));
            opt.addProperty("Is_enabled", !isCod || cod == null);
            if (isCod && cod != null) opt.addProperty("Display_message", cod);
            if (!opt.has("is_default")) opt.addProperty("is_default", false);
            out.add(opt);
        }
        return o("result", out);
    }

    /** Order from the cart paid online at once: {amount, address_id}; answers our and the gateway's order ids. */
    JsonObject createOrder(Req q) {
        String me = q.needUser();
        JsonObject choice = choices.computeIfAbsent(me, k -> new JsonObject());
        Totals t = new Totals(me, str(choice, "coupon_id"), Json.bool(choice, "coins"));
        String amount = q.need("amount");
        try {
            if (Math.round(Double.parseDouble(amount.replaceAll("[^0-9.]", ""))) != t.toPay) throw ApiError.fail("Your cart changed: the amount to pay is now " + rupees(t.toPay));
        } catch (NumberFormatException e) {
            throw ApiError.fail("Not an amount: " + amount);
        }
        choice.addProperty("payment_mode", "razorpay");
        JsonObject placed = placeOrder(q);
        String id = str(placed.getAsJsonObject("result"), "order_id");
        JsonObject g = newGatewayOrder(store.orders.get(id));
        return o("result", o("order_id", id, "payment_gateway_id", str(g, "rzp_order_id")));
    }

    JsonObject checkOrderStatus(Req q) {
        JsonObject o = order(q);
        JsonObject g = store.gatewayFor(str(o, "order_id"));
        long state = num(o, "state");
        String message = state == PENDING_PAYMENT ? "payment_pending" : "Payment failed".equals(str(o, "payment_status")) ? "payment_failed"
                : state == CANCELLED ? "cancelled" : "Paid".equals(str(o, "payment_status")) ? "paid" : "confirmed";
        return o("result", o("success", state != PENDING_PAYMENT && state != CANCELLED, "order_id", str(o, "order_id"),
                "rzp_order_id", str(g, "rzp_order_id"), "amount", String.valueOf(num(o, "to_pay") * 100), "currency", "INR", "message", message));
    }

    JsonObject placeOrder(Req q) {
        String me = q.needUser();
        JsonObject address = store.addresses.getOrDefault(me, Map.of()).get(q.need("address_id"));
        if (address == null) throw ApiError.fail("Choose a delivery address");
        String mode = q.s("payment_mode", "paymentMode");
        JsonObject choice = choices.getOrDefault(me, new JsonObject());
        if (mode == null) mode = str(choice, "payment_mode");
        if (!"razorpay".equals(mode) && !"cashondelivery".equals(mode)) throw ApiError.fail("Choose a payment method");
        Totals t = new Totals(me, str(choice, "coupon_id"), Json.bool(choice, "coins"));
        for (JsonObject l : cart(me).values()) {
            JsonObject p = store.products.get(str(l, "product_id"));
            JsonObject v = store.variant(p, str(l, "variant_id"));
            if (num(v, "stock") < num(l, "quantity")) throw ApiError.fail(str(p, "product_name") + " (" + str(v, "variant_name") + ") is out of stock: remove it to continue");
        }
        if (t.lines.isEmpty()) throw ApiError.fail("Your cart is empty");
        if ("cashondelivery".equals(mode) && codRefusal(address, t.toPay) != null) throw ApiError.fail(codRefusal(address, t.toPay));
        JsonArray lines = new JsonArray();
        for (JsonObject l : t.lines) {
            JsonObject p = store.products.get(str(l, "product_id"));
            JsonObject v = store.variant(p, str(l, "variant_id"));
            v.addProperty("stock", num(v, "stock") - num(l, "quantity"));
            lines.add(o("product_id", str(p, "product_id"), "variant_id", str(v, "variant_id"), "quantity", num(l, "quantity"),
                    "price", num(v, "price"), "discount_price", num(v, "discount_price")));
        }
        if (t.coinsUsed > 0) store.wallet(me).merge("coins", -t.coinsUsed, Long::sum);
        String id = "OD" + store.next("");
        boolean cod = "cashondelivery".equals(mode);
        String today = java.time.LocalDateTime.now().withNano(0).toString();
        JsonObject order = o("order_id", id, "order_token", AuthApi.token(), "userId", me, "lines", lines, "address", address.deepCopy(),
                "payment_mode", mode, "payment_status", cod ? "Cash on delivery" : "Payment pending",
                "state", cod ? CONFIRMED : PENDING_PAYMENT, "date", today,
                "coupon", t.couponObj == null || t.coupon == 0 ? null : o("coupon_code_id", str(t.couponObj, "coupon_code_id"),
                        "coupon_title", str(t.couponObj, "coupon_title"), "coupon_value", String.valueOf(t.coupon), "coupon_apply_status", true),
                "mrp", t.mrp, "sale", t.sale, "coupon_value", t.coupon, "coins_used", t.coinsUsed, "coins_value", t.coinsValue,
                "delivery", t.delivery, "to_pay", t.toPay, "quantity", t.quantity,
                "is_cod_verified", cod && Json.bool(store.users.get(me), "cod_approved") ? 1 : 0,
                "track", Json.a(cod ? List.of(o("order_state", CONFIRMED, "completed_on", today)) : List.of()));
        store.orders.put(id, order);
        for (JsonObject l : t.lines) cart(me).remove(str(l, "item_id"));
        choices.remove(me);
        if (cod) confirmed(order);
        return o("result", o("order_id", id, "order_token", str(order, "order_token")), "errCode", 0, "errMsg", "Order placed");
    }

    /** A confirmed order earns its coins. */
    void confirmed(JsonObject order) {
        long earned = num(order, "to_pay") * num(Json.obj(store.seed, "shipping"), "coins_earned_percent") / 100;
        order.addProperty("coins_earned", earned);
        store.wallet(str(order, "userId")).merge("coins", earned, Long::sum);
    }

    JsonObject order(Req q) {
        String me = q.needUser();
        JsonObject order = store.orders.get(q.need("order_id", "orderId"));
        if (order == null || !me.equals(str(order, "userId"))) throw ApiError.fail("No such order");
        return order;
    }

    JsonArray orderProducts(JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(order, "lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = store.products.get(str(l, "product_id"));
            JsonObject view = store.productView(p, str(order, "userId"));
            JsonObject v = store.variant(p, str(l, "variant_id"));
            long qty = num(l, "quantity");
            view.addProperty("variant_id", str(l, "variant_id"));
            view.addProperty("option1", str(v, "option1"));
            view.addProperty("quantity", qty);
            view.addProperty("price", String.valueOf(num(l, "price")));
            view.addProperty("discount_price", String.valueOf(num(l, "discount_price")));
            view.addProperty("total_product_price", String.valueOf(num(l, "discount_price") * qty));
            view.addProperty("total_mrp_product_price", String.valueOf(num(l, "price") * qty));
            out.add(view);
        }
        return out;
    }

    String brands(JsonObject order) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonElement e : Json.arr(order, "lines")) names.add(str(store.brands.get(str(store.products.get(str(e.getAsJsonObject(), "product_id")), "brand_id")), "brand_name"));
        return String.join(", ", names);
    }

    JsonObject orders(Req q) {
        String me = q.needUser();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : store.orders.values()) if (me.equals(str(o, "userId")) && num(o, "state") != PENDING_PAYMENT) mine.add(0, o);
        JsonArray out = new JsonArray();
        for (JsonObject o : Json.page(mine, q.st(), q.lt(10))) {
            out.add(o("products", orderProducts(o), "address", Json.obj(o, "address"), "order_date", str(o, "date"),
                    "order_id", str(o, "order_id"), "v_order_id", str(o, "order_id"), "order_status", String.valueOf(num(o, "state")),
                    "total_product_count", String.valueOf(num(o, "quantity")), "total_amount", rupees(num(o, "to_pay")),
                    "brand_name", brands(o), "is_cod_verified", num(o, "is_cod_verified")));
        }
        return o("result", out);
    }

    JsonObject orderDetails(Req q) {
        JsonObject o = order(q);
        return o("orders", orderProducts(o), "address", Json.obj(o, "address"), "coupon_details", Json.obj(o, "coupon"),
                "order_date", str(o, "date"), "order_id", str(o, "order_id"), "order_status", String.valueOf(num(o, "state")),
                "total_product_count", String.valueOf(num(o, "quantity")), "total_paid", rupees(num(o, "to_pay")),
                "shipping_type", "Standard", "delivery_charge", num(o, "delivery") == 0 ? "FREE" : rupees(num(o, "delivery")),
                "delivery_date", java.time.LocalDate.parse(str(o, "date").substring(0, 10)).plusDays(7).toString(),
                "total_price", rupees(num(o, "mrp")), "payment_status", str(o, "payment_status"),
                "discount_price", rupees(num(o, "mrp") - num(o, "sale") + num(o, "coupon_value") + num(o, "coins_value")),
                "total_amount", rupees(num(o, "to_pay")), "is_free_delivery", num(o, "delivery") == 0, "is_cod_verified", num(o, "is_cod_verified"));
    }

    JsonObject tracking(Req q) {
        JsonObject o = order(q);
        if (num(o, "state") == PENDING_PAYMENT) throw ApiError.fail("This order is waiting for its payment");
        return o("result", o("tracking_id", "TRK" + str(o, "order_id").substring(2), "order_id", str(o, "order_id"), "app_order_id", str(o, "order_id"),
                "brand_name", brands(o), "order_created_on", str(o, "date"), "order_track", Json.arr(o, "track"),
                "estimated_delivery_on", java.time.LocalDate.parse(str(o, "date").substring(0, 10)).plusDays(7).toString(),
                "current_order_state", String.valueOf(num(o, "state")), "payment_status", str(o, "payment_status"),
                "products", orderProducts(o), "address", Json.obj(o, "address"), "is_cod_verified", num(o, "is_cod_verified"),
                "faq", "Orders can be cancelled until they are in transit."));
    }

    /** Cancels an order that has not shipped: stock, coins and (if paid) the amount go back. */
    String cancel(JsonObject o, String reason) {
        long state = num(o, "state");
        if (state == CANCELLED) return "This order is already cancelled";
        if (state > PACKED) return "This order has shipped and can't be cancelled";
        for (JsonElement e : Json.arr(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject v = store.variant(store.products.get(str(l, "product_id")), str(l, "variant_id"));
            v.addProperty("stock", num(v, "stock") + num(l, "quantity"));
        }
        Map<String, Long> w = store.wallet(str(o, "userId"));
        w.merge("coins", num(o, "coins_used") - num(o, "coins_earned"), Long::sum);
        if ("Paid".equals(str(o, "payment_status"))) {
            w.merge("cashback", num(o, "to_pay"), Long::sum);
            o.addProperty("payment_status", "Refunded to wallet");
        }
        o.addProperty("state", CANCELLED);
        o.addProperty("cancel_reason", reason);
        Json.arr(o, "track").add(o("order_state", CANCELLED, "completed_on", java.time.LocalDateTime.now().withNano(0).toString()));
        return null;
    }

    String reason(Req q) {
        String id = q.s("reason_id", "cancel_reason_id", "rid", "id");
        String text = null;
        for (JsonElement e : store.list("cancelReasons")) if (str(e.getAsJsonObject(), "id").equals(id)) text = str(e.getAsJsonObject(), "reason");
        String more = q.s("description", "desc", "comment", "reason");
        return text == null ? more : more == null ? text : text + ": " + more;
    }

    JsonObject cancelOrderApp(Req q) {
        JsonObject o = order(q);
        String why = cancel(o, reason(q));
        return o("success", why == null, "message", why == null ? "Your order was cancelled" : why);
    }

    /** Cancels an order, or (with txStatus) records a gateway's payment result for it. */
    JsonObject updateOrder(Req q) {
        JsonObject o = order(q);
        String status = q.s("txStatus");
        if (status == null) {
            String why = cancel(o, reason(q));
            if (why != null) throw ApiError.fail(why);
            return Json.ok("Your order was cancelled");
        }
        if (num(o, "state") != PENDING_PAYMENT) throw ApiError.fail("This order is not waiting for a payment");
        JsonObject g = store.gatewayFor(str(o, "order_id"));
        if (!"SUCCESS".equalsIgnoreCase(status) || g == null || !"captured".equals(str(g, "status"))
                || !str(g, "payment_id").equals(q.s("referenceId"))) {
            failed(o);
            throw ApiError.fail("The payment was not received");
        }
        paid(o, g);
        return Json.ok("Payment received");
    }

    void paid(JsonObject o, JsonObject gateway) {
        o.addProperty("state", CONFIRMED);
        o.addProperty("payment_status", "Paid");
        o.addProperty("payment_id", str(gateway, "payment_id"));
        Json.arr(o, "track").add(o("order_state", CONFIRMED, "completed_on", java.time.LocalDateTime.now().withNano(0).toString()));
        confirmed(o);
    }

    /** A failed payment: the order lapses and its stock and coins go back. */
    void failed(JsonObject o) {
        if (num(o, "state") != PENDING_PAYMENT) return;
        for (JsonElement e : Json.arr(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject v = store.variant(store.products.get(str(l, "product_id")), str(l, "variant_id"));
            v.addProperty("stock", num(v, "stock") + num(l, "quantity"));
        }
        store.wallet(str(o, "userId")).merge("coins", num(o, "coins_used"), Long::sum);
        o.addProperty("state", CANCELLED);
        o.addProperty("payment_status", "Payment failed");
    }

    /** The payment gateway's order for one of ours (amount in paise). */
    JsonObject gatewayOrder(Req q) {
        JsonObject o = order(q);
        if (num(o, "state") != PENDING_PAYMENT) {
            return o("result", o("success", false, "order_id", str(o, "order_id"), "message", "This order is not waiting for a payment"));
        }
        JsonObject g = newGatewayOrder(o);
        return o("result", o("success", true, "rzp_order_id", str(g, "rzp_order_id"), "order_id", str(o, "order_id"),
                "amount", String.valueOf(num(g, "amount")), "currency", "INR", "message", "Order created"));
    }

    JsonObject newGatewayOrder(JsonObject o) {
        JsonObject g = store.gatewayFor(str(o, "order_id"));
        if (g == null) {
            // This stub makes the gateway order itself, from a local token, and keeps it in memory
            // with status "created" without contacting any gateway; a real Razorpay order id is
            // issued by Razorpay's Orders API.
            g = o("rzp_order_id", "order_" + AuthApi.token().substring(0, 14), "order_id", str(o, "order_id"),
                    "amount", num(o, "to_pay") * 100, "status", "created");
            store.gateway.put(str(g, "rzp_order_id"), g);
        }
        return g;
    }

    /** Paid only when the gateway order was captured (a test does that) and its payment id and signature match. */
    JsonObject verifyPayment(Req q) {
        String me = q.needUser();
        JsonObject g = store.gateway.get(q.need("razorpay_order_id"));
        JsonObject o = g == null ? null : store.orders.get(str(g, "order_id"));
        if (o == null || !me.equals(str(o, "userId"))) throw ApiError.fail("No such payment");
        boolean ok = "captured".equals(str(g, "status")) && str(g, "payment_id").equals(q.s("razorpay_payment_id"))
                && Store.sign(str(g, "rzp_order_id") + "|" + str(g, "payment_id")).equals(q.s("razorpay_signature"));
        JsonObject result = o("rzp_order_id", str(g, "rzp_order_id"), "order_id", str(o, "order_id"), "amount", String.valueOf(num(g, "amount")));
        if (!ok) {
            failed(o);
            result.addProperty("success", false);
            result.addProperty("message", "The payment could not be verified");
            return o("result", result, "error", Json.err(1, "The payment could not be verified"), "errCode", 1, "errMsg", "The payment could not be verified");
        }
        if (num(o, "state") == PENDING_PAYMENT) paid(o, g);
        result.addProperty("success", true);
        result.addProperty("message", "Payment received");
        return o("result", result);
    }

    JsonObject paymentFail(Req q) {
        JsonObject o = order(q);
        failed(o);
        return o("result", o("success", false, "order_id", str(o, "order_id"), "message", "The payment failed; your cart items were released"));
    }

    // ---- wallet

    JsonObject wallet(Req q) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Long> e : store.wallet(q.needUser()).entrySet()) {
            out.add(o("wallet_type_id", e.getKey(), "balance", String.valueOf(e.getValue())));
        }
        return o("result", out);
    }

    JsonObject saveUpi(Req q) {
        String me = q.needUser();
        String upi = q.need("upi_id", "upiId", "vpa");
        if (!upi.matches("[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}")) throw ApiError.fail("Enter a valid UPI id, like name@bank");
        store.users.get(me).addProperty("upi_id", upi);
        return Json.ok("UPI id saved");
    }
}
