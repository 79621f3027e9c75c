/*
 * Shows a product's option values in a two-column grid inside a Material bottom sheet and relays a
 * tap on a value to the listener it was built with. The secondary constructor must be used, so
 * that the list and listener are set before onViewCreated reads them. onCreate fetches the context
 * and Glide manager, and onCreateView builds the binding by hand. onViewCreated then wires up a
 * VariantBottomSheetAdapter whose clicks come back through onEvent, which updates the title and
 * forwards the event.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetVariantBinding
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.uitools.MediumBoldTV

/**
 * The framework needs the empty primary constructor to recreate the fragment; the secondary one
 * only sets fields, and nothing is put into arguments.
 */
class VariantBottomSheet(): BottomSheetDialogFragment(),
    SybenorEventListener{

    private var variantType = 0
    private lateinit var mListener: SybenorEventListener
    private lateinit var optionsValues: List<OptionsValues>

    constructor(variantType: Int,
                mListener: SybenorEventListener,
                optionsValues: List<OptionsValues>) : this() {
        this.variantType = variantType
        this.mListener = mListener
        this.optionsValues = optionsValues
    }

    private lateinit var mGlide : RequestManager
    private lateinit var mContext: Context

    private lateinit var mVariantBottomSheetAdapter: VariantBottomSheetAdapter
    private lateinit var _binding: BottomsheetVariantBinding

    val binding: BottomsheetVariantBinding
        get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system restores has lost its values and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflates without attaching; the fragment machinery adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.bottomsheet_variant, container, false)
        // id of the child that is looked up, reported if it is missing
        var missingViewId = R.id.ivClose
        // Each required child is looked up in turn, and missingViewId moves forward before the
        // next lookup. So if ivClose and rv_variants exist but tvColorLabel does not, the
        // exception names tvColorLabel.
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.ivClose)
        if (icon != null) {
            missingViewId = R.id.rv_variants
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_variants)
            if (list != null) {
                missingViewId = R.id.tvColorLabel
                val title = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tvColorLabel)
                if (title != null) {
                    missingViewId = R.id.view8
                    // view8 must exist, but it is not passed to the binding.
                    if (ViewBindings.findChildViewById<View>(view, R.id.view8) != null) {
                        // The cast throws ClassCastException if the layout root is not a
                        // ConstraintLayout.
                        _binding = BottomsheetVariantBinding(view as ConstraintLayout, icon, list, title)
                        return binding.rootLayout
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Only event 269 is handled; any other event type is ignored and not forwarded.
     */
    override fun onEvent(eventType: Int, obj: Any?) {

        when(eventType) {
            269 -> {
                // The adapter sends listOf(item, optionName, holder), so index 1 is the name; a
                // null name shows as the text "null".
                obj as List<*>
                binding.title.text = obj[1].toString()
                // The same event and list, holder included, go on to the sheet's own listener.
                mListener.onEvent(eventType, obj)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The sheet passes itself as the adapter's listener, so taps reach onEvent before
        // mListener.
        mVariantBottomSheetAdapter = VariantBottomSheetAdapter(variantType, mGlide, this, requireContext())
        binding.list.adapter = mVariantBottomSheetAdapter
        binding.list.layoutManager = GridLayoutManager(mContext, 2)
        // toMutableList copies the list but not its items, so the adapter shares the caller's
        // OptionsValues objects and their flags.
        val list = optionsValues.toMutableList()
        mVariantBottomSheetAdapter.mOptionsValues.addAll(list)
        mVariantBottomSheetAdapter.notifyDataSetChanged()

        binding.icon.setOnClickListener {
            dismiss()
        }

    }

}
