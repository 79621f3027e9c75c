/*
 * Fills the profile screen from each emitted ServerUser. It loads the avatar and starts building a
 * short share link in the background. It writes the counts, name, cart and about text, then
 * switches between own-profile controls (edit, cashback and credit amounts) and visitor controls
 * (follow button styled by isFollowing). After that it attaches the click listeners, creates the
 * cashback sheet, launches the tagged-brands task and schedules delayed runnables. Everything runs
 * inside with(fragment) and calls requireView(), so a value must only arrive while the fragment's
 * view exists. The share link, cashback sheet and task request read viewModel.profileUser, not the
 * emitted user.
 */
package com.sybenor.bucketlist.profile

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.launchTask
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CapitalizedTextView
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.FocusView
import com.sybenor.bucketlist.utils.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.util.HashMap

import unnamed.IndexedRunnable

class ProfileUserObserver(owner:NewProfileFragment):Observer<Any>{
    val fragment = owner
    override fun onChanged(o: Any?) {
        // A null value or a non-ServerUser makes this cast throw before anything is drawn.
        val s = o as ServerUser
        with(fragment) {
            glide.load(s.profileUrl)
                .into(requireView().findViewById<ImageView>(R.id.profileIv))

            // builds the shareable profile link
            viewModel.run {
                // The try keeps link-building failures local, including the !! below when a
                // logged-in user has no userId. The error is logged and the rest of the screen
                // still fills.
                try {
                    // The link path is the profile user's contributorId plus a userId query.
                    // Logged-in viewers put their own id there and others get a generated UUID;
                    // e.g. contributorId c1 and userId u9 give a path ending in c1?userId=u9.
                    val string = if (repository.isLoggedIn) {
                        repository?.currUser?.userId!!
                        "https://shop.example/profile/" +
                                (profileUser?.contributorId + "?userId=" + repository.currUser?.userId)
                    } else {
                        Utility.generateUUID()
                        "https://shop.example/profile/" +
                                (profileUser?.contributorId + "?userId=" + Utility.generateUUID())
                    }
                    // The campaign is fixed, and the analytics source is picked by the same login
                    // check as the link's userId.
                    val androidGrowth = DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setCampaign("android_growth")
                    val parameters = if (repository.isLoggedIn) {
                        androidGrowth.setSource(repository?.currUser?.userId!!).build()
                    } else {
                        androidGrowth.setSource(Utility.generateUUID()).build()
                    }
                    // The short link is built asynchronously and its result goes to
                    // ShareLinkCompleteListener with the message prefix. Nothing here waits for
                    // it, so the screen keeps filling before the link exists.
                    FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse(string))
                        .setDomainUriPrefix("https://links.shop.example")
                        .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                        .setAndroidParameters(
                            DynamicLink.AndroidParameters.Builder("com.sybenor.bucketlist")
                                .setMinimumVersion(125).build()
                        )
                        .setIosParameters(
                            DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID").setMinimumVersion("1.0").build()
                        )
                        .setGoogleAnalyticsParameters(parameters)
                        .setSocialMetaTagParameters(
                            DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Shoply - Shop Socially")
                                .setDescription("Click here to see the profile on Shoply: " + string)
                                .build()
                        )
                        .buildShortDynamicLink(2)
                        .addOnCompleteListener(
                            ShareLinkCompleteListener(this, "Click here to see the profile on Shoply: ")
                        )
                } catch (e: Exception) {
                    // The exception is only logged; rendering continues with the counts below.
                    ExceptionLogger.forClass(ProfileViewModel::class.java).log(e)
                }
            }

            // The counts are assigned as text straight from the server fields, so they appear
            // exactly as sent, with no formatting.
            requireView().findViewById<BoldTV>(R.id.countOfFollowersTextView)
                .text = s.numberOfFollowers
            requireView().findViewById<BoldTV>(R.id.countOfPostsTextView)
                .text = s.numAccomplished
            requireView().findViewById<BoldTV>(R.id.countOfBucketListTextView)
                .text = s.numWantToDos
            requireView().findViewById<CapitalizedTextView>(R.id.nameTextView).text = s.displayName
            Utility.showViews(requireView().findViewById<RegTV>(R.id.cart_count))
            requireView().findViewById<RegTV>(R.id.cart_count).text =
                s.cartProductCount.toString()
            requireView().findViewById<CapitalizedTextView>(R.id.toolbarNameTextView).text =
                s.displayName
            requireView().findViewById<RegTV>(R.id.build_version).text =
                "3.05.14"
            // The emitted cart count is copied onto the cached current user, which is then saved
            // under CURR_USER. When currentUser is null, nothing is copied or saved.
            viewModel.currentUser?.cartProductCount = s.cartProductCount
            viewModel.currentUser?.let {
                viewModel.repository.savePreference(
                    Repository.appContext,
                    "CURR_USER", it, false
                )
            }

            // A null about leaves the view's visibility as it was, an empty string hides it, and
            // any other text is shown.
            val about = s.about
            if (about != null) {
                if (about.isNotEmpty()) {
                    Utility.showViews(requireView().findViewById<RegTV>(R.id.aboutTv))
                    requireView().findViewById<RegTV>(R.id.aboutTv).text =
                        s.about
                } else {
                    Utility.hideViews(requireView().findViewById<RegTV>(R.id.aboutTv))
                }
            }

            // The cashback sheet takes the profile user's amount, or "0" when that amount is blank
            // or null.
            if (!Utility.isBlankOrNull(viewModel.profileUser?.cashbackAmount)) {
                viewModel.profileUser?.cashbackAmount?.let { cashBackSheet = CashBackBottomSheet(cashBackAmount = it, this) }
            } else {
                cashBackSheet = CashBackBottomSheet(cashBackAmount = "0", this)
            }

            // Own profile: edit is shown, follow is hidden, and the cashback and credit amounts
            // fall back to "0" when blank or null. Visitors instead get the follow button, and the
            // credit/cashback row is hidden.
            if (viewModel.isOwnProfile()){
                Utility.showViews(requireView().findViewById<BoldTV>(R.id.editButton))
                Utility.hideViews(requireView().findViewById<BoldTV>(R.id.followButton))

                if (!Utility.isBlankOrNull(s.cashbackAmount)){
                    requireView().findViewById<MediumBoldTV>(R.id.tvCashbackAmount).text = s.cashbackAmount
                }else{
                    requireView().findViewById<MediumBoldTV>(R.id.tvCashbackAmount).text = "0"
                }

                if (!Utility.isBlankOrNull(s.sybenorCreditsAmount)){
                    requireView().findViewById<MediumBoldTV>(R.id.tvCreditAmount).text = s.sybenorCreditsAmount
                }else{
                    requireView().findViewById<MediumBoldTV>(R.id.tvCreditAmount).text = "0"
                }

            }else{
                Utility.hideViews(requireView().findViewById<BoldTV>(R.id.editButton))
                Utility.showViews(requireView().findViewById<BoldTV>(R.id.followButton))
                Utility.hideViews(requireView().findViewById<LinearLayout>(R.id.llCreditCashback))
                // Not following: both buttons read follow, and the follow button gets white text
                // on the filled primary drawable with its tint cleared. Following: grey text on
                // the rounded fill, tinted with bg_color.
                if(!isFollowing){
                    requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.follow_wo_plus)
                    requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.follow_wo_plus)
                    requireView().findViewById<BoldTV>(R.id.followButton).background = null
                    requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = null
                    requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<BoldTV>(R.id.followButton).background = requireContext().getDrawable(R.drawable.rounded_filled_primary)
                }else{
                    requireView().findViewById<BoldTV>(R.id.followButton).setText(R.string.following)
                    requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setText(R.string.following)
                    requireView().findViewById<BoldTV>(R.id.followButton).setTextColor(resources.getColor(R.color.grey_0))
                    requireView().findViewById<BoldTV>(R.id.followButton).background = requireContext().getDrawable(R.drawable.rounded_fill)
                    requireView().findViewById<BoldTV>(R.id.followButton).backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.bg_color))
                }
            }
            // This check uses isCurrUser, separate from isOwnProfile above; the edit icon and
            // dummy image are hidden whenever it is false.
            if (!isCurrUser){
                Utility.hideViews(requireView().findViewById<ImageView>(R.id.editIv), requireView().findViewById<CircleImageView>(R.id.dummyIv))
            }
            // Listeners are set again on every emission, replacing the previous ones. Each
            // receives the fragment, and ProfileSetDataListener15 also receives the emitted user.
            requireView().findViewById<ImageView>(R.id.toolbarShareButton).setOnClickListener(
                ProfileSetDataListener4(this)
            )
            requireView().findViewById<View>(R.id.shareClickableArea).setOnClickListener(
                ProfileSetDataListener5(this)
            )
            requireView().findViewById<ImageView>(R.id.profileIv).setOnClickListener(
                ProfileSetDataListener6(this)
            )
            requireView().findViewById<ConstraintLayout>(R.id.clCashbackRoot).setOnClickListener(ProfileSetDataListener7(this))
            requireView().findViewById<View>(R.id.menuClickableArea).setOnClickListener(
                ProfileSetDataListener8(this)
            )
            requireView().findViewById<BoldTV>(R.id.editButton).setOnClickListener(
                ProfileSetDataListener9(this)
            )
            requireView().findViewById<View>(R.id.cartClickableArea).setOnClickListener(
                ProfileSetDataListener10(this)
            )
            requireView().findViewById<LinearLayout>(R.id.ll_log_out).setOnClickListener(
                ProfileSetDataListener11(this)
            )
            requireView().findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(
                ProfileSetDataListener12(this)
            )
            requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener(
                ProfileSetDataListener13(this)
            )
            requireView().findViewById<LinearLayout>(R.id.ll_edit_profile).setOnClickListener(
                ProfileSetDataListener14(this)
            )
            requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).setOnClickListener(
                ProfileSetDataListener15(this, s)
            )
            requireView().findViewById<BoldTV>(R.id.followButton).setOnClickListener(
                ProfileSetDataListener16(this)
            )
            requireView().findViewById<ConstraintLayout>(R.id.clCashbackRoot).setOnClickListener(ProfileSetDataListener17(this))

            // The toolbar back button is hidden on one's own profile; otherwise its visibility is
            // left unchanged.
            if (viewModel.isOwnProfile()){
                Utility.hideViews(requireView().findViewById<ImageView>(R.id.toolbarBackButton))
            }

            cashBackSheet = if (!Utility.isBlankOrNull(viewModel.profileUser?.cashbackAmount)) {
                viewModel.profileUser?.cashbackAmount?.let { it1 -> CashBackBottomSheet(cashBackAmount = it1, this) }
            } else {
                 CashBackBottomSheet(cashBackAmount = "0", this)
            }

            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).a(
                ProfileSetDataListener19(this)
            )


            viewModel.apply {
                try {
                    // The request map holds userId only when profileUser and its contributorId are
                    // both non-null; otherwise the task launches with an empty map.
                    val map = HashMap<String, String>()
                    profileUser?.run {
                        contributorId?.let {
                            map["userId"] = it
                        }
                    }
                    launchTask(TaggedBrandsTask(this, map))
                } catch (ex: Exception) {
                }
            }

            // The content container is revealed only after the fields and listeners above are set.
            Utility.showViews(requireView().findViewById<ConstraintLayout>(R.id.scrollViewConstraintLayout))
            requireView().findViewById<FocusView>(R.id.focusView1)
                .setOnClickListener(ProfileSetDataListener20(this))

            requireView().findViewById<View>(R.id.view1)
                .setOnClickListener(ProfileSetDataListener21(this))

            // The no-argument Handler posts to the current thread's looper, here the observer's
            // thread. Index 0 runs after 1000 ms.
            Handler().postDelayed(IndexedRunnable(0, this), 1000L)

            // The preference must hold a Boolean; a null or non-Boolean result makes this cast
            // throw.
            val helpShown = Repository.getPreference(Repository.appContext, "PROFILE_PAGE_HELP_1") as Boolean
            // Index 1 runs at 1100 ms, after index 0, and only for the current user who has not
            // seen the hint. Otherwise focusView1 is hidden right away.
            if (!helpShown && isCurrUser) {
                Handler().postDelayed(IndexedRunnable(1, this), 1100L)
            }else{
                Utility.hideViews(requireView().findViewById<FocusView>(R.id.focusView1))
            }
        }
    }
}
