/*
 * Signs in, sends event 23 and checks that the followers adapter ends up with the same names, in
 * the same order, as the server returns for getFollowUserToTag with st=0 and lt=40.
 */
package com.sybenor.bucketlist.followers

import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The followers list (23) of the signed-in user, as the server holds it. */
@RunWith(RobolectricTestRunner::class)
class FollowersFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
    }

    @Test
    fun theListShowsThePeopleTheServerHas() {
        AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 23)
        val page = main.currentFragment as FollowersFragment
        val people = FeedScreens.backendGet("getFollowUserToTag?st=0&lt=40").getAsJsonArray("result").map { it.asJsonObject.get("name").asString }
        // Guards against a pass with nothing compared, since an empty server list would equal an
        // empty adapter.
        assertTrue(people.isNotEmpty())
        assertTrue(FeedScreens.settle { page.adapter.followers.map { it.name } == people })
    }
}
