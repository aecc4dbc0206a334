/*
 * Hosts the answer picker for one dropdown custom field. The view model owns the drilldown
 * selection model, and onCreate hands it this fragment's request id so picks can be posted back to
 * the screen that asked. Screen draws the searchable list, with each choice drawn by SegmentRow.
 * Each tap updates the selection model, after which the view model posts the field's new answer.
 * The title bar shows the field's title and a select button that only navigates back, because
 * every pick has already been sent as it changed.
 */
package com.syrino.android.features.customfields.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.dispatch.DeferredFactory
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable
import location.compose.LocationBackIconButton

/**
 * Picks the answer to one dropdown custom field (opened for a result by the profile editor and
 * the private responses settings): the field's choices are searched, each change of the pick is
 * sent back, and the select button closes the screen.
 */
class CustomFieldsDrilldownFragment : BaseComposeFragment<CustomFieldsDrilldownFragmentModel>() {

    /**
     * The factory is made on first access to viewModel and cast to ViewModelProvider.Factory; if
     * the call returns any other type, the cast throws.
     */
    override val viewModel: CustomFieldsDrilldownFragmentModel by viewModels {
        DeferredFactory(this, 12).invoke() as ViewModelProvider.Factory
    }

    /**
     * Opened from the profile editor, itself a popup: shown on the editor's stack, so the editor
     * stays to receive the pick (a plain screen would close the editor's popup).
     */
    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id must be set before the first tap. While it stays blank, onSelectionChanged posts
        // nothing and the waiting screen never sees the pick.
        viewModel.requestId = requestID
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            // The selection model lives in the view model, so the current pick survives
            // recomposition and configuration changes.
            val model = viewModel.drilldownModel
            DrilldownSelectionComponent(
                model = model,
                drilldownRenderer = { item -> SegmentRow(item) },
            )
        }
    }

    /** One choice: its title, and a check mark while it is picked. */
    @Composable
    private fun SegmentRow(item: DrilldownRendererData.RegularItem) {
        val model = viewModel.drilldownModel
        // Whether the row is picked is read from the selection model on every composition, so the
        // check mark follows taps made anywhere in the list.
        val selected = model.isSelected(item.key)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The item goes to the selection model with its current picked state. The
                    // lambda then runs onSelectionChanged, which posts the field's answer under
                    // the request id.
                    model.onItemSelected(item.copy(isSelected = selected)) { viewModel.onSelectionChanged() }
                }
                .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Values that are not Segment instances show an empty title instead of failing.
            BasicText(
                text = (item.value as? Segment)?.title.orEmpty(),
                style = TextStyle(color = MNTheme.colors.textPrimary),
                modifier = Modifier.weight(1f),
            )
            if (selected) {
                BasicText(text = "\u2713", style = TextStyle(color = MNTheme.colors.textPrimary))
            }
        }
    }

    /**
     * The title bar has a back button, the field's title, and a select button. That button just
     * leaves the screen, because each change of the pick was posted when it happened.
     */
    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            TitleComponent(
                model = TitleModel(false, ColorStyle.DEFAULT),
                startContent = { LocationBackIconButton() },
                centerContent = {
                    TextComponent(
                        model = TextModel(
                            text = viewModel.customField.title.toMNString(),
                            textColor = MNTheme.colors.textPrimary,
                        ),
                        style = MNTheme.typography.heading5,
                    )
                },
                endContent = {
                    SimpleButtonComponent(
                        model = SimpleButtonModel(
                            text = resolveString(R.string.profile_details_select_button_text),
                            onClick = { FragmentNavigator.handleBackPressed() },
                        ),
                        style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
                    )
                },
                contentPadding = PaddingValues(MNTheme.spaces.spacing150, MNTheme.spaces.spacing050),
            )
        }
    }

    companion object {
        private const val ARGUMENT_FIELD = "custom_field"

        /** The picker of [field]'s answer. */
        @JvmStatic
        fun createFor(field: CustomField): CustomFieldsDrilldownFragment = CustomFieldsDrilldownFragment().apply {
            // Any arguments already set are kept, and the field is added to them under
            // ARGUMENT_FIELD.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_FIELD, field as Serializable) }
        }
    }
}
