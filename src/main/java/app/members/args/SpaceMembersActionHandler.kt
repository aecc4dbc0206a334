/*
 * Handles gutter icon clicks on a space members screen. Kind 0 starts a live broadcast as caster
 * in the fragment's owning space, and any other kind opens that space's member settings page.
 */
package app.members.args

import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

class SpaceMembersActionHandler(
  private val fragment: SpaceMembersFragment,
  private val kind: Int
) : (IconGutterModel) -> Unit {

  override fun invoke(iconModel: IconGutterModel) {
    // The clicked icon model is never read, and kind alone picks the action.
    when (kind) {
      0 -> {
        // Live broadcast gutter icon click
        LiveBroadcastActivity.startForCaster(fragment.owningSpace)
      }
      else -> {
        // Settings gutter icon click
        WebUiNavigator
          .inSpace(fragment.owningSpace)
          .memberSettings()
          .show()
      }
    }
  }
}
