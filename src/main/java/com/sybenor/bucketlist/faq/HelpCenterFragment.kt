/*
 * Runs a help-center screen: it binds the form views by hand, shows attached images in a
 * horizontal list, and reacts to image and reason events. onCreate sets up the context, Glide and
 * FaqViewModel, and onViewCreated depends on all three. onViewCreated builds the image adapter,
 * asks the view model for FAQ data and cancel reasons, and observes both results through
 * HelpCenterResultHandler. Clicks on the attach, submit and reasons views go to
 * HelpCenterClickListener. The adapter calls back into onEvent with the ISTYPE_ codes at the end
 * of this file, and onEvent changes imageFiles, cancelReasons and dialog.
 */
package com.sybenor.bucketlist.faq

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import faq.listeners.HelpCenterResultHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragHelpCentreBinding
import com.sybenor.bucketlist.models.server.CancelReason
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import java.io.File

class HelpCenterFragment : BaseFragment(), SybenorEventListener {
    /**
     * Stays null until onCreateView has found every required view. Later uses go through ?., so
     * they do nothing while it is null.
     */
    var binding: FragHelpCentreBinding? = null
    /**
     * Emptied each time the view is destroyed.
     */
    val cache = LinkedHashMap<Any, Any>()
    lateinit var mContext: Context
    /**
     * Set in onViewCreated. onEvent uses it, so an event that arrives before the view exists
     * throws on the uninitialized lateinit.
     */
    lateinit var imageGalleryAdapter: ImageGalleryAdapter
    lateinit var mGlide: RequestManager
    /**
     * The remove-image event takes a File out of this list and out of the adapter's images list
     * together.
     */
    val imageFiles = ArrayList<File>()
    val imagePaths = ArrayList<String>()
    lateinit var mViewModel: FaqViewModel
    /**
     * Indexed by the reasons-dialog event, which leaves exactly one entry with isSelected true.
     */
    val cancelReasons = arrayListOf<CancelReason>()
    var text: String = ""
    /**
     * Dismissed once a reason is picked. A null value means there is nothing to close.
     */
    var dialog: Dialog? = null

    companion object {
        /**
         * Sent as the event data by the adapter's footer click. The attach branch never reads
         * data.
         */
        const val DEFAULT_ID = 0
    }

    /**
     * Each time BaseFragment reports the screen as visible, it is logged to Analytics and tagged
     * in UXCam.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "HELP_CENTER")
        UXCam.tagScreenName(HelpCenterFragment::class.java.simpleName)
    }

    /**
     * Launchers are registered as property initializers because AndroidX requires registration
     * before the fragment is started. Each one gets its own HelpCenterResultHandler, built with 0
     * here and 1 for the gallery.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), HelpCenterResultHandler(this, 0)::onActivityResult)

    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent(), HelpCenterResultHandler(this, 1)::onActivityResult)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_help_centre, container, false)
        // Bind the required views; the id of the first missing one is reported below
        var id = R.id.back
        run {
            val attachImage = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.btn_submit
            val submitButton = ViewBindings.findChildViewById<MediumBoldTV>(view, id) ?: return@run
            id = R.id.cl_1
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.cl_bottom
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.cl_gallery
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.divider1
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.et_email
            val emailText = ViewBindings.findChildViewById<RegET>(view, id) ?: return@run
            id = R.id.iv_help
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.rv_gallery
            val galleryList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.toolbarConstraintLayout
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.tv_add_image
            ViewBindings.findChildViewById<BoldTV>(view, id) ?: return@run
            id = R.id.tv_contact
            ViewBindings.findChildViewById<RegTV>(view, id) ?: return@run
            id = R.id.tv_email_title
            ViewBindings.findChildViewById<RegTV>(view, id) ?: return@run
            id = R.id.tv_order_num
            ViewBindings.findChildViewById<BoldTV>(view, id) ?: return@run
            id = R.id.tv_reasons
            val reasonsText = ViewBindings.findChildViewById<RegTV>(view, id) ?: return@run
            id = R.id.tv_select_reason
            ViewBindings.findChildViewById<RegTV>(view, id) ?: return@run
            id = R.id.tv_writing
            val issueText = ViewBindings.findChildViewById<RegET>(view, id) ?: return@run
            id = R.id.tv_your_issue
            ViewBindings.findChildViewById<BoldTV>(view, id) ?: return@run
            id = R.id.vDivider2
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // Only seven views go into the binding; the other lookups just confirm the layout has
            // them. The cast throws ClassCastException if the layout root is not a ScrollView.
            binding = FragHelpCentreBinding(
                view as ScrollView,
                attachImage,
                submitButton,
                emailText,
                galleryList,
                reasonsText,
                issueText
            )
            // The window resizes when the soft keyboard opens. Nothing happens when the fragment
            // has no activity.
            getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            return binding?.root
        }
        // Reached only when some lookup above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs mGlide from onCreate, so onCreate must run first. Events from the adapter come
        // back to this fragment's onEvent.
        imageGalleryAdapter = ImageGalleryAdapter(this, mGlide)
        // Both requests start before the observers are attached. LiveData still delivers its
        // latest value to an observer when it attaches.
        mViewModel.getFaq()
        mViewModel.getCancelReason()
        // Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and are not stacked up when the view is recreated.
        mViewModel.cancelReasonLiveData.observe(
            viewLifecycleOwner,
            HelpCenterResultHandler(
                this,
                0
            )
        )
        mViewModel.helpCenterLiveData.observe(
            viewLifecycleOwner,
            HelpCenterResultHandler(
                this,
                1
            )
        )

        binding?.galleryList?.run {
            adapter = imageGalleryAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        // One listener class serves all three click targets, told apart by 0, 1 and 2.
        binding?.attachImage?.setOnClickListener(HelpCenterClickListener(this, 0))
        binding?.submitButton?.setOnClickListener(HelpCenterClickListener(this, 1))
        binding?.reasonsText?.setOnClickListener(HelpCenterClickListener(this, 2))
        // Shows the footer item after the images; with no images it sits at position 0.
        // setFooterVisible does not read its first argument.
        imageGalleryAdapter.setFooterVisible(2, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mContext = requireContext()
        mGlide = Glide.with(mContext)
        // Scoped to this fragment, so the same FaqViewModel is returned across configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(FaqViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    /**
     * Dispatches on the ISTYPE_ codes and ignores any other value.
     */
    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            ISTYPE_ATTACH_IMAGE -> {
                // The footer is hidden before the permission request starts.
                imageGalleryAdapter.setFooterVisible(2, false)
                try {
                    // From API 33 (TIRAMISU) on, per-media read permissions replace
                    // READ_EXTERNAL_STORAGE, so the array asked for depends on the SDK level.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        permissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                    } else {
                        permissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_IMAGES
                            )
                        )
                    }

                } catch (e: Exception) {
                    // A failure to launch is logged and not rethrown.
                    ExceptionLogger.forClass(HelpCenterFragment::class.java).log(e)
                }
            }
            ISTYPE_REMOVE_IMAGE -> {
                // data must be a File, or the cast throws. The file leaves both lists, and remove
                // drops only the first equal entry. An absent file is a no-op.
                imageFiles.remove(data as File)
                imageGalleryAdapter.run {
                    images.remove(data)
                    // Redraws the whole list, the footer included.
                    notifyDataSetChanged()
                }
            }
            ISTYPE_SHOW_REASONS_DIALOG -> {
                // data is an index into cancelReasons. An out-of-range index throws here, before
                // any flag or dialog state changes.
                binding?.reasonsText?.text = cancelReasons[data as Int].reason
                // Every flag is cleared first, so the next line leaves one selection. For example,
                // if index 0 was selected and data is 2, only index 2 ends up true.
                cancelReasons.also { reasons ->
                    reasons.forEach { reason ->
                        reason.isSelected = false
                    }
                }
                cancelReasons[data].isSelected = true
                dialog?.dismiss()
            }
        }
    }

}

/**
 * These codes are shared by onEvent and ImageGalleryAdapter. They must stay distinct so the when
 * routes each event to one branch.
 */
const val ISTYPE_ATTACH_IMAGE = 293
const val ISTYPE_REMOVE_IMAGE = 294
const val ISTYPE_SHOW_REASONS_DIALOG = 297
