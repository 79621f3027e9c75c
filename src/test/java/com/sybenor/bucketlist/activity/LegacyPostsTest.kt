/*
 * Covers the older feed, comments, notifications, search and post screens, each test signing a
 * seed user in and building the screens with Robolectric. Some steps read the screens' own state
 * rather than their views: Home_Fragment.buckets and openComments, the static
 * InnerBucketFragment.innerRecyclerView, SearchBucketActivity.viewPager and
 * MainApplication.counter. Data that no screen sets up, such as extra notifications or a new post,
 * is created by calling the older ApiClient service directly with the stored token. Counts are
 * polled with waitUntil because answers arrive on other threads.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sybenor.bucketlist.MainApplication
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.count
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.api.ApiClient
import com.sybenor.bucketlist.fragment.Home_Fragment
import com.sybenor.bucketlist.fragment.InnerBucketFragment
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older feed, comments, notifications, posts and search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyPostsTest {
    @Test
    fun theFeedOpensAPostsCommentsWhereACommentNotifiesItsAuthor() {
        signIn("riya@example.com", "riya12345")
        val feed = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        // first throws NoSuchElementException if the feed has not added a Home_Fragment, which
        // fails the test at this line.
        val home = feed.supportFragmentManager.fragments.first { it is Home_Fragment } as Home_Fragment
        // At least four posts must be loaded before P1's index is looked up; indexOfFirst would
        // give -1 if P1 were still missing.
        waitUntil("the feed") { home.buckets.size >= 4 }
        // openComments takes a position in buckets and starts CommentsActivity with the post id
        // under "post_id".
        home.openComments(home.buckets.indexOfFirst { it.postId == "P1" })
        val commentsIntent = nextStarted(feed)
        assertEquals("P1", commentsIntent.getStringExtra("post_id"))

        val comments = Robolectric.buildActivity(CommentsActivity::class.java, commentsIntent).setup().get()
        val list = comments.findViewById<RecyclerView>(R.id.recyclerView)
        // The seed data gives post P1 two comments.
        waitUntil("the comments") { count(list) == 2 }
        comments.findViewById<EditText>(R.id.add_comment).setText("Adding it to my list")
        comments.findViewById<View>(R.id.send_btn).performClick()
        waitUntil("the new comment") { count(list) == 3 }
        // The label is built from the static MainApplication.counter, so the expected text is
        // derived from that same counter rather than a fixed number.
        assertEquals(MainApplication.counter.toString() + " Comments", comments.findViewById<TextView>(R.id.textView_comments_count).text.toString())

        // Switching the session to Arjun lets the notification screen list what Arjun received
        // after Riya's comment.
        signIn("arjun@example.com", "arjun12345")
        val notes = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        waitUntil("Arjun's notification") { count(notes.findViewById(R.id.recyclerView)) >= 1 }
    }

    @Test
    fun notificationsPastTheFirstPageLoadOnScroll() {
        val riya = signIn("riya@example.com", "riya12345")
        // Twelve notifications on P1 are posted straight through the service as Riya. Arjun then
        // has more entries than the ten rows of the first page.
        repeat(12) {
            ApiClient.getInstance(context).service.postNotification(mapOf("pid" to "P1", "etype" to "3", "ntype" to "1"),
                SessionPrefs.getToken(context), riya).execute()
        }
        signIn("arjun@example.com", "arjun12345")
        val notes = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = notes.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page stops at exactly ten rows.
        waitUntil("the first page") { count(list) == 10 }
        // The list gets a 300-pixel-tall layout so the ten rows overflow it, and the 200-pixel
        // scroll below can actually move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 300)
        list.scrollBy(0, 200)
        waitUntil("the next page") { count(list) > 10 }
    }

    @Test
    fun searchSuggestsThenListsEachKind() {
        signIn("riya@example.com", "riya12345")
        val suggest = Robolectric.buildActivity(SearchAutoSuggest::class.java).setup().get()
        suggest.findViewById<EditText>(R.id.search_text).setText("Scuba")
        // Typing "Scuba" yields exactly one bucket suggestion in the seed data.
        waitUntil("the suggestions") { suggest.findViewById<LinearLayout>(R.id.bucket_list_lini).childCount == 1 }
        suggest.findViewById<View>(R.id.load_more_posts).performClick()
        val searchIntent = nextStarted(suggest)
        // load_more_posts starts the search screen with page "3", which the search screen shows as
        // pager item 2, the third tab.
        assertEquals("3", searchIntent.getStringExtra("page"))

        val search = Robolectric.buildActivity(SearchBucketActivity::class.java, searchIntent).setup().get()
        // The pager gets its adapter only once results are in, so the wait is on the adapter
        // rather than on the view.
        waitUntil("the result pages") { search.findViewById<ViewPager>(R.id.viewpager_search).adapter != null }
        assertEquals(2, search.findViewById<ViewPager>(R.id.viewpager_search).currentItem)
        waitUntil("the post results") { count(search.findViewById(R.id.recyclerView_posts)) == 2 }

        val mine = Robolectric.buildActivity(PostsActivity::class.java).setup().get()
        waitUntil("Riya's posts") { count(mine.findViewById(R.id.recyclerView)) >= 1 }
        // viewPager is a static on SearchBucketActivity, so it still refers to the search screen's
        // pager after PostsActivity is built; that pager holds three pages.
        assertTrue(SearchBucketActivity.viewPager.adapter!!.count == 3)
    }

    @Test
    fun aBucketPickedInSearchOpensOnItsPosts() {
        signIn("riya@example.com", "riya12345")
        val suggest = Robolectric.buildActivity(SearchAutoSuggest::class.java).setup().get()
        suggest.findViewById<EditText>(R.id.search_text).setText("Scuba")
        val buckets = suggest.findViewById<LinearLayout>(R.id.bucket_list_lini)
        waitUntil("the suggestions") { buckets.childCount == 1 }
        buckets.getChildAt(0).performClick()
        // Tapping the bucket starts FeedActivity. Building it from that intent opens the bucket's
        // inner page, whose list is kept in the static InnerBucketFragment.innerRecyclerView.
        Robolectric.buildActivity(FeedActivity::class.java, nextStarted(suggest)).setup()
        waitUntil("the bucket's posts") { count(InnerBucketFragment.innerRecyclerView!!) == 2 }
    }

    @Test
    fun aPostWithTwoPicturesKeepsBothInTheFeed() {
        signIn("riya@example.com", "riya12345")
        // The post is created through the service, not a screen. post_image is the text of a JSON
        // array with two pictures, each of photo_type 1.
        val made = ApiClient.getInstance(context).service.createPost(mapOf("bucket_title" to "Sunrise at Tiger Hill", "achieve_flag" to "1",
            "post_image" to """[{"key":"hill1.jpg","photo_type":1}, {"key":"hill2.jpg","photo_type":1}]"""),
            SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context)).execute().body()!!
        // The new post's id comes from the "post" object of the answer.
        val pid = made.getAsJsonObject("post").get("pid").asString
        val feed = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val home = feed.supportFragmentManager.fragments.first { it is Home_Fragment } as Home_Fragment
        waitUntil("the new post") { home.buckets.any { it.postId == pid } }
        // Both picture keys must survive into the feed item's imageUrls.
        assertEquals(2, home.buckets.first { it.postId == pid }.imageUrls.size)
    }

    @Test
    fun searchResultsOutlastARotation() {
        signIn("riya@example.com", "riya12345")
        val suggest = Robolectric.buildActivity(SearchAutoSuggest::class.java).setup().get()
        suggest.findViewById<EditText>(R.id.search_text).setText("Scuba")
        waitUntil("the suggestions") { suggest.findViewById<LinearLayout>(R.id.bucket_list_lini).childCount == 1 }
        suggest.findViewById<View>(R.id.load_more_posts).performClick()
        val search = Robolectric.buildActivity(SearchBucketActivity::class.java, nextStarted(suggest)).setup()
        waitUntil("the post results") { count(search.get().findViewById(R.id.recyclerView_posts)) == 2 }
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // two results must come back afterwards.
        search.recreate()
        waitUntil("the post results again") { count(search.get().findViewById(R.id.recyclerView_posts)) == 2 }
    }
}
