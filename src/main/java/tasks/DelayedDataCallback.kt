package tasks

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment

/**
 * Shows a suggested network name once the suggestion has been on its way long enough (kind 22,
 * run after a short delay so the busy state does not flicker): the name fills the name field, and
 * the footer leaves its busy state with Next enabled.
 */
class DelayedDataCallback(
    @JvmField val fragment: ExternalNetworkNameFragment,
    @JvmField val data: NameSuggestionData,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            22 -> {
                val model = fragment.viewModel
                model.networkName.setInputText(MNString.fromString(data.name))
                model.networkName.markDirty()
                model.footerModel?.let { footer ->
                    footer.isActionButtonBusy = false
                    footer.isNextButtonEnabled = true
                    footer.markDirty()
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
