package com.sybenor.bucketlist

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What the home, discovery and brand tests share: the screens' timers, the stand-in's state, list rows. */
object FeedScreens {
    /** Idles the main looper with its clock moving (the screens chain their loads on 300–500 ms timers) until [cond]. */
    fun settle(timeoutMs: Long = 15_000, cond: () -> Boolean): Boolean = AppRig.waitUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        runCatching(cond).getOrDefault(false)
    }

    /**
     * Recreates [main], as a rotation does, and settles until the new MainActivity holds no [type]
     * fragment at any depth: a sheet restored without its data closes itself. False if one stays.
     */
    fun closedAfterRecreation(main: Activity, type: Class<out Fragment>): Boolean {
        main.recreate()
        AppRig.idle()
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return settle { MainActivity.instance !== main && all(MainActivity.instance!!.supportFragmentManager).none { type.isInstance(it) } }
    }

    /** A GET on the stand-in as the signed-in user (if any): what the server holds now. */
    fun backendGet(path: String): JsonObject {
        val c = URL(AppRig.backend.url() + path).openConnection() as HttpURLConnection
        Repository.getInstance(AppRig.app).sessionToken?.let { c.setRequestProperty("x-access-token", it) }
        return c.inputStream.reader().use { JsonParser.parseString(it.readText()).asJsonObject }
    }

    /** Ids of the people the signed-in user follows, on the server. */
    fun following(): List<String> =
        backendGet("getFollowUserToTag?st=0&lt=40").getAsJsonArray("result").map { it.asJsonObject.get("uid").asString }

    /** Feed rows (not shimmer, banner or footer) a list shows. */
    fun feedRows(list: RecyclerView?): Int {
        val adapter = list?.adapter ?: return 0
        return (0 until adapter.itemCount).count { adapter.getItemViewType(it) == FeedsAdapter.ITEM_FEEDS }
    }

    /** Row [position] of [list]: laid out (scrolled to if need be), else one bound as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    fun rowAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return list.findViewHolderForAdapterPosition(position)
            ?: adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    /** Taps row [position] of [list]. */
    fun tapRow(list: RecyclerView, position: Int) {
        rowAt(list, position).itemView.performClick()
    }
}
