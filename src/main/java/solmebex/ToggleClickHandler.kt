package solmebex

import androidx.core.os.bundleOf
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Outcomes of the migration popup's requests, for the button that started them (marked busy):
 * kind 4 the verification email was sent (the popup saying so opens), 5 it failed; kind 6 the imported subscriptions were
 * finalized and the popup closes, 7 that failed. The button becomes idle in every case.
 */
class ToggleClickHandler(@JvmField val button: ButtonModel, @JvmField val kind: Int) :
    MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        button.markIdle()
        when (kind) {
            4 -> {
                Timber.d("Sent the verification email for the imported subscriptions")
                SentVerifyEmailPopup().apply {
                    arguments = bundleOf(SentVerifyEmailPopup.SENT_TO_ARGUMENT_KEY to User.current().email)
                }.show()
            }
            6 -> {
                Timber.d("Finalized the imported subscriptions")
                FragmentNavigator.handleBackPressed()
            }
            5, 7 -> {
                val error = result as CommandError
                Timber.e("Imported subscriptions request failed: " + error.message)
                DialogUtil.showError(error)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
