package com.syrino.android.features.location.screens

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import location.compose.LocationBackIconButton
import location.compose.LocationDrilldownActionButton
import location.compose.LocationDrilldownProviders
import location.compose.LocationDrilldownTitleText

/**
 * Picks the member's location for the profile editor, which opens it for a result: places are
 * searched by name, the picked one is sent back, and the select button closes the screen.
 */
class LocationDrilldownFragment : BaseComposeFragment<LocationDrilldownFragmentModel>() {

    override val viewModel: LocationDrilldownFragmentModel by viewModels {
        LocationDrilldownProviders(0).invoke() as ViewModelProvider.Factory
    }

    /**
     * Opened from the profile editor, itself a popup: shown on the editor's stack, so the editor
     * stays to receive the pick (a plain screen would close the editor's popup).
     */
    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.requestId = requestID
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            LocationDrilldownScreen(viewModel.drilldownModel, viewModel::onLocationSelected)
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            TitleComponent(
                model = TitleModel(false, ColorStyle.DEFAULT),
                startContent = { LocationBackIconButton() },
                centerContent = { LocationDrilldownTitleText() },
                endContent = { LocationDrilldownActionButton(this@LocationDrilldownFragment) },
                contentPadding = PaddingValues(MNTheme.spaces.spacing150, MNTheme.spaces.spacing050),
            )
        }
    }
}
