/*
 * Builds a tooltip as a PopupWindow in one of three forms: a brand search with a text field and
 * result list, a three-column category grid, or a three-column subcategory grid. Each initialising
 * constructor stores the context, anchor mode and listener, inflates the form's layout into
 * contentView and attaches its adapter. showToolTipAt then measures that view, places the popup
 * beside an anchor view and installs its touch and dismiss handling, so a constructor must run
 * first. setSearchResultsVisible and the search task work on the same contentView afterwards.
 */
package com.sybenor.bucketlist.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.basepost.callbacks.UiDispatchTask
import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.newAddFlow.SearchBrandAdapter
import com.sybenor.bucketlist.newAddFlow.ToolTipCategoryAdapter
import com.sybenor.bucketlist.newAddFlow.ToolTipSubcategoryAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import viewListeners.ToolTipClickListener
import viewListeners.ToolTipDelayedDismissListener
import viewListeners.ToolTipDismissListener

class ToolTipWindow {
    /**
     * The no-argument constructor leaves context, listener and both lists unassigned, so reading
     * them throws UninitializedPropertyAccessException; the other constructors call it first and
     * then fill these fields.
     */
    constructor()

    lateinit var context:Context
    /**
     * Only 0 and 1 are handled anywhere. Any other value, including this default of 4 or null,
     * makes showToolTipAt place the popup at screen origin (0,0) and makes the constructors pick
     * layout id 0.
     */
    var anchorMode:Int? = 4
    var popupWindow:PopupWindow? = null
    var inflater:LayoutInflater? = null
    var contentView:View? = null

    /**
     * Assigned only by the category constructor; reading it after any other constructor throws.
     */
    lateinit var categoryList:ArrayList<Category>

    lateinit var listener:SybenorEventListener
    // The name the popup's listener classes read it under.
    val mListener: SybenorEventListener get() = listener

    var searchBrandAdapter:SearchBrandAdapter? = null

    var subcategoryAdapter:ToolTipSubcategoryAdapter? = null
    /**
     * Assigned only by the subcategory constructor.
     */
    lateinit var subcategoryList:ArrayList<Subcategory>

    var categoryAdapter:ToolTipCategoryAdapter? = null

    /**
     * Shows the tooltip next to [masterView]; the popup only exists when one of the initialising constructors was used
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showToolTipAt(masterView:View, dismissOnInactivity:Boolean) {
        // Every step is inside one try, so any failure is logged and swallowed, and the popup may
        // simply not appear.
        try {
            popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            popupWindow?.contentView = contentView
            // A transparent background, so only the inflated layout is visible.
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))

            val location = IntArray(2)
            masterView.getLocationOnScreen(location)

            // Anchor bounds in screen coordinates, matching the coordinates showAtLocation expects
            // with NO_GRAVITY.
            val activityRect = Rect(location[0], location[1], location[0] + masterView.width, location[1] + masterView.height)


            // contentView is not attached yet, so its width and height are still 0. Passing
            // UNSPECIFIED as the whole spec lets it report its natural size.
            contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            // The 200 and 300 fallbacks apply only when contentView is null.
            val popupWindowHeight:Int = contentView?.measuredHeight?:200
            val popupWindowWidth:Int = contentView?.measuredWidth?:300

            var popupX = 0
            var popupY = 0
            if(anchorMode == 1) {
                // below the anchor view
                popupX = activityRect.centerX() - popupWindowWidth/2
                // For example, an anchor spanning x 100..300 and y 500..560 with a 240×180 popup
                // gives x = 200 - 120 = 80; below, y = 560 + 20 = 580; above, y = 500 - 20 - 180 =
                // 300.
                popupY = activityRect.bottom  + 20
            } else if(anchorMode == 0) {
                // above the anchor view
                popupX = activityRect.centerX()-popupWindowWidth/2
                popupY = activityRect.top - 20 - popupWindowHeight
            }

            // masterView supplies only the window token; the position is absolute on screen.
            popupWindow?.showAtLocation(masterView,Gravity.NO_GRAVITY,popupX,popupY)


            // Consume touches that fall outside the popup's bounds
            popupWindow?.setTouchInterceptor(object : View.OnTouchListener {
                // Event coordinates are relative to the popup view, so a touch outside it has a
                // negative value or one larger than its size. Returning true stops the popup from
                // handling that touch, while touches inside go to the content as usual.
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (v == null) return false
                    val x = event.x
                    val y = event.y

                    // Check if the touch is outside the PopupWindow bounds
                    if (x < 0 || x > v.width || y < 0 || y > v.height) {
                        return true // Consume the event
                    }

                    return false // Allow the event to be processed normally
                }
            })

            // A PopupWindow holds one dismiss listener, so this replaces the
            // ToolTipDismissListener set by the brand constructor.
            popupWindow?.setOnDismissListener(ToolTipDelayedDismissListener(dismissOnInactivity,
                this@ToolTipWindow))
        }catch (e:Exception) {
            ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
        }
    }

    /**
     * Brand-search form: a search field feeding a vertical brand list, plus an add-new action.
     */
    constructor(context: Context, anchorMode:Int?, listener: SybenorEventListener) : this() {
        this.context = context
        this.anchorMode = anchorMode
        this.listener = listener

        try {
            popupWindow = PopupWindow(this@ToolTipWindow.context)

            inflater = this.context.getSystemService(
                    AppCompatActivity.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater


            // 0: above the anchor, 1: below the anchor
            val id: Int = when (this.anchorMode) {
                // Both modes share one layout; the mode only changes placement in showToolTipAt.
                // Any other mode gives id 0, inflate throws, and the catch logs it, leaving
                // contentView null.
                0 -> R.layout.layout_tooltip_brand
                1 -> R.layout.layout_tooltip_brand
                else -> 0
            }

            // With a null root, the layout's own root layout params are dropped; showToolTipAt
            // sets the popup size to WRAP_CONTENT instead.
            contentView = inflater?.inflate(id, null)
            // The animation is attached here but not started.
            contentView?.animation = AnimationUtils.loadAnimation(this@ToolTipWindow.context,R.anim.popin_anime)

            // The adapter starts empty and is filled later, outside this class, as search results
            // arrive.
            searchBrandAdapter = SearchBrandAdapter(arrayListOf(),this.listener,Glide.with(this@ToolTipWindow.context))
            val rvBrands:RecyclerView? = contentView?.findViewById(R.id.rvSearchBrands)
            rvBrands?.apply {
                layoutManager = LinearLayoutManager(this@ToolTipWindow.context, RecyclerView.VERTICAL, false)
                adapter = searchBrandAdapter
            }


            val etSearchBrand:RegET? = contentView?.findViewById(R.id.etSearchBrand)
            etSearchBrand?.addTextChangedListener(object:TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each text change posts its own UiDispatchTask after SEARCH_BRAND_DELAY, and
                    // earlier posts are not removed, so typing three characters runs three tasks.
                    // Handler() binds to the calling thread's looper, which is the main thread for
                    // TextWatcher callbacks.
                    val handler = Handler()
                    val searchTask = UiDispatchTask(s,this@ToolTipWindow,16)

                    handler.postDelayed(searchTask, IntConstants.SEARCH_BRAND_DELAY.toLong())
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // Applies only until showToolTipAt installs its own dismiss listener.
            popupWindow?.setOnDismissListener(ToolTipDismissListener(this))

            val tvAddNew:BoldTV? = contentView?.findViewById<BoldTV>(R.id.tvAddNew)
            tvAddNew?.setOnClickListener(ToolTipClickListener(this,0))
        } catch (e:Exception) {
            ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
        }
    }

    /**
     * Category form: a three-column grid of categoryList.
     */
    constructor(context: Context, anchorMode:Int?, categoryList: ArrayList<Category>, listener: SybenorEventListener) : this() {
        this.categoryList = categoryList
        this.context = context
        this.anchorMode = anchorMode
        this.listener = listener

        try {
            popupWindow = PopupWindow(this@ToolTipWindow.context)

            inflater = this@ToolTipWindow.context.getSystemService(
                    AppCompatActivity.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater


            // 0: above the anchor, 1: below the anchor
            val id: Int = when (this@ToolTipWindow.anchorMode) {
                0 -> R.layout.layout_tooltip_product_bottom
                1 -> R.layout.layout_tooltip_product_bottom
                else -> 0
            }

            contentView = inflater?.inflate(id, null)
            contentView?.animation = AnimationUtils.loadAnimation(this@ToolTipWindow.context,R.anim.popin_anime)

            // On a fresh instance the field is still null here, so the adapter is always created.
            if(null == categoryAdapter) {
                categoryAdapter = ToolTipCategoryAdapter(this.categoryList,this.listener,Glide.with(this@ToolTipWindow.context))
            }

            val rvProducts: RecyclerView? = contentView?.findViewById(R.id.rvProducts)
            rvProducts?.apply {
                layoutManager = GridLayoutManager(this@ToolTipWindow.context,3)
                adapter = categoryAdapter

                // The cast assumes the RecyclerView's default item animator, which is a
                // SimpleItemAnimator. Turning off change animations stops item updates from
                // cross-fading.
                val simpleItemAnimator = rvProducts.itemAnimator as SimpleItemAnimator
                simpleItemAnimator.supportsChangeAnimations = false
            }

            val tvTooltipTitle:BoldTV? = contentView?.findViewById(R.id.tvTooltipTitle)
            tvTooltipTitle?.text = this@ToolTipWindow.context.resources.getString(R.string.category_tooltip_title)

        } catch (e:Exception) {
            ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
        }
    }


    /**
     * Subcategory form. The listener comes before the list, which is what separates this signature
     * from the category constructor.
     */
    constructor(context: Context, anchorMode:Int?, listener: SybenorEventListener, subcategoryList:ArrayList<Subcategory>) : this() {
        this.subcategoryList = subcategoryList
        this.context = context
        this.anchorMode = anchorMode
        this.listener = listener

        try {
            popupWindow = PopupWindow(this@ToolTipWindow.context)

            inflater = this@ToolTipWindow.context.getSystemService(
                    AppCompatActivity.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater


            // 0: above the anchor, 1: below the anchor
            val id: Int = when (this@ToolTipWindow.anchorMode) {
                0 -> R.layout.layout_tooltip_product_bottom
                1 -> R.layout.layout_tooltip_product_bottom
                else -> 0
            }

            contentView = inflater?.inflate(id, null)
            contentView?.animation = AnimationUtils.loadAnimation(this@ToolTipWindow.context,R.anim.popin_anime)

            // Always null here on a fresh instance, as in the category constructor.
            if(null == subcategoryAdapter) {
                subcategoryAdapter = ToolTipSubcategoryAdapter(this.subcategoryList,this.listener,Glide.with(this@ToolTipWindow.context))
            }

            val rvProducts: RecyclerView? = contentView?.findViewById(R.id.rvProducts)
            rvProducts?.apply {
                layoutManager = GridLayoutManager(this@ToolTipWindow.context,3)
                adapter = subcategoryAdapter

                val simpleItemAnimator = rvProducts.itemAnimator as SimpleItemAnimator
                simpleItemAnimator.supportsChangeAnimations = false
            }

            val tvTooltipTitle:BoldTV? = contentView?.findViewById(R.id.tvTooltipTitle)
            tvTooltipTitle?.text = this@ToolTipWindow.context.resources.getString(R.string.tooltip_product_title)
        } catch (e:Exception) {
            ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
        }
    }


    /**
     * Calling this when nothing is showing, or when the popup was never created, does nothing.
     */
    fun dismissToolTip() {
        if(popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    fun isTooltipShowing() = popupWindow?.isShowing == true

    /**
     * Views are looked up on every call, and a missing one comes through as null. When false, all
     * four views are hidden, including the no-result text. When true, the list and divider are
     * shown and the other two hidden.
     */
    fun setSearchResultsVisible(searchResultsFound:Boolean) {
        if(!searchResultsFound) {
            Utility.hideViews(contentView?.findViewById<RecyclerView>(R.id.rvSearchBrands),
                    contentView?.findViewById<View>(R.id.vDivider),
                    contentView?.findViewById<RegTV>(R.id.tvNoResult),
                    contentView?.findViewById<BoldTV>(R.id.tvAddNew))
        } else {
            Utility.showViews(contentView?.findViewById<RecyclerView>(R.id.rvSearchBrands),
                    contentView?.findViewById<View>(R.id.vDivider))
            Utility.hideViews(contentView?.findViewById<RegTV>(R.id.tvNoResult),
                    contentView?.findViewById<BoldTV>(R.id.tvAddNew))
        }
    }
}
