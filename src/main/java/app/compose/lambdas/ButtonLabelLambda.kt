/*
 * Renders one centered text label inside a row, as a function object taking the row scope, the
 * composer and a change mask. The text is fixed when the object is built. Its color, typography
 * and vertical padding are all read from the MNTheme object each time the body runs.
 */
package app.compose.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.compose.util.runComposable
import app.theme.actionLabelColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class ButtonLabelLambda(private val text: MNString) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composer.runComposable {
        val theme = MNTheme
        // Text is centered horizontally by the style's alignment and vertically by
        // wrapContentHeight, with spacing150 of padding above and below.
        TextComponent(
            model = TextModel(
                text = text,
                textColor = theme.actionLabelColor(),
            ),
            style = theme.typography.labelLarge.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .padding(vertical = theme.spaces.spacing150)
                .wrapContentHeight(Alignment.CenterVertically),
        )
    }
}
