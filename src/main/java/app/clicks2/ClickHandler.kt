/*
 * Routes clicks from many list adapters, dialogs and fragments through one View.OnClickListener.
 * The constructor takes three untyped objects and a case number, and onClick casts those objects
 * to the types that case expects, so the order of arguments at construction must match the case.
 * Most cases change selection or expand state on a model or adapter, ask the RecyclerView adapter
 * to redraw, and send an integer event code with a payload to a listener held by that adapter.
 * Between clicks nothing is kept except the four constructor values; every change lands on the
 * models and adapters passed in.
 */
package app.clicks2

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.google.android.gms.tagmanager.DataLayer
import com.sybenor.bucketlist.CatAdapter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.CartProductListAdapter
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter
import com.sybenor.bucketlist.faq.FaqAdapter
import com.sybenor.bucketlist.models.local.PostViewModel
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.CatSubcat
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.CategoryListNew
import com.sybenor.bucketlist.models.server.Faq
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.SubCat
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.models.server.Values
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.models.server.explore.ExploreFragmentBannerPopup
import com.sybenor.bucketlist.newOnBoarding.OB2Adapter
import com.sybenor.bucketlist.newPost.PostProductListAdapter
import com.sybenor.bucketlist.newPost.AddedBadgeHider
import com.sybenor.bucketlist.newShop.BannerAdapter
import com.sybenor.bucketlist.newShop.CollectionCategoryAdapter
import com.sybenor.bucketlist.newShop.CollectionFilterAdapter
import com.sybenor.bucketlist.newShop.FilterDetails
import com.sybenor.bucketlist.newShop.NewFilterAdapter
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter
import com.sybenor.bucketlist.newShop.SalesBannerAdapter
import com.sybenor.bucketlist.newShop.ShopFeaturedBrandAdapter
import com.sybenor.bucketlist.newShop.SkinComboAdapter
import com.sybenor.bucketlist.newShop.TagDetails
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.post.view.PostViewHolder
import com.sybenor.bucketlist.product.SubProductVariantAdapter
import com.sybenor.bucketlist.product.VariantBottomSheetAdapter
import com.sybenor.bucketlist.utils.Utility

// Shared click listener; caseIndex selects which screen's click logic runs.
class ClickHandler(
    val payload: Any,
    val context: Any,
    val extra: Any,
    val caseIndex: Int
) : View.OnClickListener {

    /**
     * The casts are not checked against the case, so objects passed in another order or of other
     * types throw ClassCastException at click time; only case 11 catches exceptions. Any caseIndex
     * outside 0 to 28, negative values included, falls into the else branch and is handled as a
     * VariantBottomSheetAdapter variant click.
     */
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> { // CatAdapter - expand/collapse tags
                // Case 0 expects a CatSubcat as payload, the CatAdapter as context and that
                // adapter's CatViewHolder as extra.
                val catPack = payload as CatSubcat
                val catAdapter = context as CatAdapter
                val holder = extra as CatAdapter.CatViewHolder

                val tagValues = catPack.tagValues
                // With null or empty tagValues, nothing expands; event 280 goes to listener, not
                // to sybenorEventListener.
                if (!tagValues.isNullOrEmpty()) {
                    // Flips expand and redraws only this row. absoluteAdapterPosition gives the
                    // position within the adapter attached to the RecyclerView, which is the index
                    // notifyItemChanged needs.
                    if (catPack.expand) {
                        catPack.expand = false
                        catAdapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    } else {
                        catPack.expand = true
                        catAdapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    }

                    // Event 353 carries the row position and is sent after the toggle, whichever
                    // way expand went.
                    catAdapter.sybenorEventListener.onEvent(353, holder.absoluteAdapterPosition)

                } else {
                    catAdapter.listener.onEvent(280, false)
                }
            }
            1 -> { // CartProductListAdapter - decreaseQty
                val product = payload as Product
                val holder = context as CartProductListAdapter.CartProductListViewHolder
                val adapter = extra as CartProductListAdapter

                // A quantity of 1 is never lowered to 0 here; the row's remove button is clicked
                // in code, so removal takes its own path. The !! throws NullPointerException when
                // quantity is null.
                if (product.quantity!! == 1) {
                    holder.binding.removeButton.callOnClick()
                } else {
                    // Example: quantity 3 becomes 2, then event 246 carries the same product
                    // object holding the new quantity.
                    product.quantity = product.quantity?.minus(1)
                    adapter.listener.onEvent(246, product)
                }
            }
            2 -> { // NewCategoryTabAdapter category chip click
                val adapter = payload as NewCategoryTabAdapter
                val category = context as Category
                val holder = extra as NewCategoryTabAdapter.CategoryChipViewHolder

                // Event 307 carries a list of catId and the position as a string. It is sent
                // before the id check, so every chip reports the click, including the chip with
                // the id compared below.
                adapter.eventListener.onEvent(307, DataLayer.listOf(category.catId, holder.adapterPosition.toString()))
                // Only chips whose catId differs from this fixed id become selected. For that id
                // the event is sent but selection and background stay as they were.
                // notifyDataSetChanged redraws every chip, so the previously selected chip is
                // redrawn as well.
                if (category.catId != "999999999999") {
                    adapter.isDefaultBackground = false
                    adapter.selectedPosition = holder.adapterPosition
                    adapter.notifyDataSetChanged()
                }
            }
            3 -> { // NewCategoryTabAdapter clickable item click
                val category = payload as CategoryListNew
                val adapter = context as NewCategoryTabAdapter
                val holder = extra as NewCategoryTabAdapter.IsClickableViewHolder

                // Items of type collection send event 321 with a link string built from type and
                // id. All other items send event 312 with id, the position as a string and
                // imageText, for example id "42" at position 3 gives ("42", "3", imageText).
                if (category.type == "collection") {
                    val link = "https://api.app.example${category.type}/${category.id}"
                    adapter.eventListener.onEvent(321, link)
                } else {
                    adapter.eventListener.onEvent(312, DataLayer.listOf(category.id, holder.adapterPosition.toString(), category.imageText))
                }
            }
            4 -> { // NewCategoryTabAdapter grid cat click
                val adapter = payload as NewCategoryTabAdapter
                val category = context as Category
                val holder = extra as NewCategoryTabAdapter.IsGridCatViewHolder

                // Sends the same event 312 as case 3, but for a Category, with catName in place of
                // imageText and a fixed fourth element "1".
                adapter.eventListener.onEvent(312, DataLayer.listOf(category.catId, holder.adapterPosition.toString(), category.catName, "1"))
            }
            5 -> { // FaqAdapter - expand/collapse answer
                val faq = payload as Faq
                val adapter = context as FaqAdapter
                val holder = extra as FaqAdapter.FaqViewHolder

                // Flips expand and redraws only this row. Event 305 with faq.id follows on every
                // click, both when opening and when closing.
                if (faq.expand) {
                    faq.expand = false
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    faq.expand = true
                    adapter.notifyItemChanged(holder.adapterPosition)
                }
                adapter.listener.onEvent(305, faq.id)
            }
            6 -> { // ExploreFragmentBannerPopup
                // All work is delegated. The clicked view v is passed along, so the popup handler
                // can tell which of its views was tapped.
                ExploreFragmentBannerPopup.onBannerPopupClicked(payload as Dialog, context as ExploreFragment, extra as Banner, v)
            }
            7 -> { // OB2Adapter age option
                val adapter = payload as OB2Adapter
                val holder = context as OB2Adapter.AgeViewHolder
                val value = extra as Values

                // Setting selectedPosition and then redrawing every row gives single choice: the
                // row that was selected before is redrawn unselected. Event 317 carries the chosen
                // optionId.
                adapter.selectedPosition = holder.adapterPosition
                adapter.notifyDataSetChanged()
                adapter.listener.onEvent(317, value.optionId)
            }
            8 -> { // OB2Adapter gender option
                val adapter = payload as OB2Adapter
                val holder = context as OB2Adapter.GenderViewHolder
                val value = extra as Values

                // Same single-choice pattern as the age option, but reported as event 316.
                adapter.selectedPosition = holder.adapterPosition
                adapter.notifyDataSetChanged()
                adapter.listener.onEvent(316, value.optionId)
            }
            9 -> { // OB2Adapter case 9 - language
                val value = payload as Values
                val adapter = context as OB2Adapter
                val holder = extra as OB2Adapter.LanguageViewHolder

                // The flag sent is the state before toggling. Example: an unchecked option at
                // position 2 sends (optionId, "0", "2") and then becomes checked. Only this row is
                // redrawn, so several languages can be checked at the same time.
                if (value.isCheck) {
                    adapter.listener.onEvent(318, listOf(value.optionId, "1", holder.adapterPosition.toString()))
                } else {
                    adapter.listener.onEvent(318, listOf(value.optionId, "0", holder.adapterPosition.toString()))
                }
                value.isCheck = !value.isCheck
                adapter.notifyItemChanged(holder.adapterPosition)
            }
            10 -> { // OB2Adapter case 10 - video content
                val value = payload as Values
                val adapter = context as OB2Adapter
                val holder = extra as OB2Adapter.VideoContentViewHolder

                // Same before-toggle flag and per-row redraw as the language case, reported as
                // event 310.
                if (value.isCheck) {
                    adapter.listener.onEvent(310, listOf(value.optionId, "1", holder.adapterPosition.toString()))
                } else {
                    adapter.listener.onEvent(310, listOf(value.optionId, "0", holder.adapterPosition.toString()))
                }
                value.isCheck = !value.isCheck
                adapter.notifyItemChanged(holder.adapterPosition)
            }
            11 -> { // PostProductListAdapter root click
                val product = payload as Product
                val holder = context as PostProductListAdapter.ProductListViewHolder
                val adapter = extra as PostProductListAdapter

                // Any exception in this branch is caught and printed, including the
                // NullPointerException from the !! when options is null. The remaining steps are
                // then skipped, but steps already done, such as showing the badge, stay in effect.
                try {
                    val optionMenu = product.options?.size
                    // Products with no options are added directly: the cv_added badge is shown,
                    // isAdded is set and event 329 is sent. Products that have options only send
                    // event 329.
                    if (optionMenu!! == 0) {
                        Utility.showViews(holder.itemView.findViewById<CardView>(R.id.cv_added))
                        product.isAdded = true
                        // Handler() binds to the looper of the calling thread, which is the main
                        // thread for a click, so AddedBadgeHider runs there 4000 ms later.
                        Handler().postDelayed(AddedBadgeHider(holder), 4000)
                        // The row is read from adapter.productList at holder.adapterPosition, not
                        // from product. If the holder is no longer bound, that position is -1, the
                        // indexing throws, and the catch swallows the error.
                        val quantity = adapter.productList[holder.adapterPosition].getCurrentQuantity()
                        if (quantity != null) quantity.toInt()
                        // The safe call means a null listener skips the event without an
                        // exception.
                        adapter.listener?.onEvent(329, adapter.productList[holder.adapterPosition])
                        // The row is redrawn only when the current quantity equals 6. Any other
                        // non-null or null quantity leaves the row as drawn.
                        if (adapter.productList[holder.adapterPosition].getCurrentQuantity() != null && adapter.productList[holder.adapterPosition].getCurrentQuantity() == 6) {
                            adapter.notifyItemChanged(holder.adapterPosition)
                        } else if (adapter.productList[holder.adapterPosition].getCurrentQuantity() != null) {
                            adapter.productList[holder.adapterPosition].getCurrentQuantity()!!.toInt()
                        }
                    } else {
                        // Items that have options send the same event 329 with the list entry at
                        // this position, without the badge or the quantity check.
                        adapter.listener?.onEvent(329, adapter.productList[holder.adapterPosition])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            12 -> { // BannerAdapter inner click listener
                val adapter = payload as BannerAdapter
                val productClick = context as Urls
                val holder = extra as BannerAdapter.BannerViewHolder

                // Event 60 carries the clicked Urls together with the adapter's sectionPosition
                // and the row position, so the receiver knows both which section and which banner
                // were tapped.
                adapter.listener.onEvent(60, listOf(productClick, adapter.sectionPosition, holder.adapterPosition))
            }
            13 -> { // CollectionCategoryAdapter
                val adapter = payload as CollectionCategoryAdapter
                val holder = context as CollectionCategoryAdapter.ViewHolder
                val subcat = extra as SubCat

                // Selection is stored before event 281 is sent with subcat.handle.
                // notifyDataSetChanged runs after the event, so the old and new selected rows are
                // both redrawn.
                adapter.selectedPosition = holder.absoluteAdapterPosition
                adapter.listener.onEvent(281, subcat.handle)
                adapter.notifyDataSetChanged()
            }
            14 -> { // CollectionFilterAdapter
                val adapter = payload as CollectionFilterAdapter
                val filterDetails = context as FilterDetails
                val holder = extra as CollectionFilterAdapter.BrandFilterViewHolder

                // Event 349 carries the filter's tagValues and the row's absolute position;
                // nothing is redrawn here.
                adapter.listener.onEvent(349, listOf(filterDetails.tagValues, holder.absoluteAdapterPosition))
            }
            15 -> { // NewFilterAdapter title click
                val listener = payload as SybenorEventListener
                val holder = context as NewFilterAdapter.FilterTitleViewHolder
                val adapter = extra as NewFilterAdapter

                // Event 283 with the position goes out before selectedPosition changes. A receiver
                // that reads the adapter during the event therefore still sees the old selection.
                listener.onEvent(283, holder.adapterPosition)
                adapter.selectedPosition = holder.adapterPosition
                adapter.notifyDataSetChanged()
            }
            16 -> { // NewFilterAdapter gender click
                val listener = payload as SybenorEventListener
                val holder = context as NewFilterAdapter.ItemGenderViewHolder
                val tagDetails = extra as TagDetails

                // Event 195 carries the position and the TagDetails; this click changes no
                // selection and redraws nothing.
                listener.onEvent(195, listOf(holder.adapterPosition, tagDetails))
            }
            17 -> { // NewShopDynamicAdapter ShopCategoryViewHolder
                val holder = payload as NewShopDynamicAdapter.ShopCategoryViewHolder
                val adapter = context as NewShopDynamicAdapter
                val shopTemplate = extra as ShopTemplate

                // Each of eight slots has a layout view and an item view, and a click on either
                // sends event 280 with the URL at that slot's index, the row position and the slot
                // index. Example: categoryItem3 sends (urls[2], position, 2). urls must have an
                // entry for the slot clicked, or indexing throws. A view that matches none of the
                // slots sends nothing.
                if (v == holder.binding.categoryLayout1 || v == holder.binding.categoryItem1) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[0], holder.adapterPosition, 0))
                } else if (v == holder.binding.categoryLayout2 || v == holder.binding.categoryItem2) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[1], holder.adapterPosition, 1))
                } else if (v == holder.binding.categoryLayout3 || v == holder.binding.categoryItem3) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[2], holder.adapterPosition, 2))
                } else if (v == holder.binding.categoryLayout4 || v == holder.binding.categoryItem4) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[3], holder.adapterPosition, 3))
                } else if (v == holder.binding.categoryLayout5 || v == holder.binding.categoryItem5) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[4], holder.adapterPosition, 4))
                } else if (v == holder.binding.categoryLayout6 || v == holder.binding.categoryItem6) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[5], holder.adapterPosition, 5))
                } else if (v == holder.binding.categoryLayout7 || v == holder.binding.categoryItem7) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[6], holder.adapterPosition, 6))
                } else if (v == holder.binding.categoryLayout8 || v == holder.binding.categoryItem8) {
                    adapter.eventListener.onEvent(280, listOf(shopTemplate.urls[7], holder.adapterPosition, 7))
                }
            }
            18 -> { // NewShopDynamicAdapter StoreViewHolder
                val holder = payload as NewShopDynamicAdapter.StoreViewHolder
                val adapter = context as NewShopDynamicAdapter
                val shopTemplate = extra as ShopTemplate

                // Same slot matching for three store views, sending event 60 with the URL at that
                // slot's index, the row position and the slot index. Other views send nothing.
                if (v == holder.binding.storeView1) {
                    adapter.eventListener.onEvent(60, listOf(shopTemplate.urls[0], holder.adapterPosition, 0))
                } else if (v == holder.binding.storeView2) {
                    adapter.eventListener.onEvent(60, listOf(shopTemplate.urls[1], holder.adapterPosition, 1))
                } else if (v == holder.binding.storeView3) {
                    adapter.eventListener.onEvent(60, listOf(shopTemplate.urls[2], holder.adapterPosition, 2))
                }
            }
            19 -> { // SalesBannerAdapter
                val productClick = payload as Urls
                val adapter = context as SalesBannerAdapter
                val holder = extra as SalesBannerAdapter.SalesBannerViewHolder

                // Same collection-versus-other split as case 3, except that the 312 payload here
                // is built with Kotlin's listOf.
                if (productClick.type == "collection") {
                    val link = "https://api.app.example${productClick.type}/${productClick.id}"
                    adapter.eventListener.onEvent(321, link)
                } else {
                    adapter.eventListener.onEvent(312, listOf(productClick.id, holder.adapterPosition.toString(), productClick.imageText))
                }
            }
            20 -> { // ShopFeaturedBrandAdapter
                val adapter = payload as ShopFeaturedBrandAdapter
                val productClick = context as Urls
                val holder = extra as ShopFeaturedBrandAdapter.ShopFeaturedBrandViewHolder

                // Event 60 includes the adapter's itemLayout, so the receiver can tell this layout
                // apart from other senders of the same code.
                adapter.listener.onEvent(60, listOf(productClick, adapter.itemLayout, holder.adapterPosition))
            }
            21 -> { // SkinComboAdapter
                val adapter = payload as SkinComboAdapter
                val productClick = context as Urls
                val holder = extra as SkinComboAdapter.CategoryViewHolder

                // This case reports to secondaryListener, not listener, with the adapter's
                // layoutType in the payload.
                adapter.secondaryListener.onEvent(60, listOf(productClick, adapter.layoutType, holder.adapterPosition))
            }
            22 -> { // OrderTrackFragment cancel order request
                // All work is delegated. The EditText and the Dialog go to the fragment's
                // cancelOrderRequest together with the fragment itself.
                OrderTrackFragment.cancelOrderRequest(payload as OrderTrackFragment, context as EditText, extra as Dialog)
            }
            23 -> { // PostViewHolder binding click
                val holder = payload as PostViewHolder
                val model = context as PostViewModel
                val listener = extra as SybenorEventListener

                // Binding comes first, and addBucketLayout is hidden afterwards, in that order.
                holder.bindAddBucketList(model, listener)
                Utility.hideViews(holder.addBucketLayout)
            }
            24 -> { // SubProductVariantAdapter ColorCodeVariantViewHolder click
                val adapter = payload as SubProductVariantAdapter
                val variant = context as OptionsValues
                val holder = extra as SubProductVariantAdapter.ColorCodeVariantViewHolder

                // Cases 24 to 26 differ only in the holder type they cast to. Each sends event 269
                // with the adapter's viewType, the optionName and the position, then redraws every
                // row so the selection shown can change.
                adapter.listener.onEvent(269, listOf(adapter.viewType, variant.optionName, holder.adapterPosition))
                adapter.notifyDataSetChanged()
            }
            25 -> { // SubProductVariantAdapter ColorVariantViewHolder click
                val adapter = payload as SubProductVariantAdapter
                val variant = context as OptionsValues
                val holder = extra as SubProductVariantAdapter.ColorVariantViewHolder

                adapter.listener.onEvent(269, listOf(adapter.viewType, variant.optionName, holder.adapterPosition))
                adapter.notifyDataSetChanged()
            }
            26 -> { // SubProductVariantAdapter OtherVariantViewHolder click
                val adapter = payload as SubProductVariantAdapter
                val variant = context as OptionsValues
                val holder = extra as SubProductVariantAdapter.OtherVariantViewHolder

                adapter.listener.onEvent(269, listOf(adapter.viewType, variant.optionName, holder.adapterPosition))
                adapter.notifyDataSetChanged()
            }
            27 -> { // VariantBottomSheetAdapter VariantColorCodeViewHolder click
                val adapter = payload as VariantBottomSheetAdapter
                val variant = context as OptionsValues
                val holder = extra as VariantBottomSheetAdapter.VariantColorCodeViewHolder

                // Cases 27, 28 and the default send event 269 with the adapter's variantId in
                // place of a viewType, and unlike cases 24 to 26 they trigger no redraw.
                adapter.listener.onEvent(269, listOf(adapter.variantId, variant.optionName, holder.adapterPosition))
            }
            28 -> { // VariantBottomSheetAdapter VariantColorImageViewHolder click
                val adapter = payload as VariantBottomSheetAdapter
                val variant = context as OptionsValues
                val holder = extra as VariantBottomSheetAdapter.VariantColorImageViewHolder

                adapter.listener.onEvent(269, listOf(adapter.variantId, variant.optionName, holder.adapterPosition))
            }
            else -> { // VariantBottomSheetAdapter VariantViewHolder click (default)
                // Reached for 29 and every other unlisted caseIndex, so passing objects of other
                // types with such an index fails at this cast.
                val adapter = payload as VariantBottomSheetAdapter
                val variant = context as OptionsValues
                val holder = extra as VariantBottomSheetAdapter.VariantViewHolder

                adapter.listener.onEvent(269, listOf(adapter.variantId, variant.optionName, holder.adapterPosition))
            }
        }
    }
}
