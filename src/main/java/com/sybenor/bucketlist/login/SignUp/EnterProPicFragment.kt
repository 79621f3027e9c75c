/*
 * A sign-up fragment that lets the user set a profile picture by picking from the gallery, taking
 * a camera photo, or tapping one of three default images from the view model, and then shows a
 * login button. The gallery, camera and default-tap paths each write the shared fields
 * hasPickedImage, picturePath, selectedIndex and user.propicUrl, and the login click reads those
 * fields to choose an action. The login click either uploads a local file, signs the user up, or
 * sends the chosen URL. viewModel and glide are set in onCreate, which runs before onViewCreated,
 * where the image loads, click listeners and LiveData observers that use them are set up.
 */
package com.sybenor.bucketlist.login.SignUp

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.models.server.DummyProfileImages
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import app.callbacks.DispatchingClickListener
import app.signup.profilepic.EnterProPicObserver
import app.addflow.ViewModelEventListener
import java.io.File
import java.io.IOException

class EnterProPicFragment : BaseFragment(), EasyPermissions.PermissionCallbacks, SybenorEventListener {

    /**
     * Assigned in onCreate; being lateinit, any read before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: EnterProPicViewModel
    lateinit var glide: RequestManager
    /**
     * When null, the default-image taps store no URL and the signUp and uploadPicUrl calls are
     * skipped without any error.
     */
    var user : ServerUser? = null
    /**
     * Only enableLogin sets this, and only to true, so once a choice is made the login button
     * stays visible.
     */
    var imageChosen = false
    /**
     * True after a gallery or camera image and false after a default tap; the login click uploads
     * picturePath only while this is true.
     */
    var hasPickedImage = false
    /**
     * Local file path of a gallery or camera image. It stays null if the gallery URI has no
     * "_data" value, and then the login click does nothing.
     */
    var picturePath : String? = null
    /**
     * Indexed 0 to 2 through List.get, so a list shorter than three throws
     * IndexOutOfBoundsException on a default tap or on a gallery pick.
     */
    var dummyImages : List<DummyProfileImages>? = null
    /**
     * 0 to 2 marks the selected default and -1 marks a gallery or camera image. Because it starts
     * at 0, the first tap on iv1 skips the image swap and only enables login.
     */
    var selectedIndex: Int = 0
    /**
     * Chooses, on login without a picked file, between signUp (true) and uploadPicUrl (false).
     */
    var isNewUser: Boolean = true

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, which the Activity Result API requires. The callback's boolean is false when no
     * photo was saved, and then nothing changes.
     */
    val takePictureLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakePicture(),
        ActivityResultCallback { saved ->
            if (saved) {
                // launchCameraCapture sets this path before launching; if it is null the result is
                // ignored.
                cameraFilePath?.let { path ->
                    picturePath = path
                    glide.load(File(path))
                        .into(requireView().findViewById<ImageView>(R.id.civProfilePic))
                    hasPickedImage = true
                    // A taken photo replaces the default choice, so tapping any default picks it again.
                    selectedIndex = -1
                    enableLogin()
                }
            }
        }
    )

    /**
     * Without storage permission this only requests it through Utility. The picker is not opened
     * here, and it opens after a grant only if onPermissionsGranted receives RC_CHOOSE_PHOTO.
     */
    fun openGallery(){
        if (!Utility.hasStoragePermissions(activity)) {
            Utility.requestStoragePermissions(activity)
        } else {
            startGalleryPicker()
        }
    }

    /**
     * A grant arrives through onRequestPermissionsResult and EasyPermissions, and then
     * onPermissionsGranted with RC_TAKE_PHOTO starts the capture.
     */
    fun launchCamera() {
        if (EasyPermissions.hasPermissions(
                requireContext(),
                android.Manifest.permission.CAMERA
            )
        ) {
            launchCameraCapture()
        } else {
            PermissionHelper.newInstance(this).requestPermissions(
                RC_TAKE_PHOTO,
                android.Manifest.permission.CAMERA
            )
        }
    }

    /**
     * Request codes other than the two constants are ignored.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        when (requestCode) {
            RC_CHOOSE_PHOTO -> startGalleryPicker()
            RC_TAKE_PHOTO -> launchCameraCapture()
        }
    }

    /**
     * A denial leaves all state as it was; the user has to tap the button again.
     */
    override fun onPermissionsDenied(perms: List<String>) {
        // Do nothing
    }

    fun enableLogin(){
        imageChosen = true
        updateLoginButton()
    }

    /**
     * Resets all three thumbnails to their unselected image before a new choice is highlighted.
     * The ?. chain only guards a null list, not a short one.
     */
    fun refreshUnselectedImages() {
        Utility.loadImage(
            glide,
            requireView().findViewById(R.id.iv1),
            dummyImages?.get(0)?.unselectedImage
        )
        Utility.loadImage(
            glide,
            requireView().findViewById(R.id.iv2),
            dummyImages?.get(1)?.unselectedImage
        )
        Utility.loadImage(
            glide,
            requireView().findViewById(R.id.iv3),
            dummyImages?.get(2)?.unselectedImage
        )
    }

    /**
     * Visibility follows imageChosen alone. It is called on view creation and after every
     * enableLogin.
     */
    fun updateLoginButton() {
        if(imageChosen){
            Utility.showViews(requireView().findViewById<ImageView>(R.id.btnLogin))
        }else{
            Utility.hideViews(requireView().findViewById<ImageView>(R.id.btnLogin))
        }
    }

    /**
     * Request code 0 must match the check in onActivityResult, or the picked image is dropped.
     */
    fun startGalleryPicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0)
    }

    /**
     * The file is created and its path stored before launch so the TakePicture callback knows
     * where the photo went. The FileProvider authority must be the package name plus ".provider".
     * Any exception is logged and no camera opens, though cameraFilePath may already be set.
     */
    fun launchCameraCapture() {
        try {
            val photoFile = Utility.createImageFile(requireContext())
            cameraFilePath = photoFile.absolutePath
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                photoFile
            )
            takePictureLauncher.launch(uri)
        } catch (e: Exception) {
            ExceptionLogger.forClass(EnterProPicFragment::class.java).log(e)
        }
    }

    /**
     * Only a gallery result (code 0) with RESULT_OK and non-null data is handled; a cancelled pick
     * changes nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    try {
                        // A gallery pick replaces any default choice, so all three thumbnails go
                        // back to their unselected image and none counts as selected.
                        refreshUnselectedImages()
                        selectedIndex = -1
                        val imageUri: Uri? = data.data
                        if (imageUri != null) {
                            // use closes the stream after decoding. The bitmap is null if the
                            // resolver returns no stream.
                            val bitmap = requireContext().contentResolver?.openInputStream(
                                imageUri
                            )?.use { BitmapFactory.decodeStream(it) }
                            Glide.with(requireContext()).load(bitmap)
                                .into(requireView().findViewById<ImageView>(R.id.civProfilePic))
                            hasPickedImage = true
                            val context = requireContext()
                            // Resolve the file path of the picked image from its "_data" column
                            var cursor: Cursor? = null
                            // The upload takes a file path, so it is read from the "_data" column;
                            // no cursor, no such column or no row leaves it null.
                            // The cursor is closed in finally even if the query or read throws.
                            val path: String? = try {
                                cursor = context.contentResolver.query(imageUri, arrayOf("_data"), null, null, null)
                                val columnIndex = cursor?.getColumnIndex("_data") ?: -1
                                if (columnIndex >= 0 && cursor!!.moveToFirst()) cursor.getString(columnIndex) else null
                            } finally {
                                cursor?.close()
                            }
                            picturePath = path
                            enableLogin()
                        }
                    } catch (e: IOException) {
                        // Only IOException is caught here, for example when the URI cannot be
                        // opened. By then the thumbnails are reset and selectedIndex is -1, but
                        // hasPickedImage and picturePath keep their previous values.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Written only by launchCameraCapture and read only by the TakePicture callback.
     */
    var cameraFilePath: String? = null

    companion object {
        // Permission request codes handled in onPermissionsGranted
        private const val RC_CHOOSE_PHOTO = 153
        /**
         * Passed to PermissionHelper in launchCamera and matched in onPermissionsGranted.
         */
        private const val RC_TAKE_PHOTO = 155
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Scoped to this fragment, so the view model lasts as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this).get(EnterProPicViewModel::class.java)
        // Bound to the fragment's context and reused for the thumbnail and default-image loads.
        glide = Glide.with(requireContext())
    }

    /**
     * Setup runs in three try blocks. If the first fails, the method returns, so neither the
     * default images nor the observers are set up.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // For an existing picture URL, login is enabled only from onResourceReady, on a successful
            // load. onLoadFailed does nothing, so a failed load shows the placeholder and leaves the
            // button as it was.
            user?.propicUrl?.let {
                Glide.with(requireContext()).load(it)
                    .listener(object: RequestListener<Drawable>{
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            enableLogin()
                            return false
                        }
                    })
                    .placeholder(R.drawable.ic_profile_pic_placeholder)
                    .error(R.drawable.ic_profile_pic_placeholder)
                    .into(requireView().findViewById<ImageView>(R.id.civProfilePic))
            }
            // Every listed view routes its click to onClick, which tells them apart by comparing
            // views.
            Utility.setClickListeners(
                this,
                requireView().findViewById(R.id.ivBack),
                requireView().findViewById(R.id.ibBackButton),
                requireView().findViewById(R.id.iv1),
                requireView().findViewById(R.id.iv2),
                requireView().findViewById(R.id.iv3),
                requireView().findViewById(R.id.btnChooseGallery),
                requireView().findViewById(R.id.btnTakePhoto),
                requireView().findViewById(R.id.ivBack),
                requireView().findViewById(R.id.ibBackButton),
                requireView().findViewById(R.id.llChangeProPic),
                requireView().findViewById(R.id.btnSkip),
                requireView().findViewById(R.id.btnLogin))
            // Hides the button unless imageChosen is already true, for example when the view is
            // recreated after a choice.
            updateLoginButton()
        } catch (e: Exception) {
            ExceptionLogger.forClass(EnterProPicFragment::class.java).log(e)
            return
        }
        try {
            // Any exception while requesting the default images is swallowed, and the thumbnails
            // stay empty.
            viewModel.getDefaultImages()
        } catch (e: Exception) {
            // Failures while loading the default images are ignored
        }
        try {
            requireView().findViewById<View>(R.id.backClickableArea).setOnClickListener(
                DispatchingClickListener(this, 11)
            )
            // There is one observer per LiveData, each with its own integer id. All are bound to
            // viewLifecycleOwner, so they stop when the view is destroyed.
            viewModel.analyticsEventsLiveData.observe(
                viewLifecycleOwner,
                EnterProPicObserver(this, 0)
            )
            viewModel.uploadedPicUrlLiveData.observe(
                viewLifecycleOwner,
                EnterProPicObserver(this, 1)
            )
            viewModel.defaultProfileImagesLiveData.observe(
                viewLifecycleOwner,
                EnterProPicObserver(this, 2)
            )
            viewModel.errorMessageLiveData.observe(
                viewLifecycleOwner,
                EnterProPicObserver(this, 3)
            )
        } catch (e: Exception) {
            ExceptionLogger.forClass(EnterProPicFragment::class.java).log(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.frag_enter_profile_pic,
                container,
                false
            )
    }

    /**
     * Only calls super; no view references are cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // EasyPermissions checks the results and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Each click looks up each view with findViewById and compares it to v; the first match wins.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if(v == requireView().findViewById<ImageView>(R.id.ivBack) ||
            v == requireView().findViewById<ImageButton>(R.id.ibBackButton)){
            goBack()
        } else if(v == requireView().findViewById<ImageView>(R.id.iv1)){
            // Example: with selectedIndex 2, a tap on iv1 resets all thumbnails, highlights iv1,
            // shows its image as the profile picture and sets selectedIndex to 0. A second tap on
            // iv1 only calls enableLogin.
            if(selectedIndex != 0) {
                refreshUnselectedImages()
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.iv1),
                    dummyImages?.get(0)?.selectedImage
                )
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.civProfilePic),
                    dummyImages?.get(0)?.selectedImage
                )
                // Stored on user so a later login without a picked file sends this URL.
                user?.propicUrl = dummyImages?.get(0)?.selectedImage
                hasPickedImage = false
                selectedIndex = 0
            }
            enableLogin()
        } else if(v == requireView().findViewById<ImageView>(R.id.iv2)){
            if(selectedIndex != 1) {
                refreshUnselectedImages()
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.iv2),
                    dummyImages?.get(1)?.selectedImage
                )
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.civProfilePic),
                    dummyImages?.get(1)?.selectedImage
                )
                user?.propicUrl = dummyImages?.get(1)?.selectedImage
                hasPickedImage = false
                selectedIndex = 1
            }
            enableLogin()
        } else if(v == requireView().findViewById<ImageView>(R.id.iv3)){
            if(selectedIndex != 2) {
                refreshUnselectedImages()
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.iv3),
                    dummyImages?.get(2)?.selectedImage
                )
                Utility.loadImage(
                    glide,
                    requireView().findViewById(R.id.civProfilePic),
                    dummyImages?.get(2)?.selectedImage
                )
                user?.propicUrl = dummyImages?.get(2)?.selectedImage
                hasPickedImage = false
                selectedIndex = 2
            }
            enableLogin()
        } else if (v == requireView().findViewById<ImageView>(R.id.btnChooseGallery)){
            EnterProPicViewModel.trackClick(viewModel, "CLICK_UPLOAD_PHOTO")
            openGallery()
        } else if (v == requireView().findViewById<ImageView>(R.id.btnTakePhoto)) {
            EnterProPicViewModel.trackClick(viewModel, "CLICK_UPLOAD_PHOTO")
            launchCamera()
        } else if (v == requireView().findViewById<LinearLayout>(R.id.llChangeProPic)){
            val changePicBottomSheet = ChangePicBottomSheet(4)
            changePicBottomSheet.show(childFragmentManager, "ChangePicBottomSheet")
        } else if (v == requireView().findViewById<ImageView>(R.id.btnLogin)){
            try {
                // A picked image with a null path does nothing and shows no loader. signUp runs
                // without showLoader here, while the existing-user branch calls showLoader(true)
                // before checking for a null URL.
                if (hasPickedImage) {
                    picturePath?.let { path ->
                        showLoader(true)
                        // Uploads the file path; the listener passes id 2 to the view model for
                        // the result.
                        viewModel.repository.uploadImage(path, ViewModelEventListener(viewModel, 2))
                    }
                } else if(isNewUser){
                    user?.let {
                        viewModel.signUp(it, this)
                    }
                } else {
                    showLoader(true)
                    user?.propicUrl?.let { viewModel.uploadPicUrl(it) }
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(EnterProPicFragment::class.java).log(e)
            }
        } else if (v == requireView().findViewById<RegTV>(R.id.btnSkip)){
            // Skip signs the user up whatever image is currently chosen, after showing the loader.
            EnterProPicViewModel.trackClick(viewModel, "CLICK_BTN_SKIP")
            showLoader(true)
            user?.let { viewModel.signUp(it, this) }
        }
    }

    /**
     * Requires the host activity to implement SybenorEventListener; otherwise the cast throws
     * ClassCastException.
     */
    override fun onEvent(eventId: Int, eventData: Any?) {
        (activity as SybenorEventListener).onEvent(eventId, eventData)
    }
}
