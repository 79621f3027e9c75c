/*
 * Routes LiveData values into a PublishFragment's fields and views, one case per value of number.
 * The feed case (0) stores the feed on the fragment and fills the selected-image list, bucket
 * image and name, date, description, location and tagged users from it. The photo case (1)
 * attaches uploaded photos to the feed already stored on the fragment and asks the view model to
 * add the post, so it relies on the feed case having set invoker.feed first. The message case and
 * the final case both hide the loader, and the final case also shows a success toast and notifies
 * the host activity.
 */
package app.publish

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Photo
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

/**
 * Observer for [PublishFragment]. [number] selects what is observed: the feed (0),
 * its uploaded photos (1), a message that only hides the loader (2) or the added post (any other).
 */
class FeedObserver(
    private val invoker: PublishFragment,
    private val number: Int
) : Observer<Any?> {

    /**
     * Each branch casts value to the type its own LiveData emits, so an observer built with a
     * number that does not match its source fails at the cast.
     */
    override fun onChanged(value: Any?) {
        when (number) {
            1 -> {
                // A null or empty list fails at photos!![0]. The catch logs it, hides the loader
                // and tells the user, so the post is not added.
                val photos = value as List<Photo>?
                try {
                    invoker.feed?.feedMediaList = photos
                    // The first uploaded photo's s3Path becomes the bucket's image URL, while the
                    // line above puts the whole photo list on the feed.
                    invoker.feed?.bucket?.imageUrl = photos!![0].s3Path
                    // The current user is written onto the feed and is also passed to addPost as
                    // its own argument.
                    val user = invoker.mViewModel.currentUser
                    invoker.feed?.user = user
                    invoker.mViewModel.addPost(invoker.feed, user)
                } catch (e: Exception) {
                    Log.e("${e.localizedMessage}error uploading image")
                    invoker.showLoader(false)
                    showToast(invoker.mContext, "Error uploading image")
                }

            }
            2 -> {
                val message = value as String?
                invoker.showLoader(false)
            }
            0 -> {
                val feed = value as Feed?
                invoker.feed = feed
                // The local media list is copied into a new ArrayList, so the adapter holds its
                // own list rather than the feed's.
                val feedLocalMediaList = feed?.feedLocalMediaList
                if (feedLocalMediaList != null) {
                    invoker.mSelectedLM = LinearLayoutManager(invoker.mContext, RecyclerView.HORIZONTAL, false)
                    invoker.mSelectedImgAdapter = SelectedImageAdapter(ArrayList(feedLocalMediaList), invoker)
                    invoker.requireView().findViewById<RecyclerView>(R.id.rvSelectedImages).layoutManager = invoker.mSelectedLM
                    invoker.requireView().findViewById<RecyclerView>(R.id.rvSelectedImages).adapter = invoker.mSelectedImgAdapter
                }
                // Each field below is read back from invoker.feed, which now holds this feed, and
                // fills its view only when it is non-null, so a missing field leaves that view as
                // it was.
                if (invoker.feed?.bucket != null) {
                    Glide.with(invoker.mContext)
                        .load(invoker.feed?.bucket!!.imageUrl)
                        .transform(CenterCrop(), RoundedCorners(16))
                        .into(invoker.requireView().findViewById<ImageView>(R.id.ivBucketImage))
                    invoker.requireView().findViewById<RegTV>(R.id.tvBucketName).text = invoker.feed?.bucket!!.bucketName
                }
                if (invoker.feed?.achieveDate != null) {
                    invoker.requireView().findViewById<RegTV>(R.id.tvAchieveDate).text =
                        Utility.formatDate("MMM/yyyy", invoker.feed?.achieveDate!!)
                }
                if (invoker.feed?.postDesc != null) {
                    invoker.requireView().findViewById<RegTV>(R.id.tvShareExp).text = invoker.feed?.postDesc!!
                }
                // An empty location string is treated the same as null, and the location layout is
                // passed to Utility.showViews only when a place name is present.
                if (invoker.feed?.location != null && invoker.feed?.location != "") {
                    Utility.showViews(invoker.requireView().findViewById<View>(R.id.layoutLocation))
                    invoker.requireView().findViewById<TextView>(R.id.tvPlaceName).text = invoker.feed?.location
                }
                if (!invoker.feed?.taggedUsers.isNullOrEmpty()) {
                    // The display name is wrapped in bold tags, and the built string is HTML that
                    // is rendered further down.
                    val html = "<b>${invoker.mViewModel.currentUser!!.displayName}</b> - with "
                    // One or two tagged users are named. With more, the first is named plus a
                    // count, e.g. 4 tagged gives "first and 3 others". An empty list is skipped.
                    val taggedText = when {
                        invoker.feed!!.taggedUsers?.size == 1 -> html.plus("<b>${invoker.feed!!.taggedUsers!![0].name}</b>")
                        invoker.feed!!.taggedUsers?.size == 2 -> html.plus("<b>${invoker.feed!!.taggedUsers!![0].name}</b> and <b>${invoker.feed!!.taggedUsers!![1].name}</b>")
                        else -> html.plus("<b>${invoker.feed!!.taggedUsers!![0].name}</b> and <b>${invoker.feed!!.taggedUsers?.size?.minus(1)} others</b>")
                    }
                    // Html.fromHtml turns the bold tags into styled text before it is set on the
                    // tagged-users view.
                    invoker.requireView().findViewById<RegTV>(R.id.tvTaggedUsers).text = Html.fromHtml(taggedText)
                }
            }
            else -> {
                // The activity must implement SybenorEventListener or these casts throw. Event 128
                // is sent before 123, which carries the new feed id.
                val feedSummary = value as Feed?
                invoker.showLoader(false)
                showToast(invoker.mContext, "Post added successfully")
                (invoker.activity as SybenorEventListener).onEvent(128, null)
                (invoker.activity as SybenorEventListener).onEvent(123, feedSummary?.feedId)
            }
        }
    }
}
