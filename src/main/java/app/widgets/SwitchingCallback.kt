/*
 * Routes results from LiveData observers, Play services tasks and RxJava error streams into the
 * screens they update, and also declares OnAnimationEndListener. Each instance holds only a target
 * object and an integer kind. Every callback switches on kind, casts target to the one component
 * that case expects, and writes the delivered value into that target's fields, adapters and views.
 * No other state is kept, so all effects land on the target. The caller must pair kind with both
 * the target's type and the callback the instance is registered for, since each method reads the
 * same kind differently.
 */
package app.widgets

import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.exoplayer2.audio.ViewUpdateRunnable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthException
import com.sybenor.bucketlist.BlockUserBottomSheet
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.addFlow.enterAchieveDate.EnterAchieveDateFragment
import com.sybenor.bucketlist.addFlow.shareExp.ShareExpFragment
import com.sybenor.bucketlist.address.AddressListFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SplashActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.like.OnAnimationEndListener
import com.sybenor.bucketlist.databinding.FragThankYouBinding
import com.sybenor.bucketlist.faq.FaqFragment
import com.sybenor.bucketlist.followers.FollowersFragment
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.models.server.SearchAll
import com.sybenor.bucketlist.models.server.explore.CategoryTabAdapter
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostViewModel
import com.sybenor.bucketlist.orderProcess.FailPaymentFragment
import com.sybenor.bucketlist.orderProcess.PaymentGatewayFragment
import com.sybenor.bucketlist.orderProcess.SuccessPaymentFragment
import com.sybenor.bucketlist.search.TopSearchFragment
import com.sybenor.bucketlist.shop.SearchBrandFragment
import com.sybenor.bucketlist.shop.ShopAdapter
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoReview.VideoReviewFragment
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Each callback method reads kind on its own, so one number means a different case in onChanged,
 * onComplete and accept. For example, kind 0 expects a ThrowableActivity in onChanged but a
 * MainActivity in onComplete. If kind and target don't match, the cast throws ClassCastException.
 */
// The merged class's onChanged kinds 0 to 6 (copies of Chucker's own observers) stand in
// SwitchingCallbackLibrary.kt, out of the build.
class SwitchingCallback(
  val target: Any,
  val kind: Int,
) : Observer<Any>, OnCompleteListener<Any>, Consumer<Any>, OnAnimationEndListener {
  /**
   * Kinds 7 through 18 have their own cases. Any other kind, including 0 to 6 and negative
   * numbers, falls to the last branch, which expects a VideoReviewFragment and a list of
   * categories.
   */
  override fun onChanged(value: Any?) {
    when (kind) {
        7 -> {
            val flag = value as Boolean?
            val bottomSheet = target as BlockUserBottomSheet
            // Any emitted value, whether true, false or null, dismisses the sheet.
            bottomSheet.dismiss()
        }
        8 -> {
            // The Feed is stored on the fragment first, so the bucket and date steps below read it
            // back through fragment.feed instead of using the local variable.
            val editFeed = value as Feed?
            val fragmentEnterAchieveDate = target as EnterAchieveDateFragment
            fragmentEnterAchieveDate.feed = editFeed
            if (editFeed?.feedLocalMediaList != null) {
                // Local media get a horizontal layout manager and a SelectedImageAdapter. Both are
                // stored on the fragment, then read back with null checks and attached to
                // rvSelectedImages. A null mContext throws UninitializedPropertyAccessException
                // rather than a bare NullPointerException.
                fragmentEnterAchieveDate.mSelectedLM = LinearLayoutManager(fragmentEnterAchieveDate.mContext
                    ?: throw UninitializedPropertyAccessException("mContext"), RecyclerView.HORIZONTAL, false)
                // Building a new ArrayList means the adapter can add or remove items without
                // changing editFeed.feedLocalMediaList.
                val arrayList = java.util.ArrayList(editFeed.feedLocalMediaList.orEmpty())
                val selectedImgAdapter = SelectedImageAdapter(arrayList, fragmentEnterAchieveDate)

                fragmentEnterAchieveDate.mSelectedImgAdapter = selectedImgAdapter
                val rvSelectedImg = fragmentEnterAchieveDate.requireView().findViewById<RecyclerView>(com.sybenor.bucketlist.R.id.rvSelectedImages)
                val layoutManager = fragmentEnterAchieveDate.mSelectedLM ?: throw UninitializedPropertyAccessException("mSelectedLM")
                rvSelectedImg.layoutManager = layoutManager
                val adapter = fragmentEnterAchieveDate.mSelectedImgAdapter
                    ?: throw UninitializedPropertyAccessException("mSelectedImgAdapter")
                rvSelectedImg.adapter = adapter
            }
            val bucket = fragmentEnterAchieveDate.feed?.bucket
            if (bucket != null) {
                val glide = Glide.with(fragmentEnterAchieveDate.mContext
                    ?: throw UninitializedPropertyAccessException("mContext"))
                // CenterCrop runs before RoundedCorners, so the 16-pixel corner radius applies to
                // the cropped bitmap that fills the ImageView.
                glide.load(bucket.imageUrl).transform(CenterCrop(), RoundedCorners(16)).into(fragmentEnterAchieveDate.requireView().findViewById<ImageView>(com.sybenor.bucketlist.R.id.ivBucketImage))
                val title = fragmentEnterAchieveDate.requireView().findViewById<RegTV>(com.sybenor.bucketlist.R.id.tvBucketName)
                title.text = bucket.bucketName
            }
            val achieveDate = fragmentEnterAchieveDate.feed?.achieveDate
            if (achieveDate != null) {
                val calendar = Calendar.getInstance()
                // The text must start with the yyyy-MM-dd pattern, parsed with the default locale.
                // Text that doesn't match throws ParseException out of onChanged.
                val parse = SimpleDateFormat("yyyy-MM-dd").parse(achieveDate)
                calendar.time = parse!!
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                // Calendar.MONTH is zero-based, and DatePicker.updateDate also takes a zero-based
                // month, so the three values pass through unchanged.
                val day = calendar[Calendar.DAY_OF_MONTH]

                val view = fragmentEnterAchieveDate.requireView().findViewById<DatePicker>(com.sybenor.bucketlist.R.id.datePicker)

                view.updateDate(year, month, day)
            }
        }
        // Fills the share-experience screen from the Feed: bucket image and name, the achieve date
        // reformatted to MMM/yyyy by Utility.formatDate, and any saved description.
        9 -> {
            val feed = value as Feed?

            val fragmentShareExperience = target as ShareExpFragment
            fragmentShareExperience.feed = feed
            val bucket = feed?.bucket
            if (bucket != null) {
                val glide = Glide.with(fragmentShareExperience.mContext
                    ?: throw UninitializedPropertyAccessException("mContext"))
                glide.load(bucket.imageUrl).transform(CenterCrop(), RoundedCorners(16)).into(fragmentShareExperience.requireView().findViewById<ImageView>(com.sybenor.bucketlist.R.id.ivBucketImage))
                val title = fragmentShareExperience.requireView().findViewById<RegTV>(com.sybenor.bucketlist.R.id.tvBucketName)
                title.text = bucket.bucketName
            }
            val achieveDate = feed?.achieveDate
            if (achieveDate != null) {
                fragmentShareExperience.requireView().findViewById<RegTV>(com.sybenor.bucketlist.R.id.tvAchieveDate).text = Utility.formatDate("MMM/yyyy", achieveDate)
            }
            val postDesc = feed?.postDesc
            // Null and empty descriptions are both skipped, leaving etShareExp as it was.
            // Otherwise the text is set and the field is passed to Utility.moveCursorToEnd.
            if (postDesc != null && postDesc != "") {
                fragmentShareExperience.requireView().findViewById<RegET>(com.sybenor.bucketlist.R.id.etShareExp).setText(postDesc)
                Utility.moveCursorToEnd(fragmentShareExperience.requireView().findViewById<RegET>(com.sybenor.bucketlist.R.id.etShareExp))
            }
        }
        10 -> {
            val addressList = value as java.util.ArrayList<*>?
            val addressListFragment = target as AddressListFragment
            // A null list throws NullPointerException here because of the !!. A non-empty list
            // replaces the adapter's whole address list. An empty one shows the fixed message and
            // hides both the list and the progress bar.
            if (addressList!!.size > 0) {
                Utility.showViews(addressListFragment.binding?.rvAddress)
                Utility.hideViews(addressListFragment.binding?.progressBar)
                val addressAdapter = addressListFragment.mAddressAdapter
                    ?: throw UninitializedPropertyAccessException("mAddressAdapter")

                // castUnchecked checks no elements. A wrong element type surfaces only later, when
                // the adapter reads that element.
                addressAdapter.addressList = castUnchecked(addressList)
                addressAdapter.notifyDataSetChanged()
            } else {
                val binding = addressListFragment.binding
                val mTvNoAddress: TextView? = binding?.tvNoAddress
                mTvNoAddress?.text = "No Address Found"
                Utility.hideViews(addressListFragment.binding?.rvAddress, addressListFragment.binding?.progressBar)
                Utility.showViews(mTvNoAddress)
            }
        }
        11 -> {
            val faqList = value as java.util.ArrayList<*>
            val faqFragment = target as FaqFragment
            val faqAdapter = faqFragment.mFaqAdapter ?: throw UninitializedPropertyAccessException("mFaqAdapter")
            // Each emission appends to the FAQs already held, so delivering the same list twice
            // shows every entry twice.
            faqAdapter.faqList.addAll(castUnchecked(faqList))
            faqAdapter.notifyDataSetChanged()
        }
        12 -> {
            val feedUsers = value as List<*>?
            val followersFragment = target as FollowersFragment
            // The loader is hidden before the null or empty check, so it also disappears when no
            // followers arrive.
            followersFragment.showLoader(false)
            if (feedUsers.isNullOrEmpty()) {
                return
            } else {
                val mFollowersAdapter = followersFragment.adapter ?: throw UninitializedPropertyAccessException("mFollowersAdapter")
                val feedUserList = kotlin.collections.ArrayList(feedUsers)
                val prevSize = feedUserList.size
                val currentSize = mFollowersAdapter.followers.size
                mFollowersAdapter.followers.addAll(castUnchecked(feedUserList))
                // prevSize is the count of new items, not an old size. For example, with 10
                // followers shown and 5 arriving, currentSize is 10 and prevSize is 5, so
                // positions 10 to 14 are announced as inserted.
                mFollowersAdapter.notifyItemRangeInserted(currentSize, prevSize)
            }
        }
        13 -> {
            val comments = value as java.util.ArrayList<*>
            val commentsBottomSheet = target as CommentsBottomSheet
            // An empty list returns with the progress bar still shown and the list still hidden. A
            // non-empty list is appended to the existing comments, then the progress bar is
            // swapped for the list.
            if (comments.size > 0) {
                val commentsAdapter = commentsBottomSheet.mCommentsAdapter ?: throw UninitializedPropertyAccessException("mCommentsAdapter")
                commentsAdapter.appendItems(castUnchecked(comments))

                Utility.hideViews(commentsBottomSheet.view?.findViewById<ProgressBar>(com.sybenor.bucketlist.R.id.pbCommentsProgress))
                Utility.showViews(commentsBottomSheet.view?.findViewById<RecyclerView>(com.sybenor.bucketlist.R.id.commentsRv), commentsBottomSheet.view?.findViewById<NestedScrollView>(com.sybenor.bucketlist.R.id.nsvComments))
            }
        }
        14 -> {
            val orderDR = value as OrderDR?

            val failPaymentFragment = target as FailPaymentFragment
            val orderViewModel = failPaymentFragment.orderViewModel
            val order = orderViewModel?.order
            val ordersList = order?.ordersList
            // Products come from the view model's current order. A null view model, order or
            // product list leaves the adapter untouched. Otherwise a copy is added and
            // setFooterVisible(1, true) is called.
            if (ordersList != null) {
                failPaymentFragment.productAdapter?.addProducts(ArrayList(ordersList))
                failPaymentFragment.productAdapter?.setFooterVisible(1, true)
            }

        }
        15 -> {
            // The cast needs a non-null Boolean, so a null emission throws before setLoading runs.
            val showLoading = value as Boolean
            val paymentGatewayFragment = target as PaymentGatewayFragment
            if (showLoading) {
                paymentGatewayFragment.setLoading(true)
            } else {
                paymentGatewayFragment.setLoading(false)
            }
        }
        16 -> {
            val redirectURL = value as String

            val successPaymentFragment = target as SuccessPaymentFragment
            val binding: FragThankYouBinding? = successPaymentFragment.binding
            if (binding != null) {
                val button: MediumBoldTV? = binding.tvRedirect
                if (button != null) {
                    button.isEnabled = true
                }
            }
            // requireActivity throws IllegalStateException if the fragment is detached by the time
            // the URL arrives. In that case tvRedirect is already enabled but no tab opens.
            Utility.openCustomTab(redirectURL, successPaymentFragment.requireActivity())
        }
        17 -> {
            // Each of the three sections is handled alike. A non-empty list is copied into its
            // adapter, an empty list hides that section's heading, and a null list leaves the
            // section as it is.
            val searchAll = value as SearchAll
            val topSearchFragment = target as TopSearchFragment
            val brandList = searchAll.brand
            if (brandList != null) {
                if (brandList.isNotEmpty()) topSearchFragment.brandAdapter?.addBrands(ArrayList(brandList))
                else {
                    Utility.hideViews(topSearchFragment.binding.tvTopBrand)
                }
            }
            val productList = searchAll.product
            if (productList != null) {
                if (productList.isNotEmpty()) topSearchFragment.productAdapter?.addProducts(ArrayList(productList))
                else {
                    Utility.hideViews(topSearchFragment.binding.tvProducts)
                }
            }
            val userList = searchAll.user
            if (userList != null) {
                if (userList.isNotEmpty()) topSearchFragment.profileAdapter?.addUsers(ArrayList(userList))
                else {
                    Utility.hideViews(topSearchFragment.binding.tvProfiles)
                }
            }
            try {
                // When all three lists are empty, every heading is hidden and ivNoData is shown.
                // If any list is null, a !! throws, the catch returns, and pbLoader and tvHeader
                // stay visible.
                if (searchAll.brand!!.isEmpty() && searchAll.product!!.isEmpty() && searchAll.user!!.isEmpty()) {
                    Utility.hideViews(topSearchFragment.binding.tvTopBrand, topSearchFragment.binding.tvProducts, topSearchFragment.binding.tvProfiles)
                    Utility.showViews(topSearchFragment.binding.ivNoData)
                }
                Utility.hideViews(topSearchFragment.binding.pbLoader, topSearchFragment.binding.tvHeader)
                return
            } catch (e: Exception) {
                return
            }
        }
        18 -> {
            val brandList = value as java.util.ArrayList<*>
            val searchBrandFragment = target as SearchBrandFragment
            // A missing adapter throws before the try. Only failures from the assignment or the
            // refresh are logged under ShopAdapter and swallowed.
            val shopAdapter = searchBrandFragment.mShopAdapter ?: throw UninitializedPropertyAccessException("mShopAdapter")
            try {
                shopAdapter.brandList = castUnchecked(brandList)
                shopAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ExceptionLogger.forClass(ShopAdapter::class.java).logException(e)
            }
        }
        else -> {
            // The element type is not checked by this cast. A wrong element surfaces as
            // ClassCastException once the loop reads it as a Category.
            val categories = value as java.util.ArrayList<Category>
            val videoReviewFragment = target as VideoReviewFragment
            if (categories.size > 0) {
                // The !! on binding and requestManager throws NullPointerException if the view or
                // the request manager is gone. The adapter is stored on the fragment, and the loop
                // reads it back from there.
                val categoryTabAdapter = CategoryTabAdapter(videoReviewFragment.childFragmentManager, videoReviewFragment.binding?.tabLayout!!.context, videoReviewFragment.requestManager!!)
                videoReviewFragment.categoryTabAdapter = categoryTabAdapter

                for (cat in categories) {
                    // One FeedsFragment per category is created with newInstance(32) and given its
                    // category. Tabs follow the list's order, so two equal categories get two
                    // tabs.
                    val videoReviewTabFragment = FeedsFragment.newInstance(32)
                    videoReviewTabFragment.setCategory(cat)
                    videoReviewFragment.categoryTabAdapter?.updateTabList(videoReviewTabFragment, cat)
                }
                videoReviewFragment.binding?.viewPager?.adapter = videoReviewFragment.categoryTabAdapter
                val binding = videoReviewFragment.binding
                if (binding != null) {
                    // setupWithViewPager runs after the adapter is attached, so the tab layout
                    // builds its tabs from the fully populated adapter.
                    binding.tabLayout.setupWithViewPager(binding.viewPager)
                }
                // A ViewUpdateRunnable built from the fragment, 0 and 5 is queued on the UI
                // thread. This happens only when at least one category arrived.
                videoReviewFragment.activity.runOnUiThread(ViewUpdateRunnable(videoReviewFragment, 0, 5))
            }
        }
    }
  }

  /**
   * Kind 0 expects a MainActivity, 1 an event listener, 2 a SplashActivity, and every other kind a
   * NewLoginBottomSheet.
   */
  override fun onComplete(task: Task<Any>) {
    when (kind) {

        0 -> {
            val mainActivity = target as MainActivity
            if (task.isSuccessful) {
                // The result is read only on success, since Task.getResult throws on a failed
                // task. A null remoteConfig throws NullPointerException after the log line.
                Log.d("Config params updated: " + (task.result as Boolean))
                mainActivity.defaultShopPage = mainActivity.remoteConfig!!.getBoolean("DEFAULT_SHOP_PAGE")
                return
            } else {
                Toast.makeText(mainActivity, "Fetch failed", Toast.LENGTH_SHORT).show()
                return
            }
        }
        1 -> {
            val sybenorEventListener = target as SybenorEventListener
            if (task.isSuccessful) {
                // Success sends event 113 with no payload. A FirebaseAuthException sends event 111
                // with the error_otp string. Any other failure sends no event at all.
                sybenorEventListener.onEvent(113, null)
            } else if (task.exception !is FirebaseAuthException) {
            } else {
                // Repository.appContext must be set before an auth failure arrives, or the !!
                // throws.
                val errorText = Repository.appContext!!.resources.getString(com.sybenor.bucketlist.R.string.error_otp)
                sybenorEventListener.onEvent(111, errorText)
            }
        }
        2 -> {
            val splashActivity = target as SplashActivity
            if (task.isSuccessful) {
                // activateFetched makes the fetched Remote Config values visible to later reads. A
                // failed fetch keeps the previously active values and only shows a toast.
                splashActivity.remoteConfig!!.activateFetched()
                return
            } else {
                Toast.makeText(splashActivity, "Fetch Failed", Toast.LENGTH_SHORT).show()
                return
            }
        }
        else -> {
            // A failed token fetch (no Play services, offline) leaves the token unset
            if (!task.isSuccessful) return
            // The result must be a String. A non-String result throws ClassCastException and
            // leaves token unchanged.
            val token = task.result as String
            (target as NewLoginBottomSheet).token = token
            return
        }
    }
  }

  /**
   * Both branches log the Throwable under SinglePostViewModel and post false to
   * downloadingLiveData. They differ only in order: kind 0 logs first. postValue lets this run off
   * the main thread, and LiveData delivers the value on the main thread.
   */
  override fun accept(it: Any) {
    if (kind == 0) {
      val e = it as Throwable
      ExceptionLogger.forClass(SinglePostViewModel::class.java).logException(e)
      (target as SinglePostViewModel).downloadingLiveData.postValue(false)
    } else {
      val t = it as Throwable
      val singlePostViewModel = target as SinglePostViewModel
      singlePostViewModel.downloadingLiveData.postValue(false)
      ExceptionLogger.forClass(SinglePostViewModel::class.java).logException(t)
    }
  }
}

// Hands a raw collection over as whatever element type the receiving field or parameter expects.
@Suppress("UNCHECKED_CAST")
private fun <T> castUnchecked(value: Any?): T = value as T
