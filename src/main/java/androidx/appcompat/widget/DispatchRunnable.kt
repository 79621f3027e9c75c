package androidx.appcompat.widget

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.chuckerteam.chucker.internal.ui.transaction.a_2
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
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressListFragment
import com.sybenor.bucketlist.address.AddressSelectionFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SplashActivity
import com.sybenor.bucketlist.newAddFlow.imagepicker.adapter.ImagePickerAdapter
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.newOnBoarding.BaseDotsIndicator
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.order.OrderDetailsFragment
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.uitools.RegET
import java.util.Locale
import org.json.JSONArray

// Runs one of several deferred actions on the given item, chosen by type.
class DispatchRunnable(@JvmField val item: Any, @JvmField val type: Int) : Runnable {
    /**
     * The type picks the branch and the item is cast to the class that branch expects, so a
     * mismatched pair throws ClassCastException. Any type outside 0 to 27, negative ones included,
     * falls to the last branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                (item as Toolbar).invalidateMenu()
            }
            1 -> {
                val reason = item as FlushReason
                // The action is skipped when this check returns true. Any throwable from the body
                // goes to the handler for the same class instead of escaping run().
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventQueue.d(reason)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(e, AppEventQueue::class.java)
                    }
                }
            }
            2 -> {
                AppEventsConversionsAPITransformerWebRequests.a(item as GraphRequest)
            }
            3 -> {
                val appId = item as String
                // Opens an app indexing session and records whether indexing is enabled.
                if (!CrashShieldHandler.b(CodelessManager::class.java)) {
                    try {
                        val bundle = Bundle()
                        val applicationContext = FacebookSdk.getApplicationContext()
                        val identifiers = AttributionIdentifiers.f.b(applicationContext)
                        val extInfoArray = JSONArray()
                        // Every slot is always filled, with an empty string or a fixed "0" where
                        // there is no value, so each field keeps its position in extinfo. An
                        // example array is [model, id or "", "0", "1" or "0", "en_US"].
                        extInfoArray.put(Build.MODEL ?: "")
                        if (identifiers?.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (AppEventUtility.c()) "1" else "0")
                        val locale = Utility.p()
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        bundle.putString("device_session_id", CodelessManager.b())
                        bundle.putString("extinfo", extInfo)
                        // Locale.US keeps the path format independent of the device locale. For
                        // appId "123" the path is "123/app_indexing_session".
                        val path = String.format(Locale.US, "%s/app_indexing_session", appId)
                        val response = GraphRequest.j.k(path, bundle, null).c().b
                        CodelessManager.g.set(
                            response != null && response.optBoolean("is_app_indexing_enabled", false))
                        // When indexing is off, e is cleared. Otherwise d, if present, is told to
                        // continue.
                        if (!CodelessManager.g.get()) {
                            CodelessManager.e = null
                        } else {
                            CodelessManager.d?.c()
                        }
                        // This line is reached only when nothing above threw, so a failed request
                        // leaves h unchanged.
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
                            val rootView = AppEventUtility.b(observer.a.get())
                            val activity = observer.a.get()
                            // The activity is looked up through a reference that may be cleared,
                            // so either value can be null and the pass then does nothing.
                            if (rootView != null && activity != null) {
                                for (view in SuggestedEventViewHierarchy.a(rootView)) {
                                    // Views flagged as holding sensitive user data never get a
                                    // listener.
                                    if (SensitiveUserDataUtils.b(view)) {
                                        continue
                                    }
                                    val text = SuggestedEventViewHierarchy.d(view)
                                    // Text must be 1 to 300 characters inclusive. Empty text and
                                    // longer text are skipped.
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
            12 -> {
                (item as WorkInitializer).d.a(a_2(item, 6))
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
            17 -> {
                (item as AddressListFragment).apply {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached.
                    requireActivity().onBackPressed()
                }
            }
            18 -> {
                (item as AddressSelectionFragment).apply {
                    requireActivity().onBackPressed()
                }
            }
            19 -> {
                (item as SplashActivity).apply {
                    val intent = Intent(this, MainActivity::class.java)
                    // The intent that launched the splash is forwarded under EXTRA_INTENT.
                    // Finishing afterwards removes the splash from the back stack.
                    intent.putExtra(Intent.EXTRA_INTENT, getIntent())
                    startActivity(intent)
                    finish()
                }
            }
            20 -> {
                (item as ImagePickerAdapter).apply {
                    selectedImages.clear()
                    // A full refresh is used because every selection was removed at once.
                    notifyDataSetChanged()
                }
            }
            21 -> {
                (item as AddProductLinkFragment).apply {
                    com.sybenor.bucketlist.utils.Utility.hideViews(binding?.linkInputView, binding?.linkDetailsView)
                }
            }
            22 -> {
                // Brings the dot count in line with the pager, restyles the dots and rebinds the listener.
                (item as BaseDotsIndicator).apply {
                    // This makes the dot count equal the pager count. With 3 dots and 5 pages,
                    // addDot runs twice with i = 0 and 1. With 5 dots and 3 pages, removeDot runs
                    // twice. Every pager!! throws if pager is null.
                    if (dots.size < pager!!.count) {
                        for (i in 0 until pager!!.count - dots.size) addDot(i)
                    } else if (dots.size > pager!!.count) {
                        for (i in 0 until dots.size - pager!!.count) {
                            removeDot()
                        }
                    }

                    refresh()

                    pager!!.currentItem.let {
                        // Only dots before the current page are restyled. With currentItem 2, dots
                        // 0 and 1 are restyled. This assumes currentItem does not exceed the dot
                        // count.
                        for (i in 0 until it) {
                            dots[i].let { view ->
                                applyDotStyle(view!!, indicatorSize.toInt())
                            }
                        }
                    }

                    if (pager!!.hasAdapter()) {
                        // Old listeners are cleared first so only one listener stays bound after
                        // repeated runs.
                        pager!!.clearOnPageChangeListeners()
                        val listener = createOnPageChangeListener()
                        pager!!.addOnPageChangeListener(listener)
                        // A zero offset puts the new listener in sync with the current page
                        // straight away.
                        listener.onScrolled(pager!!.currentItem, 0f)
                    }
                }
            }
            23 -> {
                (item as CommentsBottomSheet).apply {
                    com.sybenor.bucketlist.utils.Utility.requestViewFocus(
                        `_$_findCachedViewById`(R.id.commentEt) as RegET)
                    com.sybenor.bucketlist.utils.Utility.restartKeyboardInput(this.requireContext(),
                        `_$_findCachedViewById`(R.id.commentEt) as RegET)
                }
            }
            24 -> {
                (item as CategoryFragment).apply {
                    mNewShopDynamicAdapter.showItem(0)
                }
            }
            25 -> {
                (item as NewShopFragment).apply {
                    mNewShopDynamicAdapter.showItem(0)
                }
            }
            26 -> {
                (item as OrderDetailsFragment).apply {
                    binding.scrollView.i(130)
                }
            }
            27 -> {
                (item as OtpVerifyBottomSheet).apply {
                    // This re-enables resend only while the binding exists, and does nothing
                    // otherwise.
                    binding?.resendOtpView?.isEnabled = true
                }
            }

            else -> {
                (item as ShopFragment).apply {
                    if (mGridLayoutManager.o1() == 0) {
                        mGridLayoutManager.Q0(0)
                    }
                }
            }
        }
    }
}
