/*
 * Shows a vertical, page-snapping list of posts in a RecyclerView, playing video for the post at
 * currentIndex and stopping players that scroll away. setupRecycler wires the adapter, a snap
 * helper and an event listener. The snap helper updates currentIndex and lastIndex on each fling
 * and asks for the next page near the end. The event listener routes row events to the presenter,
 * the repository, bottom sheets or the host activity. The presenter calls back through
 * appendFeeds, insertFeeds, addFeeds, replaceFeed and the setters, which run on the UI thread and
 * insert new models just before the BlankViewData placeholder. Lifecycle and visibility callbacks
 * pause and resume the post at currentIndex, the state that almost every method here and the
 * posted runnables key on.
 */
package com.sybenor.bucketlist.post

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.BlankViewData
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.local.PostViewModel
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import app.callbacks5.EventForwarder
import java.util.ArrayList
import java.util.Arrays

class PostFragment : BaseFragment(), PostContract.IView {

    lateinit var presenter: PostPresenter
    lateinit var recyclerView: RecyclerView
    /**
     * Bound to this fragment in onCreate; image requests are paused while the list moves and
     * resumed when it settles.
     */
    lateinit var glideManager: RequestManager
    lateinit var adapter: PostAdapter
    /**
     * Null until setupRecycler runs; the play, pause and lookup helpers check it to know whether
     * the list exists yet.
     */
    var layoutManager: LinearLayoutManager? = null
    var eventListener: SybenorEventListener? = null
    /**
     * Created in onCreateView only when the activity is alive; used to post model swaps, events
     * and the delayed hint onto the main thread.
     */
    lateinit var handler: Handler

    /**
     * When non-empty, replaceFeed updates the on-screen model in place instead of swapping in a
     * new one.
     */
    @JvmField var feeds: MutableList<FeedSummary>? = null
    /**
     * Chooses the screen label sent in analytics and the paging path; 180 pages by category
     * offset, other values page by cursor.
     */
    @JvmField var entryPoint: Int = 0
    @JvmField var pageSize: Int = 0
    @JvmField var swipeUpLayout: View? = null
    @JvmField var swipeHandImage: ImageView? = null

    @JvmField var postId: String? = null
    @JvmField var nextCursor: String? = null
    @JvmField var currentFeed: FeedSummary? = null
    /**
     * Adapter position of the post on screen; set by the snap helper and read by posted runnables
     * to check that a change still applies.
     */
    @JvmField var currentIndex: Int = 0
    /**
     * Position before the latest accepted fling, or -1 before the first; compared with itemCount
     * to decide when to load more.
     */
    @JvmField var lastIndex: Int = -1

    override fun fragIsInvisible() {
        // Leaves fullscreen and stops the current video before the base class handles the hidden
        // state.
        getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        pauseCurrentModel()
        super.fragIsInvisible()
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Playback resumes only when the host activity's current fragment implements the post view
        // contract.
        val currentFragment = (activity as MainActivity?)!!.currentFragment
        if (currentFragment != null && currentFragment is PostContract.IView) {
            playCurrentModel()
        }
        // The screen label comes from entryPoint, with null for unlisted values; for example,
        // entryPoint 217 or 218 sends PROFILE.
        presenter.trackEvent(
            "SHOW_SCREEN", Arrays.asList(
                when (entryPoint) {
                    210 -> "BRAND"
                    217, 218 -> "PROFILE"
                    188 -> "PRODUCT"
                    189 -> "DEEP_LINK"
                    180 -> "EXPLORE"
                    else -> null
                }, null
            )
        )
        (activity as SybenorEventListener?)!!.onEvent(126, true)
    }

    /**
     * Clears the model's visible and play flags and tells any player not to play; the player is
     * not released here, so callers that want it gone also call stopPlayer.
     */
    fun pausePostModel(model: PostViewModel) {
        model.isVisible = false
        model.playWhenReady = false
        if (model.player != null) {
            model.player.playWhenReady = false
        }
    }

    /**
     * Runs whenever a post becomes current, is replaced or is the first of a new batch, so comment
     * and tag requests repeat on each of these.
     */
    fun loadPostModel(model: PostViewModel) {
        // Loads the first 30 comments; the callback is keyed to this model's own position, or to
        // currentIndex when the model is not in the list.
        presenter.repository.loadComments(model.postModel.feedId, 0, 30, FetchCommentsListener(presenter, adapter.items.indexOf(model).let { if (it >= 0) it else currentIndex }))
        val postModel = model.postModel
        // A tag failure is logged and swallowed so that the playback flags below are still set.
        try {
            presenter.repository.postTags(postModel, NoOpListener())
        } catch (e: Exception) {
            ExceptionLogger.forClass(presenter.javaClass).log(e)
        }
        // Only video posts (non-empty m3u8Url) get play flags; the swipe-up hint is scheduled only
        // when a player already exists.
        if (!Utility.isNullOrEmptyString(model.postModel.m3u8Url)) {
            model.isVisible = true
            model.playWhenReady = true
            if (model.player != null) {
                model.player.playWhenReady = true
                showSwipeUpOnboarding()
            }
        }
    }

    /**
     * Loads the current video post, then posts a swap that puts the same model back at its index
     * and redraws the row; the swap does nothing if currentIndex has moved before it runs.
     */
    fun playCurrentModel() {
        if (layoutManager != null && !Utility.isListEmpty(adapter.items)) {
            // The current position may hold the BlankViewData placeholder, which is skipped.
            if (adapter.items[currentIndex] is PostViewModel) {
                val model: PostViewModel? = adapter.items[currentIndex] as PostViewModel
                if (model?.postModel != null && !Utility.isNullOrEmptyString(model.postModel.m3u8Url)) {
                    if (currentIndex >= 0) {
                        loadPostModel(model)
                        handler.post(PostFragmentModelRunnable(model, currentIndex, this))
                    }
                    // Event 106 has no case in this fragment's listener, so it falls through to
                    // the host activity.
                    eventListener!!.onEvent(106, false)
                }
            }
        }
    }

    /**
     * Pauses and stops the current video's player. The last adapter position is never handled:
     * with one post and the placeholder, currentIndex 0 passes since 0 < 2 - 1.
     */
    fun pauseCurrentModel() {
        if (layoutManager != null && !Utility.isListEmpty(adapter.items) && (currentIndex < adapter.itemCount - 1)) {
            if (adapter.items[currentIndex] is PostViewModel) {
                val model: PostViewModel? = adapter.items[currentIndex] as PostViewModel
                if (model?.postModel != null && !Utility.isNullOrEmptyString(model.postModel.m3u8Url)) {
                    if (model.player != null) {
                        pausePostModel(model)
                        model.stopPlayer()
                    }
                    // Event 106 goes out for any current video post, whether or not it had a
                    // player.
                    eventListener!!.onEvent(106, false)
                }
            }
        }
    }

    /**
     * The presenter and Glide manager are made here, before onCreateView, because setupRecycler
     * uses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PostPresenter(requireContext(), this)
        glideManager = Glide.with(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.frag_post, container, false)
        // When the activity is not alive, neither the handler nor the list is set up and the
        // inflated view is returned as is.
        if (Utility.isActivityAlive(getActivity())) {
            handler = Handler()
            try {
                // Setup errors are logged rather than thrown, so the view is still returned.
                this.setupRecycler(v)
            } catch (e: Exception) {
                ExceptionLogger.forClass(javaClass).log(e)
            }
        }
        return v
    }

    /**
     * Pauses before the superclass call; onStop pauses again after its superclass call.
     */
    override fun onPause() {
        pauseCurrentModel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val currentFragment = (activity as MainActivity?)!!.currentFragment
        if (currentFragment != null && currentFragment is PostContract.IView) {
            playCurrentModel()
        }
    }

    override fun onStop() {
        super.onStop()
        pauseCurrentModel()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            swipeHandImage = view.findViewById(R.id.iv_vertical_hand)
            swipeUpLayout = view.findViewById(R.id.layoutSwipeUp)
            // Returning true consumes every touch on the swipe-up overlay so none reach the views
            // behind it.
            swipeUpLayout!!.setOnTouchListener { v, event ->
                true
            }

        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).log(e)
        }
    }

    /**
     * sets up up adapter, page snap helper and on scroll listener for recycler view
     * sets up the initial as well as following models in case they are videos by
     * scrolling to next model
     */
    fun setupRecycler(v: View) {
        // Resets paging state so that a new view starts at the first item with no previous fling.
        currentIndex = 0
        lastIndex = -1
        recyclerView = v.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // With no item animator, notifyItemChanged redraws rows without the default change
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.isNestedScrollingEnabled = true

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Image loads pause during any drag or settling and resume once the list is
                    // idle.
                    RecyclerView.SCROLL_STATE_IDLE -> glideManager.resumeRequests()
                    else -> glideManager.pauseRequests()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Routes row events by code; 121 and 174 are dropped and any code without a case goes to
        // the host activity.
        eventListener = object : SybenorEventListener {
            override fun onEvent(what: Int, data: Any?) {
                when (what) {
                    121, 174 -> {
                        // not handled by this fragment
                    }
                    158 -> {
                        // Event 158 carries an array of the new comment and its feed. The count
                        // shown is the feed's commentsCount as read here, before the post request
                        // completes.
                        val objects = data as Array<Any>?
                        val comment = objects!![0] as ServerCommentModel
                        val feed = objects[1] as Feed
                        presenter.repository.postComment(comment, feed, CommentListener(comment))
                        recyclerView.post(CommentsCountRunnable(this@PostFragment, (objects[1] as Feed).commentsCount))
                    }
                    132 -> {
                        // Event 132 carries a list of the feed and its adapter index, and the
                        // index is handed to EventForwarder along with the presenter.
                        val objects = data as ArrayList<Any>?
                        val feed = objects!![0] as Feed
                        val index = objects[1] as Int
                        presenter.repository.toggleLike(feed, EventForwarder(presenter, index, 1))
                    }
                    // 150 and 160 both call toggleFollow for the given feed, with true and false
                    // respectively.
                    150 -> presenter.toggleFollow(data as Feed?, true)
                    160 -> presenter.toggleFollow(data as Feed?, false)
                    210 -> {
                        // Logged-in users get the link in a custom tab; others send event 129 to
                        // the activity with screen and action names, and the click is tracked.
                        if (Repository.getInstance(context).isLoggedIn()) {
                            Utility.openCustomTab(data as String?, getActivity())
                        } else {
                            (activity as SybenorEventListener?)!!.onEvent(129, Arrays.asList("SINGLE_CONTENT_PAGE", "BUY_NOW_CLICK"))
                            presenter.trackEvent("CLICK_BUY_NOW", data)
                        }
                    }
                    // The sheet arrives ready-made in the event data and is shown on this
                    // fragment's child manager.
                    175 -> {
                        (data as CommentsBottomSheet?)!!.show(childFragmentManager, "CommentsBottomSheet")
                    }
                    176 -> {
                        val fullDescriptionBottomSheet = FullDescriptionBottomSheet()
                        fullDescriptionBottomSheet.description = data as String
                        fullDescriptionBottomSheet.show(childFragmentManager, null)
                    }
                    159 -> goBack()
                    162 -> {
                        // Event 162 carries the post view and its feed. With storage permission,
                        // the view is saved as an image with share text, passing code 166 and this
                        // listener, and 166 is handled below.
                        val params = data as Array<Any>?
                        val view = params!![0] as View
                        val feed = params[1] as Feed
                        if (Utility.hasStoragePermissions(activity)) {
                            val postUrl =
                                "https://shop.example/post/" + feed.feedId
                            val imagePath =
                                Environment.getExternalStorageDirectory().toString() + "/post_image.png"
                            val text = "${feed.feedTitle}.\nClick here to see the post on Listora $postUrl"
                            Utility.saveViewAsImage(view, 166, LocalShareModel(164, 165, imagePath, text), eventListener)
                        } else {
                            Utility.requestStoragePermissions(activity)
                        }
                    }
                    // Handled on a later main-thread turn through the handler rather than inline.
                    166 -> handler.post(EventDispatchRunnable(PostFragmentListener(this@PostFragment), data))
                    169 -> Utility.requestStoragePermissions(activity)
                    else -> (activity as SybenorEventListener?)!!.onEvent(what, data)
                }
            }
        }

        // The adapter gets the same handler and listener, so events from rows land in the when
        // block above.
        adapter = PostAdapter(activity, glideManager, eventListener!!, handler)
        recyclerView.adapter = adapter

        // Subclasses the pager snapper to learn the target page of each fling; this is where
        // currentIndex changes.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                currentIndex = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // A fling counts only when it is faster than 100 in either direction and mostly
                // vertical: velocityY 250 with velocityX 40 passes, velocityY 80 does not.
                if ((currentIndex >= 0 || lastIndex >= 0) && currentIndex < adapter.itemCount && (velocityY > 100 || velocityY < -100) && Math.abs(velocityY) > Math.abs(velocityX)) {
                    // A forward fling (velocityY > 0) when lastIndex is already the final position
                    // skips the work below but still updates lastIndex.
                    if (lastIndex != adapter.itemCount - 1 || velocityY <= 0) {
                        // Releases the page left behind: a forward fling from 3 to 4 stops the
                        // player at 3, and a backward one from 4 to 3 stops the player at 4.
                        if (velocityY > 0) {
                            releasePlayerAt(this@PostFragment, currentIndex - 1)
                        } else {
                            releasePlayerAt(this@PostFragment, currentIndex + 1)
                        }

                        try {
                            val postModel = adapter.items[currentIndex]
                            if (postModel is PostViewModel) {
                                loadPostModel(postModel)
                                // The swap is posted only when the post has no player yet; a post
                                // that still has one is handled by loadPostModel alone.
                                if (postModel.player == null)
                                    handler.post(PostFragmentModelRunnable(postModel, currentIndex, this@PostFragment))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Paging starts on a forward fling when the page just left is within the
                        // last three positions; with 10 items, lastIndex 7 or more triggers it.
                        if (lastIndex > adapter.itemCount - 4 && velocityY > 0) {
                            if (entryPoint != 180) {
                                // Entry points other than 180 page through the presenter using the
                                // cursor and the index being left.
                                presenter.loadFeeds(currentFeed!!.feedId, nextCursor, entryPoint, lastIndex, true)
                            } else if (getCurrentPostModel(this@PostFragment) != null) {
                                val feedId = currentFeed!!.feedId
                                // The loading and endReached flags prevent a second request while
                                // one is running or after the end. The offset moves forward by
                                // pageSize before the call, for example from 20 to 30 with
                                // pageSize 10.
                                if (!presenter.loading && !presenter.endReached) {
                                    val limit = presenter.pageSize
                                    presenter.offset = presenter.offset + limit
                                    presenter.repository.fetchFeedsByCategory(feedId, presenter.lastSubcatId, presenter.offset, limit, AddFeedsListener(presenter))
                                }
                            }
                        }
                    }
                    // Recorded for every fling that passes the speed checks, including skipped
                    // flings at the end.
                    this@PostFragment.lastIndex = this@PostFragment.currentIndex
                }
                // The returned position tells the snap helper which page to settle on.
                return this@PostFragment.currentIndex
            }
        }.attachToRecyclerView(recyclerView)

        try {
            val items = ArrayList<Any>()
            // The list starts with the pending feed, only for entry point 180, followed by the
            // BlankViewData placeholder that marks where later pages are inserted.
            val pendingFeed = presenter.repository.pendingFeed
            if (pendingFeed != null && entryPoint == 180)
                items.add(PostViewModel(pendingFeed))
            items.add(BlankViewData())
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).log(e)
        }
        // Both are queued on the view so that they run on a later main-thread turn, after setup
        // has finished.
        recyclerView.post(PostFragmentRunnable(this, 0))
        recyclerView.post(PostFragmentRunnable(this, 1))
    }

    /**
     * appends the new feeds in the recycler view
     * @param newFeeds: the new feeds to be added
     */
    override fun appendFeeds(newFeeds: MutableList<Feed>) {
        // New models go just before the placeholder, so items [A, blank] with two new feeds become
        // [A, B, C, blank].
        recyclerView.post {
            val postModels = ArrayList<Any>()
            for (i in newFeeds.indices) {
                val postModel = PostViewModel(newFeeds[i])
                postModels.add(postModel)
            }
            val idx = getBlankIndex(this)
            adapter.items.addAll(idx, postModels)
            adapter.notifyItemRangeInserted(idx, postModels.size)
            // Only the first new post is loaded, and only when it is a video.
            if (postModels.isNotEmpty() && !Utility.isNullOrEmptyString((postModels[0] as PostViewModel).postModel.m3u8Url))
                loadPostModel(postModels[0] as PostViewModel)
            // Index 0 means nothing comes before the new posts or no placeholder was found, so the
            // list is scrolled to the top.
            if (idx == 0)
                recyclerView.scrollToPosition(idx)
            showSwipeUpOnboarding()
        }
    }

    /**
     * updates the comment list for the particular post of the product selected
     * @param comments comment list received from server
     * @param index index in this fragment's post model list who's comments need to be replaced with new comments
     */
    override fun setComments2(
        comments: MutableList<ServerCommentModel>,
        index: Int
    ) {
        // The item at index must be a PostViewModel or the cast throws; the adapter is not
        // notified, so the row shows the comments the next time it binds.
        activity!!.runOnUiThread { (adapter.items[index] as PostViewModel).comments = comments }
    }

    /**
     * updates the like id of a particular post
     * @param likeId the new like id
     * @param  index index in this fragment's post model list who's like id to be updated
     */
    override fun setLikeId2(likeId: String, index: Int) {
        // The like id is written without notifying the adapter; the item at index must be a
        // PostViewModel.
        activity!!.runOnUiThread { (adapter.items[index] as PostViewModel).feedModel.likeId = likeId }
    }

    /**
     * inserts the new feeds in the recycler view
     * @param newFeeds: list containing the new feeds
     */
    override fun insertFeeds(newFeeds: MutableList<Feed>) {
        // Inserts the same way as appendFeeds, but logs errors and leaves the swipe-up hint alone.
        recyclerView.post {
            try {
                val postModels = ArrayList<Any>()
                for (i in newFeeds.indices) {
                    val postModel = PostViewModel(newFeeds[i])
                    postModels.add(postModel)
                }
                val idx = getBlankIndex(this)
                adapter.items.addAll(idx, postModels)
                adapter.notifyItemRangeInserted(idx, postModels.size)
                if (postModels.isNotEmpty() && !Utility.isNullOrEmptyString((postModels[0] as PostViewModel).postModel.m3u8Url))
                    loadPostModel(postModels[0] as PostViewModel)
                if (idx == 0)
                    recyclerView.scrollToPosition(idx)
            } catch (e: Exception) {
                ExceptionLogger.forClass(javaClass).log(e)
            }
        }
    }

    override fun addFeeds(newFeeds: MutableList<Feed>) {
        // Inserts before the placeholder without loading, scrolling or showing the hint.
        recyclerView.post {
            try {
                val postModels = ArrayList<Any>()
                for (i in newFeeds.indices) {
                    val postModel = PostViewModel(newFeeds[i])
                    postModels.add(postModel)
                }
                val idx = getBlankIndex(this)
                adapter.items.addAll(idx, postModels)
                adapter.notifyItemRangeInserted(idx, postModels.size)
            } catch (e: Exception) {
                ExceptionLogger.forClass(javaClass).log(e)
            }
        }
    }

    /**
     * removes blank view data object from the list of items in adapter
     */
    override fun removeBlankView() {
        // Only the first placeholder is removed; after that getBlankIndex returns 0, so later
        // inserts go to the top of the list.
        recyclerView.post {
            try {
                for (i in adapter.items.indices) {
                    if (adapter.items[i] is BlankViewData) {
                        adapter.items.removeAt(i)
                        adapter.notifyItemRemoved(i)
                        break
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(javaClass).log(e)
            }
        }
    }

    /**
     * updates the model at particular index with the new feed
     * two conditions:
     *      1) a list of feeds is present:
     *          the model at the current index gets the new feed and is set again at that index
     *      2) no list of feeds is present:
     *          the model at the index is replaced by a new model for the feed
     */
    override fun replaceFeed(feed: Feed?, index: Int) {
        // With feeds present, only the on-screen index is updated and redrawn through a posted
        // swap. Otherwise the item at index is replaced by a new model and redrawn at once, even
        // when it is off screen.
        activity!!.runOnUiThread {
            if (!Utility.isListEmpty(feeds)) {
                if (index == currentIndex && index < adapter.itemCount) {
                    val model = adapter.items[index] as PostViewModel
                    model.feedModel = feed
                    loadPostModel(model)
                    handler.post(PostFragmentModelRunnable(model, index, this@PostFragment))
                }
            } else {
                val model = PostViewModel(feed)
                adapter.items[index] = model
                adapter.notifyItemChanged(index)
                loadPostModel(model)
            }
        }
    }

    /**
     * shows the swipe up hint after a delay unless it was already seen, otherwise hides it
     */
    fun showSwipeUpOnboarding() {
        // The hint appears 2 s later through a PostFragmentRunnable unless the ONBOARDING_SWIPE_UP
        // preference already holds a value.
        if (Repository.readPreference(Repository.preferences, "ONBOARDING_SWIPE_UP") == null)
            handler.postDelayed(PostFragmentRunnable(this, 2), 2000L)
        else
            Utility.hideViews(swipeUpLayout)
    }

    companion object {
        @JvmField
        var TAG = "PostFragment"

        @JvmStatic
        fun getBlankIndex(frag: PostFragment): Int {
            if (frag.layoutManager != null && !Utility.isListEmpty(frag.adapter.items)) {
                for (i in 0 until frag.adapter.itemCount) {
                    if (frag.adapter.items[i] is BlankViewData)
                        return i
                }
            }
            return 0
        }

        @JvmStatic
        fun getCurrentPostModel(frag: PostFragment): PostViewModel? {
            try {
                if (frag.layoutManager != null && !Utility.isListEmpty(frag.adapter.items) && frag.adapter.items[frag.currentIndex] is PostViewModel)
                    return frag.adapter.items[frag.currentIndex] as PostViewModel
            } catch (e: Exception) {
                ExceptionLogger.forClass(frag.javaClass).log(e)
            }
            return null
        }

        @JvmStatic
        fun releasePlayerAt(frag: PostFragment, idx: Int) {
            try {
                if (idx >= 0 && idx < frag.adapter.itemCount && frag.adapter.items[idx] is PostViewModel) {
                    val model = frag.adapter.items[idx] as PostViewModel
                    if (model.player != null && model.player != null && !Utility.isNullOrEmptyString(model.postModel.m3u8Url)) {
                        frag.pausePostModel(model)
                        model.stopPlayer()
                    }
                }
            } catch (e: java.lang.Exception) {
                ExceptionLogger.forClass(frag.javaClass).log(e)
            }
        }
    }
}
