/*
 * Reads and writes ServerUser as JSON for Moshi. fromJson matches each key against one fixed list
 * of names and reads its value with a shared adapter for its type. The first 24 keys feed the
 * ServerUser constructor, and a bit mask records which of them appeared. The remaining keys are
 * set as properties after construction, and only if they appeared. When some constructor key is
 * missing, a reflective constructor that fills in defaults is looked up once and cached. toJson
 * writes every property back under the same key names in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each child adapter is built once from the given Moshi instance and reused for every read and
 * write that needs its value type.
 */
class ServerUserJsonAdapter(moshi: Moshi) : JsonAdapter<ServerUser>() {

    /**
     * selectName returns a key's position in this list, so the order must match the branch numbers
     * and mask bits in fromJson. Positions 0 to 23 are constructor parameters and 24 to 37 are
     * properties set after construction. Adding or moving a name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("date", "locationMetaData", "appLanguage", "lastOpenDay", "permissions", 
            "gender", "coverPicUrl", "dob", "cashback", "cartProductCount", 
            "sybenor_credits", "numFriends", "numFollowers", "numWantToDos", "numberOfFollowers", 
            "numAccomplished", "numberOfFollowing", "numPosts", "profileUrl", "custom_uimage", 
            "referralCode", "isFollow", "productWishListCount", "orderCount",
            "contributorUserName", "displayName", "uname", "user_handle", "photoUrl",
            "contributorPicUrl", "contributorId", "userId", "about", "number",
            "email", "facebookId", "googleId","idToken")

    /**
     * One adapter serves every String field in both directions, not only the date key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "date")

    /**
     * Reads permissions as a MutableList<String>; a JSON null gives null rather than an empty
     * list.
     */
    private val nullableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "permissions")

    /**
     * Boxed Int type, so cartProductCount keeps a JSON null as null, unlike the two primitive
     * counts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "cartProductCount")

    /**
     * Boxed Long, so a JSON null under isFollow stays null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "isFollowing")

    /**
     * Primitive Int adapter for the two counts that may not be null, productWishListCount and
     * orderCount.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "productWishListCount")

    @Volatile
    private var constructorRef: Constructor<ServerUser>? = null

    /**
     * Returns a fixed label naming ServerUser; the 35 only presizes the builder.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ServerUser").append(')')
    }

    /**
     * Reads one JSON object and leaves the reader after its closing brace. Keys may come in any
     * order, and a repeated key overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): ServerUser {
        // These locals hold the 24 constructor parameters in constructor order. Their initial null
        // only matters if the key appears, since the mask replaces each missing parameter with the
        // constructor's default.
        var date: String? = null
        var locationMetaData: String? = null
        var appLanguage: String? = null
        var lastOpenDay: String? = null
        var permissions: MutableList<String>? = null
        var gender: String? = null
        var coverPicUrl: String? = null
        var dob: String? = null
        var cashbackAmount: String? = null
        var cartProductCount: Int? = null
        var sybenorCreditsAmount: String? = null
        var numFriends: String? = null
        var numFollowers: String? = null
        var numWantToDos: String? = null
        var numberOfFollowers: String? = null
        var numAccomplished: String? = null
        var numberOfFollowing: String? = null
        var numPosts: String? = null
        var profileUrl: String? = null
        var customUimage: String? = null
        var referralCode: String? = null
        var isFollow: Long? = null
        
        // Properties set after construction, only when present in the JSON
        var contributorUserName: String? = null
        // Each Set flag tells an absent key from one that held JSON null. Both leave the local
        // null, but only a present key overwrites the property after construction.
        var contributorUserNameSet = false
        var displayName: String? = null
        var displayNameSet = false
        var uname: String? = null
        var unameSet = false
        var user_handle: String? = null
        var userHandleSet = false
        var photoUrl: String? = null
        var photoUrlSet = false
        var contributorPicUrl: String? = null
        var contributorPicUrlSet = false
        var contributorId: String? = null
        var contributorIdSet = false
        var userId: String? = null
        var userIdSet = false
        var about: String? = null
        var aboutSet = false
        var number: String? = null
        var numberSet = false
        var email: String? = null
        var emailSet = false
        var facebookId: String? = null
        var facebookIdSet = false
        var googleId: String? = null
        var googleIdSet = false
        var idToken: String? = null
        var idTokenSet = false
        
        // Placeholders for the two primitive parameters. If their key is absent, the mask makes
        // the constructor use its own default, so this 0 is not what ends up in the object.
        var productWishListCount = 0
        var orderCount = 0
        // One bit per constructor parameter, cleared when the parameter was read
        var mask = -1
        
        // beginObject throws if the next token is not the start of an object, so a bare JSON null
        // or an array cannot be read here.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values and ignored, so extra
                    // keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    // Clearing bit n marks constructor parameter n as supplied. An explicit JSON
                    // null still clears the bit, so null is passed instead of the default.
                    // Example: -1 and 1.inv(), which is -2, leaves every bit set except bit 0.
                    mask = mask and 1.inv()
                }
                1 -> {
                    locationMetaData = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    appLanguage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    lastOpenDay = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    permissions = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    coverPicUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    dob = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    cashbackAmount = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    cartProductCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    sybenorCreditsAmount = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    numFriends = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    numFollowers = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    numWantToDos = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    numberOfFollowers = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    numAccomplished = nullableStringAdapter.fromJson(reader)
                    // From here the masks are negative literals. -32769 equals 32768.inv() and
                    // clears bit 15, and each later literal clears the next bit, up to bit 23 for
                    // orderCount.
                    mask = mask and -32769
                }
                16 -> {
                    numberOfFollowing = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65537
                }
                17 -> {
                    numPosts = nullableStringAdapter.fromJson(reader)
                    mask = mask and -131073
                }
                18 -> {
                    profileUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -262145
                }
                19 -> {
                    customUimage = nullableStringAdapter.fromJson(reader)
                    mask = mask and -524289
                }
                20 -> {
                    referralCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and -1048577
                }
                21 -> {
                    isFollow = nullableLongAdapter.fromJson(reader)
                    mask = mask and -2097153
                }
                22 -> {
                    // A JSON null raises an error naming productWishListCount and the reader's
                    // path instead of storing anything.
                    productWishListCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "productWishListCount", "productWishListCount", reader
                        )
                    mask = mask and -4194305
                }
                23 -> {
                    // orderCount gets the same non-null check as productWishListCount.
                    orderCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "orderCount", "orderCount", reader
                        )
                    mask = mask and -8388609
                }
                24 -> {
                    contributorUserName = nullableStringAdapter.fromJson(reader)
                    // The value is kept aside and flagged; it is assigned to the built object only
                    // after construction.
                    contributorUserNameSet = true
                }
                25 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    displayNameSet = true
                }
                26 -> {
                    uname = nullableStringAdapter.fromJson(reader)
                    unameSet = true
                }
                27 -> {
                    user_handle = nullableStringAdapter.fromJson(reader)
                    userHandleSet = true
                }
                28 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    photoUrlSet = true
                }
                29 -> {
                    contributorPicUrl = nullableStringAdapter.fromJson(reader)
                    contributorPicUrlSet = true
                }
                30 -> {
                    contributorId = nullableStringAdapter.fromJson(reader)
                    contributorIdSet = true
                }
                31 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    userIdSet = true
                }
                32 -> {
                    about = nullableStringAdapter.fromJson(reader)
                    aboutSet = true
                }
                33 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    numberSet = true
                }
                34 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    emailSet = true
                }
                35 -> {
                    facebookId = nullableStringAdapter.fromJson(reader)
                    facebookIdSet = true
                }
                36 -> {
                    googleId = nullableStringAdapter.fromJson(reader)
                    googleIdSet = true
                }
                37 -> {
                    idToken = nullableStringAdapter.fromJson(reader)
                    idTokenSet = true
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject()
        
        // -16777216 is 0xFF000000, so the low 24 bits are all clear only when every constructor
        // key 0 to 23 appeared; the upper 8 bits are never touched. Example: if only orderCount is
        // missing, bit 23 stays set and the mask is -8388608, so the else branch runs.
        val user = if (mask == -16777216) {
            // All parameters were read, so the plain constructor can be used
            ServerUser(
                date,
                locationMetaData,
                appLanguage,
                lastOpenDay,
                permissions,
                gender,
                coverPicUrl,
                dob,
                cashbackAmount,
                cartProductCount,
                sybenorCreditsAmount,
                numFriends,
                numFollowers,
                numWantToDos,
                numberOfFollowers,
                numAccomplished,
                numberOfFollowing,
                numPosts,
                profileUrl,
                customUimage,
                referralCode,
                isFollow,
                productWishListCount,
                orderCount
            )
        } else {
            // The type list is the 24 parameter types, two further parameters, the Int mask and
            // the default-constructor marker. It must match ServerUser's declared constructor
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = constructorRef ?: ServerUser::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, 
                MutableList::class.java, String::class.java, String::class.java, String::class.java, 
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, 
                String::class.java, String::class.java, String::class.java, String::class.java, 
                String::class.java, String::class.java, String::class.java, String::class.java, 
                String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, 
                Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            
            // A set mask bit makes the constructor use that parameter's default, and a clear bit
            // uses the passed value. Bits 24 and 25 stay set from the initial -1, so the two nulls
            // after orderCount are also replaced by defaults. The last null fills the marker slot.
            localConstructor.newInstance(
                date, locationMetaData, appLanguage, lastOpenDay, permissions, 
                gender, coverPicUrl, dob, cashbackAmount, cartProductCount, 
                sybenorCreditsAmount, numFriends, numFollowers, numWantToDos, 
                numberOfFollowers, numAccomplished, numberOfFollowing, numPosts, 
                profileUrl, customUimage, referralCode, isFollow, productWishListCount, 
                orderCount, null, null,
                mask, null
            )
        }
        
        // These run after construction, so they override whatever the constructor set. Each runs
        // only if its key appeared, and an explicit JSON null clears the property.
        if (contributorUserNameSet) {
            user.contributorUserName = contributorUserName
        }
        if (displayNameSet) {
            user.displayName = displayName
        }
        // The key is uname but the property is userName. Likewise user_handle, photoUrl,
        // contributorPicUrl and number go to userHandle, propicUrl, contributorProPicUrl and
        // phNumber.
        if (unameSet) {
            user.userName = uname
        }
        if (userHandleSet) {
            user.userHandle = user_handle
        }
        if (photoUrlSet) {
            user.propicUrl = photoUrl
        }
        if (contributorPicUrlSet) {
            user.contributorProPicUrl = contributorPicUrl
        }
        if (contributorIdSet) {
            user.contributorId = contributorId
        }
        if (userIdSet) {
            user.userId = userId
        }
        if (aboutSet) {
            user.about = about
        }
        if (numberSet) {
            user.phNumber = number
        }
        if (emailSet) {
            user.email = email
        }
        if (facebookIdSet) {
            user.facebookId = facebookId
        }
        if (googleIdSet) {
            user.googleId = googleId
        }
        if (idTokenSet) {
            user.idToken = idToken
        }
        
        // Any property whose key was absent keeps the value the constructor gave it.
        return user
    }

    /**
     * Writes all 38 keys as one object. A null value is refused, so callers that may pass null
     * need a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ServerUser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in fixed order. The JSON key differs from the property name
        // for cashback, sybenor_credits, isFollow, uname, user_handle, photoUrl, contributorPicUrl
        // and number. Whether null values appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("date"); nullableStringAdapter.toJson(writer, value.date)
        writer.name("locationMetaData"); nullableStringAdapter.toJson(writer, value.locationMetaData)
        writer.name("appLanguage"); nullableStringAdapter.toJson(writer, value.appLanguage)
        writer.name("lastOpenDay"); nullableStringAdapter.toJson(writer, value.lastOpenDay)
        // A copy of the list is written, not the property's own list; a null list stays null.
        writer.name("permissions"); nullableListOfStringAdapter.toJson(writer, value.permissions?.toMutableList())
        writer.name("gender"); nullableStringAdapter.toJson(writer, value.gender)
        writer.name("coverPicUrl"); nullableStringAdapter.toJson(writer, value.coverPicUrl)
        writer.name("dob"); nullableStringAdapter.toJson(writer, value.dob)
        writer.name("cashback"); nullableStringAdapter.toJson(writer, value.cashbackAmount)
        writer.name("cartProductCount"); nullableIntAdapter.toJson(writer, value.cartProductCount)
        writer.name("sybenor_credits"); nullableStringAdapter.toJson(writer, value.sybenorCreditsAmount)
        writer.name("numFriends"); nullableStringAdapter.toJson(writer, value.numFriends)
        writer.name("numFollowers"); nullableStringAdapter.toJson(writer, value.numFollowers)
        writer.name("numWantToDos"); nullableStringAdapter.toJson(writer, value.numWantToDos)
        writer.name("numberOfFollowers"); nullableStringAdapter.toJson(writer, value.numberOfFollowers)
        writer.name("numAccomplished"); nullableStringAdapter.toJson(writer, value.numAccomplished)
        writer.name("numberOfFollowing"); nullableStringAdapter.toJson(writer, value.numberOfFollowing)
        writer.name("numPosts"); nullableStringAdapter.toJson(writer, value.numPosts)
        writer.name("profileUrl"); nullableStringAdapter.toJson(writer, value.profileUrl)
        writer.name("custom_uimage"); nullableStringAdapter.toJson(writer, value.customUimage)
        writer.name("referralCode"); nullableStringAdapter.toJson(writer, value.referralCode)
        writer.name("isFollow"); nullableLongAdapter.toJson(writer, value.isFollowing)
        // Both counts are non-null Int properties, so they always write a number whatever the
        // serializeNulls setting.
        writer.name("productWishListCount"); intAdapter.toJson(writer, value.productWishListCount)
        writer.name("orderCount"); intAdapter.toJson(writer, value.orderCount)
        writer.name("contributorUserName"); nullableStringAdapter.toJson(writer, value.contributorUserName)
        writer.name("displayName"); nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("uname"); nullableStringAdapter.toJson(writer, value.userName)
        writer.name("user_handle"); nullableStringAdapter.toJson(writer, value.userHandle)
        writer.name("photoUrl"); nullableStringAdapter.toJson(writer, value.propicUrl)
        writer.name("contributorPicUrl"); nullableStringAdapter.toJson(writer, value.contributorProPicUrl)
        writer.name("contributorId"); nullableStringAdapter.toJson(writer, value.contributorId)
        writer.name("userId"); nullableStringAdapter.toJson(writer, value.userId)
        writer.name("about"); nullableStringAdapter.toJson(writer, value.about)
        writer.name("number"); nullableStringAdapter.toJson(writer, value.phNumber)
        writer.name("email"); nullableStringAdapter.toJson(writer, value.email)
        writer.name("facebookId"); nullableStringAdapter.toJson(writer, value.facebookId)
        writer.name("googleId"); nullableStringAdapter.toJson(writer, value.googleId)
        writer.name("idToken"); nullableStringAdapter.toJson(writer, value.idToken)
        // Closes the object; the output keys follow the order of the calls above.
        writer.endObject()
    }
}
