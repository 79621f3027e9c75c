/*
 * Shows a bottom sheet for one product, with its image and three actions. The request manager is
 * created in onCreate, before onCreateView inflates the layout and onViewCreated uses it, so the
 * lateinit field is set by the time the image load runs. Each clickable view gets its own
 * DeleteSheetClickListener holding this sheet and a distinct code: 0 for close, 1 for delete and 2
 * for wishlist. That lets one listener class tell the taps apart.
 */
package com.sybenor.bucketlist.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.uitools.MediumBoldTV
import app.product.listeners.DeleteSheetClickListener

class DeleteBottomSheet(
    val product: Product,
    val listener: SybenorEventListener) : BottomSheetDialogFragment() {

    lateinit var glide: RequestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glide = Glide.with(requireContext())
        // setStyle has to run here, before the dialog is built, for the rounded-corner theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The corner radius comes from the image view's resources and is applied after FitCenter,
        // so the rounded corners match the fitted image. With RESOURCE caching, it is the
        // transformed bitmap that lands on disk.
        glide.load(product.productImageUrl)
            .thumbnail(0.25f)
            .transform(
                FitCenter(),
                RoundedCorners(requireView()
                    .findViewById<ImageView>(R.id.iv_product_image)
                    .context
                    .resources
                    .getDimensionPixelSize(R.dimen.card_corner_radius_medium)))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(requireView().findViewById(R.id.iv_product_image))

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(DeleteSheetClickListener(this,0))
        requireView().findViewById<MediumBoldTV>(R.id.btn_delete).setOnClickListener(DeleteSheetClickListener(this,1))
        requireView().findViewById<MediumBoldTV>(R.id.btn_wishlist).setOnClickListener(DeleteSheetClickListener(this,2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_delete_cart, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
