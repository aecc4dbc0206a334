/*
 * Turns one incoming value into the argument for a stored callback, and the integer kind decides
 * how the value is cast, unwrapped or mapped to a session result first. Every kind returns Unit
 * except kind 5, which hands its input back.
 */
package app.callbacks2

import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.media.data.LinkInfo
import app.suggestions.ButtonState

import timber.log.Timber

class CallbackAdapter(val callback: ((Any?) -> Any?)?, val kind: Int): (Any?) -> Any?{
  override fun invoke(value: Any?): Any? {
    when (kind) {
      0 -> callback!!.invoke(value as String)
      1 -> callback!!.invoke((value as BadgeListItemModel).badgeId)
      2 -> {
        val commandError = value as CommandError
        val status = commandError.status
        // Statuses 401, 403, 449 and 498 map to invalidSession. Any other status, say 500, becomes
        // a general failure that carries the error.
        if (status != 401 && status != 403 && status != 449 && status != 498) {
          val message = commandError.message
          Timber.w("Failed to fetch the network for activation: $message")
          callback!!.invoke(AppSessionResult.Companion.generalFailure(commandError))
        } else {
          Timber.w("Saved user session could not be restored for activation HTTP ${commandError.status}.")
          callback!!.invoke(AppSessionResult.invalidSession())
        }
      }
      3 -> {
        val actionHandled = value as Boolean
        // Back navigation runs before the callback sees the flag.
        FragmentNavigator.handleBackPressed()
        callback!!.invoke(actionHandled)
      }
      4 -> {
        val linkInfo = value as LinkInfo
        // Only kind 4 accepts a null callback; every other kind throws on one.
        callback?.invoke(linkInfo.url)
      }
      5 -> {
        callback!!.invoke(value)
        return value
      }
      else -> {
        val buttonState = value as ButtonState
        callback!!.invoke(buttonState)
      }
    }
    return Unit
  }
}
