// The library parts of the merged lambda class CallbackAdapter: copies of lambdas of Facebook (its
// model file reader), datatransport (critical sections over its event store and work initializer),
// ExoPlayer (track selection factories, FLAC seeking) and Chucker (saving a transaction payload), which
// the libraries hold themselves; nothing of the app makes these kinds. Kept out of the build (README).
package com.chuckerteam.chucker.internal.ui.transaction

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.RuleFileCallback
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.ImageRequest
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginClient
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.trackselection.FixedTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.FlacStreamMetadata
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One object serves four library interfaces. The kind picks the branch in execute,
 * createAdaptiveTrackSelection and b, while a(file) and timeUsToTargetTime ignore it. a(file)
 * parses a model file into named tensors, renames them through Model.n, builds a Model and then
 * queues one rule-file download for each task handler held in target. b(result) saves a
 * transaction payload through the fragment's lifecycle scope, or shows a toast when the Uri or the
 * transaction is missing. Each method casts target to the class its branch expects, so a
 * mismatched target throws ClassCastException.
 */
private class CallbackAdapterLibrary(val target: Any?, val kind: Int) : FileDownloadTask.Callback, SynchronizationGuard.CriticalSection<Any?>, BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory {

    override fun a(file: File)
     {
        // The cast is unchecked, so target must be the list of task handlers.
        val tasks:MutableList<ModelManager.TaskHandler> =target as MutableList<ModelManager.TaskHandler>;

        // When this guard is true the method returns before reading the file, and no task gets a
        // download.
        if (CrashShieldHandler.b(Utils::class.java)) return;
         var model:HashMap<String, MTensor>?=null
        // File layout: 4-byte little-endian JSON size, JSON of tensor shapes, then the float data of each tensor
        try {
            val inputStream = FileInputStream(file)
            // The buffer is sized from available(), and readFully then fills exactly that many
            // bytes.
            val bytes: Int = inputStream.available()
            val dis = DataInputStream(inputStream)
            val modelBytes = ByteArray(bytes)
            dis.readFully(modelBytes)
            dis.close()
            // Files shorter than 4 bytes leave model null. For example, 100 bytes with a size
            // field of 20 give JSON in bytes 4 to 23 and tensor data from offset 24.
            if (bytes >= 4) {
                val bf = ByteBuffer.wrap(modelBytes, 0, 4)
                bf.order(ByteOrder.LITTLE_ENDIAN)
                val jsonSize = bf.int
                var offset = 4
                if (bytes >= offset + jsonSize) {
                    val jsonString = String(modelBytes, offset, jsonSize)
                    offset += jsonSize
                    val json = JSONObject(jsonString)
                    val keys: JSONArray = json.names()!!
                    val len: Int = keys.length()
                    val sortedKeys = Array(len) { i ->
                        keys.getString(i)
                    }
                    // Tensor data is read in ascending key order, not JSON order. With keys "b"
                    // and "a", the data for "a" comes first.
                    if (len > 1) {
                        sortedKeys.sort()
                    }
                    model=HashMap<String, MTensor>()
                    var succeed = true
                    for (i in 0 until len) {
                        val key = sortedKeys[i]
                        val jsonDims = json.getJSONArray(key)
                        val dims = IntArray(jsonDims.length()) { k ->
                            jsonDims.getInt(k)
                        }
                        // The element count is the product of the dims, and empty dims give 1. For
                        // example, dims [2,3] give 6 floats, which is 24 bytes.
                        val total: Int =
                            dims.fold(1) { acc, _dim ->
                                acc * _dim
                            }
                        val byteCount = total * 4
                        // If any tensor runs past the end, the whole model is discarded, not only
                        // that tensor.
                        if (offset + byteCount > bytes) {
                            succeed = false
                            break
                        }
                        val dataBuffer = ByteBuffer.wrap(modelBytes, offset, byteCount)
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = MTensor(dims)
                        // This copies exactly total floats into tensor.c.
                        dataBuffer.asFloatBuffer().get(tensor.c, 0, total)
                        model!![key] = tensor
                        offset += byteCount
                    }
                    if (!succeed) {
                        model=null;
                    }
                }
            }
        } catch (e: Exception) {
           // Exceptions here, such as a size field that makes String throw, just yield null. Only
           // other Throwables go to CrashShieldHandler.a.
           model=null;
        } catch (e: Throwable) {
            CrashShieldHandler.a(e, Utils::class.java)
            model=null;
        }
        var model2:Model?=null;

        var ruleModels   :HashMap<String, MTensor>?=null
        if (model != null) {
            var tensorRules:MutableMap<String,String>?=null
            // When the guard is true, tensorRules stays null and the first loop pass fails. An
            // empty model never enters the loop, though, and gives an empty map.
            if (!CrashShieldHandler.b(Model::class.java)) {
                try {
                    tensorRules=Model.n
                } catch (e: Throwable) {
                    CrashShieldHandler.a(e, Model::class.java)
                    tensorRules=null;
                }
            }

            ruleModels=HashMap<String, MTensor>()
            var succeed = true
            for ((key, value) in model) {
                var newKey = key
                if (tensorRules == null) {
                    succeed = false
                    break
                }
                // Keys missing from the rules keep their name, and a key mapped to null aborts.
                // With rules {"x":"y"}, "x" is stored as "y" and "z" stays "z".
                if (tensorRules!!.containsKey(key)) {
                    val mappedKey: String? = tensorRules!![key]
                    if (mappedKey != null) {
                        newKey = mappedKey
                    } else {
                        succeed = false
                        break
                    }
                }
                // If two keys map to one name, the one iterated later overwrites the other.
                ruleModels!![newKey] = value
            }
            if (!succeed) {
                ruleModels=null;
            }
        }

        if (ruleModels != null) {
            try {
                // A throwing constructor leaves model2 null, so no downloads start.
                model2= Model(ruleModels,null);
            } catch (e: Exception) {
            }
        }
        if (model2 != null) {
            for (task in tasks) {
                val useCase = task.a
                val ruleUri = task.c
                // For example, an a of "X" and a d of 3 give the id "X_3_rule".
                val taskId = "${useCase}_${task.d}_rule"
                ModelManager.TaskHandler.i.b(
                    ruleUri,
                    taskId,
                    RuleFileCallback(task, model2)
                )
            }
            return
        }
    }

    override fun execute(): Any? {
        when(kind){
            5->{
                // Kind 5 returns EventStore.f() directly.
                return (target as EventStore).f();
            }else->{
                val wi=target as WorkInitializer;
                // Every value from wi.b.J() is passed to wi.c.a with 1, and the branch returns
                // null.
                for(tc in wi.b.J()){
                    wi.c.a(tc,1);
                }
                return null
            }
        }
    }

    override fun createAdaptiveTrackSelection(definition: TrackSelection.Definition?): TrackSelection {
        when(kind){
            // Kind 8 uses the fixed factory and every other kind the random one.
            8->{
                return FixedTrackSelection.Factory.a(target as FixedTrackSelection.Factory, definition);
            }else->{
            return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition);
        }
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs);
    }

    /**
     * Only kind 0 acts, and other kinds ignore result.
     */
    fun b(result: Any?) {
        when(kind){
            0->{
                    val fragment=target as TransactionPayloadFragment;
                    val uri = result as Uri?

                    val transaction: HttpTransaction? = fragment.d0().f.d()

                    // If either the Uri or the transaction is null, nothing is saved and a short
                    // toast appears instead.
                    if (uri != null && transaction != null) {
                        // saveToFile runs in the fragment's lifecycleScope, so it is cancelled
                        // once that lifecycle is destroyed.
                        fragment.lifecycleScope.launch {
                            saveToFile(fragment, uri, transaction)
                        }
                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.chucker_save_failed_to_open_document,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

            }
        }
    }
}
