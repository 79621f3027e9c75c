/*
 * TextView helpers set or mask a single bit of paintFlags, so the other paint flags are kept. A
 * String helper turns text into an Editable through the default factory.
 */
package com.sybenor.bucketlist.base.extension

import android.graphics.Paint
import android.text.Editable
import android.widget.TextView

fun TextView.removeStrikeThrough() {
    // Clears only the strike-through flag.
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

fun TextView.addStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun String.toEditable(): Editable {

    return Editable.Factory.getInstance().newEditable(this)

}
