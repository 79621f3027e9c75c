/*
 * Sets up process-wide services when the app starts and reacts to activities being resumed.
 * Construction stores the object in the companion so getInstance and getAppContext work from then
 * on, and attachBaseContext installs multidex before onCreate. onCreate sets an RxJava error
 * handler, creates the Repository, starts Branch with the decoded key and configures CleverTap
 * push templates. It also installs the security provider in the background and attaches sync and
 * push listeners to the default CleverTap instance. Because onCreate registers this object for
 * activity lifecycle callbacks, onActivityResumed runs for every activity and cancels the
 * push-template notification that opened it.
 */
package com.sybenor.bucketlist.base

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.pushtemplates.TemplateRenderer
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.SyncListener
import com.clevertap.android.sdk.pushnotification.CTPushNotificationListener
import com.google.android.gms.security.ProviderInstaller
import com.sybenor.bucketlist.utils.Log
import io.branch.referral.Branch
import io.reactivex.plugins.RxJavaPlugins
import com.google.android.exoplayer2.extractor.mp4.SilentCallback
import org.json.JSONObject

class AppController : MultiDexApplication(), CTPushNotificationListener, Application.ActivityLifecycleCallbacks {
    /**
     * Decoded from Base64 with default flags; trim drops whitespace around the decoded text so
     * Branch.getAutoInstance in onCreate gets only the key.
     */
    val branchKey = String(Base64.decode("a2V5X2xpdmVfZXRwbVVzcjg5STRpWUpZWTY5NXBPbGtjRnJmZEZURlcK", 0)).trim()

    /**
     * Runs at construction, before onCreate, so getInstance() works as soon as the Application object
     * exists.
     */
    init {
        instance = this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs here rather than in onCreate so classes in secondary dex files can be loaded before
        // any of them are needed.
        MultiDex.install(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Only the pt_rating and pt_product_display template ids cancel anything, and notificationId
     * must hold an Int or the cast throws. Example: extras pt_id=pt_rating and notificationId=7
     * cancel notification 7.
     */
    override fun onActivityResumed(activity: Activity) {
        val extras: Bundle? = activity.intent?.extras
        if (extras != null && extras.containsKey("pt_id")) {
            if (extras.get("pt_id") == "pt_rating") {
                val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationId = extras.get("notificationId") as Int
                notificationManager.cancel(notificationId)
            }
            if (extras.get("pt_id") == "pt_product_display") {
                val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationId = extras.get("notificationId") as Int
                notificationManager.cancel(notificationId)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onCreate() {
        super.onCreate()
        // Set first, so errors RxJava cannot deliver to an observer reach this handler from the
        // start.
        RxJavaPlugins.setErrorHandler(SilentCallback.errorHandler)
        Repository.getInstance(this)
        Branch.enableLogging()
        Branch.getAutoInstance(this, branchKey)
        CleverTapAPI.setDebugLevel(3)
        TemplateRenderer.setDebugLevel(3)
        CleverTapAPI.setNotificationHandler(PushTemplateNotificationHandler())
        ActivityLifecycleCallback.register(this)
        // Needed for onActivityResumed to be called; the CleverTap registration above is a
        // separate callback.
        registerActivityLifecycleCallbacks(this)

        // Initializing Security Provider
        ProviderInstaller.installIfNeededAsync(this,
                object : ProviderInstaller.ProviderInstallListener {
                    override fun onProviderInstalled() {}

                    // A failed install is only logged, and startup continues.
                    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                        val errorString = "Provider install failed ($errorCode) : SSL Problems may occurs"
                        Log.debug(errorString)
                    }
                })

        val clevertapDefaultInstance: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this, null)
        val cleverTapAttachedListener = object : SyncListener {
            override fun profileDataUpdated(updates: JSONObject?) {
            }

            override fun profileDidInitialize(deviceId: String?) {
              println("CleverTap DeviceID from Application class= $deviceId")
            }
        }
        // getDefaultInstance can return null, so both listeners are attached only when an instance
        // exists.
        if (clevertapDefaultInstance != null) {
            clevertapDefaultInstance.setSyncListener(cleverTapAttachedListener)
        }
        if (clevertapDefaultInstance != null) {
            clevertapDefaultInstance.setCTPushNotificationListener(this)
        }
        clevertapDefaultInstance?.enablePersonalization()
        CleverTapAPI.getDefaultInstance(this)
        CleverTapAPI.getDefaultInstance(this)
        Branch.enableLogging()

    }

    /**
     * Called for clicked pushes because onCreate registers this object as the push listener; the
     * payload is only logged.
     */
    override fun onNotificationClickedPayloadReceived(payload: HashMap<String, Any>?) {
        Log.debug("onNotificationClickedPayloadReceived = $payload")
    }

    companion object {
        @JvmField
        var instance: AppController? = null

        /**
         * Casts the field set in init, so calling it before the Application is constructed throws
         * because the field is still null.
         */
        @JvmStatic
        fun getInstance(): AppController = instance as AppController

        @JvmStatic
        fun getAppContext(): Context = getInstance().applicationContext
    }
}
