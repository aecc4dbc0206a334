package icons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Icon slot content of a drawer row: draws the drawable [iconRes] in the theme's icon colour, or
 * nothing when the row has no icon.
 */
class IconContentLambda(private val iconRes: Int?) : (Any?, Composer, Int) -> Unit {

    private val content: @Composable (Any?) -> Unit = {
        if (iconRes != null) {
            IconComponent(IconModel(resId = iconRes, tint = MNTheme.colors.icon))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (content as (Any?, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
