/*
 * Collects static helpers in a companion object, while the class itself maps an OkHttp
 * ResponseBody to its byte stream for RxJava and serves as a transport schedule callback that
 * ignores its result. The largest helper turns a JSON array of push notification actions into
 * NotificationCompat actions: it resolves an intent service class once, then for each entry
 * chooses between a package-local push event, a deep-link view or the app's launch intent and
 * wraps that in a PendingIntent. The other helpers concatenate strings, append to caller-owned
 * StringBuilders, inflate layouts, fetch ViewModels, build JSONObjects and log errors, and none
 * keeps state between calls.
 */
package com.google.android.gms.internal.firebase_auth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.clevertap.android.sdk.Logger
import com.clevertap.android.sdk.ManifestInfo
import com.clevertap.android.sdk.Utils
import com.clevertap.android.sdk.pushnotification.INotificationRenderer
import com.clevertap.android.sdk.pushnotification.PushNotificationHandler
import com.google.android.datatransport.TransportScheduleCallback
import com.googlecode.mp4parser.RequiresParseDetailAspect
import com.uxcam.internals.ds
import com.uxcam.internals.dt
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.cart.OrderSummaryObserver
import com.sybenor.bucketlist.utils.ExceptionLogger

import io.reactivex.functions.Function

import java.io.File
import java.io.InputStream
import java.util.Objects

import okhttp3.ResponseBody

import org.mp4parser.aspectj.lang.JoinPoint
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppHelpers : TransportScheduleCallback, Function<ResponseBody, InputStream> {
    /**
     * Returns the body's stream unread, leaving reading and closing it to the caller.
     */
    override fun apply(t: ResponseBody): InputStream = t.byteStream()

    /**
     * Any exception passed in is ignored.
     */
    override fun onSchedule(exception: Exception?) {



    }

    companion object {
        /**
         * The class has no fields, so either instance serves any of its roles.
         */
        @JvmField
        val scheduleCallback = AppHelpers()
        @JvmField
        val byteStream = AppHelpers()

        /**
         * Returns the builder's whole content, not only the appended part. The builder stays
         * modified. appendIntAndChar, appendErrorAndChar, appendStringAndChar and
         * appendListAndChar follow the same rule.
         */
        @JvmStatic
        fun appendTextAndChar(builder: StringBuilder, text: String?, char: Char): String {
            // A null text is appended as the four letters null; for example, builder "a", null and
            // ',' give "anull,".
            builder.append(text)
            builder.append(char)
            return builder.toString()
        }

        /**
         * Returns the same builder it was given, with one action added for each usable entry;
         * entries that fail are logged and skipped.
         */
        @JvmStatic
        fun addNotificationActions(
            renderer: INotificationRenderer,
            context: Context,
            extras: Bundle,
            notificationId: Int,
            builder: NotificationCompat.Builder,
            actions: JSONArray?,
        ): NotificationCompat.Builder {

            var wzrkIntentService: Class<*>? = null
            var isServiceConfigured = false
            // Throws NullPointerException before any other work if no ManifestInfo instance is
            // available.
            Objects.requireNonNull(ManifestInfo.getInstance(context))

            val intentServiceName = ManifestInfo.getInstance(context).intentServiceName
            // The configured service class is tried first and CTNotificationIntentService only as
            // a fallback; if neither loads, the class stays null.
            if (intentServiceName != null) {
                try {
                    wzrkIntentService =
                        Class.forName(intentServiceName)
                } catch (e: ClassNotFoundException) {
                    try {
                        wzrkIntentService =
                            Class.forName("com.clevertap.android.sdk.pushnotification.CTNotificationIntentService")
                    } catch (e1: ClassNotFoundException) {
                        Logger.d("No Intent Service found")
                    }
                }
            } else {
                try {
                    wzrkIntentService =
                        Class.forName("com.clevertap.android.sdk.pushnotification.CTNotificationIntentService")
                } catch (e: ClassNotFoundException) {
                    Logger.d("No Intent Service found")
                }
            }

            // Decided once for all actions; when false, no action is dismissed on click or routed
            // through a service.
            isServiceConfigured = Utils.isServiceAvailable(context, wzrkIntentService)

            // A null or empty array returns the builder unchanged.
            if (actions != null && actions.length() > 0) {

                for (i in 0 until actions.length()) {
                    try {
                        // Missing string keys read as empty strings, and a missing ac reads as
                        // true.
                        val action = actions.getJSONObject(i)
                        val actionLabel = action.optString("l")
                        val actionDeepLink = action.optString("dl")
                        val actionIconName = action.optString(renderer.actionButtonIconKey)
                        val actionID = action.optString("id")
                        val autoCancel = action.optBoolean("ac", true)

                        // Both label and id are required; an entry missing either is skipped and
                        // the loop moves to the next.
                        if (actionLabel.isEmpty() || actionID.isEmpty()) {
                            Logger.d("not adding push notification action: action label or id missing")
                            continue
                        }
                        // Stays 0, meaning no icon, when no name is given; getIdentifier also
                        // returns 0 for a name with no matching drawable.
                        var icon = 0
                        if (!actionIconName.isEmpty()) {
                            try {
                                icon = context.resources.getIdentifier(
                                    actionIconName,
                                    "drawable",
                                    context.packageName
                                )
                            } catch (t: Throwable) {
                                Logger.d("unable to add notification action icon: " + t.localizedMessage)
                            }
                        }
                        // On API 31 and later this starts false, so only the push-template checks
                        // below can enable dismissal there.
                        var dismissOnClick =
                            Build.VERSION.SDK_INT < 31 && autoCancel && isServiceConfigured
                        val dismissOnClickPT = extras.getString("pt_dismiss_on_click")
                        if (!dismissOnClick && PushNotificationHandler.isForPushTemplates(
                                extras
                            ) && actionID.contains("remind") && dismissOnClickPT != null && dismissOnClickPT.equals(
                                "true",
                                ignoreCase = true
                            ) && autoCancel && isServiceConfigured
                        ) {
                            dismissOnClick = true
                        }
                        // For push-template extras, a pt_dismiss_on_click of true in any letter
                        // case enables dismissal when autoCancel is on and the service is
                        // available. For example, API 33 with "TRUE", ac absent and a service
                        // found gives true.
                        if (!dismissOnClick && PushNotificationHandler.isForPushTemplates(
                                extras
                            ) && dismissOnClickPT != null && dismissOnClickPT.equals(
                                "true",
                                ignoreCase = true
                            ) && autoCancel && isServiceConfigured
                        ) {
                            dismissOnClick = true
                        }
                        var sendToWzrkIntentService = false
                        // Chooses one of three targets: a com.clevertap.PUSH_EVENT intent limited
                        // to this package when dismissing, else a VIEW intent for the deep link,
                        // else the app's launch intent, which may be null.
                        val launchIntent: Intent?
                        if (dismissOnClick) {
                            sendToWzrkIntentService = true
                            launchIntent = Intent("com.clevertap.PUSH_EVENT")
                            launchIntent.setPackage(context.packageName)
                            launchIntent.putExtra("ct_type", "com.clevertap.ACTION_BUTTON_CLICK")
                            if (!actionDeepLink.isEmpty()) {
                                launchIntent.putExtra("dl", actionDeepLink)
                            }
                        } else if (!actionDeepLink.isEmpty()) {
                            launchIntent = Intent("android.intent.action.VIEW", Uri.parse(
                                actionDeepLink
                            ))
                        } else {
                            launchIntent = context.packageManager
                                .getLaunchIntentForPackage(context.packageName)
                        }
                        // Copies all notification extras onto the intent, drops the wzrk_acts
                        // entry and adds the action id, autoCancel and notification id; a null
                        // launch intent skips all of this.
                        if (launchIntent != null) {
                            launchIntent.putExtras(extras)
                            launchIntent.removeExtra("wzrk_acts")
                            launchIntent.putExtra("actionId", actionID)
                            launchIntent.putExtra("autoCancel", autoCancel)
                            launchIntent.putExtra("wzrk_c2a", actionID)
                            launchIntent.putExtra("notificationId", notificationId)
                            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        // The service path is taken only when dismissOnClick is true, since both
                        // flags then hold; otherwise an activity PendingIntent is made.
                        val launchPendingIntent: PendingIntent? =
                            if (!sendToWzrkIntentService || !isServiceConfigured) {
                                // The request code is the current time truncated to Int plus i, so
                                // actions built within the same millisecond still get distinct
                                // codes and FLAG_UPDATE_CURRENT does not overwrite one action's
                                // extras with another's.
                                PendingIntent.getActivity(
                                    context, (System.currentTimeMillis()
                                        .toInt() + i), launchIntent,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                    } else {
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    }
                                )
                            } else {
                                PendingIntent.getService(
                                    context, (System.currentTimeMillis()
                                        .toInt() + i), launchIntent,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                    } else {
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    }
                                )
                            }
                        builder.addAction(NotificationCompat.Action(icon, actionLabel, launchPendingIntent))
                    } catch (t: Throwable) {
                        // A failure in one entry, such as an element that is not an object, is
                        // logged and the loop continues with the next entry.
                        Logger.d("error adding notification action : " + t.localizedMessage)
                    }
                }
            }


            return builder
        }

        @JvmStatic
        fun inflate(
            parent: ViewGroup,
            layoutId: Int,
            root: ViewGroup?,
            attachToRoot: Boolean,
        ): View {
            // Uses parent only for its context; root, which may differ from parent or be null,
            // supplies the layout params and receives the view when attachToRoot is true.
            return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
        }

        @JvmStatic
        fun inflateChecked(
            parent: ViewGroup,
            layoutId: Int,
            root: ViewGroup?,
            attachToRoot: Boolean,
            message: String,
        ): View {
            // The !! turns a null result from the platform call into a NullPointerException
            // instead of returning null.
            return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)!!
        }

        @JvmStatic
        fun getViewModel(
            activity: FragmentActivity,
            message: String,
            owner: FragmentActivity,
            factory: Class<ViewModel>,
            result: String,
        ): ViewModel {

            // Returns the ViewModel of the given class held in owner's store, creating it with the
            // default factory on first request; repeat calls with the same owner and class return
            // the same instance.
            return ViewModelProvider(owner).get(factory)
        }

        @JvmStatic
        fun buildWithTwoFields(
            builder: dt,
            k1: Int,
            v1: String,
            k2: Int,
            v2: String,
        ): ds {
            // Each a is called on whatever the previous a returned, the k1 pair first, then the
            // no-argument a, whose result is returned.
            return builder.a(k1, v1).a(k2, v2).a()
        }

        @JvmStatic
        fun newBuilderWithTwoFields(k1: Int, v1: String, k2: Int, v2: String): dt {
            // Makes the same two calls on a new dt without the final a() and returns the chain
            // result.
            return dt().a(k1, v1).a(k2, v2)
        }

        @JvmStatic
        fun concatSized(capacity: Int, prefix: String?, suffix: String?): String {
            // Capacity only sets the initial buffer size, and a negative value throws
            // NegativeArraySizeException; nulls append as null, so (2, "ab", null) gives "abnull".
            val builder = StringBuilder(capacity)
            builder.append(prefix)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * String templates render null as null; for example, ("id=", 5, null) gives "id=5null",
         * and concatTwoInts and concatThree behave the same way.
         */
        @JvmStatic
        fun concatInt(prefix: String?, value: Int, suffix: String?): String =
            "$prefix$value$suffix"

        @JvmStatic
        fun concatTwoInts(prefix: String?, first: Int, middle: String?, second: Int): String =
            "$prefix$first$middle$second"

        /**
         * The file appears through its toString, which is its path.
         */
        @JvmStatic
        fun concatFile(prefix: String?, file: File?): String = "$prefix$file"

        @JvmStatic
        fun concatFileWithSuffix(prefix: String?, file: File?, suffix: String?): String =
            "$prefix$file$suffix"

        @JvmStatic
        fun concatThree(a: String?, b: String?, c: String?): String = "$a$b$c"

        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, value: Int, char: Char): String {
            builder.append(value)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun appendErrorAndChar(builder: StringBuilder, error: com.sybenor.bucketlist.models.server.Error?, char: Char): String {
            builder.append(error)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringAndChar(builder: StringBuilder, text: String?, char: Char): String {
            builder.append(text)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun appendListAndChar(builder: StringBuilder, list: List<*>?, char: Char): String {
            // The list appears through its toString; for example, [1, 2] with ';' appends "[1,
            // 2];".
            builder.append(list)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun formatArgs(args: Array<Any?>, size: Int, format: String, message: String): String {
            // copyOf(size) truncates args or pads them with nulls. With args [a, b, c] and size 2,
            // only a and b reach format; with size 4, a fourth null is passed, which %s prints as
            // null; a negative size throws. Formatting uses the default locale.
            val formatted = String.format(format, *args.copyOf(size))
            return formatted
        }

        @JvmStatic
        fun newBuilderAfterParseDetail(joinPoint: JoinPoint, initial: String): StringBuilder {
            val aspect = RequiresParseDetailAspect.aspectOf()
            // The aspect's before advice runs on joinPoint first, and if it throws, no builder is
            // made.
            aspect.before(joinPoint)
            return StringBuilder(initial)
        }

        @JvmStatic
        fun jsonOf(key: String?, value: String?): JSONObject {
            val obj = JSONObject()
            // Android's JSONObject removes the key when the value is null, so jsonOf(k, null) yields
            // {}.
            obj.put(key, value)
            return obj
        }

        @JvmStatic
        fun logException(wrapper: RequestWrapper<*>, throwable: Exception) {
            // Both logging helpers tag the entry with the wrapper's runtime class rather than
            // RequestWrapper itself; logError only widens the accepted type.
            ExceptionLogger.forClass(wrapper.javaClass).logException(throwable)
        }

        @JvmStatic
        fun logError(wrapper: RequestWrapper<*>, throwable: Throwable) {
            ExceptionLogger.forClass(wrapper.javaClass).logException(throwable)
        }

        @JvmStatic
        fun observeOrderSummary(
            fragment: OrderSummaryFragment,
            position: Int,
            liveData: MutableLiveData<*>,
            owner: LifecycleOwner,
        ) {
            // Each call adds a new observer, which LiveData removes when owner is destroyed;
            // calling twice with the same owner delivers each value to both observers.
            liveData.observe(owner, OrderSummaryObserver(fragment, position))
        }

        @JvmStatic
        fun appendThree(builder: StringBuilder, a: String?, b: String?, c: String?) {
            // Nothing is returned and nulls append as null; the caller reads the builder
            // afterwards.
            builder.append(a)
            builder.append(b)
            builder.append(c)
        }

        @JvmStatic
        fun appendFour(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
            builder.append(a)
            builder.append(b)
            builder.append(c)
            builder.append(d)
        }

        @JvmStatic
        fun logJsonError(exception: JSONException, builder: StringBuilder) {
            // Appends to the caller's builder, which stays modified, then logs its whole content
            // at verbose level; a null message appends null.
            builder.append(exception.localizedMessage)
            Logger.v(builder.toString())
        }

        /**
         * Int arithmetic wraps on overflow; for example, ("a", 1, 31) gives (97 + 1) * 31 = 3038.
         */
        @JvmStatic
        fun hashStep(a: String, b: Int, seed: Int): Int =
            (a.hashCode() + b) * seed
    }
}
