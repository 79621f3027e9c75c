/*
 * Shows the paged comments of one Feed in a bottom sheet and lets the user post a new one.
 * onViewCreated hands the feed to CommentsViewModel, sets up the list and the input, and asks for
 * page 0; scrolling to the bottom asks for the next page. Each page that commentsObservable emits
 * replaces the adapter's items, and comments marked STATE_LOCAL_ERROR are kept. With the user
 * logged in, sending builds a comment locally, puts it at the top, raises feed.commentsCount and
 * reports event 158. Without a login, the host activity gets event 129. The fields come only from
 * the secondary constructor, and a restored sheet dismisses itself.
 */
package com.sybenor.bucketlist.newPost.commentsBottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.LocalCommentVM
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.post.PostAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.util.UUID

class CommentsBottomSheet() : BottomSheetDialogFragment(), SybenorEventListener, View.OnClickListener {

    private lateinit var glideRM: RequestManager
    private lateinit var eventListener: SybenorEventListener
    private lateinit var feed: Feed
    private var user: ServerUser? = null
    /**
     * When true, onViewCreated focuses the input and opens the keyboard after a 300 ms delay.
     */
    private var openKeyboard = false

    constructor(
        glideRM: RequestManager,
        eventListener: SybenorEventListener,
        feed: Feed,
        user: ServerUser?,
        openKeyboard: Boolean
    ) : this() {
        this.glideRM = glideRM
        this.eventListener = eventListener
        this.feed = feed
        this.user = user
        this.openKeyboard = openKeyboard
    }

    lateinit var mViewModel: CommentsViewModel
    lateinit var mCommentsAdapter: PostAdapter
    private lateinit var commentsLayoutManager: LinearLayoutManager
    /**
     * Raised by the scroll listener, and read by the observer to decide where to put comments that
     * failed locally.
     */
    var currentPage = 0
    /**
     * Number of comments asked for in each loadComments call.
     */
    val pageSize = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setStyle(DEFAULT_STYLE, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has lost its feed and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
        // ViewModelProvider(this) ties the view model to this fragment's own lifecycle.
        mViewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs inside one try. An exception is logged, and the steps after it are skipped.
        try {
            requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.sendCommentIv).setOnClickListener(this)

            // The spinner stays visible until the first emission, which the observer below hides.
            Utility.showViews(requireView().findViewById<ProgressBar>(R.id.pbCommentsProgress))
            // The feed must be set before loadComments, because the view model gets no other
            // reference to it.
            mViewModel.feed=feed
            requireView().findViewById<BoldTV>(R.id.tvReviewsTitle).text =("Reviews (${feed.commentsCount})")
            setupRecyclerView()
            setupCommentInput()

            mViewModel.loadComments(currentPage, pageSize)
            requireView().findViewById<NestedScrollView>(R.id.nsvComments).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX,
                                                          oldScrollY ->
                    val child = v?.getChildAt(v.childCount - 1)

                    // The bottom counts as reached when scrollY is at least the content height
                    // minus the viewport height, and only while scrolling down. For example,
                    // content of 2000 px in an 800 px viewport triggers at scrollY 1200.
                    if (child != null && (scrollY >= (child.measuredHeight - v.measuredHeight)) &&
                        scrollY > oldScrollY){
                        currentPage++
                        mViewModel.loadComments(currentPage, pageSize)
                    }
                })

            mViewModel.commentsObservable.observe(viewLifecycleOwner) { commentsList ->
                Utility.showViews(requireView().findViewById<RecyclerView>(R.id.commentsRv))
                Utility.hideViews(requireView().findViewById<ProgressBar>(R.id.pbCommentsProgress))
                // An empty page leaves the adapter as it is, so reaching the end does not clear
                // the list.
                if (commentsList.isNotEmpty()) {
                    val adapterItems = addLocalComments(commentsList.map { it.commentModel })
                    // Comments that failed to send are carried over from the current items. On
                    // page 0 they go after the loaded comments, so 30 loaded plus 1 failed puts
                    // the failed one at index 30. On a later page they go first, at index 0, ahead
                    // of that page.
                    adapterItems.addAll(if (currentPage<=0) adapterItems.size else 0, mCommentsAdapter.items.filter { it ->
                        val comment = it as LocalCommentVM
                        comment.commentModel.uiState == ServerCommentModel.STATE_LOCAL_ERROR
                    })
                    mCommentsAdapter.items=adapterItems
                    mCommentsAdapter.notifyDataSetChanged()
                }
            }
            if (openKeyboard){
                // The runnable looks up the view and the context again and stops if either is gone
                // by the time it runs.
                Handler().postDelayed(Runnable {
                    val commentEt = view?.findViewById<RegET>(R.id.commentEt) ?: return@Runnable
                    val ctx = context ?: return@Runnable
                    commentEt.requestFocus()
                    Utility.showKeyboard(ctx, commentEt)
                },300L)
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(CommentsBottomSheet::class.java).log(e)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Hides the keyboard so it does not stay open over the screen behind the sheet.
        Utility.hideKeyboard(requireContext(), requireView().findViewById<RegET>(R.id.commentEt))
    }

    /**
     * Wraps each server comment in a LocalCommentVM and keeps their order; an empty input gives an
     * empty list. The MutableList<Any?> return type lets the observer add the failed comments to
     * it.
     */
    private fun addLocalComments(comments: List<ServerCommentModel>): MutableList<Any?> {

        val commentsList = mutableListOf<Any?>()

        for (serverCommentModel in comments){
            val localCommentVM = LocalCommentVM(serverCommentModel)
            localCommentVM.commentModel=serverCommentModel
            commentsList.add(localCommentVM)
        }

        return  commentsList
    }

    /**
     * Gives the list its manager and an empty adapter, then shows the list or the empty-state
     * message. When commentsCount is above 0, the list and scroll view appear. Otherwise the list,
     * spinner and scroll view are hidden and the message is shown; the observer later shows the
     * list again but not the scroll view.
     */
    fun setupRecyclerView(){
        // Handler() is bound to the looper of the calling thread, which here is the thread running
        // onViewCreated.
        mCommentsAdapter = PostAdapter(requireContext(), glideRM, eventListener, Handler())
        commentsLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.commentsRv).layoutManager = commentsLayoutManager
        requireView().findViewById<RecyclerView>(R.id.commentsRv).adapter = mCommentsAdapter

        var models = mutableListOf<Any>()


        if (feed.commentsCount >0){
            Utility.showViews(requireView().findViewById<RecyclerView>(R.id.commentsRv),requireView().findViewById<NestedScrollView>(R.id.nsvComments))
            Utility.hideViews(requireView().findViewById<RegTV>(R.id.writeReviewMsgTv))
        }else{
            Utility.hideViews(requireView().findViewById<RecyclerView>(R.id.commentsRv),requireView().findViewById<ProgressBar>(R.id.pbCommentsProgress),requireView().findViewById<NestedScrollView>(R.id.nsvComments))
            Utility.showViews(requireView().findViewById<RegTV>(R.id.writeReviewMsgTv))
        }


        mCommentsAdapter.setItems(models)
        mCommentsAdapter.notifyDataSetChanged()
    }

    /**
     * The profile picture is shown only when a user is present. The send icon is visible only
     * while Utility.isNullOrEmptyString reports false for the input text.
     */
    private fun setupCommentInput() {

        if (user != null) {
            Utility.showViews(requireView().findViewById<CircleImageView>(R.id.commentPicIv))
            glideRM.load(user?.propicUrl).into(requireView().findViewById<CircleImageView>(R.id.commentPicIv))
        }

        if (user == null) Utility.hideViews(requireView().findViewById<CircleImageView>(R.id.commentPicIv))

        requireView().findViewById<RegET>(R.id.commentEt).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {

                if (!Utility.isNullOrEmptyString(editable.toString())){
                    Utility.showViews(requireView().findViewById<ImageView>(R.id.sendCommentIv))
                }else{
                    Utility.hideViews(requireView().findViewById<ImageView>(R.id.sendCommentIv))
                }

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    override fun onEvent(clickId: Int, eventType: Any?) {
        when(clickId){
        }
    }

    /**
     * Compares the clicked view by identity with the views found by id. Only the close icon and
     * the send icon are registered with this listener.
     */
    override fun onClick(v: View?) {
        when(v){
            requireView().findViewById<ImageView>(R.id.ivClose)->{
                // Clears focus and hides the keyboard before dismissing, so it does not stay open
                // after the sheet closes.
                Utility.clearViewFocus(requireView().findViewById<RegET>(R.id.commentEt))
                Utility.hideKeyboard(requireContext(), requireView().findViewById<RegET>(R.id.commentEt))
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.sendCommentIv)->{
                try {
                    Utility.hideKeyboard(requireContext(), requireView().findViewById<RegET>(R.id.commentEt))

                    // Logged-in users post a comment. Otherwise the host activity, which must
                    // implement SybenorEventListener, gets event 129 with the source labels and
                    // this sheet.
                    if (Repository.getInstance(requireContext()).isLoggedIn()) {

                        mViewModel.trackSendComments()

                        // A random UUID identifies the comment locally before the server knows
                        // about it.
                        val commentId = UUID.randomUUID().toString()
                        val serverComment = ServerCommentModel()
                        serverComment.commentId = commentId
                        serverComment.text = requireView().findViewById<RegET>(R.id.commentEt).text.toString()
                        // The comment holds the same user object, so the contributor fields below
                        // are written onto that user as well. When user is null, the safe calls
                        // skip those writes.
                        serverComment.user = user
                        serverComment.user?.contributorUserName = user?.displayName
                        serverComment.user?.contributorProPicUrl = user?.propicUrl
                        serverComment.user?.contributorId = user?.userId
                        serverComment.postId = feed.feedId


                        // The count is raised locally first, so both the title and the event
                        // payload already include the new comment.
                        feed.commentsCount += 1


                        val commentVM = LocalCommentVM(serverComment)
                        commentVM.commentModel = serverComment

                        // Inserts at position 0 with a single-item notify instead of a full
                        // refresh, then scrolls to the top so the new comment is visible.
                        mCommentsAdapter.items.add(0, commentVM)
                        mCommentsAdapter.notifyItemInserted(0)
                        requireView().findViewById<RecyclerView>(R.id.commentsRv).scrollToPosition(0)
                        // Event 158 carries an array whose first element is the comment and whose
                        // second is the feed.
                        eventListener.onEvent(158, arrayOf<Any>(serverComment,feed))


                        requireView().findViewById<BoldTV>(R.id.tvReviewsTitle).text =("Reviews (${feed.commentsCount})")


                        // Shows the list even if the feed had no comments when the sheet opened.
                        Utility.showViews(requireView().findViewById<RecyclerView>(R.id.commentsRv),requireView().findViewById<NestedScrollView>(R.id.nsvComments))
                        Utility.hideViews(requireView().findViewById<RegTV>(R.id.writeReviewMsgTv))
                        // Clearing the text also triggers afterTextChanged, which hides the send
                        // icon.
                        requireView().findViewById<RegET>(R.id.commentEt).setText("")
                        Utility.hideViews(requireView().findViewById<ImageView>(R.id.sendCommentIv))
                        requireView().findViewById<RegET>(R.id.commentEt).clearFocus()
                    } else {
                        (activity as SybenorEventListener)
                            .onEvent(
                                129,
                                listOf(
                                    "COMMENTS_POPUP",
                                    "CLICK_COMMENT",
                                    this
                                ))

                        Utility.hideKeyboard(requireContext(), requireView().findViewById<RegET>(R.id.commentEt))
                        Utility.hideViews(requireView().findViewById<ImageView>(R.id.sendCommentIv))
                    }
                }catch (e: Exception){
                    // On failure the exception is logged and the sheet stays open with its current
                    // input.
                    ExceptionLogger.forClass(CommentsBottomSheet::class.java).log(e)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STYLE = DialogFragment.STYLE_NORMAL
    }
}
