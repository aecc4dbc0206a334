/*
 * Bridges calls from a web page's JavaScript into the app: each public method carries
 * @JavascriptInterface so page scripts can invoke it, and each first logs its raw argument through
 * Timber. WebView runs these calls on its own background thread, so most hooks hand their work to
 * AppUtil.runOnUiThread, wrapped in an action object such as HooksAction or StringAction that
 * receives this instance plus an integer code. JSON arguments are parsed with deserializeInto into
 * a typed data class and passed on through doIfValid, often to a HeaderDataHandler built with its
 * own code. The two internal fields hold the WebInterface and WebJSFunctions given at
 * construction.
 */
package com.syrino.android.features.webui

import app.actions4.LambdaDispatcher
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.models.utils.ToastUtil
import webhooks.HeaderDataHandler
import webhooks.HooksAction
import webhooks.StringAction

import android.webkit.JavascriptInterface
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.presenters.utils.ExternalServiceHelper
import timber.log.Timber

/**
 * Hooks exposed to the page's JavaScript under [JS_INTERFACE].
 */
class WebJSHooks(
  ui: WebInterface,
  jsFunctions: WebJSFunctions
)
{
  /**
   * Internal, so it can be read from anywhere in the module, including by the action objects that
   * are handed this instance.
   */
  internal val webInterface: WebInterface = ui
  internal val webJsFunctions: WebJSFunctions = jsFunctions

  @JavascriptInterface
  fun canCloseResult(flag: String)
  {
    Timber.d("JS Hook: canCloseResult($flag)")
    // String.toBoolean is true only for "true" in any letter case, so "TRUE" takes code 3 while
    // "1" or "yes" fall through to code 4.
    if (flag.toBoolean()) {
      AppUtil.runOnUiThread(HooksAction(this, 3))
    } else {
      AppUtil.runOnUiThread(HooksAction(this, 4))
    }
  }

  @JavascriptInterface
  fun clearHeaderButton()
  {
    Timber.d("JS Hook: clearHeaderButton()")
    AppUtil.runOnUiThread(HooksAction(this, 0))
  }

  @JavascriptInterface
  fun clearSecondaryHeaderButton()
  {
    Timber.d("JS Hook: clearSecondaryHeaderButton()")
    AppUtil.runOnUiThread(HooksAction(this, 5))
  }

  @JavascriptInterface
  fun getContacts(filter: String)
  {
    Timber.d("JS Hook: getContacts($filter)")
    AppUtil.runOnUiThread(HooksAction(this, 1))
  }

  @JavascriptInterface
  fun handleAlert(htmlMessage: String)
  {
    Timber.d("JS Hook: handleAlert($htmlMessage)")
    AppUtil.runOnUiThread(StringAction(htmlMessage, this))
  }

  @JavascriptInterface
  fun handleConfirm(json: String)
  {
    Timber.d("JS Hook: handleConfirm($json)")
    // Nothing is posted to the UI thread here. Any thread switch is left to doIfValid or
    // HeaderDataHandler, which receives this instance and code 3.
    json.deserializeInto(JSConfirmDialogData::class.java)
       .doIfValid(HeaderDataHandler(this, 3))
  }

  @JavascriptInterface
  fun handleMultiItemMenu(json: String)
  {
    Timber.d("JS Hook: handleMultiItemMenu($json)")
    json.deserializeInto(JSMultiItemMenuData::class.java)
       .doIfValid(HeaderDataHandler(this, 4))
  }

  @JavascriptInterface
  fun lockPopup(flag: String)
  {
    Timber.d("JS Hook: lockPopup($flag)")
    AppUtil.runOnUiThread(StringAction(this, flag))
  }

  @JavascriptInterface
  fun openInBrowser(url: String)
  {
    Timber.d("JS Hook: openInBrowser($url)")
    // The URL goes to AppUtil.launchBrowser exactly as the page sent it.
    AppUtil.runOnUiThread { AppUtil.launchBrowser(url) }
  }

  @JavascriptInterface
  fun requestFinish()
  {
    Timber.d("JS Hook: requestFinish()")
    AppUtil.runOnUiThread(HooksAction(this, 2))
  }

  @JavascriptInterface
  fun requestStart()
  {
    Timber.d("JS Hook: requestStart()")
    AppUtil.runOnUiThread(HooksAction(this, 6))
  }

  @JavascriptInterface
  fun returnToApp(json: String)
  {
    Timber.d("JS Hook: returnToApp($json)")
    val data = json.deserializeInto(JSReturnToAppData::class.java)
    // When deserializeInto returns null the hook does nothing. Otherwise the parsed data, this
    // instance and code 23 go to LambdaDispatcher on the UI thread.
    if (data != null) {
      AppUtil.runOnUiThread(LambdaDispatcher<Unit>(data, this, 23))
    }
  }

  @JavascriptInterface
  fun setClipboardText(text: String)
  {
    Timber.d("JS Hook: setClipboardText($text)")
    AppUtil.runOnUiThread { AppUtil.setClipboardText(text) }
  }

  @JavascriptInterface
  fun showToast(json: String)
  {
    Timber.d("JS Hook: showToast($json)")
    json.deserializeInto(JSToastData::class.java).doIfValid {
      // A missing toastType falls back to ToastStyle.NEUTRAL, so JSON carrying only text still
      // shows a neutral toast.
      ToastUtil.showStyle(it.text, it.toastType ?: ToastStyle.NEUTRAL)
    }
  }

  @JavascriptInterface
  fun triggerShareSheet(link: String)
  {
    Timber.d("JS Hook: triggerShareSheet($link)")
    // The share sheet is tied to whichever fragment FragmentNavigator reports as current at the
    // moment the hook runs.
    ExternalServiceHelper.share(FragmentNavigator.getCurrentFragment(), link)
  }

  @JavascriptInterface
  fun updateHeaderAttribution(json: String)
  {
    Timber.d("JS Hook: updateHeaderAttribution($json)")
    json.deserializeInto(JSHeaderAttributionData::class.java)
       .doIfValid(HeaderDataHandler(this, 1))
  }

  @JavascriptInterface
  fun updateHeaderButton(json: String)
  {
    Timber.d("JS Hook: updateHeaderButton($json)")
    val data = json.deserializeInto(JSHeaderButtonData::class.java)
    // Same JSHeaderButtonData shape as the secondary button. Only the handler code, 2 here and 0
    // there, tells the two apart.
    data.doIfValid(HeaderDataHandler(this, 2))
  }

  @JavascriptInterface
  fun updateSecondaryHeaderButton(json: String)
  {
    Timber.d("JS Hook: updateSecondaryHeaderButton($json)")
    val data = json.deserializeInto(JSHeaderButtonData::class.java)
    data.doIfValid(HeaderDataHandler(this, 0))
  }

  companion object
  {
    // Page scripts reach the hooks as properties of a global object with this name, e.g.
    // MBAndroid.showToast(json).
    const val JS_INTERFACE = "MBAndroid"
  }
}
