/*
 * Shows a list of products in a RecyclerView, drawing every row from one productList in one of
 * several card layouts chosen by constructor flags, plus an optional top banner, a progress row
 * and an end row. Callers append pages with addProducts, show or hide the extra rows with
 * setFooterVisible, and change single items with removeProduct, markWishlisted or
 * toggleWishlisted; each of these sends its own RecyclerView notification instead of a full
 * refresh. getItemViewType maps a position to one of the companion constants, onCreateViewHolder
 * inflates the matching binding and, for several types, records the screen width in screenWidth,
 * and onBindViewHolder fills the holder from productList and attaches click listeners that report
 * to the shared SybenorEventListener. Every image load goes through the injected Glide
 * RequestManager, and onViewRecycled clears Glide work on a row before it is reused.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.extension.removeStrikeThrough
import com.sybenor.bucketlist.databinding.ItemFeedsBannerBinding
import com.sybenor.bucketlist.databinding.ItemOrderBinding
import com.sybenor.bucketlist.databinding.ItemProductBinding
import com.sybenor.bucketlist.databinding.ItemProductSuggestionBinding
import com.sybenor.bucketlist.databinding.ItemShopProductsBinding
import com.sybenor.bucketlist.databinding.ItemVerticalProductBinding
import com.sybenor.bucketlist.databinding.ItemWishlistBinding
import com.sybenor.bucketlist.databinding.ItemWishlistProductBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.search.SuggestionViewHolder
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

import app.product.listeners.CartWishlistClickListener
import app.product.listeners.ProductActionClickListener
import app.product.listeners.ProductWishlistClickListener
import app.product.listeners.SuggestedProductClickListener
import app.product.listeners.WishlistClickListener

/**
 * The boolean flags pick a single row type for the whole list and are checked in the fixed order
 * used by getItemViewType, so if two flags are true only the first one in that order counts.
 * mContext supplies the resources and theme used for placeholders, dimensions and colours while
 * binding, and requestManager is shared by every holder for image loads.
 */
class ProductAdapter(
    private var listener: SybenorEventListener,
    context: Context,
    private val requestManager: RequestManager,
    private var isOrderList: Boolean = false,
    private var hideActionButtons: Boolean = false,
    var isSuggestionList: Boolean = false,
    private var mContext: Context,
    private var isVerticalLayout: Boolean = false,
    private var isSuggestedLayout: Boolean = false,
    private var isCartLayout: Boolean = false,
    private var isShopLayout: Boolean = false,
    private var isWishlistLayout: Boolean = false,
    var repository: Repository? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order. A product's list index equals its adapter position, except in the
     * default grid with hasTopBanner set, where every product row moves down by one.
     */
    var productList = ArrayList<Product>()
    /**
     * Appended to next to productList in addProducts and replaced in clear; nothing in this file
     * reads it or removes from it.
     */
    var fullProductList = ArrayList<Product>()
    /**
     * Each of these three flags adds one extra row to getItemCount. They are meant to be changed
     * through setFooterVisible, which also sends the insert or remove notification that
     * RecyclerView needs.
     */
    var hasProgressFooter = false
    var hasEndFooter = false
    /**
     * Checked after isSuggestedLayout and before isSuggestionList in getItemViewType. It is public
     * so callers can switch the adapter to related-product cards after construction.
     */
    var isRelatedLayout = false
    var hasTopBanner = false
    /**
     * Reused buffer filled by getMetrics in onCreateViewHolder. screenWidth is copied from its
     * widthPixels and stays 0 until a holder of the suggested, cart, shop or default product type
     * is created. Binding code divides it to size cards and images.
     */
    var displayMetrics = DisplayMetrics()
    var screenWidth = 0

    /**
     * Appends a page of products and notifies only the new range. Example: with 10 products and a
     * banner, start is 10 + 1 = 11, so a page of 4 is reported as inserted at positions 11 to 14,
     * right after the last product at 10.
     */
    fun addProducts(productList: ArrayList<Product>) {
        // start must be read before the append below, because afterwards this.productList.size
        // already includes the new items.
        val start = this.productList.size + (if (hasTopBanner) 1 else 0)
        fullProductList.addAll(productList)
        this.productList.addAll(productList)
        // productList here is the parameter, so the count is the page size and not the new total.
        notifyItemRangeInserted(start, productList.size)
    }

    /**
     * Replaces both lists with fresh instances and redraws everything. The footer and banner flags
     * are left as they are, so those rows stay in getItemCount.
     */
    fun clear() {
        productList = ArrayList()
        fullProductList = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Sets the flag to true rather than flipping it. position is used both as the index into
     * productList and as the adapter position to redraw, and an out-of-range value throws from
     * ArrayList.
     */
    fun markWishlisted(position: Int) {
        productList[position].isWishlisted = true
        notifyItemChanged(position)
    }

    /**
     * The flag is changed before the notification, so itemCount already has the new count when the
     * position is worked out. Example: with 10 products and no banner, showing the progress row
     * makes itemCount 11 and inserts at 10. Hiding it makes itemCount 10 again and removes
     * position 10, the slot the row used to fill. Type values other than the three handled here do
     * nothing.
     */
    fun setFooterVisible(type: Int, visible: Boolean) {
        if (visible) {
            when (type) {
                ITEM_PROGRESS_BAR -> {
                    hasProgressFooter = true
                    notifyItemInserted(itemCount - 1)
                }
                ITEM_END_OF_POST -> {
                    hasEndFooter = true
                    notifyItemInserted(itemCount - 1)
                }
                // The banner always sits at position 0 (defaultIndex), so its insert and remove
                // notifications always use 0.
                ITEM_TOP_BANNER -> {
                    hasTopBanner = true
                    notifyItemInserted(0)
                }
            }
        } else {
            when (type) {
                ITEM_PROGRESS_BAR -> {
                    hasProgressFooter = false
                    notifyItemRemoved(itemCount)
                }
                ITEM_END_OF_POST -> {
                    hasEndFooter = false
                    notifyItemRemoved(itemCount)
                }
                ITEM_TOP_BANNER -> {
                    hasTopBanner = false
                    notifyItemRemoved(0)
                }
            }
        }
    }

    /**
     * Removes the first product whose productId or wishlistItemId equals the given id, so one call
     * works for either kind of id. When nothing matches, indexOfFirst returns -1 and nothing
     * changes.
     */
    fun removeProduct(productId: String?) {
        var index = productList.indexOfFirst {
            it.productId == productId || it.wishlistItemId == productId
        }
        if (index >= 0) {
            productList.removeAt(index)
            // The empty-result event is sent before the remove notification, so the listener
            // already sees an empty productList. It fires only when this removal empties the list.
            if (productList.size == 0) listener.onEvent(EVENT_EMPTY_RESULT_FOUND, null)
            // In the default grid, products sit one row below their list index when the banner is
            // shown, so the adapter position is index + 1 there.
            notifyItemRemoved(if (hasTopBanner) index + 1 else index)
        }
    }

    /**
     * Matches only productId, flips the current wishlist flag of the first match and redraws that
     * row. If there is no match, nothing happens.
     */
    fun toggleWishlisted(productId: String) {
        val index = productList.indexOfFirst {
            it.productId == productId
        }
        if (index >= 0) {
            productList[index].isWishlisted = !productList[index].isWishlisted
            notifyItemChanged(index)
        }
    }

    /**
     * One row per product plus one for each extra row that is on. Example: 5 products with the
     * banner and the progress row gives 5 + 1 + 1 = 7.
     */
    override fun getItemCount(): Int {
        return productList.size + (if (hasProgressFooter) 1 else 0) + (if (hasTopBanner) 1 else 0) + (if (hasEndFooter) 1 else 0)
    }

    /**
     * The layout flags are tested first and, in the order shop, wishlist, cart, suggested,
     * related, suggestion, vertical, the first true one gives every position the same type. The
     * banner, order and footer cases are reached only when none of those flags is set.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isShopLayout -> ITEM_SHOP
            isWishlistLayout -> ITEM_WISHLISTED_PRODUCT
            isCartLayout -> ITEM_CART
            isSuggestedLayout -> ITEM_SUGGESTED
            isRelatedLayout -> ITEM_RELATED_PRODUCT
            isSuggestionList -> ITEM_PRODUCT_SUGGESTION
            isVerticalLayout -> ITEM_VERTICAL
            // The banner counts only at position 0, and only after all the layout flags were
            // false.
            position == defaultIndex && hasTopBanner -> ITEM_TOP_BANNER
            // Order lists: positions inside productList are order rows, and the first position
            // past them becomes the progress row if that is on, else the end row, else another
            // order row.
            isOrderList -> when {
                position < productList.size -> ITEM_ORDER
                hasProgressFooter -> ITEM_PROGRESS_BAR
                hasEndFooter -> ITEM_END_OF_POST
                else ->
                    ITEM_ORDER
            }
            // Default grid: with a banner and 3 products, position 0 is the banner (handled
            // above), 1 to 3 pass the size + 1 test and become product cards, and position 4 is
            // the progress row when that flag is set.
            position < productList.size || (hasTopBanner && position < productList.size + 1) -> ITEM_PRODUCT
            hasProgressFooter -> ITEM_PROGRESS_BAR
            else -> EMPTY_VIEW_TYPE
        }
    }

    /**
     * Each holder class is handled by its own if block instead of a when, and each block reads the
     * product it needs from productList at the position it computes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Suggestion rows check the index themselves because this block runs before the general
        // range check further down.
        if (holder is SuggestionViewHolder && position < productList.size) {
            val product = productList[position]
            requestManager.load(product.productImageUrl).centerCrop().placeholder(R.color.white)
                .error(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.ivProduct)
            holder.binding.tvProductName.setText(product.productName)
            holder.binding.tvBrandName.text = product.brandDetails?.brandName
            // Every ProductActionClickListener gets the same event listener, the product and an
            // integer code. Each call site in this adapter passes a different code, which lets the
            // listener tell which row type and control was clicked.
            holder.itemView.setOnClickListener(
                ProductActionClickListener(
                    listener, product, 13
                )
            )
        }
        // The banner is made to span every column. The cast works only under a
        // StaggeredGridLayoutManager; with any other layout manager the cast throws, and the
        // exception is caught and logged.
        if (holder is CollectionBannerViewHolder) {
            try {
                val sglp: StaggeredGridLayoutManager.LayoutParams =
                    holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                sglp.isFullSpan = true
                if (holder is CollectionBannerViewHolder) {
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(ProductAdapter::class.java).log(e)
            }
        }
        if (holder is OrderViewHolder)

        {
            // Order rows are produced only for positions below productList.size (or for later
            // positions when neither footer flag is set), so here position is used directly as the
            // list index.
            val product = productList[position]
            requestManager.load(product.productImageUrl).centerCrop().placeholder(R.color.white)
                .error(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.ivProduct)
            holder.binding.tvBrandName.text = product.brandDetails?.brandName
            // With a null quantity the template produces the text "Qty: null", but the view is
            // hidden right after, so that text never shows.
            holder.binding.tvQty.text = "Qty: ${product.quantity}"
            if (product.quantity == null) {

                Utility.hideViews(holder.binding.tvQty)
            } else {
                Utility.showViews(holder.binding.tvQty)
            }
            holder.binding.tvProductName.text = product.productName
            holder.binding.tvDiscountPrice.text = product.discountPrice
            holder.binding.tvDiscountP.text = product.discount
            holder.binding.tvActualPrice.text = product.price
            // The original price is struck through so it reads as the price before the discount.
            holder.binding.tvActualPrice.addStrikeThrough()
            holder.itemView.setOnClickListener(
                ProductActionClickListener(product, listener)
            )
        }

        // Only the default grid places the banner at row 0, so productPosition takes off that one
        // row to get the list index for product cards.
        var productPosition: Int = position
        if (hasTopBanner) {
            productPosition -= 1
        }

        if (holder is ProductViewHolder) {
            val product = productList[productPosition]
            holder.bind(product, requestManager, listener, hideActionButtons, mContext, screenWidth)
        }
        if (holder is ProductViewHolder) {
            val product = productList[productPosition]
            holder.bind(product, requestManager, listener, hideActionButtons, mContext, screenWidth)
        }
        // Footer rows have positions at or past productList.size and no product behind them, so
        // binding stops here for them. With a banner, the last grid card has position
        // productList.size, which is why the product cards are bound above this check.
        if (position > productList.size - 1) return
        if (holder is VerticalProductViewHolder) {
            val product = productList[position]
            requestManager
                .load(product.productImageUrl)
                .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
                )
                .into(holder.binding.ivProduct)
            // The two bookmark icons are shown as an either/or pair, and each bind sets both
            // because a recycled row may still show the state of the product it held before.
            if (product.isWishlisted) {
                Utility.hideViews(holder.binding.bookmark)
                Utility.showViews(holder.binding.bookmarked)
            } else {
                Utility.hideViews(holder.binding.bookmarked)
                Utility.showViews(holder.binding.bookmark)
            }
            holder.binding.bookmark.setOnClickListener(WishlistClickListener(product, listener, holder))
            holder.binding.bookmarked.setOnClickListener(WishlistClickListener(product, holder, listener))
            // This runs after the wishlist icons are set, so hiding the actions wins over whatever
            // the wishlist state showed.
            if (hideActionButtons) {
                Utility.hideViews(holder.binding.bookmark)
                Utility.hideViews(holder.binding.bookmarked)
            }
            holder.binding.brandName.text = product.brandDetails?.brandName
            holder.binding.productName.text = product.productName
            holder.binding.tvDiscountPrice.text = product.discountPrice
            holder.binding.tvActualPrice.text = product.price
            if (product.discountPercentage.isNullOrEmpty()) {
                Utility.hideViews(holder.binding.discount)
            } else {
                Utility.showViews(holder.binding.discount)
                holder.binding.discount.text = product.discountPercentage
            }
            // OR-ing in the strike-through flag keeps any other paint flags the text view already
            // has.
            holder.binding.tvActualPrice.paintFlags = holder.binding.tvActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 7)
            )
        }

        if (holder is SuggestedProductViewHolder) {
            val product = productList[position]
            if (!isShopLayout) {
                // Cards take a bit more than half the screen width. Example: screenWidth 1080 and
                // a margin of 16 px give (1080 − 16) / 1.75 ≈ 608 px, and the image is decoded at
                // 608 × 608.
                val margin = mContext.resources.getDimension(R.dimen.icon_very_small).toInt()
                val width = (screenWidth - margin) / 1.75
                val layoutParams = holder.itemView.layoutParams
                layoutParams.width = width.toInt()
                // Only the width changes; the height from the layout is written back as it is.
                layoutParams.height = layoutParams.height
                holder.itemView.layoutParams = layoutParams
                val imgWidth = width.toInt()
                requestManager
                    .load(product.productImageUrl)
                    .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                    .override(imgWidth, imgWidth)
                    .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                    .diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                    .into(holder.binding.ivWishlistProduct)
            } else {
                val margin = mContext.resources.getDimension(R.dimen.margin_small).toInt()
                val size = (screenWidth - margin) / 2
                val layoutParams = holder.itemView.layoutParams
                layoutParams.width = size
                layoutParams.height = layoutParams.height
                holder.itemView.layoutParams = layoutParams
                requestManager
                    .load(product.productImageUrl)
                    .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                    .override(size, size)
                    .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.binding.ivWishlistProduct)
            }
            holder.binding.tvWishlistBrandName.text = product.productName
            holder.binding.tvWishlistDiscountPrice.text = product.discountPrice
            holder.binding.tvWishlistActualPrice.text = product.price
            holder.binding.tvWishlistActualPrice.paintFlags =
                holder.binding.tvWishlistActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // When there is no discount percentage, the divider and the percent label are hidden
            // together, so no stray divider is left.
            if (product.discountPercentage.isNullOrEmpty()) {
                Utility.hideViews(holder.binding.divider, holder.binding.tvWishlistDiscountP)
            } else {
                holder.binding.tvWishlistDiscountP.text = product.discountPercentage
                Utility.showViews(holder.binding.divider, holder.binding.tvWishlistDiscountP)
            }
            if (product.isWishlisted) {
                Utility.hideViews(holder.binding.bookmark)
                Utility.showViews(holder.binding.bookmarked)
            } else {
                Utility.hideViews(holder.binding.bookmarked)
                Utility.showViews(holder.binding.bookmark)
            }
            // When outStock is null neither branch runs, and the sold-out label and the
            // add-to-cart button keep whatever state the recycled row last had.
            if (product.outStock != null) {
                if (product.outStock == true) {
                    Utility.showViews(holder.binding.tvSoldOut)
                    Utility.makeViewsInvisible(holder.binding.btnAddToCart)
                } else {
                    Utility.showViews(holder.binding.btnAddToCart)
                    Utility.makeViewsInvisible(holder.binding.tvSoldOut)
                }
            }

            // Option1 that is missing or equal to "Default Title" counts as having no options, and
            // all option views are made invisible, so they keep their space in the card.
            if (product.option1.isNullOrEmpty() || product.option1 == "Default Title") {
                Utility.makeViewsInvisible(
                    holder.binding.view1,
                    holder.binding.tvOption1
                )
                Utility.makeViewsInvisible(
                    holder.binding.view2,
                    holder.binding.tvOption2
                )
                Utility.makeViewsInvisible(holder.binding.tvOption3)
            } else {
                // Otherwise all option views are shown and then trimmed. Example: option1 "Red",
                // option2 "L", option3 empty shows tvOption1, view1 and tvOption2 and hides view2
                // and tvOption3. With option2 empty, only tvOption1 remains.
                Utility.showViews(holder.binding.view1, holder.binding.tvOption1)
                Utility.showViews(holder.binding.view2, holder.binding.tvOption2)
                Utility.showViews(holder.binding.tvOption3)
                if (product.option2.isNullOrEmpty()) {
                    Utility.hideViews(holder.binding.view1, holder.binding.tvOption2)
                    Utility.hideViews(holder.binding.view2, holder.binding.tvOption3)
                } else {
                    if (product.option3.isNullOrEmpty())
                        Utility.hideViews(holder.binding.view2, holder.binding.tvOption3)
                }
            }

            // Text is set only for options that have a value, so a hidden option view can still
            // hold text from an earlier product.
            if (!product.option1.isNullOrEmpty()) holder.binding.tvOption1.text = product.option1
            if (!product.option2.isNullOrEmpty()) holder.binding.tvOption2.text = product.option2
            if (!product.option3.isNullOrEmpty()) holder.binding.tvOption3.text = product.option3



            // Both bookmark icons get the same listener class; the last argument is 0 for the
            // not-yet-wishlisted icon and 1 for the wishlisted one.
            holder.binding.bookmark.setOnClickListener(
                SuggestedProductClickListener(this, product, holder, listener, 0)
            )
            holder.binding.bookmarked.setOnClickListener(
                SuggestedProductClickListener(
                    this,
                    product,
                    holder,
                    listener,
                    1
                )
            )
            holder.itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 5)
            )
            holder.binding.btnAddToCart.setOnClickListener(
                ProductActionClickListener(listener, product, 6)
            )
        }

        if(holder is ShopProductsViewHolder){
            val product = productList[position]
            // Half the screen width is used only as the image decode size here. Unlike the
            // suggested card, this card's own width is left as the layout defines it.
            var size = screenWidth/2
            requestManager
                .load(product.productImageUrl)
                .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .override(size, size)
                .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.ivWishlistProduct)

            holder.binding.tvWishlistBrandName.text = product.productName
            holder.binding.tvWishlistDiscountPrice.text = product.discountPrice
            holder.binding.tvWishlistActualPrice.text = product.price
            holder.binding.tvWishlistActualPrice.paintFlags = holder.binding.tvWishlistActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (product.discountPercentage.isNullOrEmpty()) {
                Utility.hideViews(holder.binding.divider, holder.binding.tvWishlistDiscountP)
            } else {
                holder.binding.tvWishlistDiscountP.text = product.discountPercentage
                Utility.showViews(holder.binding.divider, holder.binding.tvWishlistDiscountP)
            }
            if (product.isWishlisted) {
                Utility.hideViews(holder.binding.bookmark)
                Utility.showViews(holder.binding.bookmarked)
            } else {
                Utility.hideViews(holder.binding.bookmarked)
                Utility.showViews(holder.binding.bookmark)
            }
            if (product.outStock != null) {
                if (product.outStock == true) {
                    Utility.showViews(holder.binding.tvSoldOut)
                    Utility.makeViewsInvisible(holder.binding.btnAddToCart)
                } else {
                    Utility.showViews(holder.binding.btnAddToCart)
                    Utility.makeViewsInvisible(holder.binding.tvSoldOut)
                }
            }

            // Same option rules as the suggested card: missing or "Default Title" makes all option
            // views invisible, otherwise options beyond the last one present are hidden.
            if (product.option1.isNullOrEmpty() || product.option1 == "Default Title") {
                Utility.makeViewsInvisible(
                    holder.binding.view1,
                    holder.binding.tvOption1
                )
                Utility.makeViewsInvisible(
                    holder.binding.view2,
                    holder.binding.tvOption2
                )
                Utility.makeViewsInvisible(holder.binding.tvOption3)
            } else {
                Utility.showViews(holder.binding.view1, holder.binding.tvOption1)
                Utility.showViews(holder.binding.view2, holder.binding.tvOption2)
                Utility.showViews(holder.binding.tvOption3)
                if (product.option2.isNullOrEmpty()) {
                    Utility.hideViews(holder.binding.view1, holder.binding.tvOption2)
                    Utility.hideViews(holder.binding.view2, holder.binding.tvOption3)
                } else {
                    if (product.option3.isNullOrEmpty())
                        Utility.hideViews(holder.binding.view2, holder.binding.tvOption3)
                }
            }

            if (!product.option1.isNullOrEmpty()) holder.binding.tvOption1.text = product.option1
            if (!product.option2.isNullOrEmpty()) holder.binding.tvOption2.text = product.option2
            if (!product.option3.isNullOrEmpty()) holder.binding.tvOption3.text = product.option3



            // Bookmark clicks pass 0 for the plain icon and 1 for the filled one. The add-to-cart
            // button below uses a different ShopProductClickListener constructor that takes the
            // holder before the product.
            holder.binding.bookmark.setOnClickListener(
                ShopProductClickListener(this, product, holder, listener, 0)
            )

            holder.binding.bookmarked.setOnClickListener(
                ShopProductClickListener(this, product, holder, listener, 1)
            )

            holder.itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 4)
            )
            holder.binding.btnAddToCart.setOnClickListener(
                ShopProductClickListener(this, holder, product, listener)
            )
        }

        // Cart and wishlist holders do their own binding; the cart holder is an inner class and
        // reads the adapter's mContext and screenWidth directly.
        if (holder is CartWishlistedProductViewHolder) {
            val product = productList[position]
            holder.bind(product, requestManager, listener)
        }

        if (holder is WishlistProductsViewHolder) {
            val product = productList[position]
            holder.bind(product, requestManager, listener, mContext)
        }

        // Related-product cards reuse the wishlist card binding but are not resized, so they take
        // their width from the layout.
        if (holder is VerticalRelatedProducts) {
            val product = productList[position]
            val context = mContext
            requestManager
                .load(product.productImageUrl)
                .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.ivWishlistProduct)
            holder.binding.tvWishlistBrandName.text = product.productName
            holder.binding.tvWishlistDiscountPrice.text = product.discountPrice
            holder.binding.tvWishlistActualPrice.text = product.price
            holder.binding.tvWishlistActualPrice.paintFlags =
                holder.binding.tvWishlistActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 8)
            )

            holder.binding.btnAddToCart.setOnClickListener(
                ProductActionClickListener(listener, product, 9)
            )

            // inStock is checked first and outStock second, so if both are true the sold-out label
            // wins. If neither is true, both views keep their earlier state.
            try {
                if (product.inStock == true) {
                    Utility.showViews(holder.binding.btnAddToCart)
                    Utility.hideViews(holder.binding.tvSoldOut)
                }
                if (product.outStock == true) {
                    Utility.hideViews(holder.binding.btnAddToCart)
                    Utility.showViews(holder.binding.tvSoldOut)
                }
            } catch (ex: Exception) {
            }
        }

        if (holder is ProgressViewHolder) {
            // Pagination progress has no known end, so the bar spins instead of filling.
            holder.progressBar.isIndeterminate = true
        }

        // Footer rows span every column of a staggered grid, so they sit below all cards and not
        // inside one column. Under another layout manager the cast fails and the exception is
        // logged or printed.
        if (holder is EndOfPostViewHolder) {
            try {
                val sglp: StaggeredGridLayoutManager.LayoutParams =
                    holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                sglp.isFullSpan = true

            } catch (e: Exception) {
                ExceptionLogger.forClass(ProductAdapter::class.java).log(e)
            }
        }
        if (holder is ProgressViewHolder) {
            try {
                val sglp: StaggeredGridLayoutManager.LayoutParams =
                    holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                sglp.isFullSpan = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Inflates the layout that matches the view type from getItemViewType. Several branches cast
     * parent.context to MainActivity, so those types need the RecyclerView to live in that
     * activity; any other context throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_PROGRESS_BAR -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_progress_bar, parent, false)
                return ProgressViewHolder(itemView)
            }
            ITEM_END_OF_POST -> {
                // Order lists get EndOfOrderViewHolder on the same empty layout. onBindViewHolder
                // has no branch for that class, so it is not set to full span.
                if (isOrderList) {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_empty, parent, false)
                    return EndOfOrderViewHolder(itemView)
                } else {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_empty, parent, false)
                    return EndOfPostViewHolder(itemView)
                }

            }
            ITEM_ORDER -> {
                return OrderViewHolder(
                    ItemOrderBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
                    )
                )
            }
            ITEM_PRODUCT_SUGGESTION -> {
                return SuggestionViewHolder(
                    ItemProductSuggestionBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_product_suggestion, parent, false)
                    )
                )
            }

            ITEM_VERTICAL -> {
                return VerticalProductViewHolder(
                    ItemVerticalProductBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_vertical_product, parent, false)
                    )
                )
            }
            // Refreshes screenWidth from the display before the holder is returned, so binding,
            // which always follows creation, sizes the card with a current width.
            ITEM_SUGGESTED -> {
                val context = parent.context
                (context as MainActivity).windowManager.defaultDisplay.getMetrics(
                    displayMetrics
                )
                screenWidth = displayMetrics.widthPixels
                return SuggestedProductViewHolder(
                    ItemWishlistBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            ITEM_RELATED_PRODUCT -> {
                return VerticalRelatedProducts(
                    ItemWishlistBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            ITEM_CART -> {
                val context = parent.context
                (context as MainActivity).windowManager.defaultDisplay.getMetrics(
                    displayMetrics
                )
                screenWidth = displayMetrics.widthPixels
                return CartWishlistedProductViewHolder(
                    ItemWishlistBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }

            ITEM_WISHLISTED_PRODUCT -> {
                return WishlistProductsViewHolder(
                    ItemWishlistProductBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist_product, parent, false)
                    )
                )
            }

            ITEM_TOP_BANNER -> {
                return CollectionBannerViewHolder(
                    ItemFeedsBannerBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            ITEM_SHOP -> {
                val context = parent.context
                (context as MainActivity).windowManager.defaultDisplay.getMetrics(
                    displayMetrics
                )
                screenWidth = displayMetrics.widthPixels
                return ShopProductsViewHolder(
                    ItemShopProductsBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_shop_products, parent, false)
                    )
                )
            }
            else -> {
                val context = parent.context
                (context as MainActivity).windowManager.defaultDisplay.getMetrics(
                    displayMetrics
                )
                screenWidth = displayMetrics.widthPixels
                return ProductViewHolder(
                    ItemProductBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }
    }

    /**
     * Asks Glide to clear any request it holds for the row's root view before the holder is reused
     * for another product.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        requestManager.clear(holder.itemView)
        super.onViewRecycled(holder)
    }

    /**
     * The bar is looked up once, when the holder is created, and kept for later binds.
     */
    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.pbPagination)
    }

    /**
     * Grid product card. It is an inner class so its listeners can receive the outer adapter
     * through this@ProductAdapter.
     */
    inner class ProductViewHolder(val binding: ItemProductBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
        fun bind(
            product: Product,
            requestManager: RequestManager,
            listener: SybenorEventListener,
            hideActionButtons: Boolean,
            mContext: Context,
            parentHeight: Int
        ) {
            // parentHeight receives screenWidth from onBindViewHolder. Example: 1080 px and a 16
            // px margin give (1080 − 16) / 2 = 532 px, used for both the card width and the square
            // image decode size.
            val margin = mContext.resources.getDimension(R.dimen.icon_very_small).toInt()
            val size = (parentHeight - margin) / 2
            val layoutParams = itemView.layoutParams
            layoutParams.width = size
            layoutParams.height = layoutParams.height
            itemView.layoutParams = layoutParams
            // Unlike the other cards, this one caches both the original and the decoded image on
            // disk (ALL), and a half-resolution thumbnail is shown while the full image loads.
            requestManager.load(product.productImageUrl)
                .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .override(size, size)
                .thumbnail(0.5f)
                .diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                .into(binding.ivProduct)
            if (product.isWishlisted) {
                Utility.hideViews(binding.bookmark)
                Utility.showViews(binding.bookmarked)
            } else {
                Utility.hideViews(binding.bookmarked)
                Utility.showViews(binding.bookmark)
            }
            // Applied after the wishlist state, so hiding the action buttons hides both icons
            // whatever the state.
            if (hideActionButtons) {
                Utility.hideViews(binding.bookmark)
                Utility.hideViews(binding.bookmarked)
            }
            // The holder and the adapter go to the listener, and 0 or 1 tells it which of the two
            // icons was tapped.
            binding.bookmark.setOnClickListener(ProductWishlistClickListener(listener, product, this, this@ProductAdapter, 0))
            binding.bookmarked.setOnClickListener(ProductWishlistClickListener(listener, product, this, this@ProductAdapter, 1))
            binding.brandName.text = product.brandDetails?.brandName
            binding.productName.text = product.productName
            binding.tvDiscountPrice.text = product.discountPrice
            binding.tvActualPrice.text = product.price
            if (product.discountPercentage.isNullOrEmpty()) {
                Utility.hideViews(binding.discount)
            } else {
                Utility.showViews(binding.discount)
                binding.discount.text = product.discountPercentage
            }
            binding.tvActualPrice.paintFlags = binding.tvActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 3)
            )

        }
    }

    inner class ShopProductsViewHolder(val binding: ItemShopProductsBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    inner class SuggestedProductViewHolder(val binding: ItemWishlistBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    /**
     * Cart card that uses the wishlist card layout, sized like the suggested card at (screenWidth
     * − margin) / 1.75 with a square image of the same size.
     */
    inner class CartWishlistedProductViewHolder(val binding: ItemWishlistBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
        fun bind(
            product: Product,
            requestManager: RequestManager,
            listener: SybenorEventListener
        ) {
            val margin = mContext.resources.getDimension(R.dimen.icon_very_small).toInt()
            val width = (screenWidth - margin) / 1.75
            val layoutParams = itemView.layoutParams
            layoutParams.width = width.toInt()
            layoutParams.height = layoutParams.height
            itemView.layoutParams = layoutParams
            val imgWidth = width.toInt()
            requestManager
                .load(product.productImageUrl)
                .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .override(imgWidth, imgWidth)
                .error(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
                )
                .into(binding.ivWishlistProduct)
            binding.tvWishlistBrandName.text = product.productName
            binding.tvWishlistDiscountPrice.text = product.discountPrice
            binding.tvWishlistActualPrice.text = product.price
            binding.tvWishlistActualPrice.paintFlags =
                binding.tvWishlistActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // When discountPercentage is null, the let block is skipped and the divider and
            // percent label keep their earlier visibility. The inner check then only separates
            // empty strings from real values.
            product.discountPercentage?.let {
                if (product.discountPercentage.isNullOrEmpty()) {
                    Utility.hideViews(binding.divider, binding.tvWishlistDiscountP)
                } else {
                    binding.tvWishlistDiscountP.text = product.discountPercentage
                    Utility.showViews(binding.divider, binding.tvWishlistDiscountP)
                }
            }
            if (product.isWishlisted) {
                Utility.hideViews(binding.bookmark)
                Utility.showViews(binding.bookmarked)
            } else {
                Utility.hideViews(binding.bookmarked)
                Utility.showViews(binding.bookmark)
            }

            if (product.option1.isNullOrEmpty() || product.option1 == "Default Title") {
                Utility.makeViewsInvisible(
                    binding.view1,
                    binding.tvOption1
                )
                Utility.makeViewsInvisible(
                    binding.view2,
                    binding.tvOption2
                )
                Utility.makeViewsInvisible(binding.tvOption3)
            } else {
                Utility.showViews(binding.view1, binding.tvOption1)
                Utility.showViews(binding.view2, binding.tvOption2)
                Utility.showViews(binding.tvOption3)
                if (product.option2.isNullOrEmpty()) {
                    Utility.hideViews(binding.view1, binding.tvOption2)
                    Utility.hideViews(binding.view2, binding.tvOption3)
                } else {
                    if (product.option3.isNullOrEmpty())
                        Utility.hideViews(binding.view2, binding.tvOption3)
                }
            }

            if (!product.option1.isNullOrEmpty()) binding.tvOption1.text = product.option1
            if (!product.option2.isNullOrEmpty()) binding.tvOption2.text = product.option2
            if (!product.option3.isNullOrEmpty()) binding.tvOption3.text = product.option3



            binding.bookmark.setOnClickListener(
                CartWishlistClickListener(this@ProductAdapter, product, this, listener, 0)
            )
            binding.bookmarked.setOnClickListener(
                CartWishlistClickListener(this@ProductAdapter, product, this, listener, 1)
            )

            // A null outStock leaves the sold-out label and the button as they were. Only true or
            // false sets them.
            if (product.outStock != null) {
                if (product.outStock == true) {
                    Utility.showViews(binding.tvSoldOut)
                    Utility.makeViewsInvisible(binding.btnAddToCart)
                } else {
                    Utility.showViews(binding.btnAddToCart)
                    Utility.makeViewsInvisible(binding.tvSoldOut)
                }
            }
            // Taps on the card and on its add-to-cart button send codes 1 and 2 for the cart
            // layout.
            itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 1)
            )

            binding.btnAddToCart.setOnClickListener(
                ProductActionClickListener(listener, product, 2)
            )
        }
    }

    inner class VerticalProductViewHolder(val binding: ItemVerticalProductBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    inner class VerticalRelatedProducts(val binding: ItemWishlistBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    inner class CollectionBannerViewHolder(binding: ItemFeedsBannerBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

    }

    /**
     * Wishlist row. It shows a single price when there is no original price, and a struck original
     * price next to the discount price otherwise.
     */
    inner class WishlistProductsViewHolder(val binding: ItemWishlistProductBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bind(
            product: Product,
            requestManager: RequestManager,
            listener: SybenorEventListener,
            mContext: Context
        ) {
            val context = mContext
            requestManager
                .load(product.productImageUrl)
                .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivProduct)
            // When there is no original price, the discount price goes in tvActualPrice with the
            // darker colour and no strike-through, and tvDiscountPrice is hidden. Both branches
            // set the colour and strike-through, so a recycled row never keeps the look of the
            // product it held before.
            if (product.price.isNullOrEmpty()) {
                binding.tvActualPrice.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.black_light_2,
                        context.theme
                    )
                )
                binding.tvActualPrice.text = product.discountPrice
                binding.tvActualPrice.removeStrikeThrough()
                Utility.hideViews(binding.tvDiscountPrice)
                Utility.showViews(binding.tvActualPrice)
            } else {
                binding.tvActualPrice.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.hint_text,
                        context.theme
                    )
                )
                binding.tvActualPrice.text = product.price
                binding.tvActualPrice.addStrikeThrough()
                binding.tvDiscountPrice.text = product.discountPrice
                Utility.showViews(binding.tvActualPrice, binding.tvDiscountPrice)
            }
            if (product.discountPercentage.isNullOrEmpty()) {
                Utility.hideViews(binding.vDivider, binding.tvDiscountP)
            } else {
                Utility.showViews(binding.vDivider, binding.tvDiscountP)
                binding.tvDiscountP.text = product.discountPercentage
            }

            // Here a null outStock counts as in stock, so add-to-cart is shown and the sold-out
            // layout is made invisible.
            if (product.outStock == true) {
                Utility.showViews(binding.llSoldOut)
                Utility.makeViewsInvisible(binding.llAddCart)
            } else {
                Utility.showViews(binding.llAddCart)
                Utility.makeViewsInvisible(binding.llSoldOut)
            }

            // Unlike the card layouts, this row uses hideViews for the option views and also hides
            // or shows llBrandName together with them, based on the same option1 test.
            if (product.option1.isNullOrEmpty() || product.option1 == "Default Title") {
                Utility.hideViews(binding.view1, binding.tvOption1)
                Utility.hideViews(binding.view2, binding.tvOption2)
                Utility.hideViews(binding.tvOption3)
                Utility.hideViews(binding.llBrandName)
            } else {
                Utility.showViews(binding.view1, binding.tvOption1)
                Utility.showViews(binding.view2, binding.tvOption2)
                Utility.showViews(binding.tvOption3)
                Utility.showViews(binding.llBrandName)
                if (product.option2.isNullOrEmpty()) {
                    Utility.hideViews(binding.view1, binding.tvOption2)
                    Utility.hideViews(binding.view2, binding.tvOption3)
                } else {
                    if (product.option3.isNullOrEmpty())
                        Utility.hideViews(binding.view2, binding.tvOption3)
                }
            }
            if (!product.option1.isNullOrEmpty()) binding.tvOption1.text = product.option1
            if (!product.option2.isNullOrEmpty()) binding.tvOption2.text = product.option2
            if (!product.option3.isNullOrEmpty()) binding.tvOption3.text = product.option3

            binding.tvProductName.text = product.productName
            binding.tvBrandName.text = product.brandDetails?.brandName
            itemView.setOnClickListener(
                ProductActionClickListener(listener, product, 10)
            )
            binding.llAddCart.setOnClickListener(
                ProductActionClickListener(listener, product, 11)
            )
            // The delete area sends its own code (12), separate from the card tap (10) and
            // add-to-cart (11).
            binding.deleteViewClickableArea.setOnClickListener(
                ProductActionClickListener(listener, product, 12)
            )
        }
    }

    class EndOfOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EndOfPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Position of the top banner row, used when matching the banner in getItemViewType.
         */
        private const val defaultIndex = 0

        /**
         * View-type values that getItemViewType returns and onCreateViewHolder switches on; footer
         * and banner types are also the values passed to setFooterVisible.
         */
        private const val ITEM_PRODUCT = 0
        private const val ITEM_END_OF_POST = 1
        private const val ITEM_PROGRESS_BAR = 2
        private const val ITEM_ORDER = 3
        private const val ITEM_PRODUCT_SUGGESTION = 4
        private const val ITEM_VERTICAL = 5
        private const val ITEM_RELATED_PRODUCT = 6
        private const val ITEM_TOP_BANNER = 7
        private const val ITEM_SUGGESTED = 8
        private const val ITEM_WISHLISTED_PRODUCT = 9
        private const val ITEM_CART = 10
        private const val ITEM_SHOP = 11
        private const val EMPTY_VIEW_TYPE = 1

        /**
         * Event code sent to the listener by removeProduct when the last product is removed.
         */
        private const val EVENT_EMPTY_RESULT_FOUND = 343
    }
}
