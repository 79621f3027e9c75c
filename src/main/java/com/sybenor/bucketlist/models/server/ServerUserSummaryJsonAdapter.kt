/*
 * Converts between JSON objects and ServerUserSummary for Moshi. fromJson reads each of fourteen
 * known keys through one shared nullable-string adapter into a local variable, clears that key's
 * bit in an int mask, and skips any other key. When every key appeared, it calls the primary
 * constructor. Otherwise it looks up the defaults-aware constructor once, caches it in
 * constructorRef, and passes the mask so that absent keys take the class defaults. toJson writes
 * the same fourteen keys in the same order, from properties whose names partly differ from the
 * keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ServerUserSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<ServerUserSummary>() {

    /**
     * Position in this list is the index selectName returns, so each entry must stay aligned with
     * the when branch and mask bit of the same number; inserting a key shifts every later field.
     */
    private val options = JsonReader.Options.of(
        "contributorUserName",
        "displayName",
        "uname",
        "user_handle",
        "photoUrl",
        "contributorPicUrl",
        "contributorId",
        "userId",
        "about",
        "number",
        "email",
        "facebookId",
        "googleId",
        "idToken"
    )

    /**
     * Every property is a nullable String, so this one adapter is reused for all fourteen fields
     * in both directions.
     */
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "contributorUserName")

    @Volatile
    private var constructorRef: Constructor<ServerUserSummary>? = null

    override fun fromJson(reader: JsonReader): ServerUserSummary {
        reader.beginObject()

        var contributorUserName: String? = null
        var displayName: String? = null
        var uname: String? = null
        var userHandle: String? = null
        var photoUrl: String? = null
        var contributorPicUrl: String? = null
        var contributorId: String? = null
        var userId: String? = null
        var about: String? = null
        var number: String? = null
        var email: String? = null
        var facebookId: String? = null
        var googleId: String? = null
        var idToken: String? = null
        // Starts with all bits set; bit i is cleared when the key at index i is read, so a set bit
        // among the low fourteen means that key was absent.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of
                    // falling back to the constructor default; a repeated key overwrites the
                    // earlier value.
                    contributorUserName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    uname = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    userHandle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    contributorPicUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    contributorId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (64.inv())
                }
                7 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (128.inv())
                }
                8 -> {
                    about = nullableStringAdapter.fromJson(reader)
                    mask = mask and (256.inv())
                }
                9 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    mask = mask and (512.inv())
                }
                10 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1024.inv())
                }
                11 -> {
                    facebookId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2048.inv())
                }
                12 -> {
                    googleId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4096.inv())
                }
                13 -> {
                    idToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8192.inv())
                }
                else -> Unit
            }
        }

        reader.endObject()

        // -16384 is -1 with the low fourteen bits cleared (16384 = 2^14), meaning all fourteen
        // keys were present, so no defaults are needed and the constructor is called directly.
        if (mask == -16384) {
            return ServerUserSummary(
                contributorUserName,
                displayName,
                uname,
                userHandle,
                photoUrl,
                contributorPicUrl,
                contributorId,
                userId,
                about,
                number,
                email,
                facebookId,
                googleId,
                idToken
            )
        }

        // Kotlin's synthetic defaults constructor takes the fourteen values, the mask and a
        // DefaultConstructorMarker; it is found by that exact signature and stored for later
        // calls.
        val ctor = constructorRef ?: ServerUserSummary::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        ).also { constructorRef = it }

        // Each set bit tells the constructor to ignore the passed value and use the default; for
        // example, with only email missing the mask is -16384 | 1024 = -15360, so only email is
        // defaulted.
        return ctor.newInstance(
            contributorUserName,
            displayName,
            uname,
            userHandle,
            photoUrl,
            contributorPicUrl,
            contributorId,
            userId,
            about,
            number,
            email,
            facebookId,
            googleId,
            idToken,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServerUserSummary?) {
        if (value_ == null) {
            // A null summary is rejected here; callers writing nullable values wrap the adapter
            // with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contributorUserName")
        nullableStringAdapter.toJson(writer, value_.contributorUserName)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("uname")
        // The key and property names differ here and for photoUrl and number, so renaming either
        // side must keep this mapping in step with the key list.
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("user_handle")
        nullableStringAdapter.toJson(writer, value_.userHandle)
        writer.name("photoUrl")
        nullableStringAdapter.toJson(writer, value_.propicUrl)
        writer.name("contributorPicUrl")
        nullableStringAdapter.toJson(writer, value_.contributorProPicUrl)
        writer.name("contributorId")
        nullableStringAdapter.toJson(writer, value_.contributorId)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("about")
        nullableStringAdapter.toJson(writer, value_.about)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value_.phNumber)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("facebookId")
        nullableStringAdapter.toJson(writer, value_.facebookId)
        writer.name("googleId")
        nullableStringAdapter.toJson(writer, value_.googleId)
        writer.name("idToken")
        nullableStringAdapter.toJson(writer, value_.idToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ServerUserSummary)"
}
