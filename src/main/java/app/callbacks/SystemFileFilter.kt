/*
 * One filename filter class covers three name tests, selected by dispatcher and shared as three
 * companion instances.
 */
package app.callbacks

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

class SystemFileFilter(val dispatcher: Int) : FilenameFilter {

    companion object {
        val BUFFER_EXCLUDER = SystemFileFilter(0)
        val BUFFER_INCLUDER = SystemFileFilter(1)
        val CPU_CORE_MATCHER = SystemFileFilter(2)

    }

    override fun accept(file: File, cpuSpec: String): Boolean = when (dispatcher) {
        0 -> !cpuSpec.contains("buffer")
        1 -> cpuSpec.contains("buffer")
        else -> Pattern.matches("cpu[0-9]+", cpuSpec)
    }

}
