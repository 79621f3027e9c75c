/*
 * Builds the share message for the fragment's post. The post URL carries feedId plus the logged-in
 * user's id, or a generated UUID for guests. When the remote-config flag ENABLE_SHARE_DYNAMIC_LINK
 * is false, a Firebase short dynamic link is requested and its result goes asynchronously to
 * GenerateShareTextListener. When the flag is true, the sentence plus URL is stored in shareText
 * at once.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

fun generateShareText(fragment: SinglePostFragment) {
    val viewModel = fragment.mViewModel
    try {
        // A null feed puts the text null in place of feedId in the URL.
        var url = "https://shop.store.example/post/${viewModel.feed?.feedId}?userId="
        // If the user is logged in but currentUser is null, the appended id is the text null.
        url += if (viewModel.repository.isLoggedIn()) {
            viewModel.repository.currentUser?.userId
        } else {
            Utility.generateUuid()
        }

        val shareContent =
            "Check out ${viewModel.feed?.feedTitle} by ${viewModel.feed?.user?.contributorUserName} on Storefront, your one stop shop for Makeup & Skincare products. "
        if (!viewModel.remoteConfig.getBoolean("ENABLE_SHARE_DYNAMIC_LINK")) {
            val builder = DynamicLink.GoogleAnalyticsParameters.Builder().setCampaign("android_growth")
            val googleAnalyticsParameters =
                if (viewModel.repository.isLoggedIn()) {
                    // Here currentUser!! throws when it is null. The outer catch logs this, and
                    // shareText is left unchanged.
                    builder.setSource(viewModel.repository.currentUser?.userId!!).build()
                } else {
                    builder.setSource(Utility.generateUuid()).build()
                }
            // On this branch shareText is not set here. The viewModel and shareContent are handed
            // to GenerateShareTextListener, which runs when the short-link request completes.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(url))
                .setDomainUriPrefix("https://links.store.example")
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.sybenor.bucketlist")
                    .setMinimumVersion(125)
                    .build())
                .setIosParameters(DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                    .setAppStoreId("YOUR_APP_STORE_ID").setMinimumVersion("1.0").build())
                .setGoogleAnalyticsParameters(googleAnalyticsParameters)
                .setSocialMetaTagParameters(
                    DynamicLink.SocialMetaTagParameters.Builder().setTitle("Storefront - Shop Socially")
                        .setDescription(shareContent + url).build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(GenerateShareTextListener(viewModel, shareContent))
        } else {
            // Example: for feed 42 and a guest, the text is the share sentence followed directly
            // by the URL ending post/42?userId= and the generated UUID.
            viewModel.shareText = shareContent + url
        }
    } catch (e: Exception) {
        // Failures are logged under SinglePostViewModel's class rather than the fragment's.
        ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
    }
}
