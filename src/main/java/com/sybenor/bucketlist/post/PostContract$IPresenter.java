/*
 * Declares a presenter interface for the post package with no methods.
 */
package com.sybenor.bucketlist.post;

public interface PostContract$IPresenter {
}
