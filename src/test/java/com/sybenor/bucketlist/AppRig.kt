package com.sybenor.bucketlist

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendServer
import com.facebook.internal.FacebookInitProvider
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.ServerUser
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The shared app test rig: the backend stand-in on a free loopback port, the device set-up the app's
 * clients need, and the program launched from its launcher (AppController → SplashActivity →
 * MainActivity), with helpers to drive it.
 */
object AppRig {
    private var server: BackendServer? = null

    val app: Application get() = ApplicationProvider.getApplicationContext()
    val backend: BackendServer get() = server ?: error("AppRig.start() first")

    /** Starts the stand-in (once per test class: the clients read `backend.url` once) and sets up the device. */
    fun start(): Application {
        if (server == null) {
            onDevicePlatform()
            server = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // An installed app has a signing certificate (MainActivity logs its digest); Robolectric's has none
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("5ea1"))
        // What a device starts with the process: the Facebook SDK's provider
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        return app
    }

    /** Retrofit picks its platform once, from java.vm.name: as on a device, its answers come on the main looper. */
    private fun onDevicePlatform() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, "com.sybenor.bucketlist.base.SplashActivity")

    /**
     * Starts the program as the launcher does: SplashActivity with [intent], then the MainActivity it
     * starts (after its 3 s fallback or the Branch session), set up and idle. With [onboarded] false
     * the first-launch onboarding shows.
     */
    fun <T : Activity> launch(intent: Intent = launcherIntent(), onboarded: Boolean = true): T {
        start()
        if (onboarded) Repository.getInstance(app).markOnboardingDone()
        else Repository.getInstance(app).savePreference(Repository.appContext, "ONBOARDING_1", null, false)
        val splash = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        var next: Intent? = null
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(app).nextStartedActivity
            if (next != null) break
        }
        next ?: error("the splash screen started nothing")
        splash.pause().stop().destroy()
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<T>, next).setup().get()
        idle()
        return main
    }

    /** Runs what is due on the main looper (Retrofit answers arrive there). */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [cond] holds, for at most [timeoutMs]; false if it never did. */
    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Sends an event to MainActivity as a screen does (`onEvent(code, arg)`), then idles. */
    fun send(main: Activity, code: Int, arg: Any? = null) {
        (main as SybenorEventListener).onEvent(code, arg)
        idle()
    }

    /** The screen in MainActivity's container. */
    fun screen(main: FragmentActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /** Signs a seed user of the stand-in in (its README lists them) and returns the stored user. */
    fun signIn(email: String = "asha@example.com", password: String = "asha1234"): ServerUser {
        start()
        val repository = Repository.getInstance(app)
        repository.saveUser(null)
        // Signed in once the server's summary of the user is stored
        repository.loginEmail(JSONObject().put("email", email).put("password", password), SybenorEventListener { _, _ -> })
        check(waitUntil { repository.getCurrentUser()?.displayName != null }) { "no sign-in for $email" }
        return repository.getCurrentUser()!!
    }

    /** Enters [number] on the login sheet (in its number field once an email is known), then the code the phone-auth stand-in logged for it. */
    fun enterCode(sheet: NewLoginBottomSheet, number: String) {
        val binding = sheet.binding!!
        (if (sheet.isEmailVerified) binding.phoneInput else binding.inputField).setText(number)
        binding.actionButton.performClick()
        check(waitUntil { sheet.isOtpVisible }) { "no code asked for $number" }
        binding.otpView.setOTP(ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": "))
    }
}
