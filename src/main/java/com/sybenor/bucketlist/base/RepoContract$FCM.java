package com.sybenor.bucketlist.base;

/**
 * Marker interface with no members.
 */
public interface RepoContract$FCM {
}
