/*
 * Bottom sheet that lets the user pick a profile picture from the gallery or the camera, or close
 * it. The pickerType stored in its arguments decides what a choice does. With 4, it calls the
 * parent EnterProPicFragment directly. With 8, it asks the parent NewProfileFragment's permission
 * launchers instead. The sheet must be shown as a child of the fragment that matches its type,
 * because the parent is cast without a check.
 */
package com.sybenor.bucketlist.login.SignUp

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger

class ChangePicBottomSheet() : BottomSheetDialogFragment(), View.OnClickListener {

    // Kept in the arguments, so a sheet the framework restores keeps its host type.
    constructor(pickerType: Int) : this() {
        arguments = Bundle().apply { putInt("pickerType", pickerType) }
    }

    /**
     * Read from the arguments on every access, and requireArguments throws if there are none, so
     * the no-argument constructor only works once arguments are present.
     */
    private val pickerType: Int get() = requireArguments().getInt("pickerType")

    /**
     * Views are looked up again on each click and compared by identity against the three listeners
     * set in onViewCreated.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ImageView>(R.id.ivCloseB)) {
            dismiss()
        } else if (v == requireView().findViewById<RegTV>(R.id.btnChooseGallery)) {

            // Type 4 opens the gallery straight away, with no permission request from this sheet.
            if (pickerType == 4) {
                (parentFragment as EnterProPicFragment).openGallery()

            } else if (pickerType == 8) {
                val fragment = parentFragment as NewProfileFragment

                try {
                    // From API 33 the media permissions replace READ_EXTERNAL_STORAGE, so the
                    // permissions requested depend on the running SDK.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The launcher is nullable; when it is null nothing is launched, but the
                        // sheet is still dismissed.
                        fragment.requestPermissionsLauncher?.launch(arrayOf(
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES
                        ))
                    } else {
                        fragment.requestPermissionsLauncher?.launch(arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ))
                    }
                } catch (e : Exception) {
                    // A failing launch is logged under NewProfileFragment and not rethrown, so the
                    // click still reaches dismiss.
                    ExceptionLogger.getLogger(NewProfileFragment::class.java).logException(e)
                }
            }
            // Dismisses for every pickerType, including values other than 4 and 8, which do
            // nothing else.
            dismiss()
        } else if (v == requireView().findViewById<RegTV>(R.id.btnTakePhoto)) {

            if (pickerType == 4) {
                (parentFragment as EnterProPicFragment).launchCamera()

            } else if (pickerType == 8) {
                val fragment = parentFragment as NewProfileFragment

                try {
                    fragment.requestPermissionLauncher?.launch(Manifest.permission.CAMERA)
                } catch (e : Exception) {
                    ExceptionLogger.getLogger(NewProfileFragment::class.java).logException(e)
                }
            }
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the rounded-corner theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RegTV>(R.id.btnChooseGallery).setOnClickListener(this)
        requireView().findViewById<RegTV>(R.id.btnTakePhoto).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivCloseB).setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.bottomsheet_change_propic, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
