// Backend stand-in, area "feed/posts": feeds and their filters, posts (create, tag, delete), likes, comments, views, uploads, buckets, video types.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Json.num;
import static backend.Json.o;
import static backend.Json.str;

/**
 * Serves the feed and post endpoints against the shared Store. register maps each path to a
 * handler; the feed handlers build a filtered, ordered post list through where and pass it to
 * summaries or details, which page it by st and lt and render each post with the store's feed
 * view, details also returning the next st. A new post's media must first be uploaded, through
 * upload or a PUT to an address from uploadUrls, because mediaPath refuses file names the store
 * lacks. A video's download status reads as being prepared on the first request and for 1500 ms
 * after it, then as ready.
 */
final class FeedApi implements Router.Area {
    private Store store;
    /** postId -> when its video download was asked for (generation takes GENERATE_MILLIS). */
    private final Map<String, Long> generating = new HashMap<>();
    private static final long GENERATE_MILLIS = 1500;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // lists of feeds
        r.get("/getUserTargetBucket", q -> summaries(q, userPosts(q, false)));
        r.get("/getUserAcomplishedBucket", q -> summaries(q, userPosts(q, true)));
        r.get("/getUserTargetBucketDetails", q -> details(q, startingAt(q.s("postId", "post_id"), userPosts(q, false))));
        r.get("/getUserAcomplishedBucketDetails", q -> details(q, startingAt(q.s("postId", "post_id"), userPosts(q, true))));
        r.get("/getFeedsById", q -> summaries(q, byId(q.need("id", "postId"))));
        r.get("/feedDetailsMobile", q -> summaries(q, related(q)));
        r.get("/getPostFeedMobile", q -> details(q, related(q)));
        r.get("/getPostDetailsMobile", this::postDetails);
        r.get("/v2/feeds/getPostsOfTagsV3", this::postsOfTags);
        r.get("/v2/feeds/getProductRelatedVideo", q -> details(q, tagged(q.need("product_id", "productId", "id"))));
        r.get("/v2/feeds/getCategoryRelatedVideoV2", q -> summaries(q, inCollection(q.need("id", "category_id", "collection_id"))));
        r.get("/v2/feeds/getCollectionRelatedVideo", q -> summaries(q, inCollection(q.need("collection_id", "id"))));
        r.get("/v2/feeds/getBrandRelatedVideos", q -> summaries(q, tagPosts(q.need("brand_id", "id", "handle"))));
        r.get("/v2/feeds/videoByType", q -> summaries(q, ofType(q.need("type_id", "type", "id"))));
        r.get("/feedVideoReview", q -> summaries(q, explore(q, true)));
        r.get("/v2/feeds/getExploreFeeds", q -> summaries(q, explore(q, false)));
        r.get("/v2/feeds/getUserRecentFeed", q -> summaries(q, byId(q.need("id", "userId", "postId"))));
        r.get("/getUserFeeds", q -> details(q, userPosts(q, null)));
        r.get("/getPostFeeds", q -> details(q, startingAt(q.s("postId", "post_id"), byId(q.need("userId", "id", "category_id")))));
        r.get("/followingPostFeeds", this::following);
        r.get("/singleFeedDetail", q -> details(q, related(q)));
        r.get("/getTagFeedMobile", q -> details(q, startingAt(q.s("postId", "post_id"), tagged(q.need("tag_id", "tagId")))));
        r.get("/discoverExplore", this::discover);
        // posts
        r.post("/addFromPost", this::addFromPost);
        r.post("/addTagsPost", this::addTagsPost);
        r.post("/deletePost", this::deletePost);
        r.post("/likeBucketMobile", this::like);
        r.get("/getAllPostComment", this::comments);
        r.post("/addCommentMobile", this::addComment);
        r.post("/updatePostViewCount", this::viewed);
        r.get("/getVideoStatus", this::videoStatus);
        // media
        r.post("/multipleimageVideoUploadDirectlyToS3", this::upload);
        r.post("/getUploadUrl", this::uploadUrls);
        r.put("/upload/{name}", this::putUpload);
        r.get("/media/{name}", this::getMedia);
        // buckets and video types
        r.get("/getSuggestedBliMobile", q -> o("result", buckets(q, null)));
        r.get("/autoSearchbucketMobile", q -> o("result", buckets(q, q.s("str", "searchText", "text", "q"))));
        r.get("/videoTypes", q -> o("result", videoTypes()));
    }

    // ---- feeds

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject p) -> str(p, "date") == null ? "" : str(p, "date")).reversed();

    /** Trending: likes, comments and views, newest first among equals. */
    Comparator<JsonObject> trending() {
        return Comparator.comparingLong((JsonObject p) -> -(store.likes.getOrDefault(str(p, "postId"), Set.of()).size() * 50L
                + store.comments.getOrDefault(str(p, "postId"), List.of()).size() * 20L + num(p, "views"))).thenComparing(NEWEST);
    }

    List<JsonObject> where(Predicate<JsonObject> test, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.posts.values()) if (test.test(p)) out.add(p);
        out.sort(order);
        return out;
    }

    JsonObject summaries(Req q, List<JsonObject> posts) {
        String viewer = q.userId();
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.page(posts, q.st(), q.lt(20))) out.add(store.feedView(p, viewer, false));
        return o("result", out);
    }

    JsonObject details(Req q, List<JsonObject> posts) {
        String viewer = q.userId();
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.page(posts, q.st(), q.lt(20))) out.add(store.feedView(p, viewer, true));
        return o("result", out, "st", q.st() + out.size());
    }

    List<JsonObject> userPosts(Req q, Boolean accomplished) {
        String id = q.s("userId", "uid", "user_id");
        if (id == null) id = q.needUser();
        JsonObject u = store.user(id);
        if (u == null) throw ApiError.fail("User not found");
        String uid = str(u, "userId");
        return where(p -> uid.equals(str(p, "userId")) && (accomplished == null || (num(p, "isAccomplished") == 1) == accomplished), NEWEST);
    }

    /** The given post first (when it is one), then the others. */
    List<JsonObject> startingAt(String postId, List<JsonObject> posts) {
        JsonObject first = postId == null ? null : store.posts.get(postId);
        if (postId != null && first == null) throw ApiError.fail("This post was deleted");
        List<JsonObject> out = new ArrayList<>();
        if (first != null) out.add(first);
        for (JsonObject p : posts) if (p != first) out.add(p);
        return out;
    }

    /** Posts of the people the user follows, newest first. */
    JsonObject following(Req q) {
        String me = q.userId();
        if (me == null) me = q.s("userId");
        if (me == null || store.user(me) == null) throw new ApiError(200, ApiError.SESSION, "Please sign in to continue");
        Set<String> them = store.follows.getOrDefault(str(store.user(me), "userId"), Set.of());
        return details(q, where(p -> them.contains(str(p, "userId")), NEWEST));
    }

    List<JsonObject> inCollection(String id) {
        if (store.collection(id) == null) throw ApiError.fail("No such collection: " + id);
        return where(p -> store.inCollection(p, id), trending());
    }

    List<JsonObject> brandPosts(String idOrHandle) {
        JsonObject b = store.brand(idOrHandle);
        if (b == null) throw ApiError.fail("No such brand: " + idOrHandle);
        JsonPrimitive id = new JsonPrimitive(str(b, "brand_id"));
        return where(p -> Json.arr(p, "brands").contains(id), NEWEST);
    }

    /** A tag's feed (the brand page's posts, a product tag's feed): a brand's posts, else the posts tagging the product. */
    List<JsonObject> tagPosts(String tagId) {
        return store.brand(tagId) == null && store.product(tagId) != null ? tagged(tagId) : brandPosts(tagId);
    }

    List<JsonObject> ofType(String type) {
        JsonObject t = null;
        for (JsonElement e : store.list("videoTypes")) {
            JsonObject x = e.getAsJsonObject();
            if (type.equals(str(x, "type_id")) || type.equals(str(x, "id")) || type.equalsIgnoreCase(str(x, "type"))) t = x;
        }
        if (t == null) throw ApiError.fail("No such video type: " + type);
        long id = num(t, "type_id");
        return where(p -> num(p, "video_type") == id, trending());
    }

    /** Posts tagging any of the given product/brand ids. */
    List<JsonObject> tagged(String... ids) {
        Set<JsonPrimitive> want = new LinkedHashSet<>();
        for (String id : ids) {
            JsonObject prod = store.product(id);
            want.add(new JsonPrimitive(prod != null ? str(prod, "product_id") : id));
            JsonObject b = store.brand(id);
            if (b != null) want.add(new JsonPrimitive(str(b, "brand_id")));
        }
        return where(p -> {
            for (JsonElement e : Json.arr(p, "products")) if (want.contains(e.getAsJsonPrimitive())) return true;
            for (JsonElement e : Json.arr(p, "brands")) if (want.contains(e.getAsJsonPrimitive())) return true;
            return false;
        }, trending());
    }

    /** A post id, or a collection, video type, brand or user id: the feeds it stands for. */
    List<JsonObject> byId(String id) {
        if (store.posts.containsKey(id)) return List.of(store.posts.get(id));
        if (store.collection(id) != null) return inCollection(id);
        if (store.brand(id) != null) return brandPosts(id);
        if (store.user(id) != null) return where(p -> str(store.user(id), "userId").equals(str(p, "userId")), NEWEST);
        try {
            return ofType(id);
        } catch (ApiError e) {
            throw ApiError.fail("Nothing found for id " + id);
        }
    }

    /** A post followed by posts of its category (or of a tag / category the request names). */
    List<JsonObject> related(Req q) {
        String postId = q.s("postId", "post_id", "pid");
        String cat = q.s("category_id", "cat_id", "catId");
        String tag = q.s("tag_id", "tagId");
        JsonObject post = postId == null ? null : store.posts.get(postId);
        if (postId != null && post == null) throw ApiError.fail("This post was deleted");
        List<JsonObject> out = new ArrayList<>();
        if (post != null) out.add(post);
        List<JsonObject> more;
        if (tag != null) more = tagged(tag);
        else if (cat != null && store.collection(cat) != null) more = inCollection(cat);
        else if (post != null) more = where(p -> str(post, "cat_id") != null && str(post, "cat_id").equals(str(p, "cat_id")), trending());
        else more = where(p -> true, trending());
        for (JsonObject p : more) if (p != post) out.add(p);
        return out;
    }

    /** Explore / video review feeds: by category or sub-category, else by the interests sent, else all. */
    List<JsonObject> explore(Req q, boolean reviewsOnly) {
        String sub = q.s("sub_category_id", "subcategory_id");
        String cat = q.s("category_id", "cat_id");
        List<String> interests = q.list("interest_selection_ids");
        return where(p -> {
            if (reviewsOnly && num(p, "video_type") != 1) return false;
            if (sub != null) return sub.equals(str(p, "sub_id"));
            if (cat != null) return cat.equals(str(p, "cat_id"));
            return interests.isEmpty() || interests.contains(str(p, "cat_id")) || interests.contains(str(p, "sub_id"));
        }, trending());
    }

    JsonObject postDetails(Req q) {
        String id = q.need("postId", "post_id", "pid");
        JsonObject p = store.posts.get(id);
        if (p == null) throw ApiError.fail("This post was deleted");
        JsonArray out = new JsonArray();
        out.add(store.feedView(p, q.userId(), true));
        return o("result", out);
    }

    /** Posts sharing tags with a post: the tags sent (tagIds), else the post's own products and brands, the post first. */
    JsonObject postsOfTags(Req q) {
        List<String> ids = q.list("tagIds", "tag_ids", "tids");
        String postId = q.s("postId", "post_id");
        JsonObject post = postId == null ? null : store.posts.get(postId);
        if (postId != null && post == null) throw ApiError.fail("This post was deleted");
        if (ids.isEmpty() && post != null) {
            for (JsonElement e : Json.arr(post, "products")) ids.add(e.getAsString());
            for (JsonElement e : Json.arr(post, "brands")) ids.add(e.getAsString());
        }
        List<JsonObject> posts;
        if (!ids.isEmpty()) posts = tagged(ids.toArray(new String[0]));
        else if (q.s("category_id") != null) posts = inCollection(q.s("category_id"));
        else throw ApiError.fail("Missing parameter: tagIds");
        JsonObject out = details(q, q.i("isFirst", 0) == 1 ? startingAt(postId, posts) : posts);
        out.addProperty("tagIds", String.join(",", ids));
        out.addProperty("tag_combination_index", q.i("tag_combination_index", 0));
        return out;
    }

    JsonObject discover(Req q) {
        String viewer = q.userId();
        JsonArray tiles = new JsonArray();
        int n = 0;
        for (JsonObject p : Json.page(where(x -> true, trending()), q.st(), q.lt(10))) {
            JsonObject c = store.feedView(p, viewer, false);
            c.addProperty("image", store.url(str(p, "showPath")));
            c.addProperty("deepLink", store.base + "post/" + str(p, "postId"));
            tiles.add(o("tile_id", q.st() + (++n), "tile_type", "video".equals(str(p, "media")) ? "video" : "image", "content", c));
        }
        return o("result", tiles);
    }

    // ---- posts

    /** flag 1: the post's bucket goes on the user's own list (a new post of theirs); flag 0: off it. */
    JsonObject addFromPost(Req q) {
        String me = q.needUser();
        String source = q.s("postId", "post_id", "pid");
        if (source == null || q.el("photos") != null) return createPost(q, me);
        JsonObject p = store.posts.get(source);
        if (p == null) throw ApiError.fail("This post was deleted");
        String title = str(p, "bliName");
        JsonObject mine = null;
        for (JsonObject x : store.postsBy(me)) if (source.equals(str(x, "from_post"))) mine = x;
        if (q.s("flag") != null && !q.b("flag")) {
            if (mine != null) store.posts.remove(str(mine, "postId"));
            return o("error", Json.err(0, "Removed from your list"));
        }
        if (mine != null) throw ApiError.fail("Already on your list");
        JsonObject copy = o("postId", store.next("f"), "userId", me, "bliName", title, "from_post", source,
                "media", str(p, "media"), "showPath", str(p, "showPath"), "width", num(p, "width"), "height", num(p, "height"),
                "cat_id", str(p, "cat_id"), "sub_id", str(p, "sub_id"), "bucket_id", str(p, "bucket_id"),
                "products", Json.arr(p, "products").deepCopy(), "brands", Json.arr(p, "brands").deepCopy(),
                "video_type", num(p, "video_type"), "views", 0, "date", java.time.LocalDate.now().toString(), "isAccomplished", 0);
        store.posts.put(str(copy, "postId"), copy);
        store.likes.put(str(copy, "postId"), new LinkedHashSet<>());
        return o("data", store.feedView(copy, me, true));
    }

    /** A post with media from the body (a Feed); or, given postId and tag_ids only, the tags of that post. */
    JsonObject addTagsPost(Req q) {
        String me = q.needUser();
        String id = q.s("postId");
        if (id != null && q.el("photos") == null && q.el("tag_ids") != null) {
            JsonObject p = store.posts.get(id);
            if (p == null) throw ApiError.fail("This post was deleted");
            if (!me.equals(str(p, "userId"))) throw ApiError.fail("Only the author can tag this post");
            JsonArray prods = new JsonArray(), brands = new JsonArray();
            for (String t : q.list("tag_ids")) {
                if (store.products.containsKey(t)) prods.add(t);
                else if (store.brands.containsKey(t)) brands.add(t);
                else throw ApiError.fail("Unknown tag: " + t);
            }
            p.add("products", prods);
            p.add("brands", brands);
            return o("data", store.feedView(p, me, true));
        }
        return createPost(q, me);
    }

    JsonObject createPost(Req q, String me) {
        JsonArray photos = q.arr("photos");
        if (photos.size() == 0) photos = q.arr("postImageUrls");
        if (photos.size() == 0) throw ApiError.fail("Add a photo or a video to post");
        String title = q.s("bliName", "post_text", "title");
        JsonObject bucketIn = q.obj("bucket");
        if (title == null) title = str(bucketIn, "bucketName");
        if (title == null || title.trim().isEmpty()) throw ApiError.fail("Give your post a title");
        JsonObject first = photos.get(0).getAsJsonObject();
        String file = str(first, "s3_path") != null ? str(first, "s3_path") : str(first, "key");
        String thumb = str(first, "thumbnail") != null ? str(first, "thumbnail") : file;
        boolean video = num(first, "photo_type") == 8 || num(first, "photo_type") == 2 || (file != null && file.toLowerCase().endsWith(".mp4"));
        String showPath = mediaPath(thumb), videoPath = video ? mediaPath(file) : null;
        JsonArray prods = new JsonArray(), brands = new JsonArray();
        String cat = q.s("category_id", "cat_id"), sub = q.s("subcategory_id", "sub_id");
        for (JsonElement ph : photos) {
            for (JsonElement t : Json.arr(ph.getAsJsonObject(), "tagDetails")) {
                JsonObject tag = t.getAsJsonObject();
                String tid = str(tag, "tag_id");
                JsonObject prod = store.product(tid);
                if (prod != null && !prods.contains(new JsonPrimitive(str(prod, "product_id")))) {
                    prods.add(str(prod, "product_id"));
                    if (cat == null) { cat = str(prod, "cat_id"); sub = str(prod, "sub_id"); }
                    if (!brands.contains(new JsonPrimitive(str(prod, "brand_id")))) brands.add(str(prod, "brand_id"));
                } else if (store.brand(tid) != null && !brands.contains(new JsonPrimitive(str(store.brand(tid), "brand_id")))) {
                    brands.add(str(store.brand(tid), "brand_id"));
                }
            }
        }
        JsonArray taggedUsers = new JsonArray();
        for (JsonElement t : q.arr("taggedUsers")) {
            String uid = t.isJsonObject() ? str(t.getAsJsonObject(), "uid") : t.getAsString();
            if (store.users.containsKey(uid)) taggedUsers.add(uid);
        }
        String bucketId = str(bucketIn, "bucketId");
        if (bucketId == null || store.bucket(bucketId) == null) {
            bucketId = store.next("k");
            store.list("buckets").add(o("bucketId", bucketId, "bucketName", title, "imageUrl", showPath));
        }
        JsonObject p = o("postId", store.next("f"), "userId", me, "bliName", title.trim(), "postDesc", q.s("postDesc"),
                "media", video ? "video" : "photo", "showPath", showPath, "video_download_url", videoPath,
                "hlsPath", videoPath, "duration", q.s("duration"),
                "width", num(first, "width") > 0 ? num(first, "width") : q.i("width", 720),
                "height", num(first, "height") > 0 ? num(first, "height") : q.i("height", 1280),
                "cat_id", cat, "sub_id", sub, "products", prods, "brands", brands, "taggedUsers", taggedUsers,
                "video_type", q.i("video_type", q.i("type_id", 1)), "location", q.s("location"), "bucket_id", bucketId,
                "isAccomplished", q.i("isAccomplished", 0), "targetDate", q.s("targetDate"), "achieveDate", q.s("achieveDate"),
                "views", 0, "numShares", 0, "date", java.time.LocalDate.now().toString());
        store.posts.put(str(p, "postId"), p);
        store.likes.put(str(p, "postId"), new LinkedHashSet<>());
        return o("data", store.feedView(p, me, true));
    }

    /** A media reference of a post: an uploaded file name, or a URL. */
    String mediaPath(String ref) {
        if (ref == null) return null;
        if (ref.startsWith("http://") || ref.startsWith("https://")) return ref;
        String name = ref.substring(ref.lastIndexOf('/') + 1);
        if (!store.media.containsKey(name)) throw ApiError.fail("Upload the media first: " + name);
        return "media/" + segment(name);
    }

    JsonObject deletePost(Req q) {
        String me = q.needUser();
        String id = q.need("pid", "postId", "post_id");
        JsonObject p = store.posts.get(id);
        if (p == null) throw ApiError.fail("This post was already deleted");
        if (!me.equals(str(p, "userId"))) throw ApiError.fail("Only the author can delete this post");
        store.posts.remove(id);
        store.likes.remove(id);
        store.comments.remove(id);
        return Json.ok("Post deleted");
    }

    /** like = the new state (1 liked, 0 not), postModel.postId = the post. */
    JsonObject like(Req q) {
        String me = q.needUser();
        JsonObject model = q.obj("postModel");
        String id = str(model, "postId") != null ? str(model, "postId") : q.need("postId", "pid");
        if (!store.posts.containsKey(id)) throw ApiError.fail("This post was deleted");
        Set<String> who = store.likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        boolean like = q.s("like") == null || q.b("like");
        if (like) who.add(me); else who.remove(me);
        return o("like_id", like ? "l-" + id + "-" + me : null, "numLikes", String.valueOf(who.size()));
    }

    JsonObject comments(Req q) {
        String id = q.need("postId", "post_id", "pid");
        if (!store.posts.containsKey(id)) throw ApiError.fail("This post was deleted");
        List<JsonObject> all = new ArrayList<>(store.comments.getOrDefault(id, List.of()));
        java.util.Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.page(all, q.st(), q.lt(20))) out.add(store.commentView(c));
        return o("data", out);
    }

    JsonObject addComment(Req q) {
        String me = q.needUser();
        JsonObject model = q.obj("postModel");
        String id = str(model, "postId") != null ? str(model, "postId") : q.need("postId", "pid");
        if (!store.posts.containsKey(id)) throw ApiError.fail("This post was deleted");
        String text = q.s("text", "comment_text");
        if (text == null || text.trim().isEmpty()) throw ApiError.fail("Write a comment first");
        if (text.length() > 500) throw ApiError.fail("A comment has at most 500 characters");
        JsonObject c = o("postId", id, "commentId", store.next("cm"), "userId", me, "text", text.trim(),
                "date", java.time.LocalDateTime.now().withNano(0).toString());
        store.comments.computeIfAbsent(id, k -> new ArrayList<>()).add(c);
        return o("success", true, "commentModel", store.commentView(c));
    }

    JsonObject viewed(Req q) {
        String id = q.need("postId", "post_id", "pid", "FEED_ID");
        JsonObject p = store.posts.get(id);
        if (p == null) throw ApiError.fail("This post was deleted");
        p.addProperty("views", num(p, "views") + 1);
        return Json.ok("Counted");
    }

    JsonObject videoStatus(Req q) {
        String id = q.need("post_id", "postId");
        JsonObject p = store.posts.get(id);
        if (p == null) throw ApiError.fail("This post was deleted");
        if (!"video".equals(str(p, "media"))) {
            return o("video_download_url", "", "download_status", 0, "download_status_msg", "Only videos can be downloaded");
        }
        Long since = generating.putIfAbsent(id, System.currentTimeMillis());
        if (since == null || System.currentTimeMillis() - since < GENERATE_MILLIS) {
            return o("video_download_url", "", "download_status", 1, "download_status_msg", "Your video is being prepared");
        }
        return o("video_download_url", store.url(str(p, "video_download_url")), "download_status", 2, "download_status_msg", "Ready to download");
    }

    // ---- media

    JsonObject upload(Req q) {
        if (q.files.isEmpty()) throw ApiError.fail("No files in the upload");
        JsonArray out = new JsonArray();
        for (Req.Part f : q.files) {
            String name = store.next("up") + "-" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            store.media.put(name, f.data);
            boolean video = (f.contentType != null && f.contentType.startsWith("video")) || name.toLowerCase().endsWith(".mp4");
            out.add(o("photo_id", name, "key", name, "s3_path", store.url("media/" + name), "photo_path", store.url("media/" + name),
                    "thumbnail", store.url("media/" + name), "photo_type", video ? 2 : 1));
        }
        return o("results", out);
    }

    JsonObject uploadUrls(Req q) {
        List<String> names = q.list("fileNames", "fileName", "files");
        if (names.isEmpty()) throw ApiError.fail("Missing parameter: fileNames");
        JsonArray out = new JsonArray();
        for (String n : names) {
            // the file keeps the name the app gave (its video cover frame is named from the date, with
            // spaces and colons): the app refers to its uploads by their own names
            String name = n.substring(n.lastIndexOf('/') + 1);
            out.add(o("fileName", name, "uplaodURL", store.base + "upload/" + segment(name)));
        }
        return o("result", out);
    }

    /** A file name as one segment of a URL path. */
    static String segment(String name) {
        return java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    JsonObject putUpload(Req q) throws java.io.IOException {
        if (q.raw.length == 0) throw ApiError.fail("Empty upload");
        store.media.put(java.net.URLDecoder.decode(q.pathParams.get("name"), java.nio.charset.StandardCharsets.UTF_8), q.raw);
        q.sendRaw(200, null, new byte[0]);
        return null;
    }

    /** An uploaded file, else a seed post's media file (backend/media/ on the class path). */
    JsonObject getMedia(Req q) throws java.io.IOException {
        byte[] data = store.media.get(java.net.URLDecoder.decode(q.pathParams.get("name"), java.nio.charset.StandardCharsets.UTF_8));
        if (data == null) {
            try (java.io.InputStream in = FeedApi.class.getResourceAsStream("/backend/media/" + q.pathParams.get("name"))) {
                if (in != null) data = in.readAllBytes();
            }
        }
        if (data == null) throw new ApiError(404, ApiError.FAILED, "No such media");
        q.sendRaw(200, "application/octet-stream", data);
        return null;
    }

    // ---- buckets and video types

    JsonArray buckets(Req q, String text) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement b : store.list("buckets")) if (Json.matches(str(b.getAsJsonObject(), "bucketName"), text)) all.add(b.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonObject b : Json.page(all, q.st(), q.lt(10))) out.add(store.bucketView(b));
        return out;
    }

    JsonArray videoTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("videoTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("image_url_mob", store.url(str(t, "image_url_mob")));
            out.add(t);
        }
        return out;
    }
}
