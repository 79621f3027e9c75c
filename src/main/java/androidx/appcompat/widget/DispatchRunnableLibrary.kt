// The library kinds (0 to 16) of the merged lambda class DispatchRunnable: copies of lambdas of
// appcompat, Facebook, datatransport, ExoPlayer, Firebase installations and Truecaller that the
// libraries hold themselves; nothing of the app posts these kinds. Kept out of the build (README).
package androidx.appcompat.widget

import android.os.Build
import android.os.Bundle
import com.chuckerteam.chucker.internal.ui.transaction.CallbackAdapter
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.firebase.installations.FirebaseInstallations
import com.truecaller.android.sdk.clients.callbacks.MissedCallInstallationCallback
import java.util.Locale
import org.json.JSONArray

/**
 * Runs one of seventeen library actions, picked by the receiver's type, on the receiver's item
 * after casting it to the class that kind expects. Kinds 1, 3, 4, 5 and 11 use the same guard: the
 * work is skipped when CrashShieldHandler.b returns true for the owning class, and any Throwable
 * goes to CrashShieldHandler.a with that class. Kind 3 is the largest. It builds a Graph request
 * for an app indexing session, stores the reply's flag in CodelessManager.g and then adjusts
 * CodelessManager's other fields from it. Every other kind forwards its item to one library call.
 */
private fun DispatchRunnable.runLibraryKind() {
        // There is no else branch, so a type outside 0 to 16 returns without doing anything.
        when (type) {
            0 -> {
                (item as Toolbar).invalidateMenu()
            }
            1 -> {
                // Casts like this one sit outside the try, so an item of the wrong class throws
                // ClassCastException to the caller instead of reaching CrashShieldHandler.a.
                val reason = item as FlushReason
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventQueue.d(reason)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, AppEventQueue::class.java)
                    }
                }
            }
            2 -> {
                // Kind 2 has no guard, so anything this call throws reaches the caller.
                AppEventsConversionsAPITransformerWebRequests.a(item as GraphRequest)
            }
            3 -> {
                // The id becomes the first path segment. For example, "123" gives the path
                // "123/app_indexing_session".
                val appId = item as String
                // Opens an app indexing session and records whether indexing is enabled.
                if (!CrashShieldHandler.b(CodelessManager::class.java)) {
                    try {
                        val bundle = Bundle()
                        val applicationContext = FacebookSdk.getApplicationContext()
                        // The identifiers may be null. The null-safe check below then writes an
                        // empty entry instead of failing.
                        val identifiers = AttributionIdentifiers.f.b(applicationContext)
                        // The array always gets five entries in a fixed order: model, identifier,
                        // the literal "0", the flag from AppEventUtility.c() and language_country.
                        // Empty entries keep every later entry at the same index.
                        val extInfoArray = JSONArray()
                        extInfoArray.put(Build.MODEL ?: "")
                        if (identifiers?.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (AppEventUtility.c()) "1" else "0")
                        val locale = Utility.p()
                        // For example, a locale with language "en" and country "US" adds "en_US".
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        bundle.putString("device_session_id", CodelessManager.b())
                        bundle.putString("extinfo", extInfo)
                        val path = String.format(Locale.US, "%s/app_indexing_session", appId)
                        val response = GraphRequest.j.k(path, bundle, null).c().b
                        // A null response, or one without the key, counts as disabled because
                        // optBoolean defaults to false.
                        CodelessManager.g.set(
                            response != null && response.optBoolean("is_app_indexing_enabled", false))
                        // When disabled, CodelessManager.e is cleared. When enabled, d.c() runs
                        // only if d is non-null.
                        if (!CodelessManager.g.get()) {
                            CodelessManager.e = null
                        } else {
                            CodelessManager.d?.c()
                        }
                        // This reset happens only on the success path. If anything above throws, h
                        // keeps its earlier value.
                        CodelessManager.h = false
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, CodelessManager::class.java)
                    }
                }
            }
            4 -> {
                val matcher = item as CodelessMatcher
                if (!CrashShieldHandler.b(CodelessMatcher::class.java)) {
                    try {
                        matcher.b()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, CodelessMatcher::class.java)
                    }
                }
            }
            5 -> {
                val observer = item as ViewObserver
                if (!CrashShieldHandler.b(ViewObserver::class.java)) {
                    try {
                        // Attaches click listeners to clickable views whose text is short enough.
                        try {
                            // The root view and the activity come from two separate
                            // observer.a.get() calls. The loop runs only when both are non-null.
                            val rootView = AppEventUtility.b(observer.a.get())
                            val activity = observer.a.get()
                            if (rootView != null && activity != null) {
                                for (view in SuggestedEventViewHierarchy.a(rootView)) {
                                    // Views for which SensitiveUserDataUtils.b returns true never
                                    // get a listener.
                                    if (SensitiveUserDataUtils.b(view)) {
                                        continue
                                    }
                                    val text = SuggestedEventViewHierarchy.d(view)
                                    // Text of 1 to 300 characters qualifies. Empty text or 301
                                    // characters gets no listener, while exactly 300 does.
                                    if (text.length > 0 && text.length <= 300) {
                                        val localClassName = activity.localClassName
                                        ViewOnClickListener.e.b(view, rootView, localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, ViewObserver::class.java)
                    }
                }
            }
            // Kinds 6, 9, 14 and 15 pass the item to a static call of its own class.
            6 -> {
                FacebookWebFallbackDialog.g(item as FacebookWebFallbackDialog)
            }
            7 -> {
                (item as FetchedAppGateKeepersManager.Callback).a()
            }
            8 -> {
                (item as FetchedAppSettingsManager.FetchedAppSettingsCallback).a()
            }
            9 -> {
                FileLruCache.a(item as FileLruCache)
            }
            10 -> {
                (item as DeviceAuthDialog).i0()
            }
            11 -> {
                val popup = item as ToolTipPopup
                if (!CrashShieldHandler.b(ToolTipPopup::class.java)) {
                    try {
                        popup.a()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, ToolTipPopup::class.java)
                    }
                }
            }
            // The new adapter pairs the same WorkInitializer with 6. In
            // CallbackAdapterLibrary.execute, any kind other than 5 casts its target to
            // WorkInitializer.
            12 -> {
                (item as WorkInitializer).d.a(CallbackAdapter(item, 6))
            }
            13 -> {
                (item as AdsLoader).stop()
            }
            14 -> {
                DefaultTimeBar.a(item as DefaultTimeBar)
            }
            15 -> {
                FirebaseInstallations.b(item as FirebaseInstallations)
            }
            16 -> {
                (item as MissedCallInstallationCallback).d(true)
            }
        }
}
