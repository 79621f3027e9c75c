/*
 * Shows a paged list of feed summaries in a RecyclerView, with an optional leading slot (a loading
 * shimmer or a three-tile discover row) and optional trailing slots for a loading shimmer and an
 * end-of-posts marker. Boolean flags, switched through handleViewTypes, decide the item count and
 * each position's view type, and the two position helpers convert between adapter positions and
 * feed-list indexes. Callers fill the list with addFeeds, replace it with switchSubcat or clear,
 * and patch single entries with updateFeed, doLike and doUnLike. Clicks are sent as numeric events
 * both to the given listener and to the hosting context, which is cast to SybenorEventListener.
 * The discover row reads the first three entries of the list given to updateDiscoverExplore.
 */
package com.sybenor.bucketlist.models.server.explore.Feeds

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewholders.FeedsViewHolder
import com.sybenor.bucketlist.databinding.ItemDiscoverExploreBinding
import com.sybenor.bucketlist.databinding.ItemShimmerFeedBinding
import com.sybenor.bucketlist.databinding.ItemShimmerHeroSectionBinding
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.DiscoverExplore
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * When horizontal is true, every position is typed as a related feed and the flags no longer
 * change the layout. dataSource picks the analytics screen name and is passed along in click
 * events.
 */
class FeedsAdapter(
  listener: SybenorEventListener,
  requestManager: RequestManager,
  private val dataSource: Int,
  id: String,
  position: Int,
  private val horizontal: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  companion object {
    /** The discover row's second tile (also DispatchingClickListener kind 13): opens Discover. */
    fun onDefaultEventClick(holder: RecyclerView.ViewHolder, v: View?) {
      (holder.itemView.context as SybenorEventListener).onEvent(67, null)
    }

    /** The discover row's third tile (also ActionClickListener kind 10): follows its deep link. */
    fun onDeepLinkClick(holder: RecyclerView.ViewHolder, adapter: FeedsAdapter, v: View?) {
      (holder.itemView.context as SybenorEventListener).onEvent(
        310,
        adapter.mDiscoverExplore[2].content?.deepLink
      )
    }

    const val ITEM_FEEDS = 0
    const val ITEM_PROGRESS_BAR = 1 // loading shimmer shown while more feeds load
    const val ITEM_END_OF_POST = 2
    const val ITEM_BANNER = 3
    const val ITEM_RELATED_FEED = 4
    const val ITEM_HERO_SECTION = 5
  }

  private var mFeedList: ArrayList<FeedSummary?> = ArrayList()
  private var mListener: SybenorEventListener = listener
  private val mRequestManager: RequestManager = requestManager
  private val genericId: String = id
  /**
   * Each flag adds slots to getItemCount: the loading flag adds two, and the end-of-posts and
   * banner flags add one each.
   */
  private var mShowLoading: Boolean = false
  private var mShowEndOfPost: Boolean = false
  /**
   * Only matters while mShowBanner is set: slot 0 then shows the hero shimmer instead of the
   * discover row.
   */
  private var mShowShimmer: Boolean = false
  private var mShowBanner: Boolean = false
  private var mHeroExpo: Boolean = false
  private var catId: String = ""
  private var mBanner: Banner? = null

  /**
   * Captured in onCreateViewHolder and force-unwrapped when feed holders are bound, so it must be
   * set before any bind.
   */
  var mContext: Context? = null
  private var previousSelectPos: Int = -1

  private var screenWidth: Int = 0
  /**
   * Kept as a field, so a dataSource with no case in the click handler reuses whatever name was
   * last set, starting from "EXPLORE".
   */
  private var screenName = "EXPLORE"

  var displayMetrics: DisplayMetrics = DisplayMetrics()

  /**
   * Filled only by appending in updateDiscoverExplore; the discover row binds only indexes 0 to 2.
   */
  private var mDiscoverExplore = arrayListOf<DiscoverExplore>()


  /**
   * Example: 10 feeds with loading and banner on gives 10 + 2 + 0 + 1 = 13.
   */
  override fun getItemCount(): Int =
    mFeedList.size + (if (mShowLoading) 2 else 0) + (if (mShowEndOfPost) 1 else 0) + (if (mShowBanner) 1 else 0)

  override fun getItemViewType(position: Int): Int = when {
    horizontal -> ITEM_RELATED_FEED
    // Slot 0 belongs to the banner only when mShowBanner is set; mShowShimmer then chooses between
    // the shimmer and the discover row.
    position == 0 && mShowBanner && mShowShimmer -> ITEM_BANNER
    position == 0 && mShowBanner -> ITEM_HERO_SECTION
    // With the banner on, feeds are shifted down by one: for 10 feeds, positions 1 to 10 are feeds
    // and the first position left over (11) goes to loading or end-of-posts.
    position < mFeedList.size || (mShowBanner && position < mFeedList.size + 1) -> ITEM_FEEDS
    mShowLoading -> ITEM_PROGRESS_BAR
    else -> ITEM_END_OF_POST
  }

  /**
   * When isOnline is true this adds the slot for viewType, otherwise it removes it. Each flag is
   * changed before its notify call, so that itemCount already reflects the new state. Calling add
   * twice for the same type announces an insertion that getItemCount does not grow by.
   */
  fun handleViewTypes(viewType: Int, isOnline: Boolean) {
    if (isOnline) {
      when (viewType) {
        ITEM_PROGRESS_BAR -> {
          mShowLoading = true
          // The flag is set first, so itemCount already includes both new slots and itemCount-2 is
          // the first; 10 feeds gives 10 and 11.
          notifyItemRangeInserted(itemCount-2, 2)
        }

        ITEM_END_OF_POST -> {
          mShowEndOfPost = true
          // With the flag already set, the new slot is the last one, at itemCount-1.
          notifyItemInserted(itemCount-1)
        }

        ITEM_BANNER -> {
          mShowBanner = true
          mShowShimmer = true
          notifyItemInserted(0)
        }
        ITEM_HERO_SECTION -> {
          mShowBanner = true
          notifyItemInserted(0)
        }
      }
    } else {
      when (viewType) {
        ITEM_PROGRESS_BAR -> {
          mShowLoading = false
          // The flag is cleared first, so itemCount is now the index where the two slots began.
          notifyItemRangeRemoved(itemCount, 2)
        }

        ITEM_END_OF_POST -> {
          mShowEndOfPost = false
          // With the flag already cleared, itemCount equals the index the removed end slot held.
          notifyItemRemoved(itemCount)
        }

        ITEM_BANNER -> {
          mShowBanner = false
          mShowShimmer = false
          notifyItemRemoved(0)
        }
        ITEM_HERO_SECTION -> {
          mShowBanner = false
          notifyItemRemoved(0)
        }
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    try {
      // With the banner on, adapter position 3 maps to feed index 2, and slot 0 maps to -1.
      val feedPosition: Int = getActualFeedPosition(position)
      if (holder is FeedsViewHolder) {
        (mFeedList[feedPosition]).let {
          // A null entry in the list is passed to the holder as null; an index past the list
          // throws and is logged by the outer catch.
          holder.bind(it, mRequestManager, mListener, screenWidth, horizontal, mContext!!)
        }
      }

      (if (holder is ProgressViewHolder) holder.progressBar else null)?.isIndeterminate = true

      if (holder is FeedsViewHolder) {
        holder.itemView.setOnClickListener {
          try {
            val oldFeed = ArrayList<FeedSummary>()
            mFeedList.forEach {
              oldFeed.add(FeedSummary(it!!))
            }
            // Marks the clicked entry in copies made through the FeedSummary constructor; the
            // adapter's own list is not changed here.
            oldFeed[feedPosition].isSelected = true

            // analytics screen name depends on the feed source
            when (dataSource) {
              40 -> {
                screenName = "PRODUCT_DETAILS"
              }
              180 -> {
                screenName = "EXPLORE"
              }
              230 -> {
                screenName = "VIDEO_REVIEW"
              }
              210 -> {
                screenName = "BRAND"
              }
              217 -> {
                screenName = "PROFILE"
              }
              218 -> {
                screenName = "PROFILE"
              }
            }
            // The listener gets the clicked summary first; the analytics event and the context
            // event 33 follow. Event 33 carries data source, feed id, generic id, feed index and
            // category id, in that order.
            mListener.onEvent(278, mFeedList[feedPosition])

            Analytics.trackEvent(
              "CLICK_FEED",
              screenName,
              mFeedList[feedPosition]?.feedId
            )

            (holder.itemView.context as SybenorEventListener).onEvent(
              33,
              arrayOf(
                dataSource,
                mFeedList[feedPosition]?.feedId,
                genericId,
                feedPosition,
                catId
              )
            )
          } catch (e: Exception) {
            ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
          }
        }
      }

      // Full span stretches these across every column of a StaggeredGridLayoutManager. The cast
      // throws under any other layout manager, and that exception is logged without stopping the
      // bind.
      if (holder is ProgressViewHolder || holder is EndOfPostViewHolder) {
        try {
          (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
            true
        } catch (e: Exception) {
          ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
        }
      }

      if (holder is ShimmerHeroExpo) {
        try {
          (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
            true
          // The shimmer's bind runs only after updateBanner has stored a banner.
          if (mBanner != null) {
            holder.bind()
          }
        } catch (e: Exception) {
          ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
        }
      }

      if (holder is DiscoverExploreViewHolder) {
        try {
          (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
            true
          // Throws, and is logged, if fewer than three discover entries have been supplied.
          holder.bind(mDiscoverExplore)
          holder.ivView.setOnClickListener {
            (holder.itemView.context as SybenorEventListener).onEvent(
              33,
              arrayOf(
                dataSource,
                mDiscoverExplore[0].content?.feedId,
                genericId,
                feedPosition,
                catId
              )
            )
          }
          holder.ivView2.setOnClickListener { onDefaultEventClick(holder, it) }
          // Set after holder.bind, so this listener replaces the empty one that bind puts on the
          // same view.
          holder.ivView3.setOnClickListener { onDeepLinkClick(holder, this, it) }
        } catch (e: Exception) {
          ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
        }
      }
    } catch (e: Exception) {
      ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Stored for onBindViewHolder, which needs a context for feed holders.
    mContext = parent.context

    return when (viewType) {
      ITEM_FEEDS -> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)
        FeedsViewHolder(v)
      }

      ITEM_END_OF_POST -> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_post, parent, false)
        EndOfPostViewHolder(v)
      }

      // The loading slots use the shimmer holder, while ProgressViewHolder is built only in the
      // else branch for types not listed here.
      ITEM_PROGRESS_BAR -> {
        val binding =
          ItemShimmerFeedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
          )
        ShimmerFeed(binding)
      }

      ITEM_BANNER -> {
        val binding =
          ItemShimmerHeroSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
          )
        ShimmerHeroExpo(binding)
      }
      ITEM_HERO_SECTION -> {
        val binding =
          ItemDiscoverExploreBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
          )
        DiscoverExploreViewHolder(binding)
      }

      ITEM_RELATED_FEED -> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)
        FeedsViewHolder(v)
      }

      else -> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_progress_bar, parent, false)
        ProgressViewHolder(v)
      }
    }
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    // Cancels any image request still aimed at the recycled view, so a late load cannot land in a
    // row that now shows other data.
    mRequestManager.clear(holder.itemView)
    super.onViewRecycled(holder)
  }

  fun switchSubcat(feedSummaryList: ArrayList<FeedSummary?>) {
    // The caller's list object becomes the adapter's list, so later changes the caller makes to it
    // show up here without a notify.
    this.mFeedList = feedSummaryList
    this.notifyDataSetChanged()
  }

  fun updateFeed(operation: FeedAdapterUpdateOperation) {
    try {
      // Indexes at or past the end are ignored. No notify is sent, so the row keeps its old
      // content until it is rebound.
      if (operation.position < mFeedList.size) {
        mFeedList[operation.position] = operation.feedSummary
      }
    } catch (e: Exception) {
      ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
    }
  }

  fun addFeeds(feedSummaryList: ArrayList<FeedSummary>) {
    try {
      mFeedList.addAll(feedSummaryList)
      // The first new item sits at the old size, shifted for the banner. Example: 10 existing, 5
      // added, banner on gives an insert at 11 of 5 items.
      notifyItemRangeInserted(getActualItemPosition(mFeedList.size - feedSummaryList.size), feedSummaryList.size)
    } catch (e: Exception) {
      ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
    }
  }

  fun clear() {
    // The flags are left as they are, so the banner, loading and end slots remain after the feeds
    // are cleared.
    this.mFeedList = ArrayList()
    this.notifyDataSetChanged()
  }

  fun doLike(feed: FeedSummary, position: Int?) {
    try {
      // Given a position, the feed is stored exactly as passed, with no change to its like state
      // or count.
      position?.let {
        mFeedList[it] = feed
        notifyItemChanged(getActualItemPosition(it))
      } ?: run {
        val fPosition = mFeedList.indexOfFirst {
          // Entries are matched by feedId, or by bucketId when both feedIds are null. If nothing
          // matches, the index is -1, the assignment throws, and the exception is logged.
          if (it?.feedId == null && feed.feedId == null) it?.bucketId == feed.bucketId
          else it?.feedId == feed.feedId
        }

        feed.isLiked = 1
        // likeCount is a numeric string: "4" becomes "5". A non-numeric value throws
        // NumberFormatException, which is logged.
        feed.likeCount = (feed.likeCount.toInt() + 1).toString()
        mFeedList[fPosition] = feed
        notifyItemChanged(getActualItemPosition(fPosition))
      }
    } catch (e: Exception) {
      ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
    }
  }

  fun doUnLike(feed: FeedSummary,position: Int?) {
    try {
      // This mirrors doLike, but sets isLiked to 0 and gets the count from Utility.subtractValues.
      position?.let {
        mFeedList[it] = feed
        notifyItemChanged(getActualItemPosition(it))
      } ?: run {
        val fPosition = mFeedList.indexOfFirst {
          if (it?.feedId == null && feed.feedId == null) it?.bucketId == feed.bucketId
          else it?.feedId == feed.feedId
        }
        feed.isLiked = 0
        feed.likeCount = Utility.subtractValues(feed.likeCount)
        mFeedList[fPosition] = feed
        notifyItemChanged(getActualItemPosition(fPosition))
      }
    } catch (e: Exception) {
      ExceptionLogger.getLogger(FeedsAdapter::class.java).logException(e)
    }

  }

  /**
   * Turns an adapter position into a feed-list index; getActualItemPosition does the reverse.
   */
  private fun getActualFeedPosition(position: Int): Int = position + ((if (mShowBanner) -1 else 0))
  private fun getActualItemPosition(position: Int): Int = position + ((if (mShowBanner) 1 else 0))

  class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var progressBar: ProgressBar = v.findViewById(R.id.pbPagination)
  }

  class EndOfPostViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var endOfPost: ConstraintLayout = v.findViewById(R.id.clEod)
  }

  class ShimmerFeed(private val binding: ItemShimmerFeedBinding) :
    RecyclerView.ViewHolder(binding.root)

  class ShimmerHeroExpo(private val binding: ItemShimmerHeroSectionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind() {

    }
  }

  fun init() {
    this.previousSelectPos = -1
  }

  fun setCategoryId(categoryId: String) {
    this.catId = categoryId

  }

  fun updateBanner(banner: Banner) {
    this.mBanner = banner
  }

  fun updateDiscoverExplore(discoverExplore: List<DiscoverExplore>) {
    // Appends without clearing or notifying, so a second call leaves the first three entries in
    // place and the row shows unchanged data.
    mDiscoverExplore.addAll(discoverExplore)
  }

  /**
   * Declared inner so that bind can use the adapter's mRequestManager.
   */
  inner class DiscoverExploreViewHolder(private val binding: ItemDiscoverExploreBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var ivView: ImageView = binding.ivView
    var ivView2: ImageView = binding.view2
    var ivView3: ImageView = binding.view3

    fun bind(content: List<DiscoverExplore>) {
      val width = Resources.getSystem().displayMetrics.widthPixels / 2
      // Tile one shows the first entry's feed image, and tiles two and three show the image of
      // entries 1 and 2; failed or missing loads show white.
      mRequestManager.load(content[0].content?.feedImageUrl)
        .placeholder(R.color.white)
        .error(R.color.white)
        .into(binding.ivView)
      mRequestManager.load(content[1].content?.image)
        .placeholder(R.color.white)
        .error(R.color.white)
        .into(binding.view2)
      mRequestManager.load(content[2].content?.image)
        .placeholder(R.color.white)
        .error(R.color.white)
        .into(binding.view3)
      binding.viewsText.text = content[0].content?.views
      binding.feedTitle.text = content[0].content?.feedTitle
      binding.view3.setOnClickListener { }
    }

  }


}
