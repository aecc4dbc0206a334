package app.actions5

import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment

/**
 * Click of a settings screen's title button, chosen by [kind]: 1 saves the private responses
 * edited on [fragment].
 */
class ActionCallback(private val fragment: SettingsPrivateResponsesFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> fragment.viewModel.onSave()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
