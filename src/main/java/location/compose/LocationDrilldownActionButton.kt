/*
 * Small secondary button for the location drilldown screen. Its label is resolved through the
 * fragment's strings, and its click is handled as a back press.
 */
package location.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

@Composable
fun RowScope.LocationDrilldownActionButton(fragment: LocationDrilldownFragment) {
	val buttonText = fragment.resolveString(R.string.profile_details_select_button_text)
	// onClick only triggers FragmentNavigator's back handling; the button passes no value to the
	// fragment.
	SimpleButtonComponent(
		model = SimpleButtonModel(
			text = buttonText,
			onClick = { FragmentNavigator.handleBackPressed() }
		),
		style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small)
	)
}
