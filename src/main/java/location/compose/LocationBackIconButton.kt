/*
 * Composable back button for location screens. Its icon and label depend on whether the
 * full-screen container dialog has a back stack. Either way, a click calls
 * FragmentNavigator.handleBackPressed.
 */
package location.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Composable
fun RowScope.LocationBackIconButton() {
	// With a back stack, the button shows a left arrow and the back label; otherwise it shows an
	// exit icon and the exit accessibility label. The pair is destructured into icon and
	// contentDescription.
	val (icon, contentDescription) = if (FullScreenContainerDialog.hasBackstack()) {
		R.drawable.ic_arrow_left to MNString.fromStringRes(R.string.action_back)
	} else {
		R.drawable.ic_exit to MNString.fromStringRes(R.string.mn_a11y_exit)
	}

	IconButtonComponent(
		IconButtonModel(
			iconResId = icon,
			contentDescription = contentDescription,
			size = IconButtonSize.Small,
			style = IconButtonStyle.Default,
			onClick = { FragmentNavigator.handleBackPressed() }
		)
	)
}
