/*
 * Tracks whether the device has a usable network and tells registered listeners each time a
 * broadcast with extras arrives. On API 23 and above it reads the transports of the active
 * network; on older versions it compares the legacy network type. Every path that updates the
 * state ends in notifyListeners.
 */
package com.sybenor.bucketlist.base.networManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import java.util.HashSet

open class NetworkStateReceiver : BroadcastReceiver() {
    /**
     * Stays null until the first broadcast is handled, and notifyListeners sends nothing while it
     * is null.
     */
    var isConnected: Boolean? = null
    val listeners = HashSet<NetworkStateReceiverListener?>()

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent?) {
        // An intent with no extras is ignored and leaves the stored state unchanged.
        if (intent == null || intent.extras == null) return
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connMgr.activeNetwork
            if (activeNetwork == null) {
                isConnected = false
                notifyListeners()
                return
            }
            val caps = connMgr.getNetworkCapabilities(activeNetwork)
            if (caps == null) {
                isConnected = false
                notifyListeners()
                return
            }
            // Only Wi-Fi, cellular or Ethernet count as connected, so a network whose only
            // transport is Bluetooth gives false.
            isConnected = when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val networkInfo = connMgr.activeNetworkInfo
            // A null networkInfo makes all three comparisons false, so isConnected becomes false.
            isConnected = networkInfo?.type == ConnectivityManager.TYPE_MOBILE ||
                    networkInfo?.type == ConnectivityManager.TYPE_WIFI ||
                    networkInfo?.type == ConnectivityManager.TYPE_ETHERNET
        }
        notifyListeners()
    }

    fun notifyListeners() {
        // Null entries in the set are skipped, and each other listener gets exactly one of the two
        // callbacks.
        listeners.forEach { it?.let { if (isConnected != null) if (isConnected!!) it.onNetworkAvailable() else it.onNetworkLost() } }
    }

    interface NetworkStateReceiverListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }
}
