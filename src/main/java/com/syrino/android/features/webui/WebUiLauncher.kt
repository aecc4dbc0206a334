/*
 * Builds a WebPayload from a WebUiNavigator and opens it as a WebFragment through
 * FragmentNavigator. A launcher is made with create(), optionally given query parameters, and then
 * show() is called. show() checks the URI, appends any parameters, copies the navigator's fields
 * onto the payload and picks plain or for-result navigation.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.features.webui.screens.WebFragment
import org.apache.commons.lang3.StringUtils

class WebUiLauncher private constructor(private val navigator: WebUiNavigator)
{
  /**
   * withQueryParameters replaces this map wholesale rather than merging into it. While it is
   * empty, the URI is used unchanged.
   */
  private var queryParameters: Map<String, List<String>> = HashMap()

  fun withQueryParameters(params: Map<String, List<String>>): WebUiLauncher
  {
    queryParameters = params
    return this
  }

  /**
   * Opens the web screen described by the navigator. Returns the result request key
   * when shown for a result, otherwise an empty string.
   */
  @JvmOverloads
  fun show(onSuccess: MNAction? = null, onFailure: MNAction? = null): String
  {
    // Empty and whitespace-only URIs count as blank. onFailure runs, no fragment is created, and
    // an empty string is returned.
    if (StringUtils.isBlank(navigator.uri)) {
      onFailure?.run()
      return ""
    }

    val mUri = if (queryParameters.isNotEmpty()) {
      navigator.uri.addQueryParameters(queryParameters)
    } else {
      navigator.uri
    }

    val payload = WebPayload.create(mUri, navigator.external)

    // The space and the post card replace the payload defaults only when the navigator supplies
    // them. A null keeps Network.current() and PostCard.empty().
    navigator.space?.let {
      payload.spaceContext = it
    }

    navigator.postCard?.let {
      payload.contentContext = it
    }

    payload.titleText = navigator.title
    payload.refreshDataOnExit = navigator.refreshDataOnExit
    payload.ssoToken = navigator.ssoToken
    payload.embedProvider = navigator.embedProvider

    val webFragment = WebFragment.create(payload)

    // onSuccess runs after the fragment is built but before it is shown.
    onSuccess?.run()

    if (navigator.skipBack) {
      webFragment.setSkipOnBack(true)
    }

    // With forResult, the key from showFragmentForResult is returned so the caller can match the
    // result. Otherwise the caller gets an empty string, the same value the failure path returns.
    return if (navigator.forResult) {
      FragmentNavigator.showFragmentForResult(webFragment)
    } else {
      FragmentNavigator.showFragment(webFragment)
      ""
    }
  }

  companion object
  {
    fun create(navigator: WebUiNavigator): WebUiLauncher
    {
      return WebUiLauncher(navigator)
    }
  }
}
