/*
 * Renders a shop screen as one RecyclerView whose rows come from a list of ShopTemplate entries,
 * each choosing its row layout through its designId. addTemplates appends templates,
 * getItemViewType turns each designId into a view type, onCreateViewHolder inflates the matching
 * binding and onBindViewHolder hands the template to that holder's bind. Most bind methods build a
 * nested adapter for a horizontal list, grid or pager. A row whose template is not yet visible
 * stays in its loading or untouched state until showItem marks it visible and rebinds it. A row
 * whose data list is missing sends a numbered event to the SybenorEventListener instead. All inner
 * holders share the adapter's context, requestManager, repository, screenWidth and view pools.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.clicks2.ClickHandler
import app.callbacks.DispatchingClickListener
import app.handlers.BannerUpdater
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.Item10018BannerAdapter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BannerItemListBinding
import com.sybenor.bucketlist.databinding.Item10013Binding
import com.sybenor.bucketlist.databinding.Item10014Binding
import com.sybenor.bucketlist.databinding.Item10015Binding
import com.sybenor.bucketlist.databinding.Item10016Binding
import com.sybenor.bucketlist.databinding.Item10017Binding
import com.sybenor.bucketlist.databinding.Item10018Binding
import com.sybenor.bucketlist.databinding.ItemBannerSliderBinding
import com.sybenor.bucketlist.databinding.ItemEmptyBinding
import com.sybenor.bucketlist.databinding.ItemGridSpan2Binding
import com.sybenor.bucketlist.databinding.ItemPriceStoreBinding
import com.sybenor.bucketlist.databinding.ItemShimmerFeedBinding
import com.sybenor.bucketlist.databinding.ItemShopCategoryBinding
import com.sybenor.bucketlist.databinding.ItemShopFeaturedBrandListBinding
import com.sybenor.bucketlist.databinding.ItemShopSubcategoryBinding
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.search.SearchProfileAdapter
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoType.VideoTypesAdapter

/**
 * Keeps the shop's row templates in sectionTemplates and turns each one into a row. Every holder
 * reads the adapter's context, requestManager, repository, eventListener and screenWidth, so the
 * holders are inner classes. The listener and the context are mutable vars, so rows bound after a
 * change use the new value.
 */
class NewShopDynamicAdapter(
    var eventListener: SybenorEventListener,
    var context: Context,
    private val requestManager: RequestManager,
    var repository: Repository
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Width of the default display in pixels. It is refreshed each time a category,
     * horizontal-banner, store or sub-category holder is created, and it stays 0 until one of
     * those exists. Image sizes below come from it; for example, 1080 px gives 1080 / 4 - 36 = 234
     * px icons.
     */
    var screenWidth = 0
    var textViews: Array<TextView?>? = null
    /**
     * Holds the SearchProfileAdapter of the influencer row bound most recently; each
     * InfluncersViewHolder bind replaces it.
     */
    var profileAdapter : SearchProfileAdapter?= null
    /**
     * Row list: position n of the RecyclerView shows sectionTemplates[n], and that template's
     * designId decides the row type.
     */
    var sectionTemplates = ArrayList<ShopTemplate>()
    /**
     * Reused buffer that getMetrics fills before screenWidth is read from it.
     */
    var displayMetrics = DisplayMetrics()
    /**
     * Makes event 333 go out only the first time a visible slider row binds during this adapter's
     * life; nothing sets it back to true.
     */
    private var sliderEventPending = true
    /**
     * Each pool is shared by the nested lists of every row of one type, so rows of that type reuse
     * each other's child views instead of inflating new ones; this one serves featured-brand rows.
     */
    private val featuredBrandPool = RecyclerView.RecycledViewPool()
    private val fullBannerPool = RecyclerView.RecycledViewPool()
    /**
     * Shared by the nested lists of horizontal banner rows.
     */
    private val horizontalBannerPool = RecyclerView.RecycledViewPool()
    private val preLoadedImageGridPool = RecyclerView.RecycledViewPool()
    /**
     * Shared by the nested grids of image grid rows.
     */
    private val imageGridPool = RecyclerView.RecycledViewPool()

    /**
     * Appends to the current rows and never replaces them, so passing the same list twice shows
     * each template twice. notifyDataSetChanged then rebinds every row.
     */
    fun addTemplates(sectionTemplate: ArrayList<ShopTemplate>){
        sectionTemplates.addAll(sectionTemplate)
        notifyDataSetChanged()
    }

    /**
     * Marks a row visible and rebinds only that row; this is how rows waiting on data leave their
     * loading state. A position at or past the list size is ignored. Only that upper bound is
     * checked, so a negative position throws.
     */
    fun showItem(position: Int) {
        if (position < sectionTemplates.size) {
            sectionTemplates[position].isVisibility = true
            notifyItemChanged(position)
        }
    }

    /**
     * Builds one holder per view type, where the type is the template's designId from
     * getItemViewType. The branches that read display metrics cast parent.context to MainActivity,
     * so this list must sit directly in that activity or creating those rows throws a
     * ClassCastException, which nothing here catches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            // View type 12 gives a placeholder shimmer row that onBindViewHolder never binds.
            12 -> {
                val binding = ItemShimmerFeedBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ShimmerFeed(binding)
            }
            TYPE_SLIDER_BANNER -> {
                val binding = ItemBannerSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SliderBannerViewHolder(binding)
            }
            // screenWidth is refreshed here because category icons are sized from it during bind.
            TYPE_SHOP_CATEGORY -> {
                (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                val binding = ItemShopCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ShopCategoryViewHolder(binding)
            }
            TYPE_BANNER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_item_list, parent, false)
                return BannerViewHolder(view)
            }
            TYPE_FEATURED_BRAND -> {
                val binding = ItemShopFeaturedBrandListBinding.inflate(LayoutInflater.from(parent.context), parent)
                return FeaturedBrandViewHolder(binding)
            }
            // BannerAdapter receives screenWidth when horizontal banners bind, so the width is
            // refreshed here as well.
            TYPE_HORIZONTAL_BANNER -> {
                (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                val binding = BannerItemListBinding.inflate(LayoutInflater.from(parent.context), parent)
                return HorizontalBannerViewHolder(binding)
            }
            // Both design ids share one two-column grid holder.
            SKIN_COMBO, CATEGORY_BRAND_LIST -> {
                val binding = ItemGridSpan2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SkinCareComboViewHolder(binding)
            }
            // Product and feed rows reuse the featured brand list layout; their holders differ
            // only in what they put into featuredBrandList.
            TYPE_PRODUCTS -> {
                val binding = ItemShopFeaturedBrandListBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ShopProductViewHolder(binding)
            }
            TYPE_FEEDS -> {
                val binding = ItemShopFeaturedBrandListBinding.inflate(LayoutInflater.from(parent.context), parent)
                return FeedsViewHolder(binding)
            }
            TYPE_IMAGE_GRID -> {
                val binding = BannerItemListBinding.inflate(LayoutInflater.from(parent.context), parent)
                return ImageGridViewHolder(binding)
            }
            // Store blocks are sized from screenWidth / 3 during bind, so the width is refreshed
            // here.
            TYPE_STORE_3_BLOCKS -> {
                (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                val binding = ItemPriceStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return StoreViewHolder(binding)
            }
            SHOP_SUB_CAT -> {
                (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                val binding = ItemShopSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SubCatViewHolder(binding)
            }
            SHOP_CARE_FEED -> {
                val binding = Item10013Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return CareFeedViewHolder(binding)
            }
            SHOP_VIDEO_TYPES -> {
                val binding = Item10014Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return VideoTypesViewHolder(binding)
            }
            SHOP_INFLUENCERS -> {
                val binding = Item10015Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return InfluncersViewHolder(binding)
            }
            SHOP_POSTERS -> {
                val binding = Item10016Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return PostersViewHolder(binding)
            }
            SHOP_FLYY -> {
                val binding = Item10017Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return FlyyBannerViewHolder(binding)
            }
            // Both design ids share the small banner pager holder.
            SHOP_10018, SHOP_10027 -> {
                val binding = Item10018Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SmallBannerViewHolder(binding)
            }
            else -> {
                // Any designId not matched above gets an empty row, so a template of an unknown
                // type takes a slot but shows nothing.
                val binding = ItemEmptyBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false))
                return EmptyViewHolder(binding)
            }
        }
    }

    /**
     * Passes the template at the same position to the holder's own bind. The checks are separate
     * ifs, but each holder is exactly one of these classes, so at most one bind runs. Any
     * exception, such as a template with fewer urls than a holder indexes, is printed and
     * swallowed. The row is then left partly bound and the list keeps working.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if(holder is SliderBannerViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is ShopCategoryViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is BannerViewHolder) holder.bind(sectionTemplates[position],requestManager,eventListener, position)
            if(holder is FeaturedBrandViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is HorizontalBannerViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is SkinCareComboViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is StoreViewHolder) holder.bind(sectionTemplates[position],requestManager)
            if(holder is ImageGridViewHolder) holder.bind(sectionTemplates[position],requestManager)
            if(holder is FeedsViewHolder) holder.bind(sectionTemplates[position],requestManager,eventListener)
            if(holder is ShopProductViewHolder) holder.bind(sectionTemplates[position],requestManager,eventListener)
            if(holder is SubCatViewHolder) holder.bind(sectionTemplates[position],requestManager)
            // Empty rows and shimmer rows carry no data, so nothing is bound for them.
            if(holder is EmptyViewHolder) {

            }

            // These four holders take only the template and use the adapter's own requestManager
            // and eventListener.
            if(holder is CareFeedViewHolder) holder.bind(sectionTemplates[position])
            if(holder is VideoTypesViewHolder) holder.bind(sectionTemplates[position])
            if(holder is InfluncersViewHolder) holder.bind(sectionTemplates[position])
            if(holder is PostersViewHolder) holder.bind(sectionTemplates[position])
            if(holder is FlyyBannerViewHolder) holder.bind(sectionTemplates[position], requestManager)
            if(holder is SmallBannerViewHolder) holder.bind(sectionTemplates[position], requestManager, eventListener)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One row per template.
     */
    override fun getItemCount(): Int {
        return sectionTemplates.size
    }

    /**
     * The view type is the design id itself, so every template needs a non-null designId. A null
     * value throws here, outside the catch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return sectionTemplates[position].designId!!
    }

    /**
     * Row with a horizontal list of products that arrive inside the template; when the products
     * are missing, the row notifies the listener instead of drawing.
     */
    inner class ShopProductViewHolder(val binding : ItemShopFeaturedBrandListBinding) : RecyclerView.ViewHolder(binding.rootView) {
        /**
         * A new ProductAdapter and layout manager are created on every bind, so a recycled holder
         * never keeps the previous row's products.
         */
        fun bind(template: ShopTemplate, mRequestManager: RequestManager, mSybenorEventListener: SybenorEventListener){
            if(template.productsList != null) {
                // Errors while building or filling the list are printed here; the title may
                // already be set when one occurs.
                try {
                    val adapter = ProductAdapter(
                        mSybenorEventListener,
                        context,
                        mRequestManager,
                        isOrderList = false,
                        hideActionButtons = false,
                        isSuggestionList = false,
                        mContext = context,
                        isVerticalLayout = false,
                        isSuggestedLayout = true,
                        isCartLayout = false,
                        isShopLayout = false,
                        isWishlistLayout = false,
                        repository = repository
                    )

                    binding.titleText.text = template.title
                    if (!template.subtitle.isNullOrEmpty()) {
                        Utility.showViews(binding.subtitleText)
                        binding.subtitleText.text = template.subtitle
                    } else {
                        Utility.hideViews(binding.subtitleText)
                    }


                    // Nested scrolling is off so the outer list handles vertical drags. Fixed size
                    // tells RecyclerView that content changes do not resize this list.
                    binding.featuredBrandList.apply {
                        isNestedScrollingEnabled = false
                        setHasFixedSize(true)

                        layoutManager = LinearLayoutManager(
                            this@NewShopDynamicAdapter.context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        this.adapter = adapter
                    }
                    // The products are copied into a new ArrayList, so later changes to the
                    // template's list do not reach the adapter.
                    adapter.addProducts(ArrayList(template.productsList!!))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else {
                // No products: event 286 receives the first url entry and this row's position, and
                // nothing in the row is updated. An empty urls list throws here, and
                // onBindViewHolder catches it.
                eventListener.onEvent(286, listOf(template.urls[0], adapterPosition))
            }
        }
    }

    /**
     * Eight-tile category grid. bind reads urls[0] to urls[7], so a template needs at least eight
     * entries.
     */
    inner class ShopCategoryViewHolder(val binding: ItemShopCategoryBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate,manager: RequestManager){
            // A hidden template skips all drawing, so the row keeps whatever the layout or an
            // earlier bind left in it.
            if (template.isVisibility) {
                binding.tvTitle.text = template.title
                binding.tvDescription.text = template.subtitle
                // Only the first tile can be animated. If its mobile url contains "gif"
                // (case-sensitive), it loads as a GIF; otherwise it loads as a still image. Every
                // tile is forced to a square of screenWidth / 4 - 36 px, for example 234 px on a
                // 1080 px screen, with a quarter-size thumbnail shown while it loads.
                if(template.urls[0].imageUrlMob.contains("gif",false)) {
                    manager.asGif().load(template.urls[0].imageUrlMob)
                        .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                        .placeholder(R.color.border_color)
                        .thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.cvIcon)
                }else {
                    manager
                        .load(template.urls[0].imageUrlMob)
                        .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                        .placeholder(R.color.border_color)
                        .thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.IMMEDIATE)
                        .into(binding.cvIcon)
                }

                // Tiles 1 to 7 always load as still images with immediate priority, at the same
                // size as the first tile.
                manager
                    .load(template.urls[1].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon1)

                manager
                    .load(template.urls[2].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon2)

                manager
                    .load(template.urls[3].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon3)

                manager
                    .load(template.urls[4].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon4)

                manager
                    .load(template.urls[5].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon5)

                manager
                    .load(template.urls[6].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon6)

                manager
                    .load(template.urls[7].imageUrlMob)
                    .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                    .placeholder(R.color.border_color)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE)
                    .into(binding.cvIcon7)

                // Each tile's label comes from the same url entry as its image.
                binding.tvCategoryTitle.text = template.urls[0].imageText
                binding.tvCategoryTitle1.text = template.urls[1].imageText
                binding.tvCategoryTitle2.text = template.urls[2].imageText
                binding.tvCategoryTitle3.text = template.urls[3].imageText
                binding.tvCategoryTitle4.text = template.urls[4].imageText
                binding.tvCategoryTitle5.text = template.urls[5].imageText
                binding.tvCategoryTitle6.text = template.urls[6].imageText
                binding.tvCategoryTitle7.text = template.urls[7].imageText


            }
            // One ClickHandler with code 17 is shared by all eight images and all eight labels. It
            // is attached even while the template is hidden, so taps reach it before the content
            // is drawn.
            Utility.setClickListeners(ClickHandler(this, this@NewShopDynamicAdapter,template,17),
                binding.cvIcon, binding.cvIcon1, binding.cvIcon2, binding.cvIcon3, binding.cvIcon4,
                binding.cvIcon5, binding.cvIcon6, binding.cvIcon7, binding.tvCategoryTitle,
                binding.tvCategoryTitle1, binding.tvCategoryTitle2, binding.tvCategoryTitle3,
                binding.tvCategoryTitle4, binding.tvCategoryTitle5, binding.tvCategoryTitle6,
                binding.tvCategoryTitle7
            )
        }
    }

    /**
     * Row of three priced store blocks; bind reads urls[0] to urls[2].
     */
    inner class StoreViewHolder(val binding : ItemPriceStoreBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager){
            // While the template is hidden, the row is left untouched. Once it is visible, the
            // shimmer is hidden and the content and title are shown.
            if (template.isVisibility) {
                Utility.hideViews(binding.shimmerLayout, binding.llShimmer)
                Utility.showViews(binding.llRoot, binding.tvTitle)
                binding.tvTitle.text = template.title
                if(!template.subtitle.isNullOrEmpty()){
                    Utility.showViews(binding.tvSubTitle)
                    binding.tvSubTitle.text = template.subtitle
                }else{
                    Utility.hideViews(binding.tvSubTitle)
                }

                // Each block is sized screenWidth / 3 - 36 px (324 px on a 1080 px screen), fitted
                // inside that square and then given rounded corners. White covers both loading and
                // failed loads.
                mRequestManager
                    .load(template.urls[0].imageUrlMob)
                    .override(screenWidth / 3 - 36, screenWidth / 3 - 36)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white)
                    .transform(
                        FitCenter(),
                        RoundedCorners(
                            context.resources.getDimensionPixelSize(R.dimen.card_corner_radius_small)
                        )
                    )
                    .error(R.color.white)
                    .into(binding.ivFirst)

                mRequestManager
                    .load(template.urls[1].imageUrlMob)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white)
                    .override(screenWidth / 3 - 36, screenWidth / 3 - 36)
                    .transform(
                        FitCenter(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.card_corner_radius_small))
                    )
                    .error(R.color.white)
                    .into(binding.ivSecond)

                mRequestManager
                    .load(template.urls[2].imageUrlMob)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white)
                    .override(screenWidth / 3 - 36, screenWidth / 3 - 36)
                    .transform(
                        FitCenter(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.card_corner_radius_small))
                    )
                    .error(R.color.white)
                    .into(binding.ivThird)

                // Click code 18 is attached only to visible rows, unlike the category row.
                Utility.setClickListeners(
                    ClickHandler(
                        this,
                        this@NewShopDynamicAdapter,
                        template,
                        18
                    ), binding.ivFirst, binding.ivSecond, binding.ivThird
                )
            }
        }
    }

    /**
     * Horizontal list of featured brands built from the template's urls, drawn only once the
     * template is visible.
     */
    inner class FeaturedBrandViewHolder(val binding: ItemShopFeaturedBrandListBinding) : RecyclerView.ViewHolder(binding.rootView) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager) {
            if (template.isVisibility) {
                Utility.showViews(binding.titleText)
                // The brand adapter gets a copy of urls and this row's absolute position. It is
                // rebuilt on every bind, so recycled rows never show an earlier row's brands.
                val adapter = ShopFeaturedBrandAdapter(eventListener, context,ArrayList(template.urls) ,mRequestManager,absoluteAdapterPosition)
                binding.featuredBrandList.apply {
                    layoutManager = object : LinearLayoutManager(
                        this@NewShopDynamicAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    ) {}
                    itemAnimator = null
                    this.adapter = adapter
                    // The shared pool lets brand rows reuse each other's child views. Clearing
                    // itemAnimator means rebinding does not animate.
                    setRecycledViewPool(featuredBrandPool)
                }
                // The subtitle view is hidden when the subtitle is blank, so a recycled holder
                // never shows an older row's subtitle.
                binding.titleText.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.subtitleText)
                    binding.subtitleText.text = template.subtitle
                } else {
                    Utility.hideViews(binding.subtitleText)
                }
            }
        }

    }

    /**
     * Horizontal banner strip. The title is shown once the template is visible, and the subtitle
     * only when it has text.
     */
    inner class HorizontalBannerViewHolder(val binding: BannerItemListBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager) {
            if (template.isVisibility) {
                Utility.showViews(binding.proTitle)
                binding.proTitle.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.subTitle)
                    binding.subTitle.text = template.subtitle
                } else {
                    Utility.hideViews(binding.subTitle)
                }

                // BannerAdapter gets the whole urls list, screenWidth and the factor 1.5. The
                // image grid row passes 2.7 to the same adapter and lays it out in two columns
                // instead of one line.
                val adapter = BannerAdapter(
                    template.urls,
                    mRequestManager,
                    true,
                    screenWidth,
                    1.5f,
                    eventListener,
                    adapterPosition
                )
                binding.recyclerView.apply {
                    layoutManager = object : LinearLayoutManager(
                        this@NewShopDynamicAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    ) {}
                    itemAnimator = null
                    this.adapter = adapter
                    setRecycledViewPool(horizontalBannerPool)
                }
            }
        }

    }

    /**
     * Two-column grid of banner images. It differs from the horizontal banner row in its layout
     * manager, factor and pool, and it hides the shimmer once visible.
     */
    inner class ImageGridViewHolder(val binding: BannerItemListBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager) {
            if (template.isVisibility) {
                Utility.showViews(binding.proTitle)
                Utility.hideViews(binding.shimmerLayout)
                binding.proTitle.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.subTitle)
                    binding.subTitle.text = template.subtitle
                } else {
                    Utility.hideViews(binding.subTitle)
                }

                val adapter = BannerAdapter(
                    template.urls,
                    mRequestManager,
                    true,
                    screenWidth,
                    2.7f,
                    eventListener,
                    adapterPosition
                )
                binding.recyclerView.apply {
                    layoutManager = object : GridLayoutManager(this@NewShopDynamicAdapter.context, 2) {}
                    itemAnimator = null
                    this.adapter = adapter
                    setRecycledViewPool(imageGridPool)
                }
            }
        }

    }

    /**
     * Two-column grid used for both the skin combo and the category brand list design ids.
     */
    inner class SkinCareComboViewHolder(val binding: ItemGridSpan2Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager) {
            if (template.isVisibility) {
                Utility.showViews(binding.tvTitle)
                Utility.hideViews(binding.shimmerLayout)
                binding.tvTitle.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.tvSubTitle)
                    binding.tvSubTitle.text = template.subtitle
                } else {
                    Utility.hideViews(binding.tvSubTitle)
                }

                // A new layout manager and adapter are created on each bind. eventListener fills
                // two parameters of SkinComboAdapter.
                val brandLayoutManager = object : GridLayoutManager(context, 2) {}
                val adapter = SkinComboAdapter(eventListener,context,
                    ArrayList(template.urls),mRequestManager,eventListener, adapterPosition)
                binding.recyclerView.apply {
                    layoutManager = brandLayoutManager
                    itemAnimator = null
                    this.adapter = adapter
                }


                // Holders are recycled, so the spacing decoration is added only on the first bind;
                // adding it on every bind would stack the spacing.
                if (binding.recyclerView.itemDecorationCount < 1) {
                    binding.recyclerView.addItemDecoration(
                        FeedItemDecoration(binding.recyclerView.resources.getDimension(R.dimen.margin_small)
                            .toInt())
                    )
                }


            }
        }

    }

    /**
     * Horizontal feed row whose feeds come in the template. When the list is missing, event 287 is
     * sent with the row's absolute position instead.
     */
    inner class FeedsViewHolder(val binding : ItemShopFeaturedBrandListBinding) : RecyclerView.ViewHolder(binding.rootView) {
        fun bind(template: ShopTemplate,mRequestManager: RequestManager,mSybenorEventListener: SybenorEventListener){
            if(template.feedsList != null) {
                Utility.showViews(binding.titleText)
                binding.titleText.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.subtitleText)
                    binding.subtitleText.text = template.subtitle
                } else {
                    Utility.hideViews(binding.subtitleText)
                }

                val adapter = FeedsAdapter(mSybenorEventListener, mRequestManager,40,"",-1,true)

                // As in the grid row, the spacing decoration is added once per holder so recycling
                // does not add more.
                if (binding.featuredBrandList.itemDecorationCount == 0) {
                    binding.featuredBrandList.addItemDecoration(FeedItemDecoration(context.resources
                        .getDimension(R.dimen.margin_medium).toInt()))
                }

                // A new horizontal layout manager is set on each bind, with nested scrolling off
                // so the outer list keeps vertical drags.
                binding.featuredBrandList.apply {
                    isNestedScrollingEnabled = false
                    setHasFixedSize(true)
                    val brandLayoutManager = object : LinearLayoutManager(
                        this@NewShopDynamicAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    ) {}
                    layoutManager = brandLayoutManager
                    this.adapter = adapter
                }

                // addFeeds takes a copy of the list. A failure is printed here, so the title and
                // subtitle already set stay in place.
                try {
                    adapter.addFeeds(ArrayList(template.feedsList!!))

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }else{
                eventListener.onEvent(287,absoluteAdapterPosition)
            }
        }
    }

    /**
     * Placeholder row for view type 12; it holds no data and onBindViewHolder skips it.
     */
    class ShimmerFeed(binding : ItemShimmerFeedBinding):RecyclerView.ViewHolder(binding.rootView)

    /**
     * Row with optional category chips above a two-column feed grid that shows a loader until
     * feeds arrive.
     */
    inner class CareFeedViewHolder(val binding: Item10013Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate) {
            // The chip list gets a new horizontal adapter on each bind. With no categories, the
            // list, its divider and the shimmer label are hidden.
            val categoryLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            val categoryAdapter = NewCategoryTabAdapter(eventListener, false, context, requestManager, isChipMode = true)
            if(!template.categoryList.isNullOrEmpty()) {
                Utility.showViews(binding.rvCategory)
                binding.rvCategory.apply {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = categoryLayoutManager
                    adapter = categoryAdapter
                }

                categoryAdapter.let {
                    // The categories are copied into the new adapter, and notifyDataSetChanged
                    // makes it draw them.
                    it.categoryList.addAll(ArrayList(template.categoryList!!))
                    it.notifyDataSetChanged()
                }
            }else{
                Utility.hideViews(binding.itemShimmerLabel2, binding.divider1, binding.rvCategory)
            }

            // The shimmer label is hidden in both category cases. The title is then shown, and
            // hidden again below only when it is empty.
            Utility.hideViews(binding.itemShimmerLabel2)
            Utility.showViews(binding.tvTitle)

            if (!template.subtitle.isNullOrEmpty()) {
                Utility.showViews(binding.tvSubTitle)
                binding.tvSubTitle.text = template.subtitle
            } else {
                Utility.hideViews(binding.tvSubTitle)
            }

            if (template.title.isEmpty()){
                Utility.hideViews(binding.tvTitle)
            }
            binding.tvTitle.text = template.title

            // There are three feed cases. A null list runs the loader block and then the final
            // else, so the loader is requested twice. An empty list runs the loader block and then
            // the block below, which swaps in recentManager, turns the loader off, adds nothing
            // and still sends event 323. A non-empty list runs only the block below.
            val recentManager = GridLayoutManager(itemView.context, 2,RecyclerView.VERTICAL,false)
            val recentAdapter = FeedsAdapter(eventListener, requestManager,180,"",-1)

            // No feeds yet: show the loader in the feed list
            if(template.feedsList.isNullOrEmpty()) {
                if (binding.rvFeeds.itemDecorationCount == 0) {
                    binding.rvFeeds.addItemDecoration(FeedItemDecoration(context.resources.getDimension(R.dimen.margin_medium).toInt()))
                }

                binding.rvFeeds.apply {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = object : GridLayoutManager(this@NewShopDynamicAdapter.context, 2) {}
                    adapter = recentAdapter
                }
                recentAdapter.handleViewTypes(1,true)
            }

            // Non-null feeds replace the loader with the feed items, and event 323 is sent on
            // every such bind.
            if (template.feedsList != null) {
                if (binding.rvFeeds.itemDecorationCount == 0) {
                    binding.rvFeeds.addItemDecoration(FeedItemDecoration(context.resources.getDimension(R.dimen.margin_medium).toInt()))
                }

                binding.rvFeeds.apply {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = recentManager
                    adapter = recentAdapter
                }
                recentAdapter.handleViewTypes(1,false)
                recentAdapter.addFeeds(ArrayList(template.feedsList!!))
                eventListener.onEvent(323,null)
            } else {
                recentAdapter.handleViewTypes(1,true)
            }
        }
    }

    /**
     * Horizontal list of video types that shows a loading state until the template carries its
     * list.
     */
    inner class VideoTypesViewHolder(val binding: Item10014Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate) {
            // The adapter is attached before the data check, so a row without data still shows the
            // state set by handleViewTypes(5, true).
            val commonPostAdapter = VideoTypesAdapter(eventListener, itemView.context,requestManager)
            with(binding.recyclerView) {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = object : LinearLayoutManager(
                    this@NewShopDynamicAdapter.context, LinearLayoutManager.HORIZONTAL, false
                ) {}
                adapter = commonPostAdapter
            }

            // Title and subtitle are updated only when the list is present. handleViewTypes runs
            // before the items are added, and event 324 is sent on every bind with data.
            if (template.videoTypesList != null) {
                Utility.hideViews(binding.itemShimmerLabel2)
                Utility.showViews(binding.tvTitle)
                binding.tvTitle.text = template.title
                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.tvSubTitle)
                    binding.tvSubTitle.text = template.subtitle
                } else {
                    Utility.hideViews(binding.tvSubTitle)
                }
                commonPostAdapter.handleViewTypes(5,false)
                commonPostAdapter.addVideoTypes(ArrayList(template.videoTypesList!!))
                eventListener.onEvent(324,null)
            } else {
                commonPostAdapter.handleViewTypes(5,true)
            }


        }
    }

    /**
     * Horizontal list of influencer profiles with a loading state until serverUserList is present.
     */
    inner class InfluncersViewHolder(val binding: Item10015Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate) {
            // Replaces the adapter-wide profileAdapter with a new one on each bind, so the ?.
            // calls below act on the adapter just created.
            profileAdapter = SearchProfileAdapter(eventListener, requestManager,true,repository,4)


            if (template.serverUserList != null) {
                Utility.hideViews(binding.itemShimmerLabel2)
                Utility.showViews(binding.tvTitle)
                // The title view is shown first and then hidden if the title is empty, so a
                // recycled holder does not keep an earlier row's hidden state.
                if (template.title.isNotEmpty()){
                    binding.tvTitle.text = template.title
                }else{
                    Utility.hideViews(binding.tvTitle)
                }

                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.tvSubTitle)
                    binding.tvSubTitle.text = template.subtitle
                } else {
                    Utility.hideViews(binding.tvSubTitle)
                }

                with(binding.rvProfiles) {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = profileAdapter
                }

                // With data, the adapter switches to view type 1 without loading, receives a copy
                // of the users, and event 325 is sent. Without data, it gets type 5 in its loading
                // state.
                profileAdapter?.handleViewTypes(1,false)
                profileAdapter?.addProfiles(ArrayList(template.serverUserList!!))
                eventListener.onEvent(325,null)

            } else {
                with(binding.rvProfiles) {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = profileAdapter
                }
                profileAdapter?.handleViewTypes(5,true)
            }
        }
    }

    /**
     * Horizontal poster list; posters are added only once the template is visible.
     */
    inner class PostersViewHolder(val binding: Item10016Binding) : RecyclerView.ViewHolder(binding.linearLayout) {
        fun bind(template: ShopTemplate) {

            if(template.urls != null) {
                val salesBannerAdapter = SalesBannerAdapter(eventListener, requestManager)

                with(binding.recyclerView) {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = salesBannerAdapter
                }
                // A hidden template leaves the new adapter empty. A visible one gets all urls, and
                // event 326 is sent on each bind.
                if (template.isVisibility) {
                    salesBannerAdapter.urls.addAll(template.urls!!)
                    salesBannerAdapter.notifyDataSetChanged()
                    eventListener.onEvent(326,null)
                }

                // An empty title hides the title view; a non-empty one only sets its text.
                if (template.title.isNullOrEmpty()){
                    Utility.hideViews(binding.titleText)
                }else {
                    binding.titleText.text = template.title
                }

                if (!template.subtitle.isNullOrEmpty()) {
                    Utility.showViews(binding.textView)
                    binding.textView.text = template.subtitle
                } else {
                    Utility.hideViews(binding.textView)
                }

            }

        }
    }

    /**
     * Row for unknown design ids; it shows the empty layout and binds nothing.
     */
    inner class EmptyViewHolder(binding: ItemEmptyBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Single banner row with an image, a coin text and an HTML title. It has no visibility check,
     * so it draws as soon as it is bound.
     */
    inner class FlyyBannerViewHolder(val binding: Item10017Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        fun bind(template: ShopTemplate, mRequestManager: RequestManager) {

            // urls[0] supplies both the image and the coin text, so the list needs at least one
            // entry. The image is sized from screenWidth like the category tiles.
            mRequestManager
                .load(template.urls[0].imageUrlMob)
                .override(screenWidth / 4 - 36, screenWidth / 4 - 36)
                .placeholder(R.color.border_color)
                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .into(binding.ivBanner)

            binding.tvSubTitle.text = template.subtitle
            binding.tvCoins.text = template.urls[0].imageText
            // The flag-taking fromHtml exists only from Android N (API 24); older versions use the
            // single-argument form. Whitespace left at either end of the parsed title is trimmed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvTitle.text = Html.fromHtml(template.title, Html.FROM_HTML_MODE_COMPACT).trim()
            }else {
                binding.tvTitle.text = Html.fromHtml(template.title).trim()
            }
            // Event 347 is sent on every bind of this row.
            eventListener.onEvent(347,null)

            // The whole row is clickable and dispatches code 19 through the outer adapter.
            itemView.setOnClickListener(DispatchingClickListener(this@NewShopDynamicAdapter, 19))

        }
    }

    /**
     * Four-column sub-category grid with a placeholder container shown until the template is
     * visible.
     */
    inner class SubCatViewHolder(val binding: ItemShopSubcategoryBinding) : RecyclerView.ViewHolder(binding.rootView) {
        fun bind(template: ShopTemplate,mRequestManager : RequestManager) {

            // The adapter is built and attached before the visibility check, so hidden rows still
            // hold the urls; only which view is shown depends on the flag.
            val adapter = SubCatAdapter(template.urls, mRequestManager, context, eventListener, absoluteAdapterPosition)
            binding.subcategoryList.apply {
                // Inside apply, context resolves to the RecyclerView's own context, not the
                // adapter's property.
                layoutManager = GridLayoutManager(context,4)
                itemAnimator = null
                this.adapter = adapter
            }
            if (template.isVisibility) {
                Utility.hideViews(binding.containerLayout)
                Utility.showViews(binding.subcategoryList)
            } else {
                Utility.hideViews(binding.subcategoryList)
                Utility.showViews(binding.containerLayout)

            }

        }
    }

    inner class SmallBannerViewHolder(val binding: Item10018Binding) : RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Exposes the outer adapter through this holder, which is handed to BannerUpdater below.
         */
        val adapter get() = this@NewShopDynamicAdapter
        /**
         * Puts the template's urls into a ViewPager2. A new adapter is set on each bind and
         * replaces the previous pages.
         */
        fun bind(template: ShopTemplate, mRequestManager: RequestManager, mSybenorEventListener: SybenorEventListener) {
            val adapter = Item10018BannerAdapter(mSybenorEventListener, template.urls, mRequestManager)
            binding.viewPager.apply {
                this.adapter = adapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Each page selection posts a BannerUpdater, built from this holder, the
                        // page, the template and 1, to run 100 ms later. ViewPager2 calls this on
                        // the UI thread, which has a looper, so myLooper() returns it.
                        Handler(Looper.myLooper()!!).postDelayed(
                            BannerUpdater(this@SmallBannerViewHolder, position, template, 1), 100)
                    }
                })
            }
            // The url entry at this row's absolute position is read. Event 349 is sent only when
            // that entry's description has text. A position past the end of urls throws, and
            // onBindViewHolder catches it.
            val desc = template.urls[absoluteAdapterPosition].imageDiscription
            if (!desc.isNullOrEmpty()) {
                eventListener.onEvent(349, absoluteAdapterPosition)
            }
        }
    }

    /**
     * Banner slider that shows a shimmer until its template is visible.
     */
    inner class SliderBannerViewHolder(val binding: ItemBannerSliderBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val adapter get() = this@NewShopDynamicAdapter
        fun bind(template: ShopTemplate, mRequestManager: RequestManager) {
            if (template.isVisibility) {
                // Uses the same page mechanism as the small banner, but BannerUpdater receives 0,
                // and the adapter gets a copy of urls plus the row position.
                val bannerSliderAdapter = BannerSliderAdapterNew(eventListener, ArrayList(template.urls), mRequestManager, absoluteAdapterPosition)
                binding.viewPager.apply {
                    adapter = bannerSliderAdapter
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            Handler(Looper.myLooper()!!).postDelayed(
                                BannerUpdater(this@SliderBannerViewHolder, position, template, 0), 100)
                        }
                    })
                }
                // Event 333 goes out only once per adapter, on the first visible bind of any
                // slider row.
                if (sliderEventPending) {
                    eventListener.onEvent(333, absoluteAdapterPosition)
                    sliderEventPending = false
                }
                // The shimmer is hidden only after the pager is set up. A hidden template shows
                // the shimmer instead and leaves the pager untouched.
                Utility.hideViews(binding.shimmerLayout)
            } else {
                Utility.showViews(binding.shimmerLayout)
            }
        }
    }

    /**
     * View type ids, equal to the designId values that templates carry. Any id not listed here,
     * other than 12, gets the empty row.
     */
    companion object {
        const val TYPE_SLIDER_BANNER = 10001
        const val TYPE_SHOP_CATEGORY = 10002
        const val TYPE_BANNER = 10003
        const val TYPE_FEATURED_BRAND = 10004
        const val TYPE_HORIZONTAL_BANNER = 10005
        const val SKIN_COMBO = 10006
        const val TYPE_PRODUCTS = 10007
        const val TYPE_FEEDS = 10008
        const val TYPE_IMAGE_GRID = 10009
        const val TYPE_STORE_3_BLOCKS = 10010
        const val SHOP_SUB_CAT = 10011
        const val CATEGORY_BRAND_LIST = 10012
        const val SHOP_CARE_FEED = 10013
        const val SHOP_VIDEO_TYPES = 10014
        const val SHOP_INFLUENCERS = 10015
        const val SHOP_POSTERS = 10016
        const val SHOP_FLYY = 10017
        const val SHOP_10018 = 10018
        const val SHOP_10027 = 10027
    }
}
