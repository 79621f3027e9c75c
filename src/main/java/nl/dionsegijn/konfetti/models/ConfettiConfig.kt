/*
 * Holds mutable settings for a confetti burst, with defaults such as a lifetime of 2000 and
 * rotation on.
 */
package nl.dionsegijn.konfetti.models

data class ConfettiConfig (
    var fadeOut: Boolean = false,
    var timeToLive: Long = 2000,
    var rotate: Boolean = true,
    var accelerate: Boolean = true,
    var delay: Long = 0,
    var speedDensityIndependent: Boolean = true
)
