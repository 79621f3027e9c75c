package velnenix.com.flyy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import velnenix.com.flyy.helpers.FlyyAPIClient
import velnenix.com.flyy.helpers.FlyyAPIInterface
import velnenix.com.flyy.helpers.FlyyUtility
import velnenix.com.flyy.views.FlyyRewardWonDialogActivity
import velnenix.com.flyy.views.FlyyRewardWonScratchDialogActivity

/** Test rig: the backend stand-in on a free loopback port, WorkManager run in-line, Flyy set up for a user. */
object FlyyRig {
    const val PARTNER = "<FLYY_PARTNER_ID>"
    private var server: BackendServer? = null

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Starts a fresh stand-in, initialises Flyy and sets the user; returns once the app info is stored. */
    fun start(user: String = "u-" + System.nanoTime()): Application {
        if (System.getenv("FLYY_LOG") != null) ShadowLog.stream = System.out
        onDevicePlatform()
        server?.stop()
        server = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        Flyy.app_package = null
        FlyyRewardWonDialogActivity.popupShown = false
        FlyyRewardWonScratchDialogActivity.scratchPopupShown = false
        Flyy.init(app, PARTNER, Flyy.PRODUCTION)
        Flyy.setUser(user)
        check(settle { FlyyUtility.getAppInfoFromSP(app) != null }) { "no app info from the stand-in" }
        return app
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: as on a device ("Dalvik") its answers
     * come back on the main looper, where the screens' callbacks expect them.
     */
    private fun onDevicePlatform() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /**
     * Runs the main looper (Retrofit answers arrive there) and the enqueued work (as on a connected
     * device) until the condition holds, for at most ten seconds.
     */
    fun settle(cond: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            for (w in pendingWork()) if (w.state == WorkInfo.State.ENQUEUED) WorkManagerImpl.getInstance(app).startWork(w.id.toString())
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun api(): FlyyAPIInterface = FlyyAPIClient.getClient(app).create(FlyyAPIInterface::class.java)

    /** The balance of a currency in the wallet as the module last fetched it. */
    fun balance(label: String) = FlyyUtility.getWalletData(app)?.flyyWalletData?.firstOrNull { it.rewardType == label }?.balance ?: 0

    /** Wins a scratch card with a partner event and scratches it through the API; returns the new balance. */
    fun earn(event: String, label: String): Int {
        val was = balance(label)
        Flyy.sendEvent(event, "test")
        var ref: String? = null
        check(settle { api().getRewards(1).execute().body()!!.flyyUserOffers.firstOrNull { it.scratched == false }?.ref.also { ref = it } != null })
        check(api().scratchReward(ref).execute().isSuccessful)
        FlyyUtility.fetchWalletData(app, null)
        check(settle { balance(label) > was })
        return balance(label)
    }

    /** The work not yet finished, e.g. to see what a call enqueued. */
    fun pendingWork(): List<WorkInfo> = WorkManager.getInstance(app)
        .getWorkInfos(WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build()).get()

    /** Builds and shows the activity the last navigation call started. */
    fun <T : Activity> launched(): T {
        val intent: Intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
