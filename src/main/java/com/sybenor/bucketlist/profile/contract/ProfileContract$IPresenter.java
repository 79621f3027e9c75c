package com.sybenor.bucketlist.profile.contract;

/**
 * Marker interface with no members for the profile screen presenter.
 */
public interface ProfileContract$IPresenter {
}
