/*
 * Describes one web screen to open. The target URL and whether it is external are fixed at
 * creation through empty() or create(); the context, title, token and behaviour flags stay mutable
 * for the caller to fill in. Being Serializable, it can be carried in a Bundle.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

class WebPayload private constructor() : Serializable
{
  var targetUrl: String = ""
    private set
  var isExternalUrl: Boolean = false
    private set
  var titleText: MNString = MNString.EMPTY
  // Evaluated whenever a payload is constructed, so it captures whatever Network.current() returns
  // at that moment.
  var spaceContext: OwnableSpace = Network.current()
  var contentContext: PostCard = PostCard.empty()
  var refreshDataOnExit: Boolean = true
  var ssoToken: String = ""
  var callerExpectingResult: Boolean = false
  var embedProvider: EmbedProvider? = null
  // Whether the bottom bar of an external page offers back and forward through its history.
  var enableGoBack: Boolean = true
  var enableGoForward: Boolean = true

  // Blank counts as empty, so a URL of only spaces gives true just as "" does.
  val isEmpty: Boolean get() = targetUrl.isBlank()

  @get:JvmName("requiresAuthentication")
  val requiresAuthentication: Boolean get() = !isExternalUrl && UrlUtil.requiresMuat(targetUrl)

  companion object
  {
    @JvmStatic
    fun empty(): WebPayload
    {
      return WebPayload()
    }

    // URLs are treated as external unless stated otherwise
    @JvmStatic
    @JvmOverloads
    fun create(url: String, external: Boolean = true): WebPayload
    {
      // apply sets the fields with private setters, which only code inside the class may do.
      return WebPayload()
        .apply {
          this.targetUrl = url
          this.isExternalUrl = external
        }
    }
  }
}
