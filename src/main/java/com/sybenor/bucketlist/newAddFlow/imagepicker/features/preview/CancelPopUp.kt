package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview

import android.app.AlertDialog
import androidx.fragment.app.Fragment

/** Asks whether to leave an edit: the negative choice runs doOnClose, the positive one doOnSave. */
fun Fragment.showCancelPopUp(
    title: String,
    message: String,
    negativeMessage: String,
    positiveMessage: String,
    doOnClose: Runnable,
    doOnSave: () -> Unit
) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negativeMessage) { _, _ -> doOnClose.run() }
        .setPositiveButton(positiveMessage) { _, _ -> doOnSave() }
        .show()
}
