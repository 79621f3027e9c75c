/*
 * Bottom sheet that shows the user's coin balance, the saved value and an HTML redeem message, all
 * taken from the CoinsDetails passed in. Its continue and close views share
 * InfoSheetClickListener, told apart by 0 and 1.
 */
package com.sybenor.bucketlist.product

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.CoinsDetails
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.uitools.MediumBoldTV
import app.product.listeners.InfoSheetClickListener

class WooviInfoBottomSheet(var listener: SybenorEventListener, var coinsDetails: CoinsDetails) :
    BottomSheetDialogFragment() {

    lateinit var detailsViewModel: ProductDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onViewCreated.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        detailsViewModel = ViewModelProvider(this)[ProductDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottomsheet_woovi_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each !! throws if the inflated layout lacks that id.
        requireView().findViewById<MediumBoldTV>(R.id.btn_continue)!!.setOnClickListener(InfoSheetClickListener(this, 0))
        requireView().findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(InfoSheetClickListener(this, 1))

        // Both texts are set straight from coinsDetails; the saved line prefixes coinsValue with
        // "Saved ".
        requireView().findViewById<MediumBoldTV>(R.id.balance_count)!!.text = coinsDetails.totalAvailableCoins

        requireView().findViewById<MediumBoldTV>(R.id.tv_saved_v)!!.text = "Saved ${coinsDetails.coinsValue}"
        // Any exception while parsing or setting coinsRedeemMsg is printed, and tv_desc keeps the
        // text from the layout.
        try {
            // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use the
            // one-argument form; trim() drops leading and trailing whitespace from the parsed
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<MediumBoldTV>(R.id.tv_desc)!!.text = Html.fromHtml(coinsDetails.coinsRedeemMsg, Html.FROM_HTML_MODE_COMPACT).trim()
            } else {
                requireView().findViewById<MediumBoldTV>(R.id.tv_desc)!!.text = Html.fromHtml(coinsDetails.coinsRedeemMsg).trim()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Holds the same value that onCreate passes to setStyle.
         */
        const val defaultStyle = STYLE_NORMAL
    }
}
