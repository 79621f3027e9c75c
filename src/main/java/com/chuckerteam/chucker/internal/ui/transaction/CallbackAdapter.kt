package com.chuckerteam.chucker.internal.ui.transaction

import android.content.Intent
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.sybenor.bucketlist.addFlow.gallery.GalleryFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SplashActivity
import com.sybenor.bucketlist.login.SignUp.EnterProPicFragment
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties

// Shared callback implementation; [kind] selects which behaviour runs for [target].
// The merged class's library parts (Facebook's model file reader, datatransport's critical sections,
// ExoPlayer's track selection and FLAC seeking, Chucker's payload saving, and the Facebook login/image and
// refresh listeners it named with no body) stand in CallbackAdapterLibrary.kt, out of the build.
class CallbackAdapter(val target: Any?, val kind: Int) : ActivityResultCallback<Any?>, Branch.BranchUniversalReferralInitListener, NestedScrollView.OnScrollChangeListener {

    override fun onInitFinished(branchObject: BranchUniversalObject?, referringParams: LinkProperties?, error: BranchError?) {
        val splash = target as SplashActivity
        // The 3 s fallback on the splash handler may have started MainActivity already.
        if (splash.isFinishing) return
        val alwaysDeeplink =
            referringParams?.controlParams?.get("\$always_deeplink").toString()
        // Stored verbatim: MainActivity reads it back as the raw string (as JSON it would keep its quotes).
        splash.mViewModel.repository.savePreference(
            Repository.appContext,
            "SAVE_BRANCH_OBJ",
            alwaysDeeplink,
            true
        )
        val openHomeScreenActionDeeplink = Intent(splash, MainActivity::class.java)
        // The splash activity's own launch intent is forwarded so MainActivity can read it from
        // EXTRA_INTENT.
        openHomeScreenActionDeeplink.putExtra(Intent.EXTRA_INTENT, splash.intent)
        splash.startActivity(openHomeScreenActionDeeplink)
        splash.finish()
        // Clears every pending callback and message on the splash handler once navigation has
        // started.
        splash.handler.removeCallbacksAndMessages(null)
    }

    override fun onScrollChange(
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        when(kind){
            14->{
                val sheet=target as CommentsBottomSheet;
                // An empty scroll view has no child to measure.
                if(view.getChildAt(view.getChildCount() - 1)==null)return;
                // Loads more only when the scroll reaches the bottom while moving down. For
                // example, a 2000px child in an 800px view triggers at scrollY 1200 or more.
                if (scrollY >=(view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) &&
                    scrollY > oldScrollY) {

                    // currentPage is advanced by pageSize before loading, e.g. 0 then 20 then 40
                    // for a page size of 20.
                    sheet.currentPage= sheet.currentPage+ sheet.pageSize;
                    sheet.mViewModel.loadComments(sheet.currentPage, sheet.pageSize)

                        }
                    }
            else->{
               // Any scroll of the suggestion list hides the keyboard and drops focus from the
               // search box.
               val fragment=target as SearchSuggestionFragment;
                Utility.hideKeyboard(fragment.searchContext, fragment.binding.etSearch)
                fragment.binding.etSearch.clearFocus()
            }
        }
    }

    /**
     * kind 3 forwards the result to a lambda, 10 handles a gallery camera shot, and any other kind
     * handles a profile picture shot.
     */
    override fun onActivityResult(result: Any?) {
        when(kind){
            3->{
                val callback=target as (ActivityResult?) -> Unit;
                callback.invoke(result as ActivityResult?);
            }
            10->{
                val fragment=target as GalleryFragment;
                val saveResult = result as Boolean
                // A false result means no picture was taken, and nothing changes.
                if (saveResult) try {
                    fragment.selectedPaths.add(fragment.cameraImagePath!!)
                    fragment.submitFeed()
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(GalleryFragment::class.java).logException(e)
                }
            }
            else->{
                val fragment=target as EnterProPicFragment;
                val saveResult = result as Boolean
                if (saveResult) try {
                    fragment.enableLogin()
                    Glide.with(fragment.requireContext()).
                    load(fragment.cameraFilePath).
                    placeholder(com.sybenor.bucketlist.R.drawable.ic_profile_pic_placeholder).
                    error(com.sybenor.bucketlist.R.drawable.ic_profile_pic_placeholder).
                    into(fragment.requireView().findViewById<ImageView>(com.sybenor.bucketlist.R.id.civProfilePic))
                    fragment.hasPickedImage = true
                    fragment.refreshUnselectedImages()
                    // picturePath is set only after the image has been loaded into the view and
                    // the placeholders are set.
                    fragment.picturePath = fragment.cameraFilePath
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(EnterProPicFragment::class.java).logException(e)
                }
            }
        }
    }
}
