package com.sybenor.bucketlist.profile.contract;

/**
 * Marker interface with no members; presenters for the bucket list screen declare no methods
 * through it.
 */
public interface BucketListContract$IPresenter {
}
