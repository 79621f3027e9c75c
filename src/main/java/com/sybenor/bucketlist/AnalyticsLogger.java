/*
 * Gives the older screens one static call per analytics event, each sending a fixed event name
 * with no properties. Every event method funnels through the private log helper into
 * Analytics.trackEvent, so the name string is all that reaches the reports. The flush method goes
 * to the Amplitude client straight instead, asking it to upload what it has queued. The Context
 * parameter each method takes is never passed on, so callers can hand in any screen.
 */
package com.sybenor.bucketlist;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.sybenor.bucketlist.utils.Analytics;

/**
 * The older screens' analytics calls: each one logs a named event through the app's analytics
 * entry point (utils.Analytics).
 */
public final class AnalyticsLogger {
    /**
     * Only static members are used, and the private constructor keeps anyone from making an
     * instance.
     */
    private AnalyticsLogger() {
    }

    /**
     * The one place an event leaves this class, so a change to how events are sent, such as adding
     * shared properties, is made here once and reaches every method below.
     */
    private static void log(String event) {
        Analytics.trackEvent(event);
    }

    /** Sends the events queued so far. */
    public static void flush(Context context) {
        // This calls the Amplitude singleton directly rather than the Analytics entry point that
        // log uses, so it acts on whatever that client holds at the time of the call.
        Amplitude.getInstance().uploadEvents();
    }

    /**
     * Each method sends one literal name, and reports group events by that string, so editing a
     * name starts a new event in the data and splits it from its earlier history.
     */
    public static void logAddBucketFailed(Context context) { log("ADD_BUCKET_FAILED"); }
    public static void logAddToBucket(Context context) { log("ADD_TO_BUCKET"); }
    public static void logBasicDetailsUpdated(Context context) { log("BASIC_DETAILS_UPDATED"); }
    public static void logBucketSelected(Context context) { log("BUCKET_SELECTED"); }
    public static void logBucketSuggestionClick(Context context) { log("BUCKET_SUGGESTION_CLICK"); }
    public static void logCommentOpen(Context context) { log("COMMENT_OPEN"); }
    public static void logCommentPosted(Context context) { log("COMMENT_POSTED"); }
    public static void logDateSelected(Context context) { log("DATE_SELECTED"); }
    public static void logDateSubmitted(Context context) { log("DATE_SUBMITTED"); }
    public static void logDealsClick(Context context) { log("DEALS_CLICK"); }
    public static void logDescriptionClick(Context context) { log("DESCRIPTION_CLICK"); }
    public static void logDobBackPressed(Context context) { log("DOB_BACK_PRESSED"); }
    public static void logDoubleTap(Context context) { log("DOUBLE_TAP"); }
    public static void logEditBio(Context context) { log("EDIT_BIO"); }
    public static void logExploreClick(Context context) { log("EXPLORE_CLICK"); }
    /**
     * EXPLORE_CLICK and EXPLORE_CLICKED are two separate names, as are the FEED, NOTIFICATION and
     * PROFILE click pairs, so choosing the other method of a pair records a different event.
     */
    public static void logExploreClicked(Context context) { log("EXPLORE_CLICKED"); }
    public static void logFeedClick(Context context) { log("FEED_CLICK"); }
    public static void logFeedClicked(Context context) { log("FEED_CLICKED"); }
    public static void logFeedHidden(Context context) { log("FEED_HIDDEN"); }
    public static void logFeedOpened(Context context) { log("FEED_OPENED"); }
    public static void logFeedbackBack(Context context) { log("FEEDBACK_BACK"); }
    public static void logFeedbackSubmit(Context context) { log("FEEDBACK_SUBMIT"); }
    public static void logFollowingShown(Context context) { log("FOLLOWING_SHOWN"); }
    public static void logGalleryClick(Context context) { log("GALLERY_CLICK"); }
    public static void logInfoTap(Context context) { log("INFO_TAP"); }
    public static void logInterestsNextClicked(Context context) { log("INTERESTS_NEXT_CLICKED"); }
    public static void logLike(Context context) { log("LIKE"); }
    public static void logLoadMoreBuckets(Context context) { log("LOAD_MORE_BUCKETS"); }
    public static void logLoadMorePeople(Context context) { log("LOAD_MORE_PEOPLE"); }
    public static void logLoadMorePosts(Context context) { log("LOAD_MORE_POSTS"); }
    public static void logLocationClick(Context context) { log("LOCATION_CLICK"); }
    public static void logLongPress(Context context) { log("LONG_PRESS"); }
    /**
     * The sign-up steps have their own names: NAME_STEP_COMPLETED, PASSWORD_STEP_COMPLETED, and
     * DOB_BACK_PRESSED or PASSWORD_BACK_PRESSED for leaving a step.
     */
    public static void logNameStepCompleted(Context context) { log("NAME_STEP_COMPLETED"); }
    public static void logNotSureClicked(Context context) { log("NOT_SURE_CLICKED"); }
    public static void logNotificationClick(Context context) { log("NOTIFICATION_CLICK"); }
    public static void logNotificationClicked(Context context) { log("NOTIFICATION_CLICKED"); }
    public static void logNotificationClosed(Context context) { log("NOTIFICATION_CLOSED"); }
    public static void logOfferTagClick(Context context) { log("OFFER_TAG_CLICK"); }
    public static void logPasswordBackPressed(Context context) { log("PASSWORD_BACK_PRESSED"); }
    public static void logPasswordStepCompleted(Context context) { log("PASSWORD_STEP_COMPLETED"); }
    public static void logPeopleClick(Context context) { log("PEOPLE_CLICK"); }
    public static void logPeopleSuggestionClick(Context context) { log("PEOPLE_SUGGESTION_CLICK"); }
    public static void logPeopleSwitchToggled(Context context) { log("PEOPLE_SWITCH_TOGGLED"); }
    public static void logPostSuggestionClick(Context context) { log("POST_SUGGESTION_CLICK"); }
    public static void logPostsClick(Context context) { log("POSTS_CLICK"); }
    public static void logProfileClick(Context context) { log("PROFILE_CLICK"); }
    public static void logProfileClicked(Context context) { log("PROFILE_CLICKED"); }
    public static void logProfileOpen(Context context) { log("PROFILE_OPEN"); }
    public static void logPublishClick(Context context) { log("PUBLISH_CLICK"); }
    public static void logPublishError(Context context) { log("PUBLISH_ERROR"); }
    public static void logRatingClick(Context context) { log("RATING_CLICK"); }
    public static void logRelatedPostClick(Context context) { log("RELATED_POST_CLICK"); }
    public static void logReplyOpened(Context context) { log("REPLY_OPENED"); }
    public static void logReplyPosted(Context context) { log("REPLY_POSTED"); }
    /**
     * Scrolling back and scrolling forward are logged as two names rather than one event with a
     * direction.
     */
    public static void logScrollBack(Context context) { log("SCROLL_BACK"); }
    public static void logScrollForward(Context context) { log("SCROLL_FORWARD"); }
    public static void logSearchBack(Context context) { log("SEARCH_BACK"); }
    public static void logSearchBucketClick(Context context) { log("SEARCH_BUCKET_CLICK"); }
    public static void logSearchClear(Context context) { log("SEARCH_CLEAR"); }
    public static void logSearchClick(Context context) { log("SEARCH_CLICK"); }
    public static void logSearchPostClick(Context context) { log("SEARCH_POST_CLICK"); }
    public static void logShare(Context context) { log("SHARE"); }
    public static void logShareClick(Context context) { log("SHARE_CLICK"); }
    public static void logSignUpExited(Context context) { log("SIGN_UP_EXITED"); }
    public static void logSignUpFailed(Context context) { log("SIGN_UP_FAILED"); }
    public static void logSignUpSubmitted(Context context) { log("SIGN_UP_SUBMITTED"); }
    public static void logSingleTap(Context context) { log("SINGLE_TAP"); }
    public static void logTagPeopleClick(Context context) { log("TAG_PEOPLE_CLICK"); }
    public static void logWishDismissed(Context context) { log("WISH_DISMISSED"); }
    /**
     * This sends BUCKET_SELECTED, the same name as logBucketSelected, so calls made through either
     * method look identical in the data.
     */
    public static void trackBucketSelected(Context context) { log("BUCKET_SELECTED"); }
    /**
     * One back event per add-bucket step (description, location, people, rating), each under its
     * own name, so a drop-off can be traced to the step it happened on.
     */
    public static void trackDescriptionBack(Context context) { log("DESCRIPTION_BACK"); }
    public static void trackForgotPassword(Context context) { log("FORGOT_PASSWORD"); }
    public static void trackLocationBack(Context context) { log("LOCATION_BACK"); }
    public static void trackPeopleBack(Context context) { log("PEOPLE_BACK"); }
    public static void trackRatingBack(Context context) { log("RATING_BACK"); }
    /**
     * A missing email and any other sign-in failure go out as separate names, so the caller must
     * pick the matching method for each case.
     */
    public static void trackSignInEmailNotFound(Context context) { log("SIGN_IN_EMAIL_NOT_FOUND"); }
    public static void trackSignInFailed(Context context) { log("SIGN_IN_FAILED"); }
    /**
     * The last of the track-prefixed methods; those names differ from the log-prefixed ones only
     * in the method name, since both kinds go through the same log helper.
     */
    public static void trackSignUpEmail(Context context) { log("SIGN_UP_EMAIL"); }
}
