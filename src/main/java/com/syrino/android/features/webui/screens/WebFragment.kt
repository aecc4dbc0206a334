/*
 * Hosts a web page described by a WebPayload in a WebView inside a full-screen fragment and
 * connects it to native titles, navigation, file picking and result delivery. Setup reads the
 * payload, builds the headers and WebView clients, may fetch an access token first, then loads the
 * target URL with headers chosen by whether the URL is external. For internal pages, back presses
 * are passed to page JavaScript through jsFunctions, and the page answers through the MBAndroid
 * interface, which leads to exitBack or exitForward. Those methods post or cancel the caller's
 * pending request and, if the payload asks, refresh user, network and space data before leaving.
 * External pages instead get a footer toolbar, a swipe lock, a Referer header and one token
 * injection when the loaded page matches the target origin.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.mutableStateOf

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.addFooterComponent
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.loadJsFile
import com.syrino.android.features.webui.WebFragmentChromeClient
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/*
 * Displays the web UI described by a [WebPayload] in a native WebView. The web UI talks to the
 * app through the `MBAndroid` JavaScript interface. For details, see the [WebInterface] documentation.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebFragment : FullComponentFragment(),
                    OnFragmentBackListener,
                    WebInterface,
                    DisableSpaceContext {
  override val primaryTitle = TitleComponent(TitleModel.createFor(this))
  override val secondaryTitle = TitleComponent(TitleModel())
  /**
   * Compose state refreshed on each resource load and read by the footer toolbar that external
   * pages get.
   */
  private val canGoBack = mutableStateOf(false)
  private val canGoForward = mutableStateOf(false)

  private val jsFunctions = WebJSFunctions(this)
  /**
   * jsHooks is the object bound to the page as MBAndroid; it is given jsFunctions so that page
   * calls can reach back into page-side functions.
   */
  private val jsHooks = WebJSHooks(this, jsFunctions)

  lateinit var webView: WebView
  lateinit var webContainer: ViewComponent<*>

  lateinit var payload: WebPayload
  private var fileCallback: ValueCallback<Array<Uri>>? = null
  /**
   * Set before each pop this class starts on its own, so onBack stops asking the page and a late
   * token callback does not load anything.
   */
  internal var exited = false
  /** Set once a link the page asked the app to open has been handled. */
  internal var hasHandledDeepLink = false
  /**
   * Continuation saved by onBack while the page decides whether it may close;
   * clearDeferredBackAction discards it.
   */
  internal var deferredBackAction: MNAction? = null
  /**
   * Limits token injection to one attempt per fragment instance.
   */
  private var ssoTokenInjected = false
  /**
   * Request codes of the file choosers that are still open; onActivityResult ignores any result
   * whose code is not listed here.
   */
  private val fileRequestCodes = ArrayList<Int>()

  companion object {
    @JvmStatic
    fun create(payload: WebPayload): WebFragment {
      val fragment = WebFragment()
      val arguments = fragment.arguments ?: Bundle()
      val args = linkedMapOf<String, Any>("payload" to payload)
      for ((key, value) in args) {
        // The cast requires every argument value to be Serializable; onSetupComponents reads the
        // payload back under the same "payload" key.
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun canBodyScroll(): Boolean = false

  /**
   * Direction 1 checks for content below the viewport and -1 checks for content above it, so
   * scrolling is decided by the WebView and not the body.
   */
  override fun canScrollDown(): Boolean = webView.canScrollVertically(1)

  override fun canScrollUp(): Boolean = webView.canScrollVertically(-1)

  override fun clearDeferredBackAction() {
    // The container dialog's pending dismissal is cancelled only when a deferred back action
    // actually existed.
    if (deferredBackAction.isNotNull()) {
      deferredBackAction = null
      FullScreenContainerDialog.cancelDismissIfShowing()
    }
  }

  override fun executeJavaScript(code: String, result: MNConsumer<String>?) {
    // The consumer, when given, receives the result of the script's last expression; a null
    // consumer discards it.
    webView.evaluateJavascript(code) { result?.accept(it) }
  }

  override fun exitBack(json: String) {
    Timber.d("Exiting Web UI - Back Navigation")

    // An empty json means the page returned no data; a caller still waiting gets the empty string
    // so it is not left pending, and any other caller has its request cancelled.
    if (json.isEmpty()) {
      if (payload.callerExpectingResult) MBFragment.postOrUpdateResult(requestID, json)
      else MBFragment.cancelPendingRequest(requestID)
    } else {
      MBFragment.postOrUpdateResult(requestID, json)
    }

    exited = true
    FragmentNavigator.handleBackPressed()
  }

  override fun exitForward(link: String) {
    Timber.d("Exiting Web UI - Forward Navigation")

    // Forward navigation needs a link and a caller that expects no result. For example, a caller
    // expecting a result with link "x" gets exitBack(""), which posts an empty result.
    if (link.isEmpty() || payload.callerExpectingResult) {
      Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")
      exitBack("")
    } else {
      // The request is cancelled before the refresh, and the link is handled only after this
      // screen has been popped.
      MBFragment.cancelPendingRequest(requestID)
      refreshDataThen {
        exited = true
        FragmentNavigator.handleBackPressed()
        DeepLinkManager.handleLink(link)
      }
    }
  }

  override fun invokeFileCallback(uris: Array<Uri>?) {
    // Does nothing while no callback is stored.
    fileCallback?.onReceiveValue(uris)
  }

  override fun setFileCallback(callback: ValueCallback<Array<Uri>>?) {
    this.fileCallback = callback
  }

  override fun toggleSwipeLock(lock: Boolean) {
    setCanSwipeToDismiss(!lock)
  }

  override fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String) {
    val requestCode = IdFactory.generateActivityResultRequestCode()
    fileRequestCodes.add(requestCode)

    val intent =
        Intent(Intent.ACTION_GET_CONTENT).apply {
          addCategory(Intent.CATEGORY_OPENABLE)
          if (allowMultiple) putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
          // A single MIME type goes in the intent type; the overload below passes a list through
          // EXTRA_MIME_TYPES.
          type = acceptedMimeType
        }
    startActivityForResult(
        Intent.createChooser(intent, resolveString(R.string.choose_file)), requestCode)
  }

  override fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>) {
    val requestCode = IdFactory.generateActivityResultRequestCode()
    fileRequestCodes.add(requestCode)

    val intent =
        Intent(Intent.ACTION_GET_CONTENT).apply {
          addCategory(Intent.CATEGORY_OPENABLE)
          if (allowMultiple) putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
          putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)
        }
    startActivityForResult(
        Intent.createChooser(intent, resolveString(R.string.choose_file)), requestCode)
  }

  override fun onSetupComponents() {
    // The WebView is created before the payload is checked, so onDestroyView and the scroll checks
    // can use it even when an empty payload closes the screen at once.
    webView =
        WebView(requireContext()).apply {
          id = R.id.web_fragment_container
          layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    webContainer =
        ViewComponent(webView).apply { model.setMatchParentHeight() }

    payload = getArgumentSafe("payload", WebPayload.empty())

    if (payload.isEmpty) {
      // The screen is marked as exited so onBack closes it without consulting the page.
      exited = true
      FragmentNavigator.handleBackPressed()
      return
    }

    primaryTitle.model.apply {
      addLeftItem(
          RichGutterModel().apply {
            // updateTitle finds this gutter by the same id.
            setId("ID:Left_Title")
          }
      )
      colorStyle = TitleColorStyle.DEFAULT

      // An external page with a given title shows it at once; without one, onPageFinished uses the
      // page's own title.
      if (payload.isExternalUrl && payload.titleText.isNotBlank()) {
        updateTitle(payload.titleText)
      }

      cornerStyle = TitleCornerStyle.ROUNDED_TOP
      // The left button sends back presses through onBackPressed, so the page has a say before the
      // screen closes.
      setPrimaryLeftAsBackOrDismiss(this@WebFragment) { onBackPressed(); true }
    }
    primaryTitle.attachToFragment(this)

    secondaryTitle.model.apply {
      setColorStyle(TitleColorStyle.THEME_BUTTON)
      setThemeContext(payload.spaceContext)
      gone()
    }
    addHeaderComponent(secondaryTitle)

    webView.apply {

      setLayerType(View.LAYER_TYPE_HARDWARE, null)
      webViewClient =
          object : WebViewClient() {

            override fun onLoadResource(view: WebView, url: String) {
              super.onLoadResource(view, url)

              // Back and forward availability is sampled on every resource load, so the toolbar
              // follows in-page navigation.
              canGoBack.value = webView.canGoBack()
              canGoForward.value = webView.canGoForward()
            }

            override fun onPageFinished(view: WebView, url: String) {
              super.onPageFinished(view, url)
              updateBackIcon()

              if (payload.isExternalUrl && payload.titleText.isBlank()) {
                webView.title?.apply { updateTitle(MNString.fromString(this)) }
              }

              // Inject SSO token for external WebViews if needed
              injectSsoTokenIfNeeded()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
              // A request without a URL is blocked. Links that UrlUtil.isHttpLink accepts load in
              // the WebView, and every other link is blocked without being opened elsewhere.
              val url = request?.url?.toString() ?: return true
              if (UrlUtil.isHttpLink(url)) return false
              return true
            }
          }

      webChromeClient = WebFragmentChromeClient(this@WebFragment)

      settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT
      }

      // Only add MBAndroid JS interface for non-external webviews
      if (!payload.isExternalUrl) {
        // The custom user agent is also set only for internal pages.
        UserAgentUtil.setWebUIUserAgent(webView)
        attachJsHooks()
      }

      requestFocus()
      WebView.setWebContentsDebuggingEnabled(false)
    }
    addBodyComponent(webContainer)

    if (payload.isExternalUrl) {
      // The toolbar takes the payload's enable flags together with the live navigation state; its
      // close action pops the screen without asking the page.
      addFooterComponent {
        WebToolbar(payload.enableGoBack,
                   payload.enableGoForward,
                   canGoBack.value,
                   canGoForward.value,
                   { webView.goBack() },
                   { webView.goForward() },
                   { FragmentNavigator.handleBackPressed() },
                   webView::reload)
      }

      // Locking the swipe turns off swipe-to-dismiss for external pages.
      toggleSwipeLock(true)
    }

    LegacyAnalytics.sendGAScreen("Web UI")

    val targetUrl = payload.targetUrl
    Timber.d("Initial Load [$targetUrl] - Authentication: ${payload.requiresAuthentication}")

    // The left title button shows as busy while loading; handleLoadFailure clears this state.
    primaryTitle.model.togglePrimaryLeftBusy(true)
    if (payload.requiresAuthentication) {
      User.current()
          .fetchMobileUserAccessToken(
              this,
              {
                // The token may arrive after the screen has been closed, in which case nothing is
                // loaded.
                if (exited) return@fetchMobileUserAccessToken

                updateBackIcon()
                loadUrlWithHeaders(targetUrl)
              },
              { handleLoadFailure(this) })
    } else {
      loadUrlWithHeaders(payload.targetUrl)
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The code is removed as it is handled, so a repeated result with the same code is ignored.
    if (!fileRequestCodes.contains(requestCode)) return
    fileRequestCodes.remove(requestCode)

    if (resultCode == Activity.RESULT_OK && data != null) {
      try {
        // A single pick arrives as dataString, while several picks arrive as clipData items; three
        // chosen files give an array of three Uris.
        if (data.dataString != null) {
          invokeFileCallback(arrayOf(Uri.parse(data.dataString!!)))
        } else if (data.clipData != null) {
          val clipData = data.clipData ?: return
          val uris = ArrayList<Uri>()
          for (i in 0 until clipData.itemCount) {
            uris.add(clipData.getItemAt(i).uri)
          }
          invokeFileCallback(uris.toTypedArray())
          setFileCallback(null)
        }
      } catch (e: Exception) {
        // Failures while reading the picked files are ignored
      }
    } else {
      // Important: When result code is not RESULT_OK, we must provide null
      // to the callback to release the file picker
      invokeFileCallback(null)
      setFileCallback(null)
    }
  }

  override fun onBack(onContinueBack: MNAction?) {
    // For an internal page that is still open, the page is asked whether it can close, and the
    // continuation is stored in deferredBackAction instead of running now.
    if (!exited && !payload.isExternalUrl) {
      jsFunctions.canClose()
      deferredBackAction = onContinueBack
      return
    }
    refreshDataThen { onContinueBack?.run() }
  }

  fun onBackPressed() {
    jsFunctions.handleBackButton {
      // Only a true answer closes the screen; false or null leaves the page to handle the back
      // press itself.
      if (it == true) {
        refreshDataThen { FragmentNavigator.handleBackPressed() }
      }
    }
  }

  override fun onDestroyView() {
    // The chrome client and MBAndroid interface are detached before the views are torn down, so
    // the page can no longer call into this fragment.
    this.webView.webChromeClient = null
    this.webView.removeJavascriptInterface("MBAndroid")
    super.onDestroyView()
  }

  override fun onStop() {
    AppUtil.hideKeyboard()
    super.onStop()
  }

  override fun isPopupNavigation(): Boolean {
    return true
  }

  private fun refreshDataThen(onComplete: () -> Unit) {
    // Without refreshDataOnExit the continuation runs immediately. Otherwise user, network,
    // branding and space data are refreshed in parallel, and the continuation runs once all four
    // tasks are complete (a refresh completes its task whether it succeeds or fails).
    if (!payload.refreshDataOnExit) return onComplete()

    // The dark loading dialog covers the refresh and is closed just before the continuation runs.
    LoadingDialog.showDark()
    ParallelExecutor()
        .apply {
          addTask(
              ParallelExecutor.ParallelTask("User Refresh", false) { task ->
                User.current().refresh(this@WebFragment, onSuccess = { task.setComplete() }, onError = { task.setComplete() })
              })
          addTask(
              ParallelExecutor.ParallelTask("Space Refresh", false) { task ->
                Network.current().refresh(this@WebFragment, { task.setComplete() }, { task.setComplete() })
              })
          addTask(
              ParallelExecutor.ParallelTask("Branding Refresh", false) { task ->
                Network.current().refreshBranding(this@WebFragment) { task.setComplete() }
              })
          addTask(
              ParallelExecutor.ParallelTask("Content Refresh", false) { task ->
                payload.spaceContext.refresh(this@WebFragment, { task.setComplete() }, { task.setComplete() })
              })
        }.execute {
          LoadingDialog.close()
          onComplete()
        }
  }

  private fun updateTitle(string: MNString) {
    (primaryTitle.model.apply {
      (this.getLeftItem("ID:Left_Title") as? RichGutterModel)?.title = string
    }).markDirty()
  }

  internal fun updateBackIcon() {
    // A back arrow shows while the WebView has history or the container dialog has a backstack;
    // otherwise a close icon shows.
    val showBack = webView.canGoBack() || FullScreenContainerDialog.hasBackstack()
    primaryTitle.model.updatePrimaryLeftIcon(if (showBack) R.drawable.icon_back else R.drawable.icon_x_active)
  }

  override fun attachJsHooks() {
    // Removing before adding lets this be called again while still leaving exactly jsHooks bound
    // as MBAndroid.
    webView.removeJavascriptInterface("MBAndroid")
    webView.addJavascriptInterface(jsHooks, "MBAndroid")
  }

  internal fun handleLoadFailure(fragment: WebFragment) {
    // Clears the busy state, cancels the caller's pending request and shows an error dialog whose
    // dismissal pops the screen.
    fragment.primaryTitle.model.togglePrimaryLeftBusy(false)
    MBFragment.cancelPendingRequest(fragment.requestID)

    DialogUtil.showError("") { FragmentNavigator.handleBackPressed() }
  }

  /**
   * Injects the SSO token into an external WebView once, using the injector script
   * configured for the payload's embed provider.
   */
  private fun injectSsoTokenIfNeeded() {
    // Skip if already injected or not an external URL
    if (ssoTokenInjected || !payload.isExternalUrl) return
    // A blank token returns before the flag is set, so each later page finish checks again.
    if (payload.ssoToken.isBlank()) return

    // Only hand the token to the page the payload points at, never to a page reached by navigation
    if (!isTargetOrigin(webView.url)) {
      Timber.d("Skipping SSO token injection for page outside the target origin")
      return
    }

    // The flag is set before the script is looked up, so a missing provider, script name or script
    // file is not retried on later page loads.
    ssoTokenInjected = true

    val embedProvider = payload.embedProvider
    val injectorScriptName = embedProvider?.ssoTokenInjectorScript

    if (injectorScriptName == null) {
      Timber.d("No SSO token injector script configured for provider: ${embedProvider?.name ?: "default"}")
      return
    }

    // loadJsFile gives null when the script cannot be read.
    val scriptTemplate = injectorScriptName.loadJsFile()
    if (scriptTemplate == null) {
      Timber.w("Failed to load SSO token injector script: $injectorScriptName")
      return
    }

    // Escape backslashes and quotes in the token to prevent script injection
    val escapedToken = payload.ssoToken.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
    // The loaded script text is followed by a call with the escaped token as a single-quoted
    // argument; token a'b becomes ('a\'b').
    val scriptContent = "$scriptTemplate('$escapedToken')"

    webView.evaluateJavascript(scriptContent, null)
    Timber.d("SSO token sent to external WebView using ${embedProvider?.name} provider")
  }

  private fun isTargetOrigin(url: String?): Boolean {
    // A null or blank page URL, or a target without a host, never matches.
    if (url.isNullOrBlank()) return false
    val page = Uri.parse(url)
    val target = Uri.parse(payload.targetUrl)
    val targetHost = target.host ?: return false
    val schemeMatches = page.scheme.equals(target.scheme, ignoreCase = true) ||
        page.scheme.equals("https", ignoreCase = true)
    return schemeMatches && targetHost.equals(page.host, ignoreCase = true) && page.port == target.port
  }

  internal fun loadUrlWithHeaders(url: String) {

    // External pages get a Referer set to the network link, while internal pages get the effective
    // language tag in the X-Mighty-Accept-Language header.
    val headers = if(payload.isExternalUrl)
        mapOf("Referer" to Network.current().networkLink)
    else
        mapOf("X-Mighty-Accept-Language" to LocaleUtil.getEffectiveLanguageTag(viewContext))


    webView.loadUrl(url, headers)
  }
}
