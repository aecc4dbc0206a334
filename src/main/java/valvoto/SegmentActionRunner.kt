/*
 * Runs one fixed UI side effect chosen by kind. The effects cover opening the profile editor,
 * closing dialogs, going back, showing an error toast or dialog, logging, and opening the app's
 * settings. Kinds 1, 6 and 7 do nothing. Any kind above 9 opens the app settings.
 */
package valvoto

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

internal class SegmentActionRunner(
  private val kind: Int,
) : MNAction, Serializable {
  override fun runThrows() {
    when (kind) {
      // Opens the profile editor scrolled to the current network's primary custom field.
      0 -> ProfileEditFragment.create(
        ProfileEditScrollTarget.CustomField(Network.current().primaryCustomField.id)
      ).show()

      1 -> Unit

      2 -> FullScreenContainerDialog.forceDismissIfShowing()

      3 -> FragmentNavigator.handleBackPressed()

      4 -> LoadingDialog.close()

      // The loading dialog is closed before the invite error toast is shown.
      5 -> {
        LoadingDialog.close()
        ToastUtil.showNeutral(R.string.invite_member_error)
      }

      6 -> Unit
      7 -> Unit
      // Only logs a warning; nothing is shown to the user.
      8 -> Timber.w("Bundle carousel is empty")

      9 -> DialogUtil.showError()
      else -> AppUtil.launchAppSettings()
    }
  }
}
