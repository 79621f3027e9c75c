/*
 * Marker interface, with no methods, for animation-end listeners.
 */
package com.sybenor.bucketlist.base.like;

public interface OnAnimationEndListener {
}
