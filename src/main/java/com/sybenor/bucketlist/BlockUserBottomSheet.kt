/*
 * Bottom sheet that shows a user's picture and name and offers to block them after a confirmation
 * dialog. The user comes in through the secondary constructor, and the view model is created in
 * onCreate before the view exists. Tapping block and then "Yes." launches blockUser with the
 * user's contributorId. Any value the view model then posts to blockedStatusLive closes the sheet
 * through the observer set in onViewCreated.
 */
package com.sybenor.bucketlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.profile.ReportViewModel
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.launch

/**
 * The empty primary constructor lets the framework re-create the fragment; in that case user is
 * never set.
 */
class BlockUserBottomSheet() : BottomSheetDialogFragment() {
    lateinit var user: ServerUser
    lateinit var mViewModel: ReportViewModel

    constructor(user: ServerUser) : this() {
        this.user = user
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this sheet, so it lives only as long as
        // the sheet does.
        mViewModel = ViewModelProvider(this).get(ReportViewModel::class.java)
        // A sheet the system restores has lost its user, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission closes the sheet, whatever its value; observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        mViewModel.blockedStatusLive.observe(viewLifecycleOwner) {
            dismiss()
        }
        Glide.with(requireContext()).load(user.contributorProPicUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<CircleImageView>(R.id.userPicIv))
        requireView().findViewById<BoldTV>(R.id.nameTv).text = user.contributorUserName
        requireView().findViewById<MediumBoldTV>(R.id.btn_cancel)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<MediumBoldTV>(R.id.btn_block).setOnClickListener {
            AlertDialog.Builder(requireContext()).setMessage("You will not be able to see $ this user's activities. Continue?")
                .setPositiveButton(
                    "Yes."
                ) { dialog, _ ->
                    dialog.dismiss()
                    // The coroutine belongs to the fragment's lifecycleScope and is cancelled with
                    // it.
                    lifecycleScope.launch {
                        mViewModel.blockUser(user.contributorId!!)
                    }
                }
                .setNegativeButton("No") { d, _ ->
                    d.dismiss()
                }.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the inflated view itself.
        return inflater.inflate(R.layout.bottomsheet_block_user, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
