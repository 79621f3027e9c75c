package app.livedata

import androidx.palette.graphics.Palette

/** Palette filter that rejects one given colour. */
class ColorExcludeFilter(private val excludedColor: Int) : Palette.Filter {

    override fun isAllowed(rgb: Int, hsl: FloatArray): Boolean {

        // Only an exact match is rejected; near shades of the colour still pass.
        return rgb != excludedColor

    }

}
