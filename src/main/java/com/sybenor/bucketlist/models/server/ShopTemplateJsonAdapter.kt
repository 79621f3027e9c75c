/*
 * Converts ShopTemplate objects to and from JSON objects for Moshi, mapping twelve JSON keys such
 * as design_id, products and feeds onto the class's properties. The constructor fetches one
 * delegate adapter per property type from the given Moshi, and fromJson and toJson reuse them for
 * every value. While reading, a bitmask records which defaultable properties appeared. The object
 * is then built through the plain constructor when all of them appeared, or otherwise through a
 * cached reflective constructor that fills in defaults for the rest. Writing emits every key in
 * one fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShopTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<ShopTemplate>() {
    /**
     * The index of each name here is the value selectName returns to fromJson, so this order must
     * stay in step with the when branches and with the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("design_id", "type", "title",
            "subtitle", "content_EndPoint", "category_list", "urls", "products", "serverUser",
            "videoTypes", "feeds", "isVisibility")

    /**
     * The string argument is the property name Moshi reports if this lookup fails; this nullable
     * Int adapter serves design_id only.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "designId")

    /**
     * Shared by type, subtitle and content_EndPoint, so all three accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * Used for title only; fromJson turns a null from it into an unexpectedNull error instead of
     * storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableListOfCategoryListNewAdapter: JsonAdapter<List<CategoryListNew>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CategoryListNew::class.java), emptySet(),
            "categoryList")

    private val listOfUrlsAdapter: JsonAdapter<List<Urls>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Urls::class.java), emptySet(), "urls")

    private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(), "productsList")

    private val nullableListOfServerUserAdapter: JsonAdapter<List<ServerUser>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ServerUser::class.java), emptySet(), "serverUserList")

    private val nullableListOfVideoTypesAdapter: JsonAdapter<List<VideoTypes>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, VideoTypes::class.java), emptySet(), "videoTypesList")

    private val nullableListOfNullableFeedSummaryAdapter: JsonAdapter<List<FeedSummary>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FeedSummary::class.java), emptySet(), "feedsList")

    /**
     * Primitive boolean adapter, so fromJson rejects a JSON null for isVisibility.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isVisibility")

    /**
     * Constructor that fills in defaults, looked up on first need. It is volatile so a value
     * written by one thread is seen by others; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ShopTemplate>? = null

    override fun fromJson(reader: JsonReader): ShopTemplate {
        reader.beginObject()
        var designId: Int? = null
        var type: String? = null
        var title: String? = null
        var subtitle: String? = null
        var contentEndPoint: String? = null
        var categoryList: List<CategoryListNew>? = null
        var urls: List<Urls>? = null
        var productsList: List<Product>? = null
        var serverUserList: List<ServerUser>? = null
        var videoTypesList: List<VideoTypes>? = null
        var feedsList: List<FeedSummary>? = null
        // Starts as false rather than null. When the key is absent, its mask bit stays set and the
        // constructor applies its own default instead of this value.
        var isVisibility: Boolean? = false
        // Starts with all 32 bits set. Each defaultable property clears the bit at its argument
        // position when its key is read, while title (bit 2) and urls (bit 6) never clear theirs.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: both the name and its value are skipped, so extra server fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    designId = nullableIntAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so an explicit null overrides the
                    // constructor default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // title must be present and non-null: a null fails here at once, while an
                    // absent key fails only after the loop via missingProperty.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                            reader)
                }
                3 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    contentEndPoint = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    categoryList = nullableListOfCategoryListNewAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // urls follows the same rule as title; an empty array is accepted.
                    urls = listOfUrlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls",
                            reader)
                }
                7 -> {
                    productsList = nullableListOfProductAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    serverUserList = nullableListOfServerUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    videoTypesList = nullableListOfVideoTypesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    feedsList = nullableListOfNullableFeedSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // Bit 11 is cleared only after a non-null read, which is what keeps
                    // isVisibility!! from failing in the direct branch.
                    isVisibility = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVisibility",
                            "isVisibility", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // The low twelve bits 0x044 leave only bits 2 and 6 set, so this matches only when all ten
        // defaultable keys were read. For example, a missing design_id leaves 0xfffff045 and takes
        // the reflective branch.
        return if (mask0 == 0xfffff044.toInt()) {
            ShopTemplate(
                    designId = designId,
                    type = type,
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    subtitle = subtitle,
                    contentEndPoint = contentEndPoint,
                    categoryList = categoryList,
                    urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
                    productsList = productsList,
                    serverUserList = serverUserList,
                    videoTypesList = videoTypesList,
                    feedsList = feedsList,
                    isVisibility = isVisibility!!
            )
        } else {
            // Fourteen parameters: the twelve properties, the int mask saying which defaults to
            // apply, and the marker type that singles out this constructor.
            val localConstructor: Constructor<ShopTemplate> = this.constructorRef ?:
                    ShopTemplate::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, List::class.java, List::class.java, List::class.java,
                            List::class.java, List::class.java, List::class.java,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker slot. For every bit still set in mask0, the
            // constructor ignores the passed value, such as the false in isVisibility, and uses
            // the default.
            val `object` = localConstructor.newInstance(
                    designId,
                    type,
                    title ?: throw Util.missingProperty("title", "title", reader),
                    subtitle,
                    contentEndPoint,
                    categoryList,
                    urls ?: throw Util.missingProperty("urls", "urls", reader),
                    productsList,
                    serverUserList,
                    videoTypesList,
                    feedsList,
                    isVisibility,
                    mask0,
                    null
            )
            `object`
        }
    }

    override fun toJson(writer: JsonWriter, value: ShopTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all twelve keys in the order of options, each through the delegate used for
        // reading, so renamed keys like products and serverUser round-trip.
        writer.beginObject()
        writer.name("design_id")
        nullableIntAdapter.toJson(writer, value.designId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("content_EndPoint")
        nullableStringAdapter.toJson(writer, value.contentEndPoint)
        writer.name("category_list")
        nullableListOfCategoryListNewAdapter.toJson(writer, value.categoryList)
        writer.name("urls")
        listOfUrlsAdapter.toJson(writer, value.urls)
        writer.name("products")
        nullableListOfProductAdapter.toJson(writer, value.productsList)
        writer.name("serverUser")
        nullableListOfServerUserAdapter.toJson(writer, value.serverUserList)
        writer.name("videoTypes")
        nullableListOfVideoTypesAdapter.toJson(writer, value.videoTypesList)
        writer.name("feeds")
        nullableListOfNullableFeedSummaryAdapter.toJson(writer, value.feedsList)
        writer.name("isVisibility")
        booleanAdapter.toJson(writer, value.isVisibility)
        writer.endObject()
    }

    /**
     * Names the target class, for logs and debugging.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ShopTemplate").append(')')
    }
}
