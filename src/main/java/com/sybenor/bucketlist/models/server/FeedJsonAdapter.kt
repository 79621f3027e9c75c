/*
 * Converts Feed objects to and from JSON objects, using one adapter per value type, each looked up
 * from the given Moshi instance when this adapter is built. Reading walks the object once and
 * matches each key by its position in a fixed name table. It keeps values in locals and marks
 * which of the first nineteen keys arrived in a bit mask. Feed is then built through its primary
 * constructor when all nineteen arrived, or else through a cached reflective constructor that
 * fills the missing ones with defaults. Afterwards the remaining keys are copied onto mutable
 * properties. Writing emits the same thirty-three keys in the same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import java.lang.reflect.Constructor

/**
 * Readers and writers for feed.
 */
internal class FeedJsonAdapter(moshi: Moshi) : JsonAdapter<Feed>() {
  /**
   * Each name's position is the index selectName returns and the branch number in fromJson, so
   * adding or reordering a name means renumbering the when branches. Positions 0 to 18 are
   * constructor parameters and also the bit positions cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tags", "numShares", "location",
      "buy_now_url", "photos", "photosString", "taggedUsers", "video_download_url", "is_featured",
      "postDesc", "added_to_wishlist", "numcomments", "targetDate", "achieveDate", "isAccomplished",
      "isFollowed", "bucket", "postImageUrls", "localImageTagList", "postId", "isLiked", "views",
      "bucket_id", "like_id", "bliName", "showPath", "hlsPath", "duration", "hasProduct",
      "serverUser", "numLikes", "height", "width")

  /**
   * Shared by the "tags" and "photosString" keys; like every adapter here named nullable, it
   * accepts a JSON null and the null is stored as is.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "tags")

  /**
   * Non-null adapter shared by numShares, numcomments, isAccomplished, isFollowed and isLiked. A
   * JSON null on any of them ends the read with an exception, either from the adapter or from the
   * unexpectedNull checks in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "shareCount")

  /**
   * Serves fifteen string keys, from location and buy_now_url through duration, all of which may
   * be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "location")

  private val nullableListOfPhotoAdapter: JsonAdapter<List<Photo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Photo::class.java), emptySet(),
        "feedMediaList")

  private val nullableListOfFollowerAdapter: JsonAdapter<List<Follower>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Follower::class.java), emptySet(),
        "taggedUsers")

  /**
   * Uses the boxed Integer type so added_to_wishlist can hold null, unlike intAdapter below, which
   * serves only height and width and rejects null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "isAddedToWishlist")

  private val nullableBucketAdapter: JsonAdapter<Bucket?> =
      moshi.adapter(Bucket::class.java, emptySet(), "bucket")

  private val nullableListOfLocalTaggedPhotosAdapter: JsonAdapter<List<LocalTaggedPhotos>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocalTaggedPhotos::class.java),
        emptySet(), "localMediaTagList")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "hasProduct")

  private val nullableServerUserAdapter: JsonAdapter<ServerUser?> =
      moshi.adapter(ServerUser::class.java, emptySet(), "user")

  /**
   * Non-null string adapter used only for numLikes, whose value must be a string and not null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "likeCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * Holds the reflective default-filling constructor, which fromJson looks up on first need. It is
   * volatile so a reference stored by one thread is seen by others; a race only makes the lookup
   * run twice.
   */
  @Volatile
  private var constructorRef: Constructor<Feed>? = null

  /**
   * Returns a fixed label with no Feed content in it.
   */
  override fun toString(): String = "GeneratedJsonAdapter(Feed)"

  /**
   * Expects the reader at the start of a JSON object and consumes it through its closing brace.
   * Every local is nullable, even for non-null properties, so that a key that never arrived can be
   * told apart.
   */
  override fun fromJson(reader: JsonReader): Feed {
    reader.beginObject()
    var tags: List<String>? = null
    // The 0L only fills the local. If numShares is missing, its mask bit stays set and Feed's own
    // default is used in place of this zero; the same holds for commentsCount, isAccomplished and
    // isFollowed.
    var shareCount: Long? = 0L
    var location: String? = null
    var buyNowUrl: String? = null
    var feedMediaList: List<Photo>? = null
    var feedLocalMediaList: List<String>? = null
    var taggedUsers: List<Follower>? = null
    var videoDownloadUrl: String? = null
    var isFeatured: String? = null
    var postDesc: String? = null
    var isAddedToWishlist: Int? = null
    var commentsCount: Long? = 0L
    var targetDate: String? = null
    var achieveDate: String? = null
    var isAccomplished: Long? = 0L
    var isFollowed: Long? = 0L
    var bucket: Bucket? = null
    var photoImageUrls: List<Photo>? = null
    var localMediaTagList: List<LocalTaggedPhotos>? = null
    var feedId: String? = null
    // A Set flag tells an absent key from one sent as JSON null, since both leave the local null.
    // Only a present key overwrites the property after construction.
    var feedIdSet = false
    var isLiked: Long? = null
    var views: String? = null
    var viewsSet = false
    var bucketId: String? = null
    var bucketIdSet = false
    var likeId: String? = null
    var likeIdSet = false
    var feedTitle: String? = null
    var feedTitleSet = false
    var feedImageUrl: String? = null
    var feedImageUrlSet = false
    var m3u8Url: String? = null
    var m3u8UrlSet = false
    var duration: String? = null
    var durationSet = false
    var hasProduct: Boolean? = null
    var user: ServerUser? = null
    var userSet = false
    var likeCount: String? = null
    var height: Int? = null
    var width: Int? = null
    // Starts with all 32 bits set; branch i, for i from 0 to 18, clears bit i, so a set bit means
    // parameter i was absent. For example, a body holding only tags and numShares leaves
    // 0xFFFFFFFC.
    var mask0 = -1

    // With duplicate keys the later value wins, because each branch overwrites its local, and
    // clearing a bit a second time changes nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val nonNullValue = nullableListOfStringAdapter.fromJson(reader)
          tags = nonNullValue
          // The constant for branch i is the complement of 1 shl i: 0xfffffffe for bit 0,
          // 0xfffffffd for bit 1, and so on up to 0xfffbffff for bit 18.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          val nonNullValue = longAdapter.fromJson(reader)
          // A JSON null for a non-null property stops the read here with an exception that names
          // both the property and its JSON key.
          if (nonNullValue != null) {
            shareCount = nonNullValue
          } else {
            throw Util.unexpectedNull("shareCount", "numShares", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          location = nonNullValue
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          buyNowUrl = nonNullValue
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          val nonNullValue = nullableListOfPhotoAdapter.fromJson(reader)
          feedMediaList = nonNullValue
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          val nonNullValue = nullableListOfStringAdapter.fromJson(reader)
          feedLocalMediaList = nonNullValue
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          val nonNullValue = nullableListOfFollowerAdapter.fromJson(reader)
          taggedUsers = nonNullValue
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          videoDownloadUrl = nonNullValue
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          isFeatured = nonNullValue
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          postDesc = nonNullValue
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          val nonNullValue = nullableIntAdapter.fromJson(reader)
          isAddedToWishlist = nonNullValue
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          val nonNullValue = longAdapter.fromJson(reader)
          if (nonNullValue != null) {
            commentsCount = nonNullValue
          } else {
            throw Util.unexpectedNull("commentsCount", "numcomments", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          targetDate = nonNullValue
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          achieveDate = nonNullValue
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          val nonNullValue = longAdapter.fromJson(reader)
          if (nonNullValue != null) {
            isAccomplished = nonNullValue
          } else {
            throw Util.unexpectedNull("isAccomplished", "isAccomplished", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          val nonNullValue = longAdapter.fromJson(reader)
          if (nonNullValue != null) {
            isFollowed = nonNullValue
          } else {
            throw Util.unexpectedNull("isFollowed", "isFollowed", reader)
          }
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // Bucket, postImageUrls and localImageTagList accept null and go straight into their
          // locals.
          bucket = nullableBucketAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          photoImageUrls = nullableListOfPhotoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          localMediaTagList = nullableListOfLocalTaggedPhotosAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        // Branches 19 to 32 are not constructor parameters, so they clear no mask bit; their
        // values are applied to the finished object.
        19 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          feedId = nonNullValue
          feedIdSet = true
        }
        20 -> {
          // isLiked has no Set flag: a null local can only mean the key was absent, because a JSON
          // null throws just below.
          val nonNullValue = longAdapter.fromJson(reader)
          if (nonNullValue != null) {
            isLiked = nonNullValue
          } else {
            throw Util.unexpectedNull("isLiked", "isLiked", reader)
          }
        }
        21 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          views = nonNullValue
          viewsSet = true
        }
        22 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          bucketId = nonNullValue
          bucketIdSet = true
        }
        23 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          likeId = nonNullValue
          likeIdSet = true
        }
        24 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          feedTitle = nonNullValue
          feedTitleSet = true
        }
        25 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          feedImageUrl = nonNullValue
          feedImageUrlSet = true
        }
        26 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          m3u8Url = nonNullValue
          m3u8UrlSet = true
        }
        27 -> {
          val nonNullValue = nullableStringAdapter.fromJson(reader)
          duration = nonNullValue
          durationSet = true
        }
        28 -> {
          // hasProduct, numLikes, height and width follow the same pattern: null is rejected, so a
          // null local after the loop means the key was absent.
          val nonNullValue = booleanAdapter.fromJson(reader)
          if (nonNullValue == null) {
            throw Util.unexpectedNull("hasProduct", "hasProduct", reader)
          }
          hasProduct = nonNullValue
        }
        29 -> {
          val nonNullValue = nullableServerUserAdapter.fromJson(reader)
          user = nonNullValue
          userSet = true
        }
        30 -> {
          val nonNullValue = stringAdapter.fromJson(reader)
          if (nonNullValue == null) {
            throw Util.unexpectedNull("likeCount", "numLikes", reader)
          }
          likeCount = nonNullValue
        }
        31 -> {
          val nonNullValue = intAdapter.fromJson(reader)
          if (nonNullValue == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
          height = nonNullValue
        }
        32 -> {
          val nonNullValue = intAdapter.fromJson(reader)
          if (nonNullValue == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
          width = nonNullValue
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Must follow the loop, which stops at the object's closing brace without consuming it.
    reader.endObject()
    // All constructor fields were present: call the constructor directly
    if (mask0 == 0xfff80000.toInt()) {
      var result: Feed = Feed(
          tags = tags,
          shareCount = shareCount!!,
          location = location,
          buyNowUrl = buyNowUrl,
          feedMediaList = feedMediaList,
          feedLocalMediaList = feedLocalMediaList,
          taggedUsers = taggedUsers,
          videoDownloadUrl = videoDownloadUrl,
          isFeatured = isFeatured,
          postDesc = postDesc,
          isAddedToWishlist = isAddedToWishlist,
          commentsCount = commentsCount!!,
          targetDate = targetDate,
          achieveDate = achieveDate,
          isAccomplished = isAccomplished!!,
          isFollowed = isFollowed!!,
          bucket = bucket,
          photoImageUrls = photoImageUrls,
          localMediaTagList = localMediaTagList
          )

      // Set-flag lines write the value even when it is null, while the elvis lines keep the
      // constructor's default when the key was absent. For example, "views": null sets views to
      // null, whereas a missing "height" leaves Feed's own height untouched.
      if (feedIdSet) result.feedId = feedId
      result.isLiked = isLiked ?: result.isLiked
      if (viewsSet) result.views = views
      if (bucketIdSet) result.bucketId = bucketId
      if (likeIdSet) result.likeId = likeId
      if (feedTitleSet) result.feedTitle = feedTitle
      if (feedImageUrlSet) result.feedImageUrl = feedImageUrl
      if (m3u8UrlSet) result.m3u8Url = m3u8Url
      if (durationSet) result.duration = duration
      result.hasProduct = hasProduct ?: result.hasProduct
      if (userSet) result.user = user
      result.likeCount = likeCount ?: result.likeCount
      result.height = height ?: result.height
      result.width = width ?: result.width

      return result
    } else {
      // Some fields are missing: use the synthetic constructor that applies defaults by mask
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<Feed>? = this.constructorRef
      if (localConstructor == null) {
        // The types mirror the nineteen constructor arguments, with primitive long for the four
        // non-null counts, followed by an int mask and the marker type. If these no longer match
        // Feed's declaration, getDeclaredConstructor throws NoSuchMethodException.
        localConstructor = Feed::class.java.getDeclaredConstructor(
            List::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Bucket::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        this.constructorRef = localConstructor
      }
      // Every argument at a set mask bit is replaced with its declared default, so placeholders
      // such as the 0L counts are ignored. The final null fills the marker slot.
      val result = localConstructor!!.newInstance(
          tags,
          shareCount,
          location,
          buyNowUrl,
          feedMediaList,
          feedLocalMediaList,
          taggedUsers,
          videoDownloadUrl,
          isFeatured,
          postDesc,
          isAddedToWishlist,
          commentsCount,
          targetDate,
          achieveDate,
          isAccomplished,
          isFollowed,
          bucket,
          photoImageUrls,
          localMediaTagList,
          mask0,
          null
          )
      // Same copying as on the direct path; the two blocks must be changed together, or the
      // properties will depend on whether any constructor key was missing.
      if (feedIdSet) result.feedId = feedId
      result.isLiked = isLiked ?: result.isLiked
      if (viewsSet) result.views = views
      if (bucketIdSet) result.bucketId = bucketId
      if (likeIdSet) result.likeId = likeId
      if (feedTitleSet) result.feedTitle = feedTitle
      if (feedImageUrlSet) result.feedImageUrl = feedImageUrl
      if (m3u8UrlSet) result.m3u8Url = m3u8Url
      if (durationSet) result.duration = duration
      result.hasProduct = hasProduct ?: result.hasProduct
      if (userSet) result.user = user
      result.likeCount = likeCount ?: result.likeCount
      result.height = height ?: result.height
      result.width = width ?: result.width
      return result
    }
  }

  /**
   * Writes every property under the key fromJson reads it from, so fromJson maps each written key
   * back to the same property. Nullable properties that hold null go out as JSON null, which the
   * writer drops unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: Feed?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, value_.tags)
    writer.name("numShares")
    longAdapter.toJson(writer, value_.shareCount)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("buy_now_url")
    nullableStringAdapter.toJson(writer, value_.buyNowUrl)
    writer.name("photos")
    nullableListOfPhotoAdapter.toJson(writer, value_.feedMediaList)
    writer.name("photosString")
    nullableListOfStringAdapter.toJson(writer, value_.feedLocalMediaList)
    writer.name("taggedUsers")
    nullableListOfFollowerAdapter.toJson(writer, value_.taggedUsers)
    writer.name("video_download_url")
    nullableStringAdapter.toJson(writer, value_.videoDownloadUrl)
    writer.name("is_featured")
    nullableStringAdapter.toJson(writer, value_.isFeatured)
    writer.name("postDesc")
    nullableStringAdapter.toJson(writer, value_.postDesc)
    writer.name("added_to_wishlist")
    nullableIntAdapter.toJson(writer, value_.isAddedToWishlist)
    writer.name("numcomments")
    longAdapter.toJson(writer, value_.commentsCount)
    writer.name("targetDate")
    nullableStringAdapter.toJson(writer, value_.targetDate)
    writer.name("achieveDate")
    nullableStringAdapter.toJson(writer, value_.achieveDate)
    writer.name("isAccomplished")
    longAdapter.toJson(writer, value_.isAccomplished)
    writer.name("isFollowed")
    longAdapter.toJson(writer, value_.isFollowed)
    writer.name("bucket")
    nullableBucketAdapter.toJson(writer, value_.bucket)
    writer.name("postImageUrls")
    nullableListOfPhotoAdapter.toJson(writer, value_.photoImageUrls)
    writer.name("localImageTagList")
    nullableListOfLocalTaggedPhotosAdapter.toJson(writer, value_.localMediaTagList)
    writer.name("postId")
    nullableStringAdapter.toJson(writer, value_.feedId)
    writer.name("isLiked")
    // isLiked, hasProduct, likeCount, height and width go through non-null adapters, so each must
    // hold a value when written.
    longAdapter.toJson(writer, value_.isLiked)
    writer.name("views")
    nullableStringAdapter.toJson(writer, value_.views)
    writer.name("bucket_id")
    nullableStringAdapter.toJson(writer, value_.bucketId)
    writer.name("like_id")
    nullableStringAdapter.toJson(writer, value_.likeId)
    writer.name("bliName")
    nullableStringAdapter.toJson(writer, value_.feedTitle)
    writer.name("showPath")
    nullableStringAdapter.toJson(writer, value_.feedImageUrl)
    writer.name("hlsPath")
    nullableStringAdapter.toJson(writer, value_.m3u8Url)
    writer.name("duration")
    nullableStringAdapter.toJson(writer, value_.duration)
    writer.name("hasProduct")
    booleanAdapter.toJson(writer, value_.hasProduct)
    writer.name("serverUser")
    nullableServerUserAdapter.toJson(writer, value_.user)
    writer.name("numLikes")
    stringAdapter.toJson(writer, value_.likeCount)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
