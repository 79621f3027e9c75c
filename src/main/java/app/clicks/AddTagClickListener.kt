/*
 * Handles clicks on the add-tag screen, with the kind given at construction picking the action.
 * Kind 0 with no existingTags starts placement: it turns the percent position into pixels, slides
 * the image up, adds a placeholder tag and schedules a tooltip runnable. With existing tags it
 * finishes the way kind 1 does. Kind 1 fills a tag with the selected category, subcategory, search
 * text and percent position, then sends it with the static selectedImage as event 203 and goes
 * back. Kind 2 sends event 35, and any other kind goes back.
 */
package app.clicks

import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.AddTagFragment
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import org.json.JSONObject

/**
 * Kind stays fixed for each instance, so each button gets its own listener.
 */
class AddTagClickListener(

    val fragment: AddTagFragment,

    val kind: Int

) : View.OnClickListener {

    override fun onClick(

        view: View

    ) {

        when (kind) {

            0 -> {

                // The place-here click is reported to the activity and to Analytics before the
                // branch, so both paths report it.
                val jsonObject = JSONObject()

                jsonObject.put("SCREEN_NAME", "ADD_TAG")

                (fragment.activity as SybenorEventListener).onEvent(

                    276,

                    listOf("CLICK_BTN_PLACE_HERE", jsonObject.toString())

                )

                Analytics.trackEvent(

                    "CLICK_BTN_PLACE_HERE",

                    "ADD_TAG"

                )

                // With no existing tag the click enters placement mode; this sets hasExistingTag,
                // and existingTags itself stays null.
                if (fragment.existingTags == null) {

                    fragment.hasExistingTag = true

                    // view!! is outside any try, so a click after the fragment's view is gone
                    // throws here.
                    val ivImage: ImageView = fragment.view!!.findViewById(R.id.ivImage)

                    // Percent values become pixels: 50 percent of an 800 px wide image gives
                    // scaledWidth 400.0, and 30 percent of 1000 px height gives scaledHeight
                    // 300.0.
                    fragment.scaledWidth = fragment.percentWidth / 100.0 * ivImage.width

                    fragment.scaledHeight = fragment.percentHeight / 100.0 * ivImage.height

                    // With those numbers the image moves up by 300 - 100 = 200 px, so the tag
                    // point lands at 10 percent of the height, where addTagAt places the
                    // placeholder below.
                    ivImage.animate().translationY(-(fragment.scaledHeight - (ivImage.height * 0.1).toFloat()).toFloat())

                    Utility.hideViews(

                        fragment.view?.findViewById<MediumBoldTV>(R.id.btnPlaceHere),

                        fragment.view?.findViewById<ImageButton>(R.id.ibBackButton)

                    )

                    // The current tag is removed before the placeholder is added, and the new view
                    // is kept in placeHolderView.
                    fragment.addTagsUtil?.removeCurrentTag()

                    fragment.placeHolderView = fragment.addTagsUtil?.addTagAt(

                        fragment.scaledWidth,

                        ivImage.height * 0.1

                    )

                    // Runs TooltipRunnable with the fragment and 6 after 200 ms on this thread's
                    // looper.
                    Handler().postDelayed(

                        TooltipRunnable(

                            fragment,

                            6

                        ),

                        200L

                    )

                }

                else {

                    try {

                        // This finish path reports only through Analytics and sends no 276 event,
                        // unlike kind 1.
                        Analytics.trackEvent(

                            "CLICK_BTN_DONE",

                            "ADD_TAG"

                        )

                        // The existing tag is changed in place; unlike kind 1, only the category
                        // and subcategory ids are set here, not the objects.
                        val currentTag = fragment.existingTags?:TagsSummary()

                        currentTag.categoryId = fragment.selectedCategory?.catId

                        currentTag.subcategoryId = fragment.selectedSubcategory?.subId

                        currentTag.productUrl = fragment.mViewModel.searchText

                        // reportPercent runs when either percent exceeds 100, but the value is
                        // still stored: a percentWidth of 104 is reported and x stays 104.
                        if (fragment.percentWidth > 100 || fragment.percentHeight > 100) fragment.addTagsUtil?.reportPercent()

                        currentTag.x = fragment.percentWidth

                        currentTag.y = fragment.percentHeight

                        // selectedImage is shared on AddTagFragment; when it is null no 203 event
                        // is sent, but the screen still closes.
                        val selectedImage = AddTagFragment.selectedImage

                        if (selectedImage != null) (

                                fragment.activity as SybenorEventListener

                                ).onEvent(

                            203,

                            LocalTaggedPhotos(

                                selectedImage,

                                arrayListOf(currentTag)

                            )

                        )

                        fragment.goBack()

                    }

                    catch (e: Exception) {

                        // goBack runs before logging, so the screen closes even when building the
                        // tag fails.
                        fragment.goBack()

                        ExceptionLogger.forClass(AddTagFragment::class.java).log(e)

                    }

                }

            }

            1 -> {

                try {

                    val jsonObject = JSONObject()

                    jsonObject.put("SCREEN_NAME", "ADD_TAG")

                    (fragment.activity as SybenorEventListener).onEvent(

                        276,

                        listOf("CLICK_BTN_DONE", jsonObject.toString())

                    )

                    // The done click also goes through the view model's sendAnalyticsEvents, with
                    // no extra data.
                    fragment.mViewModel.sendAnalyticsEvents(

                        "CLICK_BTN_DONE",

                        null

                    )

                    val currentTag: TagsSummary? = fragment.existingTags

                    if (currentTag == null) {

                        // With no existing tag, the selected brand's tags object is filled and
                        // sent if there is one, otherwise a new TagsSummary.
                        val tags = fragment.selectedBrand?.tags?:TagsSummary()

                        tags.category = fragment.selectedCategory

                        tags.subCategory = fragment.selectedSubcategory

                        tags.categoryId = fragment.selectedCategory?.catId

                        tags.subcategoryId = fragment.selectedSubcategory?.subId

                        tags.productUrl = fragment.mViewModel.searchText

                        // Same reporting rule as kind 0: an out-of-range percent is reported, then
                        // stored unchanged.
                        if (fragment.percentWidth > 100 || fragment.percentHeight > 100) fragment.addTagsUtil?.reportPercent()

                        tags.x = fragment.percentWidth

                        tags.y = fragment.percentHeight

                        val selectedImage = AddTagFragment.selectedImage

                        // Event 203 carries a LocalTaggedPhotos holding the shared image and a
                        // one-tag list.
                        if (selectedImage != null) (

                                fragment.activity as SybenorEventListener

                                ).onEvent(

                            203,

                            LocalTaggedPhotos(

                                selectedImage,

                                arrayListOf(tags)

                            )

                        )

                        fragment.goBack()

                    }

                    else {

                        // An existing tag gets both the category objects and their ids and is
                        // changed in place, so other holders of it see the new values.
                        currentTag.category = fragment.selectedCategory

                        currentTag.subCategory = fragment.selectedSubcategory

                        currentTag.categoryId = fragment.selectedCategory?.catId

                        currentTag.subcategoryId = fragment.selectedSubcategory?.subId

                        currentTag.productUrl = fragment.mViewModel.searchText

                        if (fragment.percentWidth > 100 || fragment.percentHeight > 100) fragment.addTagsUtil?.reportPercent()

                        currentTag.x = fragment.percentWidth

                        currentTag.y = fragment.percentHeight

                        val selectedImage = AddTagFragment.selectedImage

                        if (selectedImage != null) (

                                fragment.activity as SybenorEventListener

                                ).onEvent(

                            203,

                            LocalTaggedPhotos(

                                selectedImage,

                                arrayListOf(currentTag)

                            )

                        )

                        fragment.goBack()

                    }

                }

                catch (e: Exception) {

                    // On any failure the screen is still closed, then the exception is logged
                    // under AddTagFragment.
                    fragment.goBack()

                    ExceptionLogger.forClass(AddTagFragment::class.java).log(e)

                }

            }

            // Kind 2 only notifies the activity with event 35 and no data.
            2 -> {

                (fragment.activity as SybenorEventListener).onEvent(

                    35,

                    null

                )

            }

            else -> {

                // Any kind above 2 simply goes back.
                fragment.goBack()

            }

        }

    }

}
