/*
 * Places tag overlays on a ConstraintLayout that sits over an image. Each tag is a small marker at
 * a tapped or given point, with a brand label or a category/subcategory card attached beside it,
 * and read-only tags can also be rebuilt from saved TagsSummary percentages. The adding flow
 * starts with addTagFromTouch or addTagAt, which record posX/posY and lastTagView. addBrandView,
 * addCategoryView, bindSubcategory, getVerticalSide and removeCurrentTag then read that shared
 * state, so they act on the most recent marker. Every placement inflates a layout, gives it a
 * fresh id, adds it to the container, re-clones one shared ConstraintSet from the container,
 * connects the new view and applies the set back.
 */
package com.sybenor.bucketlist.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.uitools.CategoryIcons
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.SubcategoryIcons
import de.hdodenhof.circleimageview.CircleImageView
import viewListeners.AddTagsActionListener
import viewListeners.AddTagsSubcatClickListener

/**
 * The container receives every added view. The reference view supplies the parent id that margins
 * are measured from, plus the width and height used for every side choice and percent conversion;
 * these are read once here, so a view not yet laid out gives 0 for both.
 */
class AddTagsUtil(mContext: Context,
                  cl: ConstraintLayout,
                  view: View, private val listener: SybenorEventListener?) {

    private val context: Context = mContext
    private val container: ConstraintLayout = cl
    /**
     * One set reused by every placement; each method re-clones it from the container right before
     * connecting, so no constraints from an earlier call carry over.
     */
    private val constraints = ConstraintSet()
    /**
     * Position of the latest marker in container pixels; -1.0 until the first addTagFromTouch or
     * addTagAt.
     */
    private var posX: Double = -1.0
    private var posY: Double = -1.0
    private val parentId: Int = view.id
    private val width: Int = view.width
    private val height: Int = view.height
    /**
     * The marker that brand and category views anchor to and that removeCurrentTag removes; it is
     * replaced only when the next marker is placed.
     */
    private var lastTagView: View? = null
    // The name the tag listener classes read it under.
    val mListener: SybenorEventListener? get() = listener

    // 0: category view above the tag, 1: below it
    fun getVerticalSide(): Int{
        // height / 2 is integer division: with height 1000, posY 500 or more gives 0 and anything
        // less gives 1, the same split addCategoryView and bindSubcategory use.
        return if (posY >= height / 2) 0 else 1
    }

    /* user tapped on Image area */

    fun addTagFromTouch(event: MotionEvent): View {
        // Inflated without a parent, so the root layout params from the XML are not applied;
        // addView gives it default wrap-content params.
        val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_add_tag, null)
        // ConstraintSet refers to children by id, so a view left with NO_ID could not be
        // connected; a generated id also keeps several tags from the same layout apart.
        tagLayout.id = View.generateViewId() // very important point
        container.addView(tagLayout)
        // Cloned after addView so the set starts from every current child, the new tag included,
        // and applyTo keeps earlier tags where they were.
        constraints.clone(container)

        posX = event.x.toDouble()
        posY = event.y.toDouble()

        // Sends the position as percentages before the marker is placed; see reportPercent.
        reportPercent()
        // Shift by half of the d6 size in pixels to centre the marker on the touch. For example,
        // touch x 300 with size 24 gives a start margin of 288.
        val left = posX - context.resources.getDimension(R.dimen.d6)/2
        val top = posY - context.resources.getDimension(R.dimen.d6)/2
        Log.debug("${left} ${top} ${width} ${height}")
        constraints.connect(tagLayout.id, ConstraintSet.START, parentId, ConstraintSet.START, left.toInt())
        constraints.connect(tagLayout.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, top.toInt())
        constraints.applyTo(container)

        lastTagView = tagLayout
        // Sent only on the touch path; addTagAt places a marker without this event.
        listener?.onEvent(206, false)
        return tagLayout
    }

    /**
     * Same placement as addTagFromTouch, but from pixel coordinates supplied by the caller; it
     * still reports the percentages.
     */
    fun addTagAt(x: Double, y: Double): View {
        val tagLayout = LayoutInflater.from(context).inflate(R.layout.layout_add_tag, null)
        tagLayout.id = View.generateViewId() // very important point
        container.addView(tagLayout)
        constraints.clone(container)

        posX = x
        posY = y;
        reportPercent()
        val left = posX - context.resources.getDimension(R.dimen.d6)/2
        val top = posY - context.resources.getDimension(R.dimen.d6)/2
        Log.debug("${left} ${top} ${width} ${height}")
        constraints.connect(tagLayout.id, ConstraintSet.START, parentId, ConstraintSet.START, left.toInt())
        constraints.connect(tagLayout.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, top.toInt())
        constraints.applyTo(container)

        lastTagView = tagLayout
        return tagLayout
    }

    fun fadeOutBrandViews(view: View) {
        // Each lookup is null-safe, so one call works on either a left or a right brand layout and
        // skips ids it lacks. The views are only faded to alpha 0 over 200 ms, not removed.
        view.findViewById<ConstraintLayout>(R.id.llKnownBrandLeft)?.animate()?.alpha(0f)?.apply { duration = 200 }
        view.findViewById<ConstraintLayout>(R.id.llKnownBrandRight)?.animate()?.alpha(0f)?.apply { duration = 200 }
        view.findViewById<RegTV>(R.id.tvNewBrandNameLeft)?.animate()?.alpha(0f)?.apply { duration = 200 }
        view.findViewById<RegTV>(R.id.tvNewBrandNameRight)?.animate()?.alpha(0f)?.apply { duration = 200 }
        view.findViewById<View>(R.id.lineRight)?.animate()?.alpha(0f)?.apply { duration = 200 }
        view.findViewById<View>(R.id.lineLeft)?.animate()?.alpha(0f)?.apply { duration = 200 }

    }

    fun addBrandView(
        brandImg: String?,
        brandName: String?
    ) : View {
        var view: View
        // A marker in the right half gets its label on the left. For width 1000, posX 500 already
        // chooses the left layout, because width / 2 is 500.
        if (posX >= width / 2) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_brand_left, null)

            // With an image URL, the known-brand row shows the picture and name, and a failed load
            // falls back to white. With no URL, that row is hidden and the name goes into the
            // plain text field.
            brandImg?.let {
                Glide.with(context).asBitmap().load(brandImg).error(R.color.white).into(view.findViewById<ImageView>(R.id.civBrandPicLeft))
                view.findViewById<RegTV>(R.id.tvBrandNameLeft).text = brandName
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.llKnownBrandLeft))
                Utility.showViews(view.findViewById(R.id.tvNewBrandNameLeft))
                view.findViewById<RegTV>(R.id.tvNewBrandNameLeft).text = brandName
            }

            // The remove button hands this helper to AddTagsActionListener with index 0 here and
            // index 1 on the right layout.
            view.findViewById<CircleImageView>(R.id.civLeftBrandRemoveTop).setOnClickListener(AddTagsActionListener(this, 0))
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_brand_right, null)
            brandImg?.let {
                Glide.with(context).asBitmap().load(brandImg).error(R.color.white).into(view.findViewById<ImageView>(R.id.civBrandPicRight))
                view.findViewById<RegTV>(R.id.tvBrandNameRight).text = brandName
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.llKnownBrandRight))
                Utility.showViews(view.findViewById(R.id.tvNewBrandNameRight))
                view.findViewById<RegTV>(R.id.tvNewBrandNameRight).text = brandName
            }
            view.findViewById<CircleImageView>(R.id.civRightTagRemoveTop).setOnClickListener(AddTagsActionListener(this, 1))
        }
        view.id = View.generateViewId() // very important point

        container.addView(view)
        constraints.clone(container)
        // With no marker yet, nothing is connected and the label keeps the container's default
        // placement. Otherwise its end meets the marker's start (or its start meets the marker's
        // end), and the matching top and bottom links centre it vertically on the marker.
        lastTagView?.let {
            if (posX >= width / 2) {
                constraints.connect(view.id, ConstraintSet.END, it.id, ConstraintSet.START)
            } else {
                constraints.connect(view.id, ConstraintSet.START, it.id, ConstraintSet.END)
            }
            constraints.connect(view.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
            constraints.connect(view.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
        }
        constraints.applyTo(container)
        // The list carries the new label and its marker; the marker is null if none has been
        // placed.
        listener?.onEvent(198, listOf(view, lastTagView))
        return view
    }

    /* user is adding category */

    fun addCategoryView(category: Category): View {
        var view: View
        // Lower-half markers get the card above them. The card's subcategory part starts hidden
        // until bindSubcategory fills it.
        if (posY >= height / 2) {// category view on top
            view = LayoutInflater.from(context).inflate(R.layout.layout_product_top, null)
            Utility.hideViews(view.findViewById<View>(R.id.vSubcatTopLine), view.findViewById<ConstraintLayout>(R.id.clSubcatTop))
            Glide.with(context).asBitmap().load(CategoryIcons.getCategoryIcon(category, true)).error(R.color.white).into(view.findViewById<ImageView>(R.id.ivCategoryIconTop))
            // Click handlers receive this helper, and for the card parts the card view too, with
            // indexes 0 to 2 on the top card and 3 to 5 on the bottom card.
            view.findViewById<ConstraintLayout>(R.id.clSubcatTop).setOnClickListener(AddTagsActionListener(this, 2))
            view.findViewById<ConstraintLayout>(R.id.clCategoryTop).setOnClickListener(AddTagsSubcatClickListener(view, this, 0))
            view.findViewById<CircleImageView>(R.id.civSubcatRemoveTop).setOnClickListener(AddTagsSubcatClickListener(view, this, 1))
            view.findViewById<CircleImageView>(R.id.civCategoryRemoveTop).setOnClickListener(AddTagsSubcatClickListener(view, this, 2))
        } else { // category view on bottom
            view = LayoutInflater.from(context).inflate(R.layout.layout_product_bottom, null)
            Utility.hideViews(view.findViewById<View>(R.id.vSubcatBottomLine), view.findViewById<ConstraintLayout>(R.id.clSubcatBottom))
            Glide.with(context).asBitmap().load(CategoryIcons.getCategoryIcon(category, true)).error(R.color.white).into(view.findViewById<ImageView>(R.id.ivCategoryIconBottom))
            view.findViewById<ConstraintLayout>(R.id.clSubcatBottom).setOnClickListener(AddTagsActionListener(this, 3))
            view.findViewById<ConstraintLayout>(R.id.clCategoryBottom).setOnClickListener(AddTagsSubcatClickListener(view, this, 3))
            view.findViewById<CircleImageView>(R.id.civSubcatRemoveBottom).setOnClickListener(AddTagsSubcatClickListener(view, this, 4))
            view.findViewById<CircleImageView>(R.id.civCategoryRemoveBottom).setOnClickListener(AddTagsSubcatClickListener(view, this, 5))
        }

        view.id = View.generateViewId() // very important point

        container.addView(view)
        constraints.clone(container)
        // The bottom-to-top or top-to-bottom link stacks the card against the marker, and the
        // matching start and end links centre it horizontally on the marker.
        lastTagView?.let {
            if (posY >= height / 2) {
                constraints.connect(view.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP)
            } else {
                constraints.connect(view.id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM)
            }
            constraints.connect(view.id, ConstraintSet.START, it.id, ConstraintSet.START)
            constraints.connect(view.id, ConstraintSet.END, it.id, ConstraintSet.END)
        }
        constraints.applyTo(container)
        return view
    }

    /**
     * Expects the card returned by addCategoryView. It picks the top or bottom ids from the
     * current posY, so a marker placed in the other half in the meantime makes it look up ids of
     * the other layout. A null view is returned untouched.
     */
    fun bindSubcategory(
        subcategory: Subcategory,
        view: View?
    ): View? {
        view?.let {
            if (posY >= height / 2) {
                Utility.showViews(view.findViewById<View>(R.id.vSubcatTopLine), view.findViewById<ConstraintLayout>(R.id.clSubcatTop))
                Glide.with(context).asBitmap().load(SubcategoryIcons.getSubcategoryIcon(subcategory, true)).error(R.color.white).into(view.findViewById<ImageView>(R.id.ivSubcatIconTop))
            } else {
                Utility.showViews(view.findViewById<View>(R.id.vSubcatBottomLine), view.findViewById<ConstraintLayout>(R.id.clSubcatBottom))
                Glide.with(context).asBitmap().load(SubcategoryIcons.getSubcategoryIcon(subcategory, true)).error(R.color.white).into(view.findViewById<ImageView>(R.id.ivSubcatIconBottom))
            }
        }
        return view
    }

    fun addDisplayTag(tagsSummary: TagsSummary): View {
        // Values above 100 are taken as pixels and turned into percentages in place, which changes
        // the caller's TagsSummary: x 400 with width 1000 becomes 40.0. Values of 100 or less are
        // kept as percentages.
        if (tagsSummary.x > 100) {
            tagsSummary.x = (tagsSummary.x / width * 100).toDouble()
        }

        if (tagsSummary.y > 100) {
            tagsSummary.y = (tagsSummary.y / height * 100).toDouble()
        }

        // Back to pixels: 40.0 of width 1000 gives 400. The margins then pull the tag left and up
        // by the d3 and d8 dimensions, each passed through Utility.dpToPx.
        var tagImageX = tagsSummary.x / 100 * width
        var tagImageY = tagsSummary.y / 100 * height
        var marginX = tagImageX - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d3))
        var marginY = tagImageY - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d8))

        var view: View
        // Right-half tags are anchored by their end edge, so the label extends leftwards. With
        // width 1000, tagImageX 700 and an offset of 10, marginX is 690 and marginEnd is 1000 -
        // 690 - 10 = 300.
        if (tagImageX > width / 2) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_display_brand_tag_left, null)
            // A null tagName hides the line and both name views, so only the marker shows. A name
            // with an image URL fills the known-brand row; a name without one goes into the plain
            // text field.
            tagsSummary.tagName?.let {
                when {
                    tagsSummary.tagImageUrl != null -> {
                        Glide.with(context).asBitmap().load(tagsSummary.tagImageUrl).error(R.color.white).into(view.findViewById<ImageView>(R.id.civBrandPicLeft))
                        view.findViewById<RegTV>(R.id.tvBrandNameLeft).text = tagsSummary.tagName
                    }
                    else -> {
                        Utility.hideViews(view.findViewById(R.id.llKnownBrandLeft))
                        Utility.showViews(view.findViewById(R.id.tvNewBrandNameLeft))
                        view.findViewById<RegTV>(R.id.tvNewBrandNameLeft).text = tagsSummary.tagName
                    }
                }
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.lineLeft), view.findViewById<RegTV>(R.id.tvNewBrandNameLeft), view.findViewById(R.id.llKnownBrandLeft))
            }
            view.id = View.generateViewId()

            val marginEnd = (width - marginX) - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d3))
            // The remove button is hidden on display tags.
            Utility.hideViews(view.findViewById(R.id.civLeftBrandRemoveTop))

            container.addView(view)
            constraints.clone(container)
            constraints.connect(view.id, ConstraintSet.END, parentId, ConstraintSet.END, marginEnd.toInt())
            constraints.connect(view.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, marginY.toInt())
            constraints.applyTo(container)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_display_brand_tag_right, null)
            tagsSummary.tagName?.let {
                when {
                    tagsSummary.tagImageUrl != null -> {
                        Glide.with(context).asBitmap().load(tagsSummary.tagImageUrl).into(view.findViewById<ImageView>(R.id.civBrandPicRight))
                        view.findViewById<RegTV>(R.id.tvBrandNameRight).text = tagsSummary.tagName
                    }
                    else -> {
                        Utility.hideViews(view.findViewById(R.id.llKnownBrandRight))
                        Utility.showViews(view.findViewById(R.id.tvNewBrandNameRight))
                        view.findViewById<RegTV>(R.id.tvNewBrandNameRight).text = tagsSummary.tagName
                    }
                }
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.lineRight), view.findViewById<RegTV>(R.id.tvNewBrandNameRight), view.findViewById(R.id.llKnownBrandRight))
            }

            Utility.hideViews(view.findViewById(R.id.civRightTagRemoveTop))
            view.id = View.generateViewId()
            container.addView(view)
            constraints.clone(container)
            constraints.connect(view.id, ConstraintSet.START, parentId, ConstraintSet.START, marginX.toInt())
            constraints.connect(view.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, marginY.toInt())
            constraints.applyTo(container)
        }

        return view
    }

    /**
     * Same layout as addDisplayTag but without the pixel-to-percent step, so x and y must already
     * be percentages from 0 to 100. Margins here are measured from the container itself
     * (ConstraintSet.PARENT_ID), not from the reference view.
     */
    fun addStandaloneTag(tagsSummary: TagsSummary): View {
        var tagImageX = tagsSummary.x / 100 * width
        var tagImageY = tagsSummary.y / 100 * height
        var marginX = tagImageX - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d3))
        var marginY = tagImageY - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d8))

        var view: View
        if (tagImageX > width / 2) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_display_brand_tag_left, null)
            tagsSummary.tagName?.let {
                when {
                    tagsSummary.tagImageUrl != null -> {
                        Glide.with(context).asBitmap().load(tagsSummary.tagImageUrl).into(view.findViewById<ImageView>(R.id.civBrandPicLeft))
                        view.findViewById<RegTV>(R.id.tvBrandNameLeft).text = tagsSummary.tagName
                    }
                    else -> {
                        Utility.hideViews(view.findViewById(R.id.llKnownBrandLeft))
                        Utility.showViews(view.findViewById(R.id.tvNewBrandNameLeft))
                        view.findViewById<RegTV>(R.id.tvNewBrandNameLeft).text = tagsSummary.tagName
                    }
                }
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.lineLeft), view.findViewById<RegTV>(R.id.tvNewBrandNameLeft), view.findViewById(R.id.llKnownBrandLeft))
            }

            Utility.hideViews(view.findViewById(R.id.civLeftBrandRemoveTop))
            view.id = View.generateViewId()

            val marginEnd = (width - marginX) - Utility.dpToPx(context, context.resources.getDimension(R.dimen.d3))

            container.addView(view)
            constraints.clone(container)
            constraints.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, marginEnd.toInt())
            constraints.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginY.toInt())
            constraints.applyTo(container)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_display_brand_tag_right, null)
            tagsSummary.tagName?.let {
                when {
                    tagsSummary.tagImageUrl != null -> {
                        Glide.with(context).asBitmap().load(tagsSummary.tagImageUrl).error(R.color.white).into(view.findViewById<ImageView>(R.id.civBrandPicRight))
                        view.findViewById<RegTV>(R.id.tvBrandNameRight).text = tagsSummary.tagName
                    }
                    else -> {
                        Utility.hideViews(view.findViewById(R.id.llKnownBrandRight))
                        Utility.showViews(view.findViewById(R.id.tvNewBrandNameRight))
                        view.findViewById<RegTV>(R.id.tvNewBrandNameRight).text = tagsSummary.tagName
                    }
                }
            } ?: run {
                Utility.hideViews(view.findViewById(R.id.lineRight), view.findViewById<RegTV>(R.id.tvNewBrandNameRight), view.findViewById(R.id.llKnownBrandRight))
            }

            Utility.hideViews(view.findViewById(R.id.civRightTagRemoveTop))
            view.id = View.generateViewId()
            container.addView(view)
            constraints.clone(container)
            constraints.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, marginX.toInt())
            constraints.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginY.toInt())
            constraints.applyTo(container)
        }

        return view
    }

    fun removeCurrentTag() {
        // Removes only the latest marker. lastTagView still points at it afterwards, and any brand
        // or category view attached to it stays in the container.
        container.removeView(lastTagView)
    }

    fun reportPercent() {
        // Plain Double division: posX 250 with width 1000 gives 25.0. Before any marker is placed,
        // posX -1.0 gives a negative value, and a width or height of 0 yields Infinity or NaN
        // rather than an exception.
        val px = posX/width * 100
        val py = posY/height * 100
        listener?.onEvent(202, listOf(px, py))
        Log.debug("PERCENT: $px $py")
    }

    fun removeBrandView(brandView: View) {
        // Only the given label is removed; its marker stays.
        container.removeView(brandView)
    }

}
