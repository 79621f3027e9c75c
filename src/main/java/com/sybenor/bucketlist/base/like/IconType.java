/*
 * The kinds of like icon that an Icon can be built with.
 */
package com.sybenor.bucketlist.base.like;

public enum IconType {
    Heart,
    Thumb,
    Star
}
