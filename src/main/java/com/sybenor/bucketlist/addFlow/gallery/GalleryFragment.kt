/*
 * Lets the user pick media from the device gallery or take a photo, shows the first five picks in
 * preview slots with a count of any extra, and on "next" stores the picked paths as a pending
 * Feed. The view model supplies media, folders and feed LiveData, watched through GalleryObserver,
 * while the adapter reports taps back through onEvent with integer event codes. selectedPaths and
 * selectedCount are the shared selection state that those events change. onCreate must run before
 * onViewCreated, because setupGallery reads the view model and context it sets.
 */
package com.sybenor.bucketlist.addFlow.gallery

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import app.gallery.GalleryObserver
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.models.local.GalleryMedia
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_gallery.*

class GalleryFragment:BaseFragment(), SybenorEventListener, EasyPermissions.PermissionCallbacks {
    // Assigned in onCreate and used by setupGallery, Glide loads and toasts, so reading it earlier
    // throws.
    lateinit var mContext:Context
    private lateinit var mViewModel: GalleryViewModel
    lateinit var mGalleryAdapter: GalleryAdapter
    lateinit var mFolderAdapter: GalleryFolderAdapter
    private lateinit var mLayoutManager: GridLayoutManager
    // Index of the next empty preview slot (0 to 4); values of 5 or more count overflow picks,
    // e.g. six picks leave it at 6 and updateMoreCount shows 1.
    private var selectedCount=0
    // True while a media of type 3 is in the main preview; the selection then holds at most that
    // one path and the preview strip is hidden.
    private var singlePreviewMode=false
    // Set by launchCamera before launching so the result callback knows which file the camera
    // wrote.
    var cameraImagePath: String? = null
    // Removal by path drops only the first matching entry; camera results are added here without
    // touching selectedCount or the preview slots.
    var selectedPaths = ArrayList<String>()
    var mediaList = ArrayList<GalleryMedia>()

    // Registered at construction because result launchers must exist before the fragment is
    // created; a cancelled or failed capture adds nothing.
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            cameraImagePath?.let { path ->
                selectedPaths.add(path)
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_gallery,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the host activity to portrait for as long as it lives, not only while this
        // fragment is shown.
        activity?.requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel= ViewModelProvider(this).get(GalleryViewModel::class.java)
        mContext=requireContext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGallery()
        Utility.hideViews(llMorePicsCount)
        Utility.setClickListeners(this,llSpinnerBtn,tv_next,ibBackButton)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Hides the row view the spinner shows for its current selection.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                (view).visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Bound to viewLifecycleOwner so the observers detach when the view is destroyed while the
        // view model survives.
        mViewModel.media.observe(viewLifecycleOwner,GalleryObserver(this,0))
        mViewModel.folders.observe(viewLifecycleOwner,GalleryObserver(this,1))
        mViewModel.feed.observe(viewLifecycleOwner,GalleryObserver(this,2))
    }

    private fun setupGallery(){
        mGalleryAdapter= GalleryAdapter(mediaList, Glide.with(mContext),this)
        mLayoutManager= GridLayoutManager(mContext,4)
        rvGalleryImages.addItemDecoration(SpaceItemDecoration())
        rvGalleryImages.adapter = mGalleryAdapter
        rvGalleryImages.layoutManager=mLayoutManager
        mGalleryAdapter.notifyItemInserted(0)
        (rvGalleryImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // An empty cursor is queried again before the media is read.
        val cursor = mViewModel.cursor
        // A null cursor takes the else branch and fetches without re-querying.
        if (cursor != null && cursor.count <= 0) {
            mViewModel.cursor = mViewModel.queryMedia(mContext)
            mViewModel.fetchMediaFromGallery()
        }
        else{
            mViewModel.fetchMediaFromGallery()
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // postValue delivers asynchronously on the main thread, so observers see the feed after
        // this method returns.
        mViewModel.mutableFeed.postValue(mViewModel.repository.getFeed())
    }

    override fun onEvent(eventType: Int, data: Any?) {

        when (eventType) {

            // Open the camera.
            156 -> {
                // Without the permission it requests with code 155, and onPermissionsGranted then
                // launches the camera.
                if (EasyPermissions.hasPermissions(requireContext(), android.Manifest.permission.CAMERA))
                    launchCamera()
                else
                    PermissionHelper.newInstance(this)
                        .requestPermissions(155, android.Manifest.permission.CAMERA)
            }

            // Media selected.
            136 -> {
                // Requires data to be a GalleryMedia with a non-null absolutePath, otherwise the
                // cast or the !! throws.
                val media = data as GalleryMedia
                selectedPaths.add(media.absolutePath!!)
                val mediaPath = media.mediaPath
                val view = getPreviewView()
                selectedCount = (selectedCount + 1)
                view?.let {
                    // The slot is read before selectedCount is incremented; Glide's into returns a
                    // non-null target, so the run block executes only when no slot is left, i.e.
                    // the pick is sixth or later.
                    Glide.with(mContext).load(mediaPath.toString()).placeholder(
                        R.color.gray_border
                    ).into(view)
                }?:run {
                    updateMoreCount()
                }
            }

            // Refreshes the preview slot of media whose selection index changed.
            139 -> {
                val media = data as GalleryMedia
                // Only loads when the media's selectedIndex differs from selectedCount + 1,
                // writing into slot selectedIndex when that is 0 to 4.
                if (selectedCount + 1 != media.selectedIndex) {
                    val view = getPreviewView(media.selectedIndex)
                    view?.let {
                        Glide.with(mContext).load(media.mediaPath).placeholder(R.color.gray_border).into(view)
                    }
                }
            }

            // Media unselected.
            138 -> {
                val media = data as GalleryMedia
                selectedPaths.remove(media.absolutePath!!)
                clearPreviewSlot()
            }

            // Selection limit reached.
            140 -> {
                showToast(mContext, "Limit Reached")
            }

            // Media shown in the main preview.
            137 -> {
                val media = data as GalleryMedia
                // This branch leaves selectedCount and the preview slots unchanged.
                if (media.mediaType == 3) {
                    singlePreviewMode = true
                    selectedPaths.clear()
                    // The adapter sends this before it marks the pick, so an item not yet picked
                    // (selectedIndex -1) is being picked; tapping the picked one unpicks it.
                    if (media.selectedIndex == -1) selectedPaths.add(media.absolutePath!!)
                    Utility.hideViews(llPreviewSection)
                } else if (singlePreviewMode) {
                    singlePreviewMode = false
                    selectedPaths.clear()
                    // Starting at 5, each clearPreviewSlot call decrements first, so the loop
                    // clears slots 4 down to 0 and leaves selectedCount at 0 for the next pick.
                    selectedCount = 5
                    for (i in 0 until 5) { // To clear images from the 5 preview image views.
                        clearPreviewSlot()
                    }
                    Utility.hideViews(llMorePicsCount)
                    Utility.showViews(llPreviewSection)
                }
                Glide.with(mContext).load(media.mediaPath).placeholder(R.color.gray_border).into(
                     ivMainPreviewImage
                )
            }

            // Whole selection cleared.
            179 -> {
                selectedPaths.clear()
                Utility.hideViews(llMorePicsCount)
                // Same reset as the one above: the count ends at 0 after the five clears.
                selectedCount = 5
                // To clear images from the 5 preview image views.
                for (i in 0 until 5) { clearPreviewSlot() }
            }
        }
    }

    // Maps 0 to 4 onto the five preview slots; any other value, negative or 5 and up, yields null,
    // and a null argument falls back to selectedCount.
    private fun getPreviewView(integer: Int?=null):ImageView?{
        return when(integer?:selectedCount){
            0 -> ivPreview0
            1 -> ivPreview1
            2 -> ivPreview2
            3 -> ivPreview3
            4 -> ivPreview4
            else -> null
        }
    }

    // Decrementing first targets the last filled slot rather than the unselected item's slot; at 0
    // it reaches -1, gets no view and updateMoreCount hides the counter.
    private fun clearPreviewSlot() {
        selectedCount=(selectedCount-1)
        val view=getPreviewView()
        val fetch = view?.let {
            Glide.with(mContext).load(
                resources.getDrawable(
                    R.drawable.ic_empty_image_placeholder, null
                )
            ).placeholder(R.color.gray_border).into(view)
        }
        fetch?:run {
            updateMoreCount()
        }
    }

    private fun launchCamera() {
        val photoFile = Utility.createImageFile(requireContext())
        cameraImagePath = photoFile.absolutePath

        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        val photoUri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            photoFile
        )

        cameraLauncher.launch(photoUri)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v) {

            ibBackButton -> {
                goBack()
            }

            llSpinnerBtn -> {
                spinner.performClick()
            }

            tv_next -> {
                // submitFeed is only reached with at least one path.
                if (selectedPaths.size>0) {
                    submitFeed()
                }
                else{
                    val error=resources.getString(R.string.error_select_media)
                    showToast(mContext,error)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // This runs after EasyPermissions has dispatched its callbacks. It applies to any request
        // code other than the camera request whose first result is granted.
        if (requestCode != 155 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setupGallery()
    }

    override fun onPermissionsGranted(reqCode: Int, perms: List<String>?) {
        // Camera permission request.
        if (reqCode == 155)
            launchCamera()
    }

    // A denial is ignored, with no message to the user.
    override fun onPermissionsDenied(perms: List<String>) {}

    /**
     * The hosting activity must implement SybenorEventListener. It receives event 14 after the feed
     * is stored in the repository.
     */
    fun submitFeed(){
        val feed= Feed()
        feed.feedLocalMediaList=selectedPaths
        // Saving precedes event 14 so the activity finds the pending feed when it reacts.
        mViewModel.repository.savePendingFeed(feed)
        (activity as SybenorEventListener).onEvent(14, null)
    }

    private fun updateMoreCount(){
        // Five paths fit the preview slots, so with selectedCount 7 the label reads 2; zero or
        // less hides it.
        val count=selectedCount-5
        if (count>0) {
            Utility.showViews(llMorePicsCount)
            val text= String.format(
                resources.getString(R.string.more_pics_count),count
            )
            tvMoreCount.text=text
        }
        else{
            Utility.hideViews(llMorePicsCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        const val DEFAULT_INDEX=0
    }
}
