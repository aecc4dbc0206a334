/*
 * Renders a small primary Save button in a title row by building a SimpleButtonModel from the
 * fragment. Its label comes from resolveString, its loading state from viewModel.isSaving, and its
 * click handler from ActionCallback case 1.
 */
package app.actions5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.R
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * Save button shown in the title row of the private responses settings screen.
 */
class TitleButtonSlot(val fragment: SettingsPrivateResponsesFragment) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        SimpleButtonComponent(
            SimpleButtonModel(
                text = fragment.resolveString(R.string.action_save),
                loading = fragment.viewModel.isSaving,
                onClick = remember(fragment) {
                    // remember keyed on fragment keeps the same ActionCallback across
                    // recompositions and creates a new one only when the fragment instance
                    // changes.
                    ActionCallback(fragment, 1)
                }
            ),
            SimplePrimaryButtonStyle(SimpleButtonSize.Small)
        )
    }
}
