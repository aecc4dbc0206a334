/*
 * Renders the add-reaction button's icon as a two-argument composable body taking a Composer and
 * change flags. It either skips its group or draws one IconComponent tinted with the theme's icon
 * colour and labelled with the add_reaction string. The icon is padded by the theme's spacing050
 * and sized to iconSize in dp. Trace events bracket the drawing only while tracing is active.
 */
package reactions.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import theming.LogFormatter

class AddReactionButtonContent(
    val iconRes: Int,
    val iconSize: Float
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When the low two bits of the flags equal 2, nothing demands recomposition, and a
        // skipping composer keeps the previous output. Otherwise the whole body runs again.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -634770803,
                    changed,
                    -1,
                    "com.syrino.android.features.reactions.components.AddReactionButton.<anonymous> (ReactionsBarComponent.kt:127)"
                )
            }
            val theme = MNTheme
            val tintColor: Color = LogFormatter.iconColor(theme, composer, 6)
            val contentDescription = MNString.fromStringRes(R.string.add_reaction)
            composer.runComposable {
                // Padding comes before size, so iconSize sets the inner box and the spacing is
                // added around it. For example, 24f gives a 24 dp icon with spacing050 on every
                // side.
                IconComponent(
                    IconModel(iconRes, tintColor, contentDescription, null),
                    Modifier
                        .padding(theme.spaces.spacing050)
                        .size(iconSize.dp)
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
