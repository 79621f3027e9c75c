/*
 * RxJava consumer with two modes, chosen only by constructor parameter order. Mode 0 copies an
 * incoming InputStream into file f. Mode 1 treats f as finished: it starts saveVideoInScope on a
 * background coroutine and posts the file's absolute path to the view model's downloadUrlLiveData.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class DownloadStreamConsumer : Consumer<Any> {
    private val type: Int
    private var viewModel: SinglePostViewModel? = null
    var f: File? = null

    /**
     * Hands the finished file to the view model and publishes its path.
     */
    constructor(singlePostViewModel: SinglePostViewModel, f: File?) {
        viewModel = singlePostViewModel
        this.f = f
        type = 1
    }

    /**
     * Copies the received stream into the file.
     */
    constructor(f: File?, singlePostViewModel: SinglePostViewModel) {
        viewModel = singlePostViewModel
        this.f = f
        type = 0
    }

    @Throws(Exception::class)
    override fun accept(o: Any) {
        when (type) {
            0 -> {
                // Any item that is not an InputStream throws ClassCastException here; only an
                // IOException from the copy is caught and logged.
                val bInputStream = o as InputStream
                try {
                    FileUtils.copyToFile(bInputStream, f)
                } catch (e: IOException) {
                    ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
                }
            }
            1 -> {
                CoroutineScope(Dispatchers.Default).launch { saveVideoInScope(viewModel!!, f!!) }
                // Posted right after launching the save, without waiting for saveVideoInScope to
                // complete.
                viewModel!!.downloadUrlLiveData.postValue(f!!.absolutePath)
            }
        }
    }

}
