/*
 * A vertical LinearLayoutManager that catches IndexOutOfBoundsException during child layout and
 * logs it instead of letting it propagate, so a failed layout pass does not crash the app.
 */
package com.sybenor.bucketlist.utils

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager(context: Context?) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler,
                                  state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("TAG", "meet a IOOBE in RecyclerView")
        }
    }
}
