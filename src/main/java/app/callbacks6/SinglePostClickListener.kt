/*
 * Handles clicks for the single-post screen, choosing the behaviour once by an integer action code
 * given at construction. Codes 0 to 2 cast the held fragment to SinglePostFragment and work
 * through its view model and event listener, while any other code treats it as a
 * MoreOptionBottomSheet and dismisses it. Code 1 splits on post ownership and then on login state.
 * Code 2 toggles the like, editing the view model's feed in place before refreshing the view and
 * calling likePost.
 */
package app.callbacks6

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newPost.singlePost.MoreOptionBottomSheet
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Each instance serves one control, and the action code must match the fragment type passed in,
 * because every branch casts the fragment and a mismatch throws ClassCastException on click.
 */
class SinglePostClickListener(
    private val fragment: Fragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(action){
            0-> {
                val f = fragment as SinglePostFragment
                f.onEvent(327, null)
            }
            1-> {
                val f = fragment as SinglePostFragment
                // The owner path has no login check; only non-owners are split by login state.
                if (f.mViewModel.isOwnPost) {
                    f.mViewModel.trackEvent("CLICK_DELETE", "")
                    f.eventListener?.onEvent(221, null)
                }else {
                    if (f.mViewModel.repository.isLoggedIn()) {
                        f.eventListener?.onEvent(9, f.mViewModel.feed?.feedId)
                        f.mViewModel.trackEvent("CLICK_REPORT_POST", "")
                        // The menu overlay is hidden only after a logged-in report; the owner path
                        // and the signed-out path leave it as it is.
                        f.requireView().findViewById<FrameLayout>(R.id.rootMenuView).visibility =
                            View.GONE
                    }else {
                        // Signed-out users get event 129 with the page name, the click name and
                        // the fragment itself.
                        f.eventListener?.onEvent(129, listOf("SINGLE_CONTENT_PAGE", "CLICK_REPORT_POST", f))
                    }
                }
            }
            2-> {
                val f = fragment as SinglePostFragment
                // The outer try logs failures from the login check, the like path and the
                // signed-out event; the unlike path has its own inner try, so its failures are
                // logged there and never reach this catch.
                try {
                    if (f.mViewModel.repository.isLoggedIn()) {

                        // A null feed also takes the else branch: the icon is still changed and
                        // updateLikeState and likePost still run, but the ?. assignments change
                        // nothing. Otherwise isLiked 0 becomes 1 and any other value becomes 0.
                        if (f.mViewModel.feed != null && f.mViewModel.feed?.isLiked == 0L) {
                            f.requireView().findViewById<ImageView>(R.id.ivLike).setImageDrawable(
                                f.resources.getDrawable(R.drawable
                                    .post_liked, f.requireActivity().theme)
                            )
                            f.mViewModel.feed?.isLiked = 1
                            f.mViewModel.feed?.likeCount = Utility.addValues(
                                f.mViewModel.feed?.likeCount
                            )
                            // The flag and count are changed before updateLikeState and likePost
                            // run, and the same likePost call is made for both liking and
                            // unliking.
                            f.updateLikeState()
                            f.mViewModel.likePost()
                        } else {
                            try {
                                f.requireView().findViewById<ImageView>(R.id.ivLike)
                                    .setImageDrawable(
                                        f.resources.getDrawable(
                                            R.drawable
                                                .ic_post_like, f.requireActivity().theme
                                        )
                                    )
                                f.mViewModel.feed?.isLiked = 0
                                f.mViewModel.feed?.likeCount = Utility.subtractValues(
                                    f.mViewModel.feed?.likeCount
                                )
                                f.updateLikeState()
                                f.mViewModel.likePost()
                            } catch (e: Exception) {
                                ExceptionLogger.getLogger(SinglePostFragment::class.java)
                                    .logException(e)

                            }
                        }

                    }else {
                        // A signed-out like sends event 129 in the same form as the signed-out
                        // report, with CLICK_LIKE as the click name.
                        f.eventListener?.onEvent(129, listOf("SINGLE_CONTENT_PAGE", "CLICK_LIKE", f))
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            else->{
                // Every code other than 0, 1 and 2 lands here, so the fragment must be a
                // MoreOptionBottomSheet.
                val f = fragment as MoreOptionBottomSheet
                f.dismiss()
            }
        }
    }
}
