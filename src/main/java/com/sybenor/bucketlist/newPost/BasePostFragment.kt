/*
 * Shows a pager of posts backed by BasePostViewModel and routes the numeric events raised by its
 * pages. onCreate must run first because it sets up the view model and the Glide request manager.
 * onViewCreated then copies the fragment arguments into the view model, builds the pager, starts
 * the first fetch and subscribes to the view model's live data. While the user swipes, the
 * page-change callback loads more posts at the end of the list and reports swipe events. onEvent
 * handles delete, comment, share, buy and product events itself and forwards any other code to the
 * host activity. The window's fullscreen flag is added on create, view creation and visibility,
 * and cleared on invisibility and detach.
 */
package com.sybenor.bucketlist.newPost

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.basepost.callbacks.BasePostObserver
import app.basepost.callbacks.BasePostRunnable
import app.callbacks.DispatchingClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.PlayerActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.databinding.FragBasePostBinding
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.DeviceUtil
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import tasks.ShowToastRunnable

/**
 * Base fragment for Posts ViewPager
 */
class BasePostFragment: BaseFragment(),
    SybenorEventListener,
    View.OnTouchListener {

    /**
     * Assigned from requireContext in onCreate and later used to build the gesture detector; it is
     * not available before onCreate.
     */
    private lateinit var context: Context
    lateinit var viewModel: BasePostViewModel
    private lateinit var requestManager: RequestManager
    /**
     * Set in setupViewPager and cleared in onDestroy; page lookups check it first so they do
     * nothing once the adapter is gone.
     */
    var pagerAdapter: PostPagerAdapter? = null
    var binding: FragBasePostBinding? = null
    /**
     * Created in onViewCreated; until then onTouch's safe call simply ignores touches.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Only written by event 275.
     */
    var product: Product? = null

    /**
     * Built eagerly with this fragment as its owner, shown by event 221, dismissed by event 220
     * when no posts remain, and dropped in onDestroy.
     */
    private var deleteBottomSheet: DeleteBottomSheet? = DeleteBottomSheet(this)
    /**
     * Filled with the display size in onViewCreated.
     */
    private val displayMetrics = DisplayMetrics()


    /**
     * Calls [SinglePostFragment.playVideo] on the currently shown page
     */
    private fun refreshCurrentPost() {
        // The current page is found by the tag "f" followed by the pager position, so this relies
        // on the adapter's pages being tagged that way.
        if (isVisible && pagerAdapter != null) {
            binding?.vpPosts?.run {
                (childFragmentManager.findFragmentByTag("f$currentItem")
                        as? SinglePostFragment)?.checkAndPlayVideo()
            }
        }
    }


    /**
     * Observes Live data from the [BasePostViewModel]
     */
    private fun observeViewModel() {
        // The same observer class serves all three streams; the integer picks which branch it
        // runs.
        viewModel.eventData.observe(viewLifecycleOwner, BasePostObserver(this, 0))
        viewModel.feedsData.observe(viewLifecycleOwner, BasePostObserver(this, 1))
        viewModel.loadingData.observe(viewLifecycleOwner, BasePostObserver(this, 2))
        viewModel.actionData.observe(viewLifecycleOwner,
            object: Observer<Any?> {
                override fun onChanged(v: Any?) {
                    // The emitted value is ignored: only an empty feed list matters, and then the
                    // activity gets event 177 and this fragment goes back.
                    if (viewModel.feeds.size == 0) {
                        (activity as SybenorEventListener)
                            .onEvent(177, null)

                        goBack()
                    }
                }

            })
    }


    /**
     * Setup the view pager of [BasePostFragment]
     */
    private fun setupViewPager() {
        // The adapter starts with an empty list and receives this fragment both as its owner and
        // as its event listener.
        pagerAdapter = PostPagerAdapter(
            this,
            ArrayList(),
            requestManager,
            this
        )
        binding?.vpPosts?.adapter = pagerAdapter

        val context: Context = activity.applicationContext
        // Pages kept alive off-screen grow with device memory, for example 2 GB gives 1, 3 GB
        // gives 2 and 12 GB gives 5.
        val ram = DeviceUtil.getDeviceRamGb(context)
        if (ram <= 2) {
            binding?.vpPosts?.offscreenPageLimit = 1
        } else if (ram <= 4) {
            binding?.vpPosts?.offscreenPageLimit = 2
        } else if (ram <= 6) {
            binding?.vpPosts?.offscreenPageLimit = 3
        } else if (ram <= 8) {
            binding?.vpPosts?.offscreenPageLimit = 4
        } else if (ram > 8) {
            binding?.vpPosts?.offscreenPageLimit = 5
        } else {
            binding?.vpPosts?.offscreenPageLimit = 2
        }

        Log.debug("OffScreenPageLimit: ${binding?.vpPosts?.offscreenPageLimit} \uD83D\uDE00")
        // Posted so it runs after the pager has been laid out.
        binding?.vpPosts?.post(BasePostRunnable(this, 1))
        binding?.vpPosts?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.debug("$position \uD83D\uDE00")
                // Loads more only on the last page, and only when no load is running and the end
                // has not been reached. With 10 feeds, selecting position 9 triggers it. Setting
                // loading first stops repeated selections from starting a second fetch. The
                // loading item is added on the pager's next message, and the fetch starts one
                // second later.
                if (viewModel.feeds.size - 1 == position && !viewModel.loading && !viewModel.endReached) {
                    viewModel.loading = true
                    binding?.vpPosts?.post(Runnable {
                        pagerAdapter?.addLoadingItem()
                    })
                    Handler().postDelayed(Runnable {
                        viewModel.fetchPostDetails()
                    }, 1000)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // A value of 2 is ViewPager2's SCROLL_STATE_SETTLING, so one swipe event is sent
                // per settle. getOrNull yields a null id when the index is out of range, and
                // JSONObject.put with null then removes FEED_ID instead of storing it.
                if (state == 2) {
                    val postId = viewModel.feeds.getOrNull(binding?.vpPosts?.currentItem ?: 0)?.feedId
                    val swipeEventName = "SWIPE_POST_NEXT"
                    if (swipeEventName == "SWIPE_POST_NEXT") {
                        // Logged-in users also get USER_ID in both the event payload and the
                        // analytics call.
                        if (viewModel.repository.isLoggedIn()) {
                            val event = JSONObject().apply {
                                put("SCREEN_NAME", "EXPLORE")
                                put("FEED_ID", postId)
                                put("USER_ID", viewModel.repository.getCurrentUser()?.userId)
                            }
                            viewModel.eventLiveData.postValue(
                                listOf(
                                    swipeEventName, event.toString()))

                            Analytics.trackEvent(
                                swipeEventName,
                                "SINGLE_CONTENT_PAGE",
                                postId,
                                viewModel.repository.getCurrentUser()?.userId)
                        } else {
                            val event = JSONObject().apply {
                                put("SCREEN_NAME", "EXPLORE")
                                put("FEED_ID", postId)
                            }
                            viewModel.eventLiveData.postValue(listOf(swipeEventName, event.toString()))
                            Analytics.trackEvent(
                                swipeEventName,
                                "SINGLE_CONTENT_PAGE",
                                postId
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * On leaving the screen this stops further paging, resets the current page's playback, drops
     * fullscreen and resumes Glide. If a post was deleted, it also tells the activity with event
     * 177.
     */
    override fun fragIsInvisible() {
        viewModel.hasMore = false
        binding?.vpPosts?.run {
            if (pagerAdapter != null) {
                (childFragmentManager
                    .findFragmentByTag("f$currentItem") as? SinglePostFragment)?.resetPlayback()
            }
        }
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestManager.resumeRequests()
        if (viewModel.deleted) {
            (activity as SybenorEventListener).onEvent(
                177, null)
        }

        super.fragIsInvisible()
    }

    /**
     * Mirrors fragIsInvisible: it re-enables paging and fullscreen, tells the activity with event
     * 126 and true, tags and tracks the screen, and resumes the current page's video.
     */
    override fun fragIsVisible() {
        viewModel.hasMore = true
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        (activity as SybenorEventListener).onEvent(
            126, true)

        UXCam.tagScreenName("BasePostFragment")

        viewModel.trackEvent("SHOW_SCREEN", null)
        refreshCurrentPost()
        super.fragIsVisible()
    }

    /**
     * The lateinit view model and request manager are set here, so onViewCreated, fragIsInvisible
     * and onDestroy depend on this having run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        context = requireContext()
        viewModel = ViewModelProvider(this).get(BasePostViewModel::class.java)
        // Glide is tied to the context, not to this fragment, which is why requests are resumed by
        // hand when the fragment becomes invisible and when it is destroyed.
        requestManager = Glide.with(requireContext())

        // Finish the open player activity, if any
        PlayerActivity.instance?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_base_post, container, false)
        binding = FragBasePostBinding.bind(view)
        return view
    }


    /**
     * Drops the adapter and bottom sheet so later event handling and page lookups skip them.
     */
    override fun onDestroy() {
        pagerAdapter = null
        deleteBottomSheet = null
        requestManager.resumeRequests()
        super.onDestroy()
    }

    override fun onDetach() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onDetach()
    }


    /**
     * Dispatches on the event code. Unhandled codes go to the activity, and every such branch
     * assumes the activity implements SybenorEventListener, otherwise the cast throws.
     */
    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            // Show delete bottom sheet
            221 -> deleteBottomSheet?.show(
                childFragmentManager,
                "DeleteBottomSheet"
            )

            // Delete API call
            220 -> binding?.vpPosts?.run {
                // The click is tracked against the current position before the post at that index
                // is removed.
                viewModel.trackClick("CLICK_DELETE", currentItem)
                val currentPos = currentItem
                try {
                    // The id is read before removeAt, which shifts later posts down one place. A
                    // bad index throws before anything is removed, and the catch only logs it.
                    val id = viewModel.feeds[currentPos].feedId
                    viewModel.feeds.removeAt(currentPos)

                    viewModel.requestInViewModel(viewModel.deletePost(
                        JSONObject().apply {
                            put("pid", id)
                        }.toString().toRequestBody(contentType = "application/json; charset=utf-8".toMediaTypeOrNull())
                    ))
                } catch (e: Exception) {
                    ExceptionLogger.forClass(BasePostViewModel::class.java).log(e)
                }

                // close bottom sheet once no posts are left
                if (viewModel.feeds.size > 0) {
                    post(ShowToastRunnable(this@BasePostFragment, this, 28))
                } else {
                    deleteBottomSheet?.run {
                        if (!isDetached)
                            dismiss()
                    }
                }
            }

            // Comment post
            158 -> try {
                // data must be an array holding the comment at index 0 and the feed at index 1. A
                // wrong type or a null throws and is only logged, and then no comment is posted.
                val array = data as Array<*>?
                val comment = array?.get(0) as ServerCommentModel
                val feed = array!![1] as Feed

                viewModel.repository.postComment(comment, feed, PostCommentListener)
                if (pagerAdapter != null) {
                    binding?.vpPosts?.run {
                        (childFragmentManager
                            .findFragmentByTag("f$currentItem") as? SinglePostFragment)
                            ?.run {
                                // The feed's comment count is copied into the visible page's view
                                // model and its count label, so the page shows the new total
                                // without reloading.
                                val count = (array[1] as Feed).commentsCount
                                this.mViewModel.feed?.commentsCount = count
                                requireView().findViewById<RegTV>(R.id.tvCommentCount).text =
                                    count.toString()
                            }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(BasePostFragment::class.java).log(e)
            }

            159 -> goBack()

            // Show comments bottom-sheet
            175 -> (data as CommentsBottomSheet?)?.show(
                childFragmentManager,
                "CommentsBottomSheet"
            )


            // Buy product
            210 -> {
                // data is the product URL opened in a custom tab; the click is tracked against the
                // current page.
                Utility.openCustomTab(data as String?, activity)
                binding?.vpPosts?.run {
                    viewModel.trackClick("CLICK_BUY_NOW", currentItem)
                }
            }

            169 -> {
                Utility.requestStoragePermissions(activity)
            }
            // data holds the view to capture at index 0 and the feed at index 1. Without storage
            // permission this only asks for it, so the user has to share again afterwards.
            162 -> {
                val array = data as Array<*>
                val feed = array[1] as Feed
                if (!Utility.hasStoragePermissions(activity)) {
                    Utility.requestStoragePermissions(activity)
                } else {
                    val url = "https://shop.listora.example/post/${feed.feedId}"
                    val fileName = "${Environment.getExternalStorageDirectory()}/post_image.png"
                    // trimIndent strips the common indentation, leaving the title line and the
                    // link line.
                    val text = """
                                ${feed.feedTitle}.
                                Click here to see the post on Listora $url
                                """.trimIndent()
                    val shareModel = LocalShareModel(164, 165, fileName, text)
                    // The view is saved as an image under external storage. The code 166 and this
                    // fragment go with it, and code 166 is handled below by posting a toast.
                    Utility.saveViewAsImage(
                        array[0] as View,
                        166,
                        shareModel,
                        this
                    )
                }

            }
            166 -> {
                Handler().post(ShowToastRunnable(this, data, 29))
            }

            // Only true refreshes the current page; false is ignored, and a non-Boolean value
            // throws.
            224 -> {
                (data as Boolean).run {
                    if (this) refreshCurrentPost()
                }
            }

            // Only the third element is kept. The first two are cast without being used, so a list
            // whose first elements are not Ints throws here, and nothing catches it.
            275 -> {
                val result = (data as List<*>)
                result[0] as Int
                result[1] as Int
                val product = result[2] as Product

                this.product = product
            }
            242 -> {
                try {
                    // The cast smart-casts data to Product for the rest of the block; a failed
                    // cast is logged and skips both the tracking and the forwarding.
                    data as Product
                    Analytics.trackEvent(
                        "CLICK_PRODUCT",
                        "SINGLE_CONTENT_PAGE",
                        data.productId
                    )

                    (activity as SybenorEventListener)
                        .onEvent(40, data)
                } catch (e: Exception) {
                    ExceptionLogger.forClass(BasePostFragment::class.java).log(e)
                }
            }

            // The brand click is tracked and then forwarded to the activity with the same code.
            22 -> {
                viewModel.trackEvent("CLICK_BRAND", data)

                (activity as SybenorEventListener).onEvent(eventType, data)
            }


            else -> (activity as SybenorEventListener).onEvent(eventType, data)
        }
    }


    /**
     * Every setup step runs inside one try. If an early step throws, the later ones never run, so
     * for example the fetch, the observers and the touch listeners are skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

            // Without arguments the view model keeps its defaults. Missing int keys read as 0, and
            // missing strings become empty.
            arguments?.run {
                with(viewModel) {
                    statusCode = getInt("SOURCE")
                    initialStartIndex = getInt("SELECTED_POSITION")
                    postId = getString("POST_ID") ?: ""
                    userId = getString("GENERIC_ID") ?: ""
                    categoryId = getString("CATEGORY_ID") ?: ""
                }
            }

            setupViewPager()
            binding?.focusOverlay?.setOnClickListener(DispatchingClickListener(this, 16))
            val doubleTapListener =
                object : GestureDetector.SimpleOnGestureListener() {
                    // A double tap saves the SINGLE_CONTENT_PAGE_HELP_1 preference and hides both
                    // double-tap overlays. It animates the focus view's radius to 3000 over 1.5
                    // seconds, with the view as its own listener. Then it shows a like on the
                    // first page and, one second later, starts that page's product card animation.
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        viewModel.repository.savePreference(
                            Repository.appContext,
                            "SINGLE_CONTENT_PAGE_HELP_1",
                            true,
                            false
                        )
                        binding?.laDoubleTap?.visibility = View.GONE
                        binding?.doubleTapLayout?.visibility = View.GONE
                        binding?.focusView?.run {
                            animator = ValueAnimator.ofFloat(
                                radius, 3000f
                            )
                            animator.duration = 1500
                            animator.addUpdateListener(this)
                            animator.addListener(this)
                            animator.start()
                            // Set after start; the focus view reads this flag in its own listener,
                            // which is not part of this code.
                            hasPendingEnd = true
                        }

                        pagerAdapter?.run {
                            fragments[0].showDoubleTapLike()
                        }

                        Handler().postDelayed(Runnable {
                            pagerAdapter?.fragments?.get(0)?.startProductCardAnimation()
                        }, 1000)
                        return super.onDoubleTap(e)
                    }
                }
            this.gestureDetector = GestureDetector(context, doubleTapListener)
            // The fetch starts before the observers subscribe. This still works, because LiveData
            // hands its latest value to an observer when it becomes active.
            viewModel.fetchPostDetails()
            observeViewModel()
            binding?.focusView?.setOnTouchListener(this)
            binding?.laDoubleTap?.setOnTouchListener(this)
            binding?.titleText?.text = resources.getString(R.string.double_tap_title)
            binding?.tvDecs?.text = resources.getString(R.string.double_tap_desc)
        }
        catch (e: Exception) {
            ExceptionLogger.forClass(BasePostFragment::class.java).log(e)
        }
    }

    /**
     * Returning true consumes every touch on the focus view and the double-tap view, so nothing
     * beneath them gets touches while they are shown.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
