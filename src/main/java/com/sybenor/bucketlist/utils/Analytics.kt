/*
 * Sends named app events, with their parameters, to both Firebase Analytics and Amplitude.
 * trackEvent, which logEvent and track forward to, first calls initFirebase to set up Amplitude
 * and lazily fill the shared firebaseAnalytics and repository fields, and stops if that returns
 * false. buildEventBundle then maps the caller's positional strings to named Bundle keys chosen by
 * the event type, so callers must pass values in the order each branch reads them. The bundle goes
 * to Firebase under the uppercased event name and is copied key by key into a JSONObject for
 * Amplitude; an Exception along the way is logged through ExceptionLogger instead of reaching the
 * caller.
 */
package com.sybenor.bucketlist.utils

import android.content.Context
import android.os.Bundle
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.sybenor.bucketlist.base.AppController
import com.sybenor.bucketlist.base.Repository
import org.json.JSONException
import org.json.JSONObject

/**
 * A Kotlin object has a single instance, so the two fields below are shared by every caller on
 * every thread. They stay null until a call to initFirebase fills them.
 */
internal object Analytics {

    /**
     * Volatile makes a value written by initFirebase on one thread visible to other threads. The
     * calls through this field use ?., so while it is null the Firebase log is skipped rather than
     * failing. This matters when buildEventBundle is called on its own before any tracking has
     * run.
     */
    @Volatile
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Filled only by initFirebase, and only once. buildEventBundle reads the app language from it,
     * so a bundle built before the first initFirebase call carries no LANGUAGE key.
     */
    var repository: Repository? = null


    /**
     * JvmStatic makes this a real static method for Java callers, so they can write
     * Analytics.trackEvent(...) without going through Analytics.INSTANCE. The same applies to the
     * two aliases below.
     */
    @JvmStatic
    fun trackEvent(eventType: String, vararg params: String?) {
        // One outer try wraps initialisation, bundle building and both sends. An Exception from
        // any of them is logged and swallowed, so the calling screen keeps running.
        try {
            // The application instance serves as the Context for initialisation. If initFirebase
            // returns false, neither Firebase nor Amplitude receives this event.
            if (initFirebase(AppController.getInstance())) {
                // The spread operator passes the caller's varargs on unchanged. buildEventBundle
                // matches the type exactly as given, while both sends below uppercase it. So
                // trackEvent("click_feed", "HOME", "42") finds no "click_feed" branch and takes
                // the fallback, storing click_feed=HOME, yet the event is sent as CLICK_FEED.
                val eventBundle = buildEventBundle(eventType, *params)
                // Firebase receives the bundle exactly as buildEventBundle filled it, under the
                // uppercased name.
                firebaseAnalytics?.logEvent(eventType.uppercase(), eventBundle)
                // Amplitude takes a JSONObject rather than a Bundle, so every bundle key, LANGUAGE
                // included, is copied across under the same name. Every value stored by
                // buildEventBundle is a String, and JSONObject.wrap returns a String as it is.
                val args = JSONObject()
                for (key in eventBundle.keySet()) {
                    eventBundle[key]
                    // The try sits inside the loop, so a put that throws JSONException loses only
                    // that one key. The remaining keys are still copied and the event is still
                    // sent.
                    try {
                        args.put(
                            key,
                            JSONObject.wrap(eventBundle[key])
                        )
                    } catch (e: JSONException) {
                        // This failure is printed to standard error and, unlike the other failures
                        // in this object, is not passed to ExceptionLogger. The loop then
                        // continues with the next key.
                        e.printStackTrace()
                    }
                }
                // Amplitude.getInstance() returns the client that initAmplitude set up during the
                // initFirebase call above.
                Amplitude.getInstance().logEvent(eventType.uppercase(), args)
            }
        } catch (e: Exception) {
            // Catches every Exception thrown in this method, including a failed Firebase or
            // Amplitude call. Errors are not caught and still propagate.
            ExceptionLogger.forClass(Analytics::class.java).logException(e)
        }
    }

    // Other names callers use for trackEvent.
    @JvmStatic
    fun logEvent(eventType: String, vararg params: String?) = trackEvent(eventType, *params)

    @JvmStatic
    fun track(eventType: String, vararg params: String?) = trackEvent(eventType, *params)

    /**
     * Returns a new Bundle on each call; nothing is cached between events. Worked case:
     * buildEventBundle("CLICK_FEED", "HOME", "") with repository language "en" gives LANGUAGE=EN,
     * SCREEN_NAME=HOME and FEED_ID set to a single space. The method can be called without
     * trackEvent, but then the LANGUAGE key and the SHOW_SCREEN screen_view log depend on whether
     * initFirebase has already filled the shared fields.
     */
    fun buildEventBundle(eventType: String, vararg params: String?): Bundle {
        val eventBundle = Bundle()
        // LANGUAGE is put first and uppercased. It therefore appears on every event, whatever the
        // type or params, once repository is set and has a language.
        if (repository != null) {
            if (repository?.appLanguage != null) {
                eventBundle.putString("LANGUAGE", repository?.appLanguage?.uppercase())
            }
        }

        // Blank params are sent as a single space
        var extraParams = arrayOf<String>()
        // With no params, extraParams stays empty and the check below skips the whole when. The
        // bundle then holds at most the LANGUAGE key.
        if (params.isNotEmpty()) {
            extraParams = Array(params.size) {
                // extraParams is a non-null String array, which lets the branches below call trim
                // and uppercase and compare with == without null checks. The !! is reached only
                // for entries that isBlankOrNull did not flag.
                if (Utility.isBlankOrNull(params[it])) " " else params[it]!!
            }
        }
        if (extraParams.isNotEmpty()) {
            // Types match exactly and case-sensitively, and the first matching branch wins. Each
            // branch reads fixed positions. When a caller passes too few values, the index throws
            // ArrayIndexOutOfBoundsException, which that branch's own try logs, and any keys
            // already put stay in the bundle. Values beyond the last position a branch reads are
            // ignored. For example, CLICK_SHARE_PRODUCT with two values keeps SCREEN_NAME and
            // FEED_ID and logs the failure at USER_ID.
            when (eventType) {
                "CLICK_SHARE_PRODUCT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                    eventBundle.putString("SHARE_EARN_URL", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SWITCH_SUBCATEGORY_TAB" -> try {
                    // SWITCH_SUBCATEGORY_TAB needs five values in this order. LIMIT and START are
                    // stored as the caller's strings, not as numbers.
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CATEGORY_ID", extraParams[1])
                    eventBundle.putString("SUBCATEGORY_ID", extraParams[2])
                    eventBundle.putString("LIMIT", extraParams[3])
                    eventBundle.putString("START", extraParams[4])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SWITCH_PROFILE_TAB" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    eventBundle.putString("CONTRIBUTOR_ID", extraParams[2])
                    eventBundle.putString("SWITCH_TO", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_NOTIFICATION" -> try {
                    // CLICK_NOTIFICATION carries no SCREEN_NAME: its first value goes to NOTIF_ID.
                    eventBundle.putString("NOTIF_ID", extraParams[0])
                    eventBundle.putString("TYPE", extraParams[1])
                    eventBundle.putString("TAG", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_SEARCH_KEYWORD" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("SEARCH_KEYWORD", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_WISHLIST" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // USER_ID is optional here. A single value records only the screen, and a
                    // third or later value is ignored.
                    if (extraParams.size > 1) {
                        eventBundle.putString("USER_ID", extraParams[1])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_FACEBOOK_LOGIN" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SWITCH_CATEGORY_TAB" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CATEGORY_ID", extraParams[1])
                    eventBundle.putString("SWITCH_FROM_CATEGORY_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHARE_POST" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_INTREST" -> try {
                    // The first value goes to CATEGORY_ID rather than to a screen name.
                    // CATEGORY_NAME is added only when a second value is given.
                    eventBundle.putString("CATEGORY_ID", extraParams[0])
                    if (extraParams.size > 1) {
                        eventBundle.putString("CATEGORY_NAME", extraParams[1])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_CONTINUE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "TRANSACTION_PROCESS" -> try {
                    eventBundle.putString("ORDER_ID", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_SHARE_EARN" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                    eventBundle.putString("SHARE_EARN_URL", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_TOOLTIP_SEARCH_BRAND" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    eventBundle.putString("BRAND_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHOW_PROFILE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // SHOW_PROFILE adds USER_ID from two values on, and FEED_ID only when there
                    // are exactly three values and the third is not blank. Blank inputs arrive
                    // here as a single space, so the trim check is what drops them. ("PROFILE",
                    // "7", "") yields no FEED_ID, and four values yield none either.
                    if (extraParams.size >= 2) {
                        eventBundle.putString("USER_ID", extraParams[1])
                    }
                    if (extraParams.size == 3) {
                        if (extraParams[2].trim() != "") {
                            eventBundle.putString("FEED_ID", extraParams[2])
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "FEED_SELECTED" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // FEED_ID is optional, so a single value records only the screen.
                    if (extraParams.size >= 2) {
                        eventBundle.putString("FEED_ID", extraParams[1])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "LOGIN_RESPONSE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // The second value is stored under LOGIN_RESPONSE, the same name as the event
                    // type.
                    eventBundle.putString("LOGIN_RESPONSE", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHARE_BRAND" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("BRAND_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_CASHBACK" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_EDIT", "CLICK_DELETE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // The key for the second value depends on the screen: ORDER_SUMMARY stores it
                    // as PRODUCT_ID, ADDRESS_SELECTION as ADDRESS_ID, and any other screen as
                    // FEED_ID. USER_ID is read last, so with only two values the id is kept and
                    // the USER_ID read fails into the catch.
                    if (extraParams[0] == "ORDER_SUMMARY") {
                        eventBundle.putString("PRODUCT_ID", extraParams[1])
                    } else if (extraParams[0] == "ADDRESS_SELECTION") {
                        eventBundle.putString("ADDRESS_ID", extraParams[1])
                    } else {
                        eventBundle.putString("FEED_ID", extraParams[1])
                    }
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_SEARCHBAR", "CLICK_BACK", "CLICK_CART", "CLICK_GENDER_FILTER", "CLICK_FILTER", "CLICK_UPLOAD" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_BACK" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_FEED" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_HOME" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_LIKE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    // IS_LIKED is stored as whatever string the caller passes; no conversion to a
                    // boolean happens here.
                    eventBundle.putString("IS_LIKED", extraParams[2])
                    eventBundle.putString("USER_ID", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_MENU" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_NEXT", "CLICK_NUMBER_LOGIN", "CLICK_BTN_DONE", "CLICK_BTN_PLACE_HERE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_SHOP" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_USER" -> try {
                    // With three or more values, the branch adds CONTRIBUTOR_ID and USER_ID. With
                    // one or two values it keeps only SCREEN_NAME, so a lone second value is
                    // dropped.
                    if (extraParams.size > 2) {
                        eventBundle.putString("SCREEN_NAME", extraParams[0])
                        eventBundle.putString("CONTRIBUTOR_ID", extraParams[1])
                        eventBundle.putString("USER_ID", extraParams[2])
                    } else {
                        eventBundle.putString("SCREEN_NAME", extraParams[0])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_USER" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CONTRIBUTOR_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ADD_NEW" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("BRAND_NAME", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ADD_TAG" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_REPORT_POST" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    // SCREEN_NAME and USER_ID are required here, while FEED_ID is added only when
                    // a third value is given.
                    if (extraParams.size > 2) {
                        eventBundle.putString("FEED_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_REPORT_USER" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CONTRIBUTOR_ID", extraParams[1])
                    // CONTRIBUTOR_ID is required as the second value, while USER_ID is added only
                    // when a third value is given.
                    if (extraParams.size > 2) {
                        eventBundle.putString("USER_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "PRODUCT_DELETE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_INTERSTITIAL_SHOP", "CLICK_EXPLORE_SHOP" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    eventBundle.putString("REDIRECT_URL", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "PLACE_HERE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_VIDEO_REVIEW" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "APPLY_FILTER" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("BRAND_ID", extraParams[1])
                    eventBundle.putString("SUBCATEGORY_ID", extraParams[2])
                    eventBundle.putString("GENDER_ID", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "NOTIF_RECEIVE" -> try {
                    // NOTIF_RECEIVE reads TYPE, TAG, NOTIF_ID, NOTIF_TITLE and NOTIF_MES in that
                    // order. This differs from CLICK_NOTIFICATION, where NOTIF_ID comes first.
                    eventBundle.putString("TYPE", extraParams[0])
                    eventBundle.putString("TAG", extraParams[1])
                    eventBundle.putString("NOTIF_ID", extraParams[2])
                    eventBundle.putString("NOTIF_TITLE", extraParams[3])
                    eventBundle.putString("NOTIF_MES", extraParams[4])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ADD_ADDRESS" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_BRAND" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("BRAND_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_LOGIN" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ORDER" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("ORDER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_PROFILE_IMAGE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "WISH_LIST_PRODUCT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                    // PRODUCT_ID is required, while USER_ID is added only when a third value is
                    // given.
                    if (extraParams.size > 2) {
                        eventBundle.putString("USER_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHARE_PRODUCT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHARE_PROFILE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CONTRIBUTOR_ID", extraParams[1])
                    if (extraParams.size > 2) {
                        eventBundle.putString("USER_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "PAYMENT_SUCCESS", "PAYMENT_FAILURE", "PAYMENT_START" -> try {
                    // The three payment types share one layout: order id first, user id second,
                    // and no screen name.
                    eventBundle.putString("ORDER_ID", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "WISH_LIST_POST" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_PRODUCT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_PROFILE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_TAG" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("TAG_ID", extraParams[1])
                    eventBundle.putString("TAG", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_PUBLISH" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_BANNER" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    eventBundle.putString("REDIRECT_URL", extraParams[2])
                    eventBundle.putString("CATEGORY_ID", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "PRODUCT_QUANTITY_ADD" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                    // PRODUCT_QTY is stored as the caller's string. PRODUCT_QUANTITY_MINUS reads
                    // the same four positions in the same order.
                    eventBundle.putString("PRODUCT_QTY", extraParams[2])
                    eventBundle.putString("USER_ID", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SWIPE_POST_NEXT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    if (extraParams.size > 2) {
                        eventBundle.putString("USER_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_FOLLOW" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    eventBundle.putString("IS_FOLLOWED", extraParams[2])
                    // The fourth value is read only when it is present, and its key follows the
                    // screen. SINGLE_CONTENT_PAGE or PROFILE store it as CONTRIBUTOR_ID, BRAND or
                    // PRODUCT_DETAILS store it as BRAND_ID, and any other screen drops it. For
                    // example, ("BRAND", "12", "true", "99") gives BRAND_ID=99.
                    if (extraParams.size > 3) if (extraParams[0] == "SINGLE_CONTENT_PAGE" || extraParams[0] == "PROFILE") eventBundle.putString(
                        "CONTRIBUTOR_ID",
                        extraParams[3]
                    ) else if (extraParams[0] == "BRAND" || extraParams[0] == "PRODUCT_DETAILS") eventBundle.putString(
                        "BRAND_ID",
                        extraParams[3]
                    )
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "LOGGED_IN" -> try {
                    // The single value for LOGGED_IN is the user id; no screen name is sent.
                    eventBundle.putString("USER_ID", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SHOW_SCREEN" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // The Firebase screen_view event is sent before SOURCE_SCREEN_NAME and ACTION
                    // are added. At the time of this call the bundle holds only LANGUAGE and
                    // SCREEN_NAME. The SHOW_SCREEN event sent afterwards by trackEvent carries the
                    // additional keys.
                    // firebase-analytics 17.4 has no Event.SCREEN_VIEW constant: its value, "screen_view".
                    firebaseAnalytics?.logEvent("screen_view", eventBundle)
                    // SOURCE_SCREEN_NAME is added from two values on, and ACTION only when there
                    // are exactly three. Each is skipped when its value is blank, because blanks
                    // arrive here as a single space that trims to "". Example: ("HOME", "",
                    // "OPEN") gives SCREEN_NAME=HOME and ACTION=OPEN, but no SOURCE_SCREEN_NAME.
                    if (extraParams.size >= 2) {
                        if (extraParams[1].trim() != "") {
                            eventBundle.putString("SOURCE_SCREEN_NAME", extraParams[1])
                        }
                    }
                    if (extraParams.size == 3) {
                        if (extraParams[2].trim() != "") {
                            eventBundle.putString("ACTION", extraParams[2])
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_GOOGLE_LOGIN" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "DELETE_ADDRESS" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("ADDRESS_ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_LOGOUT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "FEED_LOAD" -> try {
                    // FEED_LOAD has no SCREEN_NAME; its second value goes to SOURCE_SCREEN_NAME
                    // instead.
                    eventBundle.putString("LOAD_RESPONSE", extraParams[0])
                    eventBundle.putString("SOURCE_SCREEN_NAME", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ORDERS" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SCROLL_PRODUCT_IMAGES", "CLICK_VARIANT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // PRODUCT_ID and USER_ID are added together, and only when three or more
                    // values arrive. With exactly two values, the second one is dropped.
                    if (extraParams.size > 2) {
                        eventBundle.putString("PRODUCT_ID", extraParams[1])
                        eventBundle.putString("USER_ID", extraParams[2])
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_ADD_CART", "CLICK_BUY_NOW" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    // USER_ID comes from the third value; the second value is not read. The fourth
                    // or fifth value is keyed by screen: PRODUCT_DETAILS gives PRODUCT_ID,
                    // SINGLE_CONTENT_PAGE gives CONTRIBUTOR_ID and FEED_ID, and BRAND and SHOP
                    // give TAG_ID. With exactly three values on PRODUCT_DETAILS, USER_ID is stored
                    // and the read of the fourth value fails into the catch.
                    if (extraParams.size > 2) {
                        eventBundle.putString("USER_ID", extraParams[2])
                        if (extraParams[0] == "PRODUCT_DETAILS") {
                            eventBundle.putString("PRODUCT_ID", extraParams[3])
                        } else if (extraParams[0] == "SINGLE_CONTENT_PAGE") {
                            eventBundle.putString("CONTRIBUTOR_ID", extraParams[3])
                            eventBundle.putString("FEED_ID", extraParams[4])
                        } else if (extraParams[0] == "BRAND") {
                            eventBundle.putString("TAG_ID", extraParams[3])
                        } else if (extraParams[0] == "SHOP") {
                            eventBundle.putString("TAG_ID", extraParams[3])
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SWITCH_BRAND_TAB" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("SWITCH_TO", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_UPLOAD_PHOTO" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_UPLOAD_VIDEO" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "TRANSACTION_COMPLETE" -> try {
                    // TRANSACTION_COMPLETE reads the payment mode first, then the order id, status
                    // and message. No screen name or user id is sent.
                    eventBundle.putString("PAYMENTMODE", extraParams[0])
                    eventBundle.putString("ORDER_ID", extraParams[1])
                    eventBundle.putString("PAYMENT_STATUS", extraParams[2])
                    eventBundle.putString("PAYMENT_MSG", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SUB_CATEGORY_SELECTED", "CATEGORY_SELECTED" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("CATEGORY_ID", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "APP_INIT" -> try {
                    // APP_INIT takes a type, an id and the user id, in that order, with no screen
                    // name.
                    eventBundle.putString("TYPE", extraParams[0])
                    eventBundle.putString("ID", extraParams[1])
                    eventBundle.putString("USER_ID", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "PRODUCT_QUANTITY_MINUS" -> try {
                    // Same four-value layout as PRODUCT_QUANTITY_ADD: screen, product, quantity,
                    // then user.
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("PRODUCT_ID", extraParams[1])
                    eventBundle.putString("PRODUCT_QTY", extraParams[2])
                    eventBundle.putString("USER_ID", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "ClICK_MUTE" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("FEED_ID", extraParams[1])
                    eventBundle.putString("IS_MUTE", extraParams[2])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_COMMENT" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("USER_ID", extraParams[1])
                    // CLICK_COMMENT puts the user before the feed, unlike CLICK_LIKE, which reads
                    // the feed second.
                    eventBundle.putString("FEED_ID", extraParams[2])
                    eventBundle.putString("SOURCE", extraParams[3])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "SAVE_INTEREST_SELECTED" -> try {
                    eventBundle.putString("SCREEN_NAME", extraParams[0])
                    eventBundle.putString("INTEREST_SELECTION_IDS", extraParams[1])
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
                "CLICK_SUBMIT_REPORT_USER" -> {
                    try {
                        eventBundle.putString("SCREEN_NAME", extraParams[0])
                        eventBundle.putString("FEED_ID", extraParams[1])
                        eventBundle.putString("USER_ID", extraParams[2])
                        eventBundle.putString("REPORT_REASON", extraParams[3])
                    } catch (e: Exception) {
                        ExceptionLogger.forClass(Analytics::class.java).logException(e)
                    }
                }
                else -> try {
                    // Any type without its own branch is stored under its own name, with only the
                    // first value, uppercased, as the value; other values are ignored. Example:
                    // ("OPEN_WALLET", "home") gives OPEN_WALLET=HOME plus LANGUAGE.
                    eventBundle.putString(eventType, extraParams[0].uppercase())
                } catch (e: Exception) {
                    ExceptionLogger.forClass(Analytics::class.java).logException(e)
                }
            }
        }
        // Written on every call, including calls with no params, after the branches have run. The
        // bundle's toString lists its keys and values.
        Log.logMessage(TAG, "📊 " + eventType + ": " + eventBundle)
        return eventBundle
    }

    /**
     * Called at the start of every trackEvent. initAmplitude runs on every call, while Firebase
     * and the repository are looked up only while their fields are still null. The result is false
     * only when one of those steps throws an Exception. A failure inside the token block is logged
     * on its own, and the method still returns true.
     */
    fun initFirebase(context: Context): Boolean {
        return try {
            initAmplitude(context)
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            }
            // The user id is pushed to Firebase only in the call that first sets repository. Later
            // calls skip this whole block, so a user who signs in after that point is not passed
            // to setUserId here.
            if (repository == null) {
                repository = Repository.getInstance(context)
                if (repository?.currentUser != null)
                    // currentUser was checked above, but userId itself may still be null. In that
                    // case String?.plus turns it into the text "null".
                    firebaseAnalytics?.setUserId(repository?.currentUser?.userId + "")
            }
            // This block has its own catch, so a failure here is logged without changing the value
            // the method returns.
            try {
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.getToken()
            } catch (E: Exception) {
                ExceptionLogger.forClass(javaClass).logException(E)
            }
            true
        } catch (e: Exception) {
            ExceptionLogger.forClass(Analytics::class.java).logException(e)
            // A false result makes trackEvent skip both sends for this event. The next event tries
            // again, because any field left null is looked up again.
            false
        }
    }

    /**
     * Runs on every event via initFirebase: initialises Amplitude and turns on its COPPA control,
     * which stops it tracking the device's location, IP address and ad ids.
     */
    fun initAmplitude(context: Context) {
        Amplitude.getInstance().initialize(context, "YOUR_AMPLITUDE_API_KEY")
        Amplitude.getInstance().enableCoppaControl()
    }

    /**
     * Tag passed to Log.logMessage for the line written with each bundle.
     */
    private const val TAG = "Analytics"
}
