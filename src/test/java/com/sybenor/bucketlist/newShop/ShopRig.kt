// Helpers of the shop job tests: the program launched (signed in or out), waiting on its delayed steps, the stand-in's answers, list rows.
package com.sybenor.bucketlist.newShop

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

object ShopRig {
    /** The program from its launcher, signed out, or signed in as the stand-in's first user. */
    fun launch(signedIn: Boolean = false): MainActivity {
        AppRig.start()
        Repository.getInstance(AppRig.app).clearSession()
        if (signedIn) AppRig.signIn()
        return AppRig.launch()
    }

    /** Runs the main looper, its clock too (the screens post delayed steps), until [cond] holds. */
    fun settle(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The stand-in's answer to [path] for the signed-in user (POST with an empty JSON body when [post]). */
    fun backend(path: String, post: Boolean = false): JSONObject {
        val http = URL(AppRig.backend.url() + path).openConnection() as HttpURLConnection
        Repository.getInstance(AppRig.app).sessionToken?.let { http.setRequestProperty("x-access-token", it) }
        if (post) {
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write("{}".toByteArray()) }
        }
        return JSONObject(http.inputStream.bufferedReader().readText())
    }

    /** The ids of a product list answer ({result: {products: […]}}). */
    fun productIds(answer: JSONObject): List<String> = answer.getJSONObject("result").getJSONArray("products")
        .let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("product_id") } }

    /** Lays [list] out and taps its row at [position]. */
    fun tap(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        AppRig.idle()
    }

    /** Lays [list] out and gives its row at [position]. */
    fun row(list: RecyclerView, position: Int): View {
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(2400))
        list.layout(0, 0, 1080, 2400)
        return list.layoutManager!!.findViewByPosition(position)!!
    }
}
