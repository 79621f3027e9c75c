package com.sybenor.bucketlist.login

import backend.BackendServer
import java.net.URI

/**
 * The backend stand-in for the sign-in tests. The app's API client reads backend.url once per
 * Robolectric sandbox, and test classes share sandboxes: so the server starts on the port of the
 * URL already set (or keeps the one running there) and stays up for the test classes after these.
 */
object SigninBackend {
    fun ensure() {
        val port = System.getProperty("backend.url")?.let { URI(it).port } ?: 0
        try {
            System.setProperty("backend.url", BackendServer.start(port).url())
        } catch (e: Exception) {
            // a server answers on that port already
        }
    }
}
