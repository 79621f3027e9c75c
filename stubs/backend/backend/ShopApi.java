// Backend stand-in, area "shop/products": categories and collections, brands (follow, views), products and their lists and filters, shop templates, wishlist.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.str;

/**
 * Registers the shop routes on a Router. register must run before any handler, because it sets the
 * store field that every handler reads. Each handler takes its parameters from Req, reads the
 * shared Store maps, and builds its JSON answer with Json.o. followBrand, brandViewed and
 * updateWishlist also change brandFollows, brand view counts and wishlist. filtered applies the
 * collection, brand, sub-category, gender, stock and text filters and the sort, and both
 * productList and shopProducts use it. products, brandTags and brandSummaries page their lists
 * with st and lt, where lt defaults to 20. topProducts orders products by units, then by rating.
 * The default sort, cart suggestions and the bestsellers section all reuse that order. template
 * builds its sections from the seed's templates and fills each section according to its "fill"
 * value.
 */
final class ShopApi implements Router.Area {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // categories and collections
        for (String path : new String[]{"/categoryList", "/getAllCategory", "/getAllCatandSubCatReview"}) {
            r.get(path, q -> o("result", categories()));
        }
        // the explore tabs: the categories, then its "More" tab (999999999999, which opens the video types sheet) and the hidden categories (isHidden 1) that sheet offers
        r.get("/getAllCatAndSubCatNew", q -> {
            JsonArray out = categories();
            for (JsonElement c : store.list("moreCategories")) out.add(store.categoryView(c.getAsJsonObject()));
            return o("result", out);
        });
        // Its one caller (ProductViewModel.getCatSubCat) takes only an answer without an error as success.
        r.get("/product/getCatSubCat", q -> o("result", catSubCat(), "error", JsonNull.INSTANCE));
        r.get("/getMenuCategory", q -> o("result", menu()));
        r.get("/getFilterDetailsV2", q -> o("result", filters()));
        r.get("/getCollectionImage", this::collectionImage);
        r.get("/handleDetails", this::handleDetails);
        // brands
        r.get("/getFeaturedBrands", q -> o("result", brandTags(q, b -> Json.bool(b, "is_partnered"))));
        r.get("/getBrands", q -> o("result", brandTags(q, b -> Json.matches(str(b, "brand_name"), q.s("str", "searchText", "q")))));
        r.get("/getPartnerBrands", q -> o("result", brandTags(q, b -> Json.bool(b, "is_partnered"))));
        r.get("/searchBrand", this::searchBrand);
        r.get("/mobileSearchBrand", q -> o("result", brandSummaries(q, matchingBrands(q.s("str", "searchText", "search", "q", "name")))));
        r.get("/userTaggedBrands", this::userTaggedBrands);
        r.get("/v2/brand/{id}", this::brandSummary);
        r.post("/followBrand", this::followBrand);
        r.post("/updateBrandViewCount", this::brandViewed);
        // products
        r.get("/product/getProductDetails", this::productDetail);
        r.get("/getProductListV2", this::productList);
        r.get("/product/getTopProducts", q -> products(q, topProducts()));
        r.get("/product/getRelatedProducts", this::relatedProducts);
        r.get("/v2/feeds/getPostProductListV3", q -> products(q, postProducts(q.need("post_id", "postId", "pid"))));
        r.get("/cartV2/suggestProducts", this::suggestProducts);
        r.get("/product/getAllProductsFromCollection", q -> shopProducts(q, null));
        r.get("/product/searchProduct", q -> shopProducts(q, q.s("str", "searchText", "search", "q", "keyword")));
        r.get("/getCouponsForVariant", this::offersForVariant);
        // wishlist
        r.get("/user/getProductWishList", this::wishlist);
        r.post("/user/addProductWishList", this::updateWishlist);
        // shop templates
        r.get("/getTemplate", q -> o("result", template(q, q.need("id", "template_id"))));
        r.get("/exploreTemplate", q -> template(q, q.s("template_id", "id") == null ? "explore" : q.s("template_id", "id")));
        r.get("/getSwopStoreUrl", this::storeUrl);
    }

    // ---- categories

    JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories.values()) out.add(store.categoryView(c));
        return out;
    }

    /** Categories as CatSubcat (tag_name/tag_values) and as Category (cat_id/subcategory) at once: two callers read this path. */
    JsonArray catSubCat() {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories.values()) {
            JsonObject x = store.categoryView(c);
            JsonArray values = new JsonArray();
            for (JsonElement s : Json.arr(c, "subcategory")) {
                JsonObject sub = s.getAsJsonObject();
                values.add(o("tag_name", str(sub, "sub_name"), "id", str(sub, "sub_id"), "handle", str(sub, "handle")));
            }
            x.addProperty("tag_name", str(c, "cat_name"));
            x.addProperty("id", str(c, "cat_id"));
            x.addProperty("handle", str(c, "handle"));
            x.addProperty("image", store.url(str(c, "cat_image")));
            x.addProperty("category_icon", store.url(str(c, "cat_image")));
            x.addProperty("desc", str(c, "desc"));
            x.add("tag_values", values);
            out.add(x);
        }
        return out;
    }

    JsonArray menu() {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories.values()) {
            JsonArray values = new JsonArray();
            for (JsonElement s : Json.arr(c, "subcategory")) {
                JsonObject sub = s.getAsJsonObject();
                values.add(o("name", str(sub, "sub_name"), "tag_name", str(sub, "sub_name"), "id", str(sub, "sub_id"), "handle", str(sub, "handle")));
            }
            out.add(o("name", str(c, "cat_name"), "tag_name", str(c, "cat_name"), "id", str(c, "cat_id"), "handle", str(c, "handle"),
                    "image", store.url(str(c, "cat_image")), "tag_values", values));
        }
        return out;
    }

    JsonObject filters() {
        JsonArray subs = new JsonArray(), brands = new JsonArray(), genders = new JsonArray();
        for (JsonObject c : store.categories.values()) {
            for (JsonElement s : Json.arr(c, "subcategory")) {
                JsonObject sub = s.getAsJsonObject();
                subs.add(o("id", str(sub, "sub_id"), "name", str(sub, "sub_name"), "isChecked", false));
            }
        }
        for (JsonObject b : store.brands.values()) {
            brands.add(o("id", str(b, "brand_id"), "name", str(b, "brand_name"), "image", store.url(str(b, "profile_pic_url")), "isChecked", false));
        }
        for (String g : genders()) genders.add(o("id", g, "name", g.substring(0, 1).toUpperCase() + g.substring(1), "isChecked", false));
        return o("subCatProduct", subs, "brandProduct", brands, "gender", genders);
    }

    List<String> genders() {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : store.products.values()) out.add(str(p, "gender"));
        return new ArrayList<>(out);
    }

    JsonObject collectionImage(Req q) {
        String key = q.need("handle", "collection_id", "id");
        JsonObject b = store.brand(key);
        if (b != null) {
            return o("code", "200", "result", o("collection_id", str(b, "brand_id"), "cat_name", str(b, "brand_name"), "handle", str(b, "handle"),
                    "subcategory", new JsonArray(), "collection_title", str(b, "brand_name")));
        }
        JsonObject[] c = store.collection(key);
        if (c == null) throw ApiError.fail("No such collection: " + key);
        JsonObject cat = c[0];
        JsonArray subs = new JsonArray();
        for (JsonElement s : Json.arr(cat, "subcategory")) {
            JsonObject sub = s.getAsJsonObject();
            subs.add(o("collection_id", str(sub, "sub_id"), "sub_name", str(sub, "sub_name"), "handle", str(sub, "handle")));
        }
        JsonObject shown = c[1] != null ? c[1] : cat;
        return o("code", "200", "result", o("collection_id", c[1] != null ? str(c[1], "sub_id") : str(cat, "cat_id"),
                "cat_name", str(cat, "cat_name"), "handle", str(shown, "handle"), "subcategory", subs,
                "collection_title", c[1] != null ? str(c[1], "sub_name") : str(cat, "cat_name")));
    }

    /** What a handle (a brand's or a collection's) stands for. */
    JsonObject handleDetails(Req q) {
        String handle = q.need("handle", "id");
        JsonArray out = new JsonArray();
        JsonObject b = store.brand(handle);
        if (b != null) {
            out.add(o("id", str(b, "brand_id"), "magento_handle_id", str(b, "brand_id"), "type", "brand",
                    "collection_image", store.url(str(b, "cover_image")), "collection_title", str(b, "brand_name"),
                    "collection_description", str(b, "brand_deal")));
        }
        JsonObject[] c = store.collection(handle);
        if (c != null) {
            JsonObject shown = c[1] != null ? c[1] : c[0];
            String id = c[1] != null ? str(c[1], "sub_id") : str(c[0], "cat_id");
            out.add(o("id", id, "magento_handle_id", id, "type", "collection", "collection_image", store.url(str(c[0], "cat_image")),
                    "collection_title", c[1] != null ? str(c[1], "sub_name") : str(c[0], "cat_name"), "collection_description", str(shown, "desc")));
        }
        if (out.size() == 0) throw new ApiError(200, ApiError.FAILED, "Nothing found for " + handle);
        return o("code", 200, "message", "Success", "result", out);
    }

    // ---- brands

    List<JsonObject> matchingBrands(String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.brands.values()) if (Json.matches(str(b, "brand_name"), text) || Json.matches(str(b, "handle"), text)) out.add(b);
        out.sort(Comparator.comparingInt((JsonObject b) -> -store.brandFollowers(str(b, "brand_id"))));
        return out;
    }

    JsonArray brandTags(Req q, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : matchingBrands(null)) if (test.test(b)) all.add(b);
        for (JsonObject b : Json.page(all, q.st(), q.lt(20))) out.add(store.brandTag(b));
        return out;
    }

    JsonArray brandSummaries(Req q, List<JsonObject> brands) {
        String viewer = q.userId();
        JsonArray out = new JsonArray();
        for (JsonObject b : Json.page(brands, q.st(), q.lt(20))) out.add(store.brandView(b, viewer));
        return out;
    }

    JsonObject searchBrand(Req q) {
        JsonArray out = new JsonArray();
        long coins = num(Json.obj(store.seed, "shipping"), "coins_earned_percent");
        for (JsonObject b : Json.page(matchingBrands(q.s("str", "searchText", "search", "q", "name")), q.st(), q.lt(20))) {
            JsonObject x = store.brandView(b, q.userId()); // read as SearchBrand and as BrandSummary
            x.add("tagDetails", store.brandTag(b));
            x.addProperty("sybenor_coin_value", coins);
            out.add(x);
        }
        return o("result", out);
    }

    JsonObject userTaggedBrands(Req q) {
        String id = q.s("userId", "uid", "user_id");
        if (id == null) id = q.needUser();
        JsonObject u = store.user(id);
        if (u == null) throw ApiError.fail("User not found");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject p : store.postsBy(str(u, "userId"))) for (JsonElement b : Json.arr(p, "brands")) ids.add(b.getAsString());
        List<JsonObject> brands = new ArrayList<>();
        for (String b : ids) if (store.brands.containsKey(b)) brands.add(store.brands.get(b));
        return o("result", brandSummaries(q, brands));
    }

    JsonObject brandSummary(Req q) {
        JsonObject b = store.brand(q.pathParams.get("id"));
        if (b == null) throw ApiError.fail("No such brand");
        return o("data", store.brandView(b, q.userId()));
    }

    JsonObject followBrand(Req q) {
        String me = q.needUser();
        JsonObject b = store.brand(q.need("brand_id", "id", "handle"));
        if (b == null) throw ApiError.fail("No such brand");
        Set<String> mine = store.brandFollows.computeIfAbsent(me, k -> new LinkedHashSet<>());
        boolean follow = q.s("is_follow") == null || q.b("is_follow");
        if (follow) mine.add(str(b, "brand_id")); else mine.remove(str(b, "brand_id"));
        return Json.ok(follow ? "Following " + str(b, "brand_name") : "Unfollowed " + str(b, "brand_name"));
    }

    JsonObject brandViewed(Req q) {
        JsonObject b = store.brand(q.need("brand_id", "id", "handle", "BRAND_ID"));
        if (b == null) throw ApiError.fail("No such brand");
        b.addProperty("views", num(b, "views") + 1);
        return Json.ok("Counted");
    }

    // ---- products

    JsonObject products(Req q, List<JsonObject> list) {
        String owner = q.owner();
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.page(list, q.st(), q.lt(20))) out.add(store.productView(p, owner));
        return o("result", out, "total_product", list.size());
    }

    JsonObject productDetail(Req q) {
        String id = q.need("product_id", "productId", "id", "variant_id");
        JsonObject p = store.product(id);
        if (p == null) throw ApiError.fail("This product is no longer available");
        JsonObject view = store.productView(p, q.owner());
        if (!id.equals(str(p, "product_id"))) {
            JsonObject v = store.variant(p, id);
            view.addProperty("variant_id", str(v, "variant_id"));
            view.addProperty("option1", str(v, "option1"));
        }
        return o("result", view);
    }

    List<JsonObject> topProducts() {
        List<JsonObject> out = new ArrayList<>(store.products.values());
        out.sort(Comparator.comparingInt((JsonObject p) -> -store.units(str(p, "product_id")))
                .thenComparing(p -> -Double.parseDouble(str(p, "ratings") == null ? "0" : str(p, "ratings"))));
        return out;
    }

    List<JsonObject> postProducts(String postId) {
        JsonObject post = store.posts.get(postId);
        if (post == null) throw ApiError.fail("This post was deleted");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arr(post, "products")) if (store.products.containsKey(e.getAsString())) out.add(store.products.get(e.getAsString()));
        return out;
    }

    JsonObject productList(Req q) {
        String post = q.s("post_id", "postId", "pid");
        if (post != null) return products(q, postProducts(post));
        String user = q.s("userId", "uid", "user_id");
        List<JsonObject> list = filtered(q, null);
        if (user != null) {
            JsonObject u = store.user(user);
            if (u == null) throw ApiError.fail("User not found");
            Set<String> ids = store.wishlist.getOrDefault(str(u, "userId"), Set.of());
            list.removeIf(p -> !ids.contains(str(p, "product_id")));
        }
        return products(q, list);
    }

    JsonObject relatedProducts(Req q) {
        JsonObject p = store.product(q.need("product_id", "productId", "id"));
        if (p == null) throw ApiError.fail("This product is no longer available");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : store.products.values()) if (x != p && str(x, "sub_id").equals(str(p, "sub_id"))) out.add(x);
        for (JsonObject x : store.products.values()) if (x != p && !out.contains(x) && str(x, "cat_id").equals(str(p, "cat_id"))) out.add(x);
        return products(q, out);
    }

    JsonObject suggestProducts(Req q) {
        String owner = q.owner();
        Set<String> inCart = new LinkedHashSet<>(), cats = new LinkedHashSet<>();
        for (JsonObject l : store.carts.getOrDefault(owner, java.util.Map.of()).values()) {
            inCart.add(str(l, "product_id"));
            cats.add(str(store.products.get(str(l, "product_id")), "cat_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : topProducts()) if (!inCart.contains(str(p, "product_id")) && (cats.isEmpty() || cats.contains(str(p, "cat_id")))) out.add(p);
        if (out.isEmpty()) for (JsonObject p : topProducts()) if (!inCart.contains(str(p, "product_id"))) out.add(p);
        return products(q, out);
    }

    /** Products of the request's filters: collection, brands, sub-categories, genders, stock, text; sorted. */
    List<JsonObject> filtered(Req q, String text) {
        String coll = q.s("collection_id", "handle", "filter_id", "id");
        JsonObject collBrand = coll == null ? null : store.brand(coll);
        if (coll != null && collBrand == null && store.collection(coll) == null) throw ApiError.fail("No such collection: " + coll);
        List<String> brands = q.list("filter_by_manufacturer", "filter_by_brand", "brand_id", "bids");
        List<String> subs = q.list("sub_category_id", "subcategory_id", "filter_by_subcategory", "cids");
        List<String> genders = q.list("gender_id", "gender");
        genders.replaceAll(String::toLowerCase); // by id ("male") or by name ("Male")
        boolean inStockOnly = q.b("in_stock");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            if (collBrand != null && !str(collBrand, "brand_id").equals(str(p, "brand_id"))) continue;
            if (coll != null && collBrand == null && !store.inCollection(p, coll)) continue;
            if (!brands.isEmpty() && !brands.contains(str(p, "brand_id")) && !brands.contains(str(store.brands.get(str(p, "brand_id")), "handle"))) continue;
            if (!subs.isEmpty() && !subs.contains(str(p, "sub_id"))) continue;
            if (!genders.isEmpty() && !genders.contains(str(p, "gender")) && !"unisex".equals(str(p, "gender"))) continue;
            if (inStockOnly && !Json.bool(store.productView(p, null), "in_stock")) continue;
            if (text != null) {
                String brandName = str(store.brands.get(str(p, "brand_id")), "brand_name");
                JsonObject[] c = store.collection(str(p, "sub_id"));
                String hay = str(p, "product_name") + " " + brandName + " " + str(c[0], "cat_name") + " " + str(c[1], "sub_name") + " " + str(p, "product_description");
                boolean all = true;
                for (String w : text.toLowerCase().split("\\s+")) all &= hay.toLowerCase().contains(w);
                if (!all) continue;
            }
            out.add(p);
        }
        String sort = q.s("sort_by", "sort");
        Comparator<JsonObject> price = Comparator.comparingLong(p -> num(store.variant(p, null), "discount_price"));
        if ("low_price".equals(sort) || "price_asc".equals(sort)) out.sort(price);
        else if ("high_price".equals(sort) || "price_desc".equals(sort)) out.sort(price.reversed());
        else if ("latest".equals(sort) || "newest".equals(sort)) out.sort(Comparator.comparingLong(p -> -num(p, "created")));
        else {
            List<JsonObject> top = topProducts();
            out.sort(Comparator.comparingInt(top::indexOf));
        }
        return out;
    }

    /** ShopProduct: a page of a collection's (or a search's) products with the filters that apply to it. */
    JsonObject shopProducts(Req q, String text) {
        List<JsonObject> all = filtered(q, text);
        String owner = q.owner();
        JsonArray page = new JsonArray();
        for (JsonObject p : Json.page(all, q.st(), q.lt(20))) page.add(store.productView(p, owner));
        String coll = q.s("collection_id", "handle", "filter_id", "id");
        String title = text != null ? "Results for \"" + text + "\"" : "All products";
        JsonObject collection = null;
        if (coll != null) {
            JsonObject b = store.brand(coll);
            JsonObject[] c = store.collection(coll);
            title = b != null ? str(b, "brand_name") : c[1] != null ? str(c[1], "sub_name") : str(c[0], "cat_name");
            collection = o("collection_id", b != null ? str(b, "brand_id") : c[1] != null ? str(c[1], "sub_id") : str(c[0], "cat_id"),
                    "handle", b != null ? str(b, "handle") : str(c[1] != null ? c[1] : c[0], "handle"), "filter_id", coll);
        }
        List<String> chosenBrands = q.list("filter_by_manufacturer", "filter_by_brand", "brand_id", "bids");
        List<String> chosenSubs = q.list("sub_category_id", "subcategory_id", "filter_by_subcategory", "cids");
        List<String> chosenGenders = q.list("gender_id", "gender");
        chosenGenders.replaceAll(String::toLowerCase);
        JsonArray brandValues = new JsonArray(), subValues = new JsonArray(), genderValues = new JsonArray(), at = new JsonArray();
        Set<String> seenB = new LinkedHashSet<>(), seenS = new LinkedHashSet<>();
        for (JsonObject p : all) {
            JsonObject b = store.brands.get(str(p, "brand_id"));
            if (seenB.add(str(b, "brand_id"))) {
                brandValues.add(o("id", str(b, "brand_id"), "name", str(b, "brand_name"), "image", store.url(str(b, "profile_pic_url")),
                        "isChecked", chosenBrands.contains(str(b, "brand_id"))));
            }
            if (seenS.add(str(p, "sub_id"))) {
                JsonObject[] c = store.collection(str(p, "sub_id"));
                subValues.add(o("id", str(p, "sub_id"), "name", str(c[1], "sub_name"), "isChecked", chosenSubs.contains(str(p, "sub_id"))));
            }
        }
        for (String g : genders()) genderValues.add(o("id", g, "name", g.substring(0, 1).toUpperCase() + g.substring(1), "isChecked", chosenGenders.contains(g)));
        for (String b : chosenBrands) if (store.brand(b) != null) at.add(o("id", b, "name", str(store.brand(b), "brand_name"), "tag_category", "brand"));
        for (String s : chosenSubs) if (store.collection(s) != null && store.collection(s)[1] != null) at.add(o("id", s, "name", str(store.collection(s)[1], "sub_name"), "tag_category", "subcategory"));
        String sort = q.s("sort_by", "sort");
        JsonObject filter = o("filter_by", Json.a(List.of(
                        o("tag_type", "brand", "tag_name", "Brand", "tag_values", brandValues, "filterCount", String.valueOf(chosenBrands.size())),
                        o("tag_type", "subcategory", "tag_name", "Category", "tag_values", subValues, "filterCount", String.valueOf(chosenSubs.size())))),
                "gender", genderValues, "filter_at", at, "total_products", String.valueOf(all.size()),
                "sort_by", o("featured", sort == null || "featured".equals(sort) ? 1 : 0, "latest", "latest".equals(sort) ? 1 : 0,
                        "high_price", "high_price".equals(sort) ? 1 : 0, "low_price", "low_price".equals(sort) ? 1 : 0));
        return o("result", o("products", page, "collection", collection, "collection_title", title,
                "pagination", o("st", q.st(), "lt", q.lt(20)), "filter", filter, "total_products", all.size(),
                "in_stock", q.b("in_stock"), "out_stock", false));
    }

    JsonObject offersForVariant(Req q) {
        String variantId = q.need("variant_id", "product_id");
        JsonObject p = store.product(variantId);
        if (p == null) throw ApiError.fail("This product is no longer available");
        long price = num(store.variant(p, variantId), "discount_price");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.coupons.values()) {
            if (str(c, "brand_id") != null && !str(c, "brand_id").equals(str(p, "brand_id"))) continue;
            long save = CartApi.couponSaving(c, Math.max(price, num(c, "min_cart")));
            out.add(o("coupon_title", str(c, "coupon_title"), "coupon_description",
                    str(c, "coupon_description") + (price >= num(c, "min_cart") ? " (you save " + Json.rupees(CartApi.couponSaving(c, price)) + ")" : " (save up to " + Json.rupees(save) + ")")));
        }
        return o("result", out);
    }

    // ---- wishlist

    JsonObject wishlist(Req q) {
        String owner = q.owner();
        Set<String> inCart = new LinkedHashSet<>();
        if (q.b("is_cart")) for (JsonObject l : store.carts.getOrDefault(owner, java.util.Map.of()).values()) inCart.add(str(l, "product_id"));
        List<JsonObject> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(store.wishlist.getOrDefault(owner, Set.of()));
        java.util.Collections.reverse(ids);
        for (String id : ids) if (store.products.containsKey(id) && !inCart.contains(id)) list.add(store.products.get(id));
        return products(q, list);
    }

    /** flag 1 adds product_id, flag 0 removes it (or wishlist_item_id). */
    JsonObject updateWishlist(Req q) {
        String owner = q.owner();
        String id = q.s("product_id", "wishlist_item_id", "item_id");
        JsonObject p = store.product(id);
        if (p == null) throw ApiError.fail("This product is no longer available");
        Set<String> mine = store.wishlist.computeIfAbsent(owner, k -> new LinkedHashSet<>());
        boolean add = q.s("flag") == null || q.b("flag");
        if (add) mine.add(str(p, "product_id")); else mine.remove(str(p, "product_id"));
        return Json.ok(add ? "Added to your wishlist" : "Removed from your wishlist");
    }

    // ---- templates

    /** ShopTemplateResult of a template ("1000" the shop, "explore", or a category id), its sections filled from the state. */
    JsonObject template(Req q, String id) {
        JsonObject templates = Json.obj(store.seed, "templates");
        JsonObject[] cat = store.collection(id);
        JsonObject t = templates.has(id) ? templates.getAsJsonObject(id) : cat != null ? templates.getAsJsonObject("category") : null;
        if (t == null) throw ApiError.fail("No such template: " + id);
        String viewer = q.userId(), owner = q.owner();
        JsonArray sections = new JsonArray();
        for (JsonElement e : Json.arr(t, "sections")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject out = o("design_id", num(s, "design_id"), "type", str(s, "type"), "title", str(s, "title"), "subtitle", str(s, "subtitle"));
            JsonArray urls = new JsonArray();
            String fill = str(s, "fill");
            String catId = cat == null ? null : str(cat[0], "cat_id");
            switch (fill) {
                case "coupons":
                    for (JsonObject c : store.coupons.values()) {
                        urls.add(url("media/offer-" + str(c, "coupon_code_id") + ".png", str(c, "coupon_title"), "coupon", str(c, "coupon_code_id"), null));
                        urls.get(urls.size() - 1).getAsJsonObject().addProperty("image_discription", str(c, "coupon_description"));
                    }
                    break;
                case "categories": {
                    JsonArray list = new JsonArray();
                    for (JsonObject c : store.categories.values()) {
                        urls.add(url(str(c, "cat_image"), str(c, "cat_name"), "template", str(c, "cat_id"), str(c, "handle")));
                        list.add(o("image_url_web", store.url(str(c, "cat_image")), "image_url_mob", store.url(str(c, "cat_image")),
                                "image_text", str(c, "cat_name"), "type", "template", "id", str(c, "cat_id")));
                    }
                    // the shop's category row shows eight tiles: the categories, then their sub-categories
                    for (JsonObject c : store.categories.values()) {
                        for (JsonElement x : Json.arr(c, "subcategory")) {
                            JsonObject sub = x.getAsJsonObject();
                            if (urls.size() < 8) urls.add(url(str(c, "cat_image"), str(sub, "sub_name"), "collection", str(sub, "sub_id"), str(sub, "handle")));
                        }
                    }
                    out.add("category_list", list);
                    break;
                }
                case "subcategories":
                    for (JsonElement x : Json.arr(cat[0], "subcategory")) {
                        JsonObject sub = x.getAsJsonObject();
                        urls.add(url(str(cat[0], "cat_image"), str(sub, "sub_name"), "collection", str(sub, "sub_id"), str(sub, "handle")));
                    }
                    break;
                case "brands":
                case "categoryBrands":
                    for (JsonObject b : matchingBrands(null)) {
                        boolean has = catId == null;
                        for (JsonObject p : store.products.values()) has |= catId != null && str(b, "brand_id").equals(str(p, "brand_id")) && catId.equals(str(p, "cat_id"));
                        if (has) urls.add(url(str(b, "profile_pic_url"), str(b, "brand_name"), "brand", str(b, "brand_id"), str(b, "handle")));
                    }
                    break;
                case "bestsellers":
                case "categoryProducts": {
                    JsonArray list = new JsonArray();
                    List<JsonObject> ps = "bestsellers".equals(fill) ? topProducts() : new ArrayList<>(store.products.values());
                    if (catId != null) ps.removeIf(p -> !catId.equals(str(p, "cat_id")));
                    if (!"bestsellers".equals(fill)) ps.sort(Comparator.comparingLong(p -> -num(p, "created")));
                    for (JsonObject p : Json.page(ps, 0, 10)) list.add(store.productView(p, owner));
                    out.add("products", list);
                    break;
                }
                case "videoTypes": {
                    JsonArray list = new JsonArray();
                    for (JsonElement v : store.list("videoTypes")) {
                        JsonObject vt = v.getAsJsonObject();
                        list.add(o("id", num(vt, "id"), "type_id", num(vt, "type_id"), "type", str(vt, "type"), "image_text", str(vt, "image_text"),
                                "image_url_mob", store.url(str(vt, "image_url_mob"))));
                        urls.add(url(str(vt, "image_url_mob"), str(vt, "image_text"), "videoType", str(vt, "type_id"), null));
                    }
                    out.add("videoTypes", list);
                    out.addProperty("content_EndPoint", "/videoTypes");
                    break;
                }
                case "creators": {
                    List<JsonObject> us = new ArrayList<>(store.users.values());
                    us.removeIf(u -> str(u, "userId").equals(viewer) || store.postsBy(str(u, "userId")).isEmpty());
                    us.sort(Comparator.comparingInt(u -> -store.followers(str(u, "userId"))));
                    JsonArray list = new JsonArray();
                    for (JsonObject u : Json.page(us, 0, 10)) list.add(store.userView(u, viewer));
                    out.add("serverUser", list);
                    out.addProperty("content_EndPoint", "/searchUser?st=0&lt=10");
                    break;
                }
                default: { // trending, categoryFeeds
                    List<JsonObject> ps = new ArrayList<>(store.posts.values());
                    if (catId != null) ps.removeIf(p -> !catId.equals(str(p, "cat_id")));
                    ps.sort(Comparator.comparingLong(p -> -(store.likes.getOrDefault(str(p, "postId"), Set.of()).size() * 50L + num(p, "views"))));
                    JsonArray list = new JsonArray();
                    for (JsonObject p : Json.page(ps, 0, 10)) list.add(store.feedView(p, viewer, false));
                    out.add("feeds", list);
                    out.addProperty("content_EndPoint", catId != null ? "/v2/feeds/getCollectionRelatedVideo?collection_id=" + catId : "/feedVideoReview");
                }
            }
            if (cat != null && "category".equals(str(t, "template_type"))) out.addProperty("subtitle", str(cat[0], "cat_name"));
            out.add("urls", urls);
            sections.add(out);
        }
        return o("result", sections, "template_type", str(t, "template_type"));
    }

    JsonObject url(String image, String text, String type, String id, String handle) {
        return o("image_url_web", store.url(image), "image_url_mob", store.url(image), "image_text", text, "type", type, "id", id,
                "handle", handle, "filter_id", "collection".equals(type) ? id : null, "template_id", "template".equals(type) ? id : null);
    }

    JsonObject storeUrl(Req q) {
        JsonObject u = store.users.get(q.needUser());
        return o("code", 200, "result", store.base + "store/" + str(u, "user_handle"));
    }
}
