/*
 * Runs a screen where the user places a tag on the picture in selectedImage and then attaches a
 * brand, a category and a subcategory to it, either for a new tag or for an existing TagsSummary
 * being edited. Glide loads the picture, and only after it is ready is an AddTagsUtil created;
 * that helper draws the anchor, brand and category views that the fragment keeps in anchorView,
 * tagView and categoryView. Touches, button clicks and numeric onEvent codes from the tooltips
 * change the fields step, placing and selected*, and they schedule the next tooltip through
 * DelayedAction or fadeIn. Done or Place Here builds a TagsSummary holding the percent position,
 * sends it to the activity as event 203 and goes back.
 */
package com.sybenor.bucketlist.newAddFlow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.SearchBrand
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.AddTagsUtil
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ToolTipWindow
import com.sybenor.bucketlist.utils.Utility
import io.github.ponnamkarthik.richlinkpreview.MetaData

/**
 * The fragment passes itself as the SybenorEventListener to AddTagsUtil, ToolTipWindow and
 * DeleteTagBottomSheet, so every choice made in those windows comes back through onEvent below.
 */
class AddTagFragment: BaseFragment(), SybenorEventListener{
    /**
     * Tag position as a percent of the image size. It stays -1 until an event 202 arrives, and it
     * is copied unchanged into the TagsSummary when the tag is saved.
     */
    private var percentX = -1.0
    private var percentY = -1.0
    private lateinit var viewModel: AddTagViewModel
    private val categories = arrayListOf<Category>()
    /**
     * Decides which tooltip showPopupFor opens: 1 opens categories and 2 opens subcategories. Any
     * other value opens nothing. It is read when the delayed runnable fires, not when the runnable
     * is posted.
     */
    private var step = 0
    private var selectedCategory: Category? = null
    private var selectedSubcategory: Subcategory? = null
    private var selectedBrand: SearchBrand? = null
    /**
     * True when an existing tag is being edited, or once Place Here has been pressed for a new
     * tag. While it is true, touches move the tag only when dragging is set.
     */
    var placing = false
    /**
     * Set by event 254 and never cleared in this class.
     */
    var dragging = false
    var tagsSummary: TagsSummary? = null
    var tagsUtil: AddTagsUtil? = null
    var anchorView: View? = null
    /**
     * Runs the 200 ms delayed steps of the popup flow. pulseHandler is kept separate so that
     * onDestroyView can cancel the pulse alone.
     */
    private val handler = Handler()
    private lateinit var context: Context
    var searchToolTip: ToolTipWindow? = null
    private var editTooltip: ToolTipWindow? = null
    var categoryToolTip: ToolTipWindow? = null
    var subcategoryToolTip: ToolTipWindow? = null
    /**
     * Pixel position of the tag before the image is lifted. Events 197 and 259 use it to put the
     * anchor back once the image returns to translation 0.
     */
    private var translationX = 0.0
    private var translationY = 0.0
    var tagView: View? = null
    private var categoryView: View? = null
    private val pulseHandler = Handler()
    private var deleteSheet: DeleteTagBottomSheet? = null

    companion object{
        /**
         * Held in the companion, so it is shared by every instance. It must be set before the view
         * is created: it is both the Glide source and the image sent with event 203.
         */
        var selectedImage: Image? = null

        /** Edits a tag already on the picture: it is placed again where it stands. */
        fun newInstance(tag: TagsSummary): AddTagFragment {
            val fragment = AddTagFragment()
            fragment.tagsSummary = tag
            fragment.placing = true
            return fragment
        }
    }

    /** The product link picked on the link screen (event 226) goes with the tag. */
    fun setLinkPreview(data: MetaData) {
        // viewModel is assigned in onCreate, so this must not be called earlier. The URL is read
        // back when Done or Place Here builds the TagsSummary.
        viewModel.productUrl = data.url
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached once so that the delayed runnables and the tooltip constructors do not need
        // getContext to still be non-null.
        context = requireContext()
        // Scoped to this fragment, so a new fragment instance gets a new AddTagViewModel with no
        // productUrl.
        viewModel = ViewModelProvider(this).get(AddTagViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_add_tag, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Starts the repeating pulse on vAnim1/vAnim2. onDestroyView removes the pulseHandler
            // callbacks, so the runnable stops reposting itself once the view is gone.
            PulseAnimationRunnable(this).run()
        }catch (e: Exception){
            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
        }
        Analytics.trackEvent("SHOW_SCREEN", "ADD_TAG")
        try {
            // Leaves fullscreen so that the soft keyboard can appear. ADJUST_PAN then pans the
            // window to keep the focused input visible instead of resizing the layout under the
            // tag.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            view.requestLayout()
            // An edited tag already has a position, so the tap hint and the arrows are hidden from
            // the start.
            if(placing){
                Utility.hideViews(tvTapInstruction(), clCenterArrows())
            }
            // A null selectedImage gives Glide a null model, and onResourceReady then never runs,
            // so tagsUtil stays null and every tagsUtil?. call becomes a no-op.
            Glide.with(context).load(selectedImage?.path)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on with its normal failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The 200 ms delay lets ivImage lay out with the new drawable before its
                        // width and height are used for placing the tag.
                        handler.postDelayed({
                            try {
                                // tagsUtil exists only from here on, so anchor, brand and category
                                // views can only be drawn after the image has loaded.
                                tagsUtil = AddTagsUtil(context, requireView().findViewById(R.id.clRoot), ivImage(), this@AddTagFragment)
                                if (placing) {
                                    // Converts the stored percent to pixels. For example, x = 25
                                    // on an image 800 px wide gives 200. A missing x or y throws,
                                    // the catch below logs it, and no tag is drawn.
                                    var xi = (tagsSummary?.x ?: throw(NullPointerException())) / 100 * ivImage().width
                                    val yi = (tagsSummary?.y ?: throw(NullPointerException())) / 100 * ivImage().height
                                    // Hides Place Here while the edit popup is on screen.
                                    onEvent(206, true)
                                    if(anchorView != null)
                                        tagsUtil?.removeCurrentTag()
                                    anchorView = tagsUtil?.addTagAt(xi, yi)
                                    if(tagView != null) tagsUtil?.removeBrandView(tagView!!)
                                    tagView = tagsUtil?.addBrandView(tagsSummary?.tagImageUrl, tagsSummary?.tagName)
                                    // showEditPopup only acts while placing is true, which is
                                    // always the case in this branch.
                                    anchorView?.let { showEditPopup(it) }
                                }
                            }catch (e: Exception){
                                ExceptionLogger.forClass(javaClass).logException(e)
                            }
                        }, 200)
                        // Returning false lets Glide still set the drawable into ivImage itself.
                        return false
                    }
                }).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivImage())
            Utility.hideViews(tvNext())
            // The result arrives through categoriesLive and fills categories, which the category
            // tooltip reads when it is first built.
            viewModel.fetchCategories()
            // The listener always returns true, so ivImage consumes ACTION_DOWN and keeps
            // receiving the MOVE and UP events of the same gesture.
            ivImage().setOnTouchListener(View.OnTouchListener { _, event ->
                if(!placing){
                    // The down, move and up branches run the same steps: the tag follows the
                    // finger, and the only difference is that only DOWN hides the instructions.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        try {
                            Utility.hideViews(tvTapInstruction(), clCenterArrows())
                            // event.y is relative to ivImage. A touch below the image height hides
                            // Place Here (206 true) and leaves the last anchor in place.
                            if (event.y < ivImage().height) {
                                onEvent(206, false)
                                if (anchorView != null)
                                    tagsUtil?.removeCurrentTag()
                                anchorView = tagsUtil?.addTagFromTouch(event)
                            } else {
                                onEvent(206, true)
                            }
                        }catch (e: Exception){
                            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                        }
                    }
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        try {
                            if (event.y < ivImage().height) {
                                onEvent(206, false)
                                if (anchorView != null)
                                    tagsUtil?.removeCurrentTag()
                                anchorView = tagsUtil?.addTagFromTouch(event)
                            } else {
                                onEvent(206, true)
                            }
                        }catch (e: Exception){
                            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                        }
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        try {
                            if (event.y < ivImage().height) {
                                onEvent(206, false)
                                if (anchorView != null)
                                    tagsUtil?.removeCurrentTag()
                                anchorView = tagsUtil?.addTagFromTouch(event)
                            } else {
                                onEvent(206, true)
                            }
                        }catch (e: Exception){
                            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                        }
                    }
                } else {
                    // While placing, only MOVE is handled, and only after event 254 has set
                    // dragging. The brand view is redrawn with the tag's stored image and name so
                    // that it follows the anchor.
                    if(event.action == MotionEvent.ACTION_MOVE){
                        try {
                            if (dragging) {
                                if (event.y < ivImage().height) {
                                    onEvent(206, false)
                                    if (anchorView != null)
                                        tagsUtil?.removeCurrentTag()
                                    anchorView = tagsUtil?.addTagFromTouch(event)
                                    if(tagView != null) tagsUtil?.removeBrandView(tagView!!)
                                    tagView = tagsUtil?.addBrandView(tagsSummary?.tagImageUrl, tagsSummary?.tagName)
                                } else {
                                    onEvent(206, true)
                                }
                            }
                        }catch (e: Exception){
                            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                        }
                    }
                }
                return@OnTouchListener true
            })
            // Each value is expected to hold at least two elements; the first two are forwarded to
            // the activity as event 276.
            viewModel.analyticsLive.observe(viewLifecycleOwner, {
                (activity as SybenorEventListener).onEvent(276, listOf(it[0], it[1]))
            })
            viewModel.categoriesLive.observe(viewLifecycleOwner, {
                // The list is cleared first, so every delivery of categoriesLive replaces its
                // contents. This includes re-delivery when the view is recreated.
                categories.clear()
                categories.addAll(it)
            })
            viewModel.brandsLive.observe(viewLifecycleOwner, {
                // Results are shown only while a search tooltip exists; otherwise they are
                // dropped.
                if(searchToolTip != null)
                    try {
                        if (it.size > 0) {
                            searchToolTip!!.setSearchResultsVisible(true)
                            // With fewer than 5 results the footer is hidden, and the current text
                            // of etSearchBrand is passed along. With 5 or more the footer is
                            // shown.
                            if (it.size < 5)
                                searchToolTip!!.searchBrandAdapter?.hideFooter(searchToolTip!!.contentView?.findViewById<RegET>(R.id.etSearchBrand)?.text.toString())
                            else
                                searchToolTip!!.searchBrandAdapter?.showFooter()
                        } else {
                            // With no results, the list is hidden and the no-result text and the
                            // add-new option are shown instead. The adapter is still updated below
                            // with the empty list.
                            Utility.hideViews(searchToolTip!!.contentView?.findViewById<RecyclerView>(R.id.rvSearchBrands))
                            Utility.showViews(searchToolTip!!.contentView?.findViewById<RegTV>(R.id.tvNoResult), searchToolTip!!.contentView?.findViewById<BoldTV>(R.id.tvAddNew))
                        }
                        searchToolTip!!.searchBrandAdapter?.updateBrands(it)
                    }catch (e: Exception){
                        ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
                    }
            })
            btnPlaceHere().setOnClickListener {
                Analytics.trackEvent("CLICK_BTN_PLACE_HERE", "ADD_TAG")
                // A null tagsSummary means a new tag, so this press starts brand search. For an
                // edited tag the same button saves it.
                if(tagsSummary == null){
                    placing = true
                    // Example: percentY 60 on an image 1000 px high gives translationY 600. The
                    // image then moves up by 600 - 100 = 500 px, so the tag point sits 10% below
                    // the image top.
                    translationX = percentX / 100 * ivImage().width
                    translationY = percentY / 100 * ivImage().height
                    ivImage().animate().translationY(-(translationY - (ivImage().height * 0.10).toFloat()).toFloat())
                    Utility.hideViews(btnPlaceHere(), ibBackButton())
                    tagsUtil?.removeCurrentTag()
                    // The anchor is redrawn at that 10% height so that it stays on the same
                    // picture point while the image moves up.
                    anchorView = tagsUtil?.addTagAt(translationX, ivImage().height * 0.10)
                    // The tooltip is created after 200 ms and only if an anchor was drawn. Its
                    // results come back as events 196, 197, 204 and 205.
                    Handler().postDelayed({
                        if (anchorView != null) {
                            searchToolTip = ToolTipWindow(context, tagsUtil?.getVerticalSide(), this)
                            searchToolTip?.showToolTipAt(anchorView!!, true)
                        }
                    }, 200)
                } else {
                    try {
                        Analytics.trackEvent("CLICK_BTN_DONE", "ADD_TAG")
                        // For each field, the Elvis fallback keeps the stored value of the edited
                        // tag when nothing new was chosen in this session.
                        tagsSummary = tagsSummary ?: TagsSummary()
                        tagsSummary?.categoryId = selectedCategory?.catId ?: tagsSummary?.categoryId
                        tagsSummary?.subcategoryId = selectedSubcategory?.subId ?: tagsSummary?.subcategoryId
                        tagsSummary?.productUrl = viewModel.productUrl ?: tagsSummary?.productUrl
                        // Values above 100 are only reported through tagsUtil; they are still
                        // saved as they are.
                        if(percentX > 100 || percentY > 100)
                            tagsUtil?.reportPercent()
                        tagsSummary?.x = percentX
                        tagsSummary?.y = percentY
                        if (selectedImage != null)
                            (activity as SybenorEventListener).onEvent(203, LocalTaggedPhotos(selectedImage!!, mutableListOf(tagsSummary!!)))
                        // goBack also runs from the catch, so the screen closes even when building
                        // or sending the tag fails.
                        goBack()
                    }catch (e: Exception){
                        goBack()
                        ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                    }
                }
            }
            btnDone().setOnClickListener {
                try {
                    Analytics.trackEvent("CLICK_BTN_DONE", "ADD_TAG")
                    if (tagsSummary == null) {
                        // A new tag starts from the chosen brand's TagsSummary, so its brand data
                        // is kept. When no brand was chosen, an empty TagsSummary is used instead.
                        tagsSummary = selectedBrand?.tags ?: TagsSummary()
                        tagsSummary?.category = selectedCategory
                        tagsSummary?.subCategory = selectedSubcategory
                        // Unlike the edit path of Place Here, these assignments have no fallback,
                        // so a null selection writes null over the field.
                        tagsSummary?.categoryId = selectedCategory?.catId
                        tagsSummary?.subcategoryId = selectedSubcategory?.subId
                        tagsSummary?.productUrl = viewModel.productUrl
                        if(percentX > 100 || percentY > 100)
                            tagsUtil?.reportPercent()
                        tagsSummary?.x = percentX
                        tagsSummary?.y = percentY
                        if (selectedImage != null)
                            (activity as SybenorEventListener).onEvent(203, LocalTaggedPhotos(selectedImage!!, mutableListOf(tagsSummary!!)))
                        goBack()
                    } else {
                        tagsSummary?.category = selectedCategory
                        tagsSummary?.subCategory = selectedSubcategory
                        tagsSummary?.categoryId = selectedCategory?.catId
                        tagsSummary?.subcategoryId = selectedSubcategory?.subId
                        tagsSummary?.productUrl = viewModel.productUrl
                        if(percentX > 100 || percentY > 100)
                            tagsUtil?.reportPercent()
                        tagsSummary?.x = percentX
                        tagsSummary?.y = percentY
                        if(selectedImage != null)
                            (activity as SybenorEventListener).onEvent(203, LocalTaggedPhotos(selectedImage!!, mutableListOf(tagsSummary!!)))
                        goBack()
                    }
                }catch (e: Exception){
                    goBack()
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Event 35 goes to the activity. The chosen link later comes back through
            // setLinkPreview.
            btnAddProductLink().setOnClickListener {
                (activity as SybenorEventListener).onEvent(35, null)
            }
            ibBackButton().setOnClickListener {
                goBack()
            }
        }catch (e: Exception){
            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
        }
    }

    /**
     * Opens the tooltip that matches step at the time of the call, and view is used as its anchor.
     * Exceptions are logged, so a failed lookup simply shows nothing.
     */
    fun showPopupFor(view: View){
        try{
            when (step) {
                1 -> {
                    // The category tooltip is built only once, with all selection flags cleared.
                    // Event 201 sets it to null so that the next call rebuilds it.
                    if (categoryToolTip == null) {
                        categories.forEach { it.isSelected = false }
                        categoryToolTip = ToolTipWindow(context, tagsUtil?.getVerticalSide(), categories, this)
                    }
                    categoryToolTip?.showToolTipAt(view, false)
                }
            2 -> {
                    // If selectedCategory is not in categories, the index is -1 and the list
                    // access throws; the catch then logs it and no popup is shown.
                    val index = categories.indexOfFirst { it.catId == selectedCategory?.catId }
                    // A category with a null or empty subcategory list opens no popup at step 2.
                    if(!categories[index].subcatList.isNullOrEmpty()){
                        if (subcategoryToolTip == null) {
                            categories[index].subcatList?.forEach { it.isSelected = false }
                            // The tooltip gets a copy of the list, but the isSelected flags just
                            // cleared belong to the same Subcategory objects.
                            subcategoryToolTip = ToolTipWindow(context, tagsUtil?.getVerticalSide(), this, ArrayList(categories[index].subcatList!!))
                        }
                        subcategoryToolTip?.showToolTipAt(view, false)
                    }
                }
            }
        }catch (e: Exception){
            ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
        }
    }

    // Delayed popup steps: 0/3 open on the anchor, 1/2 on the category view, 4/5 reopen the brand search.
    private class DelayedAction(private val code: Int, private val target: Any): Runnable {
        /**
         * target is always this fragment. Codes 0–3 open a popup through showPopupFor, so what
         * opens depends on step at run time.
         */
        override fun run() {
            val target = target as AddTagFragment
            when (code){
                0,3 -> target.showPopupFor(target.anchorView!!)
                1,2 -> target.showPopupFor(target.categoryView!!)
                // Codes 4 and 5 run the same steps. Each builds a new search tooltip and stores it
                // in searchToolTip, so later brandsLive results go to that window.
                4,5 -> {
                    target.anchorView?.let {
                        val side = target.tagsUtil?.getVerticalSide()
                        target.searchToolTip = ToolTipWindow(target.context, side, target)
                        target.searchToolTip?.showToolTipAt(it, false)
                    }
                }
            }
        }

    }

    override fun onEvent(code: Int, arg: Any?) {
        when (code) {
            // A Boolean argument: true hides Place Here and false shows it.
            206 -> {
                if(arg as Boolean)
                    Utility.hideViews(btnPlaceHere())
                else
                    Utility.showViews(btnPlaceHere())
            }
            // Goes back to choosing a category on the category view. The subcategory tooltip is
            // set to null, so it is rebuilt for whatever category is picked next.
            190 -> {
                try {
                    step = 1
                    subcategoryToolTip = null
                    handler.postDelayed(DelayedAction(1, this), 200)
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Restarts category choice on the anchor. Both tooltips are set to null so that they
            // are rebuilt with cleared selections, and Done and the link button stay hidden until
            // a subcategory or a new brand is chosen.
            201 -> {
                try {
                    step = 1
                    subcategoryToolTip = null
                    categoryToolTip = null
                    handler.postDelayed(DelayedAction(3, this), 200)
                    Utility.hideViews(btnDone(), btnAddProductLink())
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Opens the subcategory tooltip at once on the category view. With no category view,
            // the thrown exception is only logged.
            199 -> {
                try {
                    step = 2
                    if(categoryView != null)
                        showPopupFor(categoryView!!)
                    else throw(NullPointerException())
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Moves back one step, for example from 2 to 1. The delayed popup then opens the
            // category list on the category view.
            200 -> {
                try {
                    step--
                    subcategoryToolTip = null
                    handler.postDelayed(DelayedAction(2, this), 200)
                    Utility.hideViews(btnDone(), btnAddProductLink())
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Hides the edit tooltip before the delete sheet opens. The sheet reports back as
            // event 220.
            256 -> {
                editTooltip?.dismissToolTip()
                deleteSheet = DeleteTagBottomSheet(this)
                deleteSheet?.show(childFragmentManager, "DeleteTagBottomSheet")
            }
            // A null payload in event 203 is sent to the activity before this screen closes.
            220 -> {
                deleteSheet?.dismiss()
                (activity as SybenorEventListener).onEvent(203, null)
                goBack()
            }
            // The search text is sent under the key "str"; results return through brandsLive.
            196 -> viewModel.searchBrand(hashMapOf("str" to arg as String))
            // Category picked: step becomes 2, so the popup that fadeIn opens after the fade is
            // the subcategory list on the new category view.
            170 -> {
                try {
                    step = 2
                    val cat = arg as Category
                    Analytics.trackEvent("CATEGORY_SELECTED", "ADD_TAG", cat.catId)
                    selectedCategory = cat
                    categoryToolTip?.dismissToolTip()
                    categoryView = tagsUtil?.addCategoryView(cat)
                    if(categoryView != null && anchorView != null)
                        // The category view is passed as both the faded view and the popup anchor.
                        // The fade, and so the next popup, runs only when an anchor exists.
                        fadeIn(categoryView!!, categoryView!!)
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // subcategory picked: it is attached to the existing category view
            122 -> {
                try {
                    step++
                    val subcategory = arg as Subcategory
                    Analytics.trackEvent("SUB_CATEGORY_SELECTED", "ADD_TAG", subcategory.subId)
                    selectedSubcategory = subcategory
                    subcategoryToolTip?.dismissToolTip()
                    // If tagsUtil is null, categoryView becomes null and the subcategory is not
                    // drawn.
                    categoryView = tagsUtil?.let {
                        val view = categoryView
                        it.bindSubcategory(subcategory, view)
                        view
                    }
                    // Done and the product link become available only once a subcategory is
                    // chosen, or through the add-new path of event 204.
                    Utility.showViews(btnDone(), btnAddProductLink())
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Brand picked: the image drops back to translation 0 and the anchor returns to its
            // first spot. The fade then opens the category tooltip, because step is 1.
            197 -> {
                try {
                    ivImage().animate().translationY(0f)
                    ibBackButton().visibility = View.VISIBLE
                    tagsUtil?.removeCurrentTag()
                    anchorView = tagsUtil?.addTagAt(translationX, translationY)
                    step = 1
                    val brand = arg as SearchBrand
                    searchToolTip?.dismissToolTip()
                    selectedBrand = brand
                    // The type is set on the brand's own TagsSummary. That object becomes the
                    // saved tag if Done is pressed while tagsSummary is null.
                    brand.tags?.tagType = "BRAND"
                    tagView = tagsUtil?.addBrandView(brand.tags?.tagImageUrl, brand.tags?.tagName)
                    if(tagView != null && anchorView != null)
                        fadeIn(tagView!!, anchorView!!)
                    viewModel.sendAnalyticsEvents("CLICK_TOOLTIP_SEARCH_BRAND", brand.tags?.tagId)
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            205 -> {
                try {
                    step = 1
                    searchToolTip?.dismissToolTip()
                    // Brand skipped: the stored value has only the id "-2". The category popup
                    // opens on the anchor after 200 ms, if an anchor exists.
                    selectedBrand = SearchBrand(TagsSummary("-2"))
                    if(anchorView != null)
                        handler.postDelayed(DelayedAction(0, this), 200)
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Adds a new brand from the typed name with id "-1". The fade then opens the category
            // tooltip, and Done is shown at once.
            204 -> {
                try {
                    step = 1
                    val name = arg as String
                    Analytics.trackEvent("CLICK_ADD_NEW", "ADD_TAG", name)
                    tagView = tagsUtil?.addBrandView(null, name)
                    searchToolTip?.dismissToolTip()
                    selectedBrand = SearchBrand(TagsSummary("-1", name))
                    if(tagView != null && anchorView != null)
                        fadeIn(tagView!!, anchorView!!)
                    Utility.showViews(btnDone(), btnAddProductLink())
                }catch (e: Exception){
                    ExceptionLogger.forClass(AddTagFragment::class.java).logException(e)
                }
            }
            // Starts brand choice again for this tag. Tooltips, step and the drawn brand and
            // category views are cleared, and tagsSummary is set to null so that the next Done
            // builds a new tag.
            260, 261 -> {
                tagsSummary = null
                categoryToolTip = null
                subcategoryToolTip = null
                step = 0
                if(tagView != null)
                    tagsUtil?.removeBrandView(tagView!!)
                if(categoryView != null)
                    tagsUtil?.removeBrandView(categoryView!!)
                // Uses the same lift calculation as Place Here, so the tag ends up 10% below the
                // top of the image.
                translationX = percentX / 100 * ivImage().width
                translationY = percentY / 100 * ivImage().height
                ivImage().animate().translationY(-(translationY - (ivImage().height * 0.10).toFloat()).toFloat())
                Utility.hideViews(btnPlaceHere(), ibBackButton())
                tagsUtil?.removeCurrentTag()
                anchorView = tagsUtil?.addTagAt(translationX, ivImage().height * 0.10)
                // Code 260 maps to action 4 and 261 to action 5; the two run the same steps.
                Handler().postDelayed(DelayedAction(if(code == 260) 4 else 5, this), 200)
            }
            219 -> {
                anchorView?.let { showEditPopup(it) }
            }
            // Starts drag mode: from now on, MOVE events in the touch listener move the anchor and
            // the brand view.
            254 -> {
                dragging = true
                editTooltip?.dismissToolTip()
            }
            // edit an existing tag: restore its category and subcategory views
            255 -> {
                // fadeIn opens the popup for whatever step holds at that moment, anchored on the
                // restored category view.
                editTooltip?.dismissToolTip()
                tagsSummary?.category?.let { categoryView = tagsUtil?.addCategoryView(it) }
                if(categoryView != null && anchorView != null)
                    fadeIn(categoryView!!, categoryView!!)
                tagsSummary?.subCategory?.let { subcategory ->
                    categoryView = tagsUtil?.let {
                        val view = categoryView
                        it.bindSubcategory(subcategory, view)
                        view
                    }
                }
            }
            259 -> {
                ivImage().animate().translationY(0f)
                ibBackButton().visibility = View.VISIBLE
                tagsUtil?.removeCurrentTag()
                anchorView = tagsUtil?.addTagAt(translationX, translationY)
            }
            // Closes the screen only when no brand view was ever drawn.
            262 -> {
                if(tagView == null)
                    goBack()
            }
            // The argument must be a list with at least two values: x and then y percent.
            202 -> {
                val list = arg as List<Double>
                percentX = list[0]
                percentY = list[1]
            }
        }
    }

    /**
     * Acts only while placing. A new edit tooltip replaces the old one each time, and after 200 ms
     * it is shown and Place Here is hidden.
     */
    fun showEditPopup(anchorView: View){
        if(placing){
            editTooltip = ToolTipWindow(context, tagsUtil?.getVerticalSide(), this)
            val delay: Long = 200
            Handler().postDelayed({
                editTooltip?.showToolTipAt(anchorView, false)
                onEvent(206, true)
            }, delay)
        }
    }

    /**
     * A zero-length animation sets alpha to 0, then a 300 ms fade brings it to 1. About 200 ms
     * after that, showPopupFor(anchor) opens the tooltip for the current step.
     */
    private fun fadeIn(view: View, anchor: View){
        view.animate()
            .alpha(0f)
            .setDuration(0)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction{
                view.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction {
                        handler.postDelayed( { showPopupFor(anchor) }, 200 )
                    }
                    .start()
            }
            .start()
    }

    /**
     * Only pulseHandler is cleared here, before super, so the pulse does not repost.
     */
    override fun onDestroyView() {
        pulseHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Each accessor looks the view up again and calls requireView, so it throws when there is no
     * view. That is why most callers sit inside try blocks.
     */
    private fun ivImage(): ImageView = requireView().findViewById(R.id.ivImage)
    private fun ibBackButton(): ImageButton = requireView().findViewById(R.id.ibBackButton)
    private fun btnDone(): BoldTV = requireView().findViewById(R.id.btnDone)
    private fun btnAddProductLink(): BoldTV = requireView().findViewById(R.id.btnAddProductLink)
    private fun btnPlaceHere(): MediumBoldTV = requireView().findViewById(R.id.btnPlaceHere)
    private fun tvTapInstruction(): BoldTV = requireView().findViewById(R.id.tvTapInstruction)
    private fun clCenterArrows(): ConstraintLayout = requireView().findViewById(R.id.clCenterArrows)
    private fun tvNext(): BoldTV = requireView().findViewById(R.id.tv_next)

    // Repeats every 1.5 s; views may be gone once the fragment's view is destroyed.
    private class PulseAnimationRunnable(private val fragment: AddTagFragment): Runnable {
        // Each pass makes both circles visible and starts their animations. The runnable then
        // reposts itself on pulseHandler, whether or not the fragment's view is present.
        override fun run() {
            fragment.view?.findViewById<View>(R.id.vAnim1)?.visibility = View.VISIBLE
            fragment.view?.findViewById<View>(R.id.vAnim2)?.visibility = View.VISIBLE
            // vAnim1 grows to 3x and fades out over 1000 ms, and vAnim2 does the same over 700 ms.
            // ViewPropertyAnimator starts them on its own, without an explicit start().
            fragment.view?.findViewById<View>(R.id.vAnim1)?.animate()?.scaleX(3f)?.scaleY(3f)?.alpha(0f)?.setDuration(1000)?.withEndAction(PulseResetTask(0, this))
            fragment.view?.findViewById<View>(R.id.vAnim2)?.animate()?.scaleX(3f)?.scaleY(3f)?.alpha(0f)?.setDuration(700)?.withEndAction(PulseResetTask(1, this))
            // A 1500 ms period is longer than either animation, so each reset runs before the next
            // pulse begins.
            fragment.pulseHandler.postDelayed(this, 1500)
        }

        // Code 0 resets vAnim1 and any other code resets vAnim2 to scale 1 and alpha 1, so the
        // next pulse starts from full size and full opacity.
        private class PulseResetTask(private val code: Int, private val instance: Any) : Runnable {
            override fun run() {
                if (code == 0) {
                    (instance as PulseAnimationRunnable).fragment.view?.findViewById<View>(R.id.vAnim1)?.scaleX = 1f
                    instance.fragment.view?.findViewById<View>(R.id.vAnim1)?.scaleY = 1f
                    instance.fragment.view?.findViewById<View>(R.id.vAnim1)?.alpha = 1f
                } else {
                    (instance as PulseAnimationRunnable).fragment.view?.findViewById<View>(R.id.vAnim2)?.scaleX = 1f
                    instance.fragment.view?.findViewById<View>(R.id.vAnim2)?.scaleY = 1f
                    instance.fragment.view?.findViewById<View>(R.id.vAnim2)?.alpha = 1f
                }
            }
        }
    }
}
