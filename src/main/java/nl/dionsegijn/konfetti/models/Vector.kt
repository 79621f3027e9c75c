/*
 * A mutable 2D float vector whose scaled add changes it in place.
 */
package nl.dionsegijn.konfetti.models

data class Vector(var x: Float = 0f, var y: Float = 0f){
    internal fun addScaled(v: Vector, scale: Float) {
        x += v.x * scale
        y += v.y * scale
    }
}
