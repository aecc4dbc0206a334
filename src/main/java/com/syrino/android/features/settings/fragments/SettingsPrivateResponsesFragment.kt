/*
 * Hosts the private-responses screen in Compose, with a title row whose trailing slot is filled by
 * TitleButtonSlot. The view model is the single source of what the screen shows: its list state,
 * paging model, custom fields and scroll target are passed straight into PrivateResponsesScreen.
 * Taps on a field go back to the view model through onCustomFieldEdit.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.actions5.TitleButtonSlot
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.screens.PrivateResponsesScreen
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The member's private responses (answers to private custom fields), each editable; the title's
 * save button commits the edits.
 */
class SettingsPrivateResponsesFragment : BaseComposeFragment<SettingsPrivateResponsesFragmentModel>() {

    /**
     * Created lazily on first access through the Factory and scoped to this fragment, so it
     * outlives configuration changes while the fragment stays.
     */
    override val viewModel: SettingsPrivateResponsesFragmentModel by viewModels { SettingsPrivateResponsesFragmentModel.Factory() }

    /** Shown over the settings, as each settings screen is. */
    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MNTheme.spaces.spacing200),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight makes the title take all width the button leaves, which pins the
                // button to the row's right end.
                TextComponent(
                    TextModel(text = MNString.fromStringRes(R.string.private_responses_title)),
                    MNTheme.typography.heading3,
                    Modifier.weight(1f),
                )
                // TitleButtonSlot returns a composable that is invoked with this Row's scope, so
                // its content is laid out inside the row, after the title.
                TitleButtonSlot(this@SettingsPrivateResponsesFragment)(this)
            }
        }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            // Arguments are positional and must stay in PrivateResponsesScreen's parameter order;
            // the method reference sends every tap on a field to the view model.
            PrivateResponsesScreen(
                viewModel.lazyListState,
                viewModel.galteTroModel,
                viewModel.customFields,
                viewModel::onCustomFieldEdit,
                viewModel.customFieldScrollTargetState,
            )
        }
    }

    companion object
}
