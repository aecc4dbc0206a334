package com.syrino.android.ui.components

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import app.handlers.JavaScriptEndpoint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.databinding.ComponentHtmlBinding
import com.syrino.android.features.emailverification.services.EmailVerificationService
import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.webui.services.EmbedSsoTokenService
import com.syrino.android.features.webui.services.EmbedSsoTokenServiceImpl
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows HTML (or a page) in a web view. Links go to the custom URL handler, else the link
 * handler, else the app's URL handling; the page's script reaches the app through
 * [JavaScriptEndpoint] (window loaded, images, videos, browser links, embeds). Once the page has
 * loaded, its content height is known and the model's post-init runnables run.
 */
class HtmlComponent(model: HtmlModel) : BaseComponent<HtmlComponent, HtmlModel>(model) {

    companion object {
        private const val JS_INTERFACE_NAME = "Android"

        /** Forgets every web view's cookies and stored data, as on sign-out. */
        @JvmStatic
        fun clearCacheAndCookies() {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
            WebView(MBApplication.getContext()).clearCache(true)
        }
    }

    /** The view binding, once the view exists. */
    var view: ComponentHtmlBinding? = null
        private set

    val webView: WebView get() = view!!.webView

    /** The loaded content's height in pixels; when set from outside, the web view takes it. */
    var contentHeight: Int = 0

    /** Receives every link the page opens, instead of the default handling. */
    private var customUrlRequestHandler: MNConsumer<in String>? = null

    /** Receives links when there is no custom handler. */
    var linkHandler: MNConsumer<in String>? = null

    /** Receives the videos the page's script asks to open. */
    var videoSourceConsumer: MNConsumer<in JSVideoSourceData>? = null
        private set

    val emailVerificationService: EmailVerificationService = EmailVerificationServiceImpl()

    val embedSsoTokenService: EmbedSsoTokenService = EmbedSsoTokenServiceImpl()

    fun setCustomUrlRequestHandler(handler: MNConsumer<in String>?): HtmlComponent = apply {
        customUrlRequestHandler = handler
    }

    fun setOpenVideoHandler(handler: MNConsumer<in JSVideoSourceData>?): HtmlComponent = apply {
        videoSourceConsumer = handler
    }

    override fun getLayoutResource(): Int = R.layout.component_html

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onInitializeLayout(view: View) {
        val binding = ComponentHtmlBinding.bind(view)
        this.view = binding
        with(binding.webView) {
            addJavascriptInterface(JavaScriptEndpoint(this@HtmlComponent), JS_INTERFACE_NAME)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    openLink(request.url.toString())
                    return true
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    this@HtmlComponent.contentHeight = (view.contentHeight * view.resources.displayMetrics.density).toInt()
                    model.markInitialized(true)
                }
            }
        }
    }

    private fun openLink(url: String) {
        val handler = customUrlRequestHandler ?: linkHandler
        if (handler != null) handler.accept(url) else UrlUtil.handleUrl(url)
    }

    override fun onPopulateView() {
        val model = getModel()
        with(webView) {
            settings.javaScriptEnabled = model.isJSEnabled
            settings.domStorageEnabled = model.isJSEnabled
            isFocusable = model.isFocusable
            isFocusableInTouchMode = model.isFocusable
            val scrolls = model.scrollType != HtmlModel.DocumentScrolling.NONE
            isVerticalScrollBarEnabled = scrolls
            overScrollMode = if (scrolls) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
            model.markInitialized(false)
            when {
                model.html.isNotBlank() -> loadDataWithBaseURL(model.baseUrl, model.html, model.mimeType, model.encoding, null)
                model.url.isNotBlank() -> loadUrl(model.url)
                else -> loadDataWithBaseURL(model.baseUrl, "", model.mimeType, model.encoding, null)
            }
        }
    }

    override fun onRenderLayout() {
        val params = webView.layoutParams ?: return
        params.height = if (contentHeight > 0) contentHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        webView.layoutParams = params
    }
}
