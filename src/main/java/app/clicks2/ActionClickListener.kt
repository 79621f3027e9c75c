/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance holds a key that
 * picks a branch, plus two untyped objects, dialog and text, which that branch casts to the types
 * it expects. Many branches forward a numeric event code and a payload to a SybenorEventListener
 * reached through those objects. Others change adapter selection, start a crop save, animate a
 * snackbar or show a toast. The casts run only when the click fires, so a key paired with objects
 * of the wrong types fails at tap time with a ClassCastException.
 */
package app.clicks2

import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImageView
import com.sybenor.bucketlist.CatSubCatAdapter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.addFlow.gallery.GalleryAdapter
import com.sybenor.bucketlist.address.AddressAdapter
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.CartProductGroupAdapter
import com.sybenor.bucketlist.cart.CouponAdapter
import com.sybenor.bucketlist.cart.FavBrandAdapter
import com.sybenor.bucketlist.faq.ImageGalleryAdapter
import com.sybenor.bucketlist.faq.ReasonAdapter
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategory
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategoryAdapter
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.LocalTagsModel
import com.sybenor.bucketlist.models.server.BuyingDetails
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.models.server.SearchBrand
import com.sybenor.bucketlist.models.server.ShareSheet
import com.sybenor.bucketlist.models.server.TagValue
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.newAddFlow.imagepicker.adapter.FolderPickerAdapter
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.CropImageViewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImageViewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.VideoPreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder
import com.sybenor.bucketlist.newAddFlow.imagepicker.view.SnackBarView
import com.sybenor.bucketlist.newPost.PostProductListAdapter
import com.sybenor.bucketlist.newPost.products.ProductDetailsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.newShop.SubCatAdapter
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.post.view.PostViewHolder
import com.sybenor.bucketlist.product.PolicyAdapter
import com.sybenor.bucketlist.profile.adapters.OrderAdapter
import com.sybenor.bucketlist.search.TopSearchAdapter
import com.sybenor.bucketlist.utils.Analytics
import errorreport.ChipSelectionTask
import java.io.File
import java.util.Arrays

class ActionClickListener : View.OnClickListener {
    /**
     * The clicked view is used only by the deep-link, tag, undo and product-details branches;
     * every other branch works from dialog and text alone.
     */
    override fun onClick(view: View?) {
        when (key) {
            // Event 280 is also sent by SELECT_FILTER_BY_BRAND, but there the payload is a
            // three-element list rather than a single TagValue.
            CAT_VIEW_HOLDER_ON_CLICK_LISTENER -> {
                (dialog as CatSubCatAdapter).listener.onEvent(280, text as TagValue)
            }
            SELECTED_IMAGE_ADAPTER_ON_CLICK_LISTENER -> {
                // Here dialog is the adapter and text is the image path to drop.
                val imagePath = text as String
                (dialog as SelectedImageAdapter).notifyItemRemoved(dialog.imagePaths.indexOf(imagePath))
                dialog.imagePaths.remove(imagePath)
                // The listener receives the adapter's list after the removal.
                dialog.listener.onEvent(144, dialog.imagePaths)
                // When exactly one path is left, position 0 is rebound as well as the removed row
                // being animated out.
                if (dialog.imagePaths.size == 1) {
                    dialog.notifyItemChanged(0)
                }
            }
            CAMERA_VIEWHOLDER_ON_CLICK_LISTENER -> {
                // In this branch dialog is the view holder and text is the adapter, the reverse of
                // the adapter-in-dialog pattern used by most other branches.
                showToast((this.dialog as GalleryAdapter.CameraViewHolder).itemView.context, "Camera click")
                (this.text as GalleryAdapter).listener.onEvent(156, null)
            }
            ADDRESS_ADAPTER_LISTENER -> {
                (this.dialog as AddressAdapter).selectedPosition = (text as AddressAdapter.AddressViewHolder).adapterPosition
                // A full refresh rebinds every row, so both the previously selected row and the
                // new one redraw.
                this.dialog.notifyDataSetChanged()
            }
            LOAD_MORE_PRODUCT_LISTENER -> {
                (dialog as CartProductGroupAdapter).listener.onEvent(60, (text as ProductList).collectionId)
            }
            OPEN_COUPON_DIALOG -> {
                (this.dialog as CouponAdapter).listener.onEvent(279, this.text as Coupon)
            }
            FEATURED_BRAND_LISTENER -> {
                (this.dialog as FavBrandAdapter).listener.onEvent(22, this.text as TagsSummary)
            }
            OPEN_PREVIEW_IMAGE -> {
                (this.dialog as ImageGalleryAdapter).listener.onEvent(294, (this.text as File))
            }
            // The tapped holder's position becomes the selection and is also the event payload.
            OPEN_REASON_IMAGE_PICKER_DIALOG_LISTENER -> {
                (dialog as ReasonAdapter).selectedPosition = (this.text as ReasonAdapter.ViewHolder).adapterPosition
                // selectable picks the event code, 297 or 295, while the payload is the same
                // position either way.
                if (dialog.selectable) {
                    dialog.listener.onEvent(297, this.text.adapterPosition)
                } else {
                    dialog.listener.onEvent(295, this.text.adapterPosition)
                }
                dialog.notifyDataSetChanged()
            }
            MENU_ITEM_CLICKED -> {
                (this.dialog as MenuCategoryAdapter).listener.onEvent(303, (this.text as MenuCategory).id)
            }
            NOTIFICATION_DEEP_LINK_CLICK_LISTENER -> {
                FeedsAdapter.onDeepLinkClick(this.dialog as RecyclerView.ViewHolder, this.text as FeedsAdapter, view)
            }
            BRAND_CLICKED_ADD_IMAGE_ADAPTER -> {
                // dialog may be null here; the safe call then sends nothing.
                val eventListener = dialog as SybenorEventListener?
                val searchBrand = text as SearchBrand
                eventListener?.onEvent(197, searchBrand)
            }
            // clickListener is nullable, so a tap with no folder listener set does nothing.
            FOLDER_CLICK_LISTENER -> {
                (dialog as FolderPickerAdapter).clickListener?.onFolderClick(text as Folder)
            }
            SELECTED_IMAGE_CROP_FRAGMENT -> {
                // text may be a null Uri; it is passed to the cropper unchanged.
                val uri = text as Uri?
                val cropImageView: CropImageView? = (dialog as CropImageViewFragment).view?.findViewById(R.id.cropImage)
                // Saves the crop as JPEG at quality 90; a requested width and height of 0 with
                // RequestSizeOptions.NONE keeps the cropped size unchanged.
                cropImageView!!.saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.NONE)
            }
            ADD_TAG_LISTENER -> {
                // The tag and the clicked view are stored on the fragment before the activity gets
                // event 24, so the handler can read both.
                val tagsSummary = this.text as TagsSummary?
                (this.dialog as ImageViewFragment).selectedTag = tagsSummary
                this.dialog.overlayView = view
                (dialog.activity as SybenorEventListener).onEvent(24, tagsSummary)
            }
            ADD_TAG_LISTENER_VP -> {
                (this.dialog as VideoPreviewFragment).pendingTagView = view
                // tagList must be non-null and non-empty; only its first tag is stored and sent.
                this.dialog.selectedTag = (text as LocalTaggedPhotos).tagList!![0]
                (dialog.activity as SybenorEventListener).onEvent(24, text.tagList!![0])
            }
            UNDO_CLICK_LISTENER -> {
                // text is the undo action handed to ChipSelectionTask along with the clicked view
                // and 27.
                val undoClickListener = text as View.OnClickListener?
                val snackBar = dialog as SnackBarView
                val endAction = ChipSelectionTask(undoClickListener, view, 27)
                val animator = ViewCompat.animate(snackBar)
                // The snackbar slides down by its own height and fades to half opacity over 200
                // ms, and the end action runs once the animation finishes.
                animator.translationY(snackBar.height.toFloat())
                animator.setDuration(200L)
                animator.alpha(0.5f)
                animator.withEndAction(endAction)
            }
            PRODUCT_LIST_ADAPTER_LISTENER -> {
                // Here dialog carries the product and text the adapter whose listener is notified.
                val product = dialog as Product
                val adapter = text as PostProductListAdapter
                val productId = product.productId
                // A product with no id sends neither the analytics event nor either listener
                // event.
                if (productId != null) {
                    Analytics.trackEvent("CLICK_PRODUCT", "SINGLE_CONTENT_PAGE", productId)
                    // Two events go out in order: 188 with the id, then 223 with the whole
                    // product.
                    adapter.listener.onEvent(188, productId)
                    adapter.listener.onEvent(223, product)
                }
            }
            MORE_POST_ADAPTER_LISTENER -> {
                (this.dialog as SybenorEventListener).onEvent(167, (this.text as ShareSheet).id)
            }
            FOLLOW_STORE_LISTENER -> {
                // The view passed on is the one carried in text, not the clicked view.
                ProductDetailsBottomSheet.onFollowClick(this.dialog as ProductDetailsBottomSheet, this.text as View)
            }
            BUY_NOW_LISTENER -> {
                val product = text as Product
                // Both paths end in a NullPointerException
                if ((this.dialog as ProductDetailsBottomSheet).mViewModel.isLoggedIn) {
                    product.productUrl
                    throw NullPointerException()
                }
                listOf("PRODUCT_DETAILS", "BUY_NOW_CLICK")
                throw NullPointerException()
            }
            VIEW_PRODUCT_DETAILS -> {
                val products = text as ArrayList<Product>
                // getLocationInWindow fills the fragment's screenLocation array with the view's
                // window x and y.
                view!!.getLocationInWindow((this.dialog as SinglePostFragment).screenLocation)
                val singleContentPageHelp: Boolean = this.dialog.mViewModel.repo.singleContentPageHelp2
                // Event 275 is sent only while the singleContentPageHelp2 flag is false. For a
                // view at window position (40, 620), the payload is [40, 620, products[0]], so
                // products must not be empty.
                if (!singleContentPageHelp) {
                    dialog.eventListener?.onEvent(
                        275,
                        listOf(
                            dialog.screenLocation[0],
                            dialog.screenLocation[1],
                            products[0]
                        )
                    )
                }
            }
            SELECT_FILTER_BY_BRAND -> {
                (dialog as SubCatAdapter).listener.onEvent(280, listOf(text as Urls, dialog.category, 0))
            }
            DIALOG_DISMISS -> {
                (this.dialog as OrderTrackFragment).mViewModel.trackEvent("CLICK_KEEP", null)
                (this.text as Dialog).dismiss()
            }
            FEED_LIKE_LISTENER -> {
                // Login state is read from the Repository instance for the holder's context.
                if (Repository.getInstance((this.dialog as PostViewHolder).itemView.context).isLoggedIn()) {
                    // feedModel is read before bindAddBucketList runs, and that value is what
                    // event 174 carries.
                    val feedModel = this.dialog.viewModel.feedModel
                    this.dialog.bindAddBucketList(dialog.viewModel, (this.text as SybenorEventListener))
                    this.text.onEvent(174, feedModel)

                    // For Successful add Bucket List
                    val contentView: View =
                        LayoutInflater.from(dialog.itemView.context).inflate(R.layout.layout_add_bl_success, null)
                    val toast =
                        Toast(dialog.itemView.context)
                    toast.view = contentView
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.duration = Toast.LENGTH_SHORT
                    toast.show()
                } else {
                    (this.text as SybenorEventListener).onEvent(
                        129, Arrays.asList(
                            "SINGLE_CONTENT_PAGE",
                            "ADD_TO_WISH_LIST"
                        )
                    )
                }
            }
            TAGS_VIEW_ON_CLICK_LISTENER -> {
                val tagsModel = this.dialog as LocalTagsModel?
                val eventListener = this.text as SybenorEventListener?
                val tagType = tagsModel?.tagsSummary?.tagType?.toLowerCase()
                // A null model, summary or tagType gives a null string, which never equals
                // "brand", so it falls to event 21.
                if (tagType.equals("BRAND".toLowerCase(), false)) {
                    // If text is null, neither event is sent.
                    eventListener?.onEvent(
                        22,
                        tagsModel?.tagsSummary
                    )
                } else {
                    eventListener?.onEvent(
                        21,
                        tagsModel?.tagsSummary
                    )
                }
            }
            ORDER_DELIVERY_DETAILS_LISTENER -> {
                (this.dialog as PolicyAdapter).listener.onEvent(
                    352,
                    (this.text as BuyingDetails).delivery_msg
                )
            }
            ADDRESS_LISTENER -> {
                (this.dialog as OrderAdapter).listener.onEvent(
                    302,
                    (this.text as OrderDetailResponse).vOrderId
                )
            }
            ORDER_LISTENER -> {
                (this.dialog as SybenorEventListener).onEvent(
                    267,
                    (this.text as OrderDetailResponse).vOrderId
                )
            }
            else -> {
                (this.dialog as TopSearchAdapter).listener.onEvent(
                    271,
                    (this.text as TopSearchAdapter.SearchKeywordViewHolder).binding.keywordText.text.toString()
                )
            }
        }
    }

    /**
     * text and dialog have no fixed meaning; each key's branch decides what types they must hold.
     */
    val text: Any?
    val dialog: Any?
    val key: Int

    /**
     * Nothing is checked at construction; a mismatch between the key and the two objects shows up
     * only when onClick casts them.
     */
    constructor(dialog: Any?, text: Any?, key: Int) {
        this.dialog = dialog
        this.key = key
        this.text = text
    }

/**
 * Keys 0 to 28 each select one branch of onClick; any other value takes the else branch, which
 * treats dialog as a TopSearchAdapter and text as its keyword holder and sends event 271 with the
 * keyword text.
 */
companion object {
    private const val CAT_VIEW_HOLDER_ON_CLICK_LISTENER = 0
    private const val SELECTED_IMAGE_ADAPTER_ON_CLICK_LISTENER = 1
    private const val CAMERA_VIEWHOLDER_ON_CLICK_LISTENER = 2
    private const val ADDRESS_ADAPTER_LISTENER = 3
    private const val LOAD_MORE_PRODUCT_LISTENER = 4
    private const val OPEN_COUPON_DIALOG = 5
    private const val FEATURED_BRAND_LISTENER = 6
    private const val OPEN_PREVIEW_IMAGE = 7
    private const val OPEN_REASON_IMAGE_PICKER_DIALOG_LISTENER = 8
    private const val MENU_ITEM_CLICKED = 9
    private const val NOTIFICATION_DEEP_LINK_CLICK_LISTENER = 10
    private const val BRAND_CLICKED_ADD_IMAGE_ADAPTER = 11
    private const val FOLDER_CLICK_LISTENER = 12
    private const val SELECTED_IMAGE_CROP_FRAGMENT = 13
    private const val ADD_TAG_LISTENER = 14
    private const val ADD_TAG_LISTENER_VP = 15
    private const val UNDO_CLICK_LISTENER = 16
    private const val PRODUCT_LIST_ADAPTER_LISTENER = 17
    private const val MORE_POST_ADAPTER_LISTENER = 18
    private const val FOLLOW_STORE_LISTENER = 19
    private const val BUY_NOW_LISTENER = 20
    private const val VIEW_PRODUCT_DETAILS = 21
    private const val SELECT_FILTER_BY_BRAND = 22
    private const val DIALOG_DISMISS = 23
    private const val FEED_LIKE_LISTENER = 24
    private const val TAGS_VIEW_ON_CLICK_LISTENER = 25
    private const val ORDER_DELIVERY_DETAILS_LISTENER = 26
    private const val ADDRESS_LISTENER = 27
    private const val ORDER_LISTENER = 28
}
}
