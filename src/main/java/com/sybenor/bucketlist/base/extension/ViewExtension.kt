package com.sybenor.bucketlist.base.extension

import android.graphics.Paint
import android.text.Editable
import android.widget.TextView

fun TextView.removeStrikeThrough() {
    // Clears every paint flag, not only strike-through.
    paintFlags = 0
}

fun TextView.addStrikeThrough() {
    // Leaves the other flags as they are.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun String.toEditable(): Editable {

    return Editable.Factory.getInstance().newEditable(this)

}
