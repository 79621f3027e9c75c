/*
 * A splash screen that starts UXCam, fetches Remote Config and opens a Branch session. onCreate
 * creates the view model, picks a cache expiry for the config fetch and posts a runnable to run
 * after three seconds. onDestroy removes that runnable so it does not run after the activity is
 * gone. onStart initialises the Branch session with the launch intent's data, and onNewIntent
 * stores the new intent and re-initialises the session with the same callback.
 */
package com.sybenor.bucketlist.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.DispatchRunnable
import androidx.lifecycle.ViewModelProvider
import app.widgets.SwitchingCallback
import com.chuckerteam.chucker.internal.ui.transaction.CallbackAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.uxcam.UXCam
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.branch.referral.Branch

class SplashActivity : AppCompatActivity() {

    companion object {
        const val defaultFlag = 0
    }



    /**
     * Created during construction on the main thread, so it is bound to the main looper and posted
     * runnables run there.
     */
    val handler: Handler = Handler(Looper.myLooper()!!)
    private val sessionCallback = CallbackAdapter(this, 11)

    lateinit var mViewModel: SplashViewModel
    var remoteConfig: FirebaseRemoteConfig? = null
    private var preferences : SharedPreferences? = null
    private var dispatchRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)

        UXCam.startWithKey("YOUR_UXCAM_APP_KEY")
        UXCam.setAutomaticScreenNameTagging(false)

        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance()
        preferences = PreferenceManager.getDefaultSharedPreferences(this)


        // Fetch the values for previously defined parameters.
        // Developer mode or a stale config forces a fresh fetch.

        var cacheExpiration: Long = 43200
        // Otherwise the expiry is 43200 seconds, twelve hours; CONFIG_STALE is only read here and
        // is not reset in this class.
        if (remoteConfig!!.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
        } else if (preferences!!.getBoolean("CONFIG_STALE", false)) {
            cacheExpiration = 0
        }

        // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
        // will use fetch data from the Remote Config service, rather than cached parameter values,
        // if cached parameter values are more than cacheExpiration seconds old.
        remoteConfig!!.fetch(cacheExpiration)
            .addOnCompleteListener(this, SwitchingCallback(this, 2) as OnCompleteListener<Void>)

        dispatchRunnable = DispatchRunnable(this, 19)
        // If the splash is destroyed within 3000 ms, onDestroy removes this runnable before it can
        // run.
        handler.postDelayed(dispatchRunnable!!, 3000)
    }

    override fun onDestroy() {
        dispatchRunnable?.let { handler.removeCallbacks(it) }
        dispatchRunnable = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the intent first means later reads of this.intent, such as the withData call
        // in onStart, see the new data.
        this.intent = intent
        Branch.sessionBuilder(this)
            .withCallback(sessionCallback)
            .reInit()
        super.onNewIntent(intent)
    }

    public override fun onStart() {
        try {
            // Because this runs in onStart, each return to the foreground initialises a session
            // again; a failure is reported and does not stop super.onStart from running.
            Branch.sessionBuilder(this)
                .withCallback(sessionCallback)
                .withData(this.intent?.data)
                .init()
        } catch (e: Exception) {
            ExceptionLogger.get(MainActivity::class.java).report(e)
        }
        super.onStart()
    }
}
