/*
 * Builds a share URL and subject line for the current feed, then gives the share text to the view
 * model. The URL is a fixed prefix, the feed id, and a user id: the signed-in user's id, or a new
 * UUID when logged out. A remote-config flag decides the path. When it is true, the text is set at
 * once. When it is false, a Firebase short dynamic link is requested, and its result reaches
 * ShareLinkCompleteListener later, after run has returned.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Builds the share deep-link and share text for the current feed.
 */
class ShareTextGenerator(private val fragment: SinglePostFragment) {

    fun run() {
        val viewModel: SinglePostViewModel = SinglePostFragment.viewModelOf(fragment)
        try {
            val domainName = "https://shop.example/post/"
            val campaign = "android_growth"

            val url: String
            if (viewModel.repo.isLoggedIn()) {
                // If the user id is null, string concatenation writes it into the URL as the text
                // null.
                url = domainName +
                    (viewModel.getFeed()?.feedId + "?userId=") +
                    viewModel.repo.currUser?.userId
            } else {
                url = domainName +
                    (viewModel.getFeed()?.feedId + "?userId=") +
                    Utility.generateUUID()
            }

            val shareSubject = "Check out " +
                "${viewModel.getFeed()?.feedTitle} by ${viewModel.getFeed()?.user?.contributorUserName}" +
                " on Shoply, your one stop shop for Makeup & Skincare products. "

            // When this flag is true, the share text is the subject plus the plain URL, and no
            // dynamic link is made.
            if (viewModel.remoteConfig.getBoolean("ENABLE_SHARE_DYNAMIC_LINK")) {
                viewModel.setShareText(shareSubject + url)
            } else {
                val builder = DynamicLink.GoogleAnalyticsParameters.Builder()
                    .setCampaign(campaign)

                val params = if (viewModel.repo.isLoggedIn()) {
                    // If the user is logged in but currUser or its userId is null, !! throws. The
                    // catch logs the error and no share text is set.
                    builder.setSource(viewModel.repo.currUser?.userId!!)
                        .build()
                } else {
                    // This is a second UUID, so when logged out the analytics source differs from
                    // the id placed in the URL.
                    builder.setSource(Utility.generateUUID()).build()
                }

                // The link is built asynchronously. The surrounding try only covers building the
                // request, not errors delivered to the completion listener.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(url))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder().build()
                    )
                    .setAndroidParameters(
                        DynamicLink.AndroidParameters
                            .Builder("com.example.shopapp")
                            .setMinimumVersion(125)
                            .build()
                    )
                    .setIosParameters(
                        DynamicLink.IosParameters
                            .Builder("com.example.shopapp.ios")
                            .setAppStoreId("APP_STORE_ID")
                            .setMinimumVersion("1.0")
                            .build()
                    )
                    .setGoogleAnalyticsParameters(params)
                    .setSocialMetaTagParameters(
                        DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle("Shoply - Shop Socially")
                            .setDescription(shareSubject + url)
                            .build()
                    )
                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnCompleteListener(
                        ShareLinkCompleteListener(viewModel, shareSubject, false)
                    )
            }
        } catch (e: Exception) {
            // The error is logged under SinglePostViewModel's class, not the fragment's class.
            ExceptionLogger.forClass(SinglePostViewModel::class.java).logException(e)
        }
    }
}
