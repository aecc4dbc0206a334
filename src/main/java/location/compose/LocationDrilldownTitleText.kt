/*
 * Composable heading for the location drilldown screen. It shows the about-location label from
 * string resources, styled with the theme's heading5 typography and onBackgroundEmphasis color.
 */
package location.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import themecolors.onBackgroundEmphasis

@Composable
fun RowScope.LocationDrilldownTitleText() {
	TextComponent(
		model = TextModel(
			text = MNString.fromStringRes(R.string.profile_details_about_location_label),
			textColor = MNTheme.onBackgroundEmphasis
		),
		style = MNTheme.typography.heading5
	)
}
