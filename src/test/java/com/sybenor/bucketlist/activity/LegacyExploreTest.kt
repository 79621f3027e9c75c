/*
 * Drives the older explore, bucket-planning, wish, gallery and related-post screens, after signing
 * in a user from the server's data. Most checks wait for list row counts or read the activity a
 * screen started next. Two bucket tests pass state through statics: a rating chosen on
 * CustomBucket lands in BucketDetailsActivity.ratingBar. Publishing leaves the payload in
 * MainApplication.jsonResponse. bucketsOf asks the server directly, so the wish test can see the
 * list grow.
 */
package com.sybenor.bucketlist.activity

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.MainApplication
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.api.ApiClient
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.count
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.activity.LegacyTestSupport.tapItem
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.model.Bucket
import com.sybenor.bucketlist.model.FeedPost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The older explore and add-a-bucket screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyExploreTest {
    /**
     * Calls the timeline endpoint outside any screen with only the user key (both other arguments
     * null). It reads getUserTimelineInfo.result.bucket as an int, and a missing field or body
     * fails with an exception.
     */
    private fun bucketsOf(key: String) = ApiClient.getInstance(context).service
        .getUserTimelineInfo(mapOf("key" to key), null, null).execute().body()!!
        .getAsJsonObject("getUserTimelineInfo").getAsJsonObject("result").get("bucket").asInt

    @Test
    fun exploreScreensListTheBucketsOfTheirCategories() {
        signIn("riya@example.com", "riya12345")
        val page = Robolectric.buildActivity(ExplorePageActivity::class.java).setup().get()
        // Both the new explore page and the old one below must fill from the server; 5, 2 and 1
        // are the row counts its data gives each list.
        waitUntil("the popular grid") { count(page.findViewById(R.id.recyclerViewthree)) == 5 }
        waitUntil("the adventure row") { count(page.findViewById(R.id.rv_adventure)) == 2 }

        val old = Robolectric.buildActivity(ExploreActivity::class.java).setup().get()
        waitUntil("the popular row") { count(old.findViewById(R.id.recyclerViewthree)) == 5 }
        waitUntil("the photography row") { count(old.findViewById(R.id.recyclerVieweleven)) == 1 }

        // One bucket is handed in through "exploreData", so the list starts with one row.
        val first = Bucket().apply { bucketId = "41498825666394"; bucketName = "Photograph the northern lights" }
        val list = Robolectric.buildActivity(ExploreCategoryList::class.java, Intent(context, ExploreCategoryList::class.java)
            .putExtra("exploreData", arrayListOf(first)).putExtra("cat_title", "Photography").putExtra("cat_status", 1)).setup().get()
        // Loading one more page appends to that first row rather than replacing it, which brings
        // the count from 1 to 2.
        list.loadExploreItems(0, 1)
        waitUntil("the next page appended") { count(list.findViewById(R.id.recyclerView)) == 2 }

        val deals = Robolectric.buildActivity(DealsComingActivity::class.java).setup().get()
        deals.findViewById<View>(R.id.profile_btn).performClick()
        assertEquals(Profile::class.java.name, nextStarted(deals).component!!.className)
    }

    @Test
    fun aPickedBucketIsPlannedWithTheChosenExcitement() {
        signIn("sara@example.com", "sara12345")
        val pick = Robolectric.buildActivity(AddFlowPickBucket::class.java).setup().get()
        val buckets = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // The picker shows six buckets; tapping index 2 opens the details screen with entry flag
        // 2, unlike the flag 1 used when details is opened directly.
        waitUntil("the buckets") { count(buckets) == 6 }
        tapItem(buckets, 2)
        val detailsIntent = nextStarted(pick)
        assertEquals(2, detailsIntent.getIntExtra("flagForEntryInBucketDetailActivity", 0))
        val details = Robolectric.buildActivity(BucketDetailsActivity::class.java, detailsIntent).setup().get()

        // CustomBucket with page "4" and option_page "1" acts as the rating picker; twolevelrate
        // and addBtnDialog set the rating.
        val rate = Robolectric.buildActivity(CustomBucket::class.java, Intent(context, CustomBucket::class.java)
            .putExtra("page", "4").putExtra("option_page", "1").putExtra("rating", "0.0")).setup().get()
        rate.findViewById<View>(R.id.twolevelrate).performClick()
        rate.findViewById<View>(R.id.addBtnDialog).performClick()
        // The rating is read from the static BucketDetailsActivity.ratingBar, which is how the
        // picker's choice reaches the details screen built above.
        assertEquals(3.0f, BucketDetailsActivity.ratingBar.rating)

        details.publishBucket("0")
        assertEquals(FeedActivity::class.java.name, nextStarted(details).component!!.className)
        // The 3.0 star rating is sent as the string "3". The bucket name is taken from the intent
        // the picker built.
        assertEquals("3", MainApplication.jsonResponse.get("rating").asString)
        assertEquals(detailsIntent.getStringExtra("bucket_name"), MainApplication.jsonResponse.get("bname").asString)
    }

    @Test
    fun aPlannedBucketIsPublishedWithItsRating() {
        signIn("sara@example.com", "sara12345")
        val details = Robolectric.buildActivity(BucketDetailsActivity::class.java, Intent(context, BucketDetailsActivity::class.java)
            .putExtra("flagForEntryInBucketDetailActivity", 1).putExtra("bucket_id", "41498825666394")
            .putExtra("bucket_name", "Photograph the northern lights")).setup().get()
        val rate = Robolectric.buildActivity(CustomBucket::class.java, Intent(context, CustomBucket::class.java)
            .putExtra("page", "4").putExtra("option_page", "1").putExtra("rating", "0.0")).setup().get()
        rate.findViewById<View>(R.id.twolevelrate).performClick()
        rate.findViewById<View>(R.id.addBtnDialog).performClick()
        details.findViewById<View>(R.id.acc_date_lini).performClick()
        waitUntil("the month picker") { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        details.findViewById<View>(R.id.publish_btn).performClick()
        assertEquals(FeedActivity::class.java.name, nextStarted(details).component!!.className)
        assertEquals("3", MainApplication.jsonResponse.get("rating").asString)
    }

    @Test
    fun wishGalleryAndRelatedPosts() {
        signIn("riya@example.com", "riya12345")
        val wish = Robolectric.buildActivity(AddToWishActivity::class.java, Intent(context, AddToWishActivity::class.java)
            .putExtra("feed_name", "run a half marathon").putExtra("bucket_id", "51498825666395")).setup().get()
        // Riya holds one bucket before the tap. "Not sure" adds this one, so the count becomes 2.
        assertEquals(1, bucketsOf("L1"))
        wish.findViewById<View>(R.id.not_sure_btn).performClick()
        waitUntil("the bucket added to Riya's list") { bucketsOf("L1") == 2 }

        val gallery = Robolectric.buildActivity(PhoneGalleryactivity::class.java,
            Intent(context, PhoneGalleryactivity::class.java).putExtra("directEntryToGallery", true)).setup().get()
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.next_text).visibility)
        // Without storage access the gallery hides its next button and asks for the permission
        // before anything else.
        assertEquals("the gallery asks for storage first", "android.content.pm.action.REQUEST_PERMISSIONS",
            org.robolectric.Shadows.shadowOf(gallery).nextStartedActivity.action)

        // The static list is set before the screen is built, and page 1 shows these posts.
        Profile.feedPosts = arrayListOf(FeedPost().apply { postId = "P2"; imageKey = "p2.jpg" })
        val posts = Robolectric.buildActivity(PostGalleryActivity::class.java, Intent(context, PostGalleryActivity::class.java).putExtra("page", 1)).setup().get()
        assertEquals(1, count(posts.findViewById(R.id.recyclerView)))

        val related = arrayListOf(FeedPost().apply { postId = "P1"; bucketId = "11498825666391"; likeCount = "1" })
        val relatedScreen = Robolectric.buildActivity(RelatedPostActivity::class.java, Intent(context, RelatedPostActivity::class.java)
            .putParcelableArrayListExtra("relatedPosts", related).putExtra("bucket_id", "11498825666391")).setup().get()
        // Tapping the only related post opens the feed.
        tapItem(relatedScreen.findViewById(R.id.recyclerViewPost), 0)
        assertEquals(FeedActivity::class.java.name, nextStarted(relatedScreen).component!!.className)
    }
}
