package com.sybenor.bucketlist.base.extension.context

import android.content.Context
import android.widget.Toast

/**
 * Always LENGTH_SHORT; callers cannot choose the duration.
 */
fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

// The form some callers use, with the context as the first argument.
@JvmName("showToastIn")
fun showToast(context: Context, message: CharSequence) = context.showToast(message)
