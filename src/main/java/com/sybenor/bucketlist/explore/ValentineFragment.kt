/*
 * Hosts a web page in a WebView for the current user and lets the page close the screen. onCreate
 * gets the view model, and onCreateView inflates and binds the layout. onViewCreated then
 * configures the WebView, picks the user id and loads the page. The page calls back through the
 * object registered as Android, and when the screen becomes visible the host activity receives
 * event 126.
 */
package com.sybenor.bucketlist.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragValentineBinding
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoType.ValentineViewModel

class ValentineFragment : BaseFragment() {

    lateinit var viewModel: ValentineViewModel

    private var binding : FragValentineBinding? = null

    private val viewCache = mutableMapOf<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // fails early when the fragment is not attached
        requireContext()
        // The provider is scoped to this fragment, so the view model lives as long as the fragment
        // rather than the activity.
        viewModel = ViewModelProvider(this).get(ValentineViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.frag_valentine, container, false)

        binding = FragValentineBinding.bind(root)

        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        binding?.webview?.webViewClient = WebViewClient()
        binding?.webview?.settings?.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }
        // The id falls back from the summary's userId to the stored preference; the as String?
        // cast turns a null preference into null but throws if the stored value is another type.
        val uuid = viewModel.userSummary?.userId ?: Repository.readPreference(Repository.appContext, "UUID") as String?

        viewModel.userSummary?.let {
            // When no user summary exists, the stored id is sent, or a freshly generated one
            // if none is stored.
            binding?.webview?.loadUrl("https://staging.app.example/?userId=${it.userId}")
        } ?: binding?.webview?.loadUrl("https://staging.app.example/?userId=${uuid ?: Utility.generateUuid()}")
        binding?.webview?.addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface {
        /**
         * Page scripts invoke this as Android.performClick(), since only methods carrying this
         * annotation are exposed to them.
         */
        @JavascriptInterface
        fun performClick() {
           goBack()
        }

    }

    override fun fragIsVisible() {
        // The host activity must implement SybenorEventListener; the cast throws ClassCastException
        // otherwise.
        super.fragIsVisible()
        (this.activity as SybenorEventListener).onEvent(126, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
