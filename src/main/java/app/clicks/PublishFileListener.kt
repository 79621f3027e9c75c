/*
 * Adds media reported by an event to the given lists and asks the publish service for upload URLs.
 * Kind 0 expects data to be a list of files and appends them all, and kind 1 expects one path
 * string and appends both its file name and the file. Both kinds then pass the same lists to
 * getUrlList along with the kind.
 */
package app.clicks

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.PublishService
import java.io.File

class PublishFileListener private constructor(
    private val kind: Int,
    private val mediaFiles: ArrayList<File>,
    private val fileNames: ArrayList<String>,
    private val service: PublishService
) : SybenorEventListener {

    /**
     * The two public constructors take the same arguments in different orders, and that order
     * alone picks kind 0 or kind 1.
     */
    constructor(mediaFiles: ArrayList<File>, service: PublishService, fileNames: ArrayList<String>) : this(0, mediaFiles, fileNames, service)
    constructor(fileNames: ArrayList<String>, mediaFiles: ArrayList<File>, service: PublishService) : this(1, mediaFiles, fileNames, service)

    override fun onEvent(event: Int, data: Any?) {
        when (kind) {
            0 -> {
                mediaFiles.addAll(data as ArrayList<File>)
                service.getUrlList(fileNames, mediaFiles, 0)
            }

            else -> {
                val path = data as String
                fileNames.add(File(path).name)
                mediaFiles.add(File(path))
                service.getUrlList(fileNames, mediaFiles, 1)
            }
        }
    }
}
