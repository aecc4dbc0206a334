/*
 * End slot of the custom field picker's title bar, written as a composable lambda over a row. It
 * skips when allowed, brackets composition in a trace section while tracing, and composes a small
 * secondary select button whose click goes through the navigator's back handling.
 */
package references

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * The end slot of the custom field picker's title bar: a small secondary "select" button that
 * closes the picker through the navigator's back handling.
 */
class ContentTitleLambda(
    val fragment: CustomFieldsDrilldownFragment,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        // Returns early only when bit 0x10 is set, bit 0x01 is clear and the composer is skipping:
        // changed = 16 can skip, while 17 never does.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(18089026, changed, -1,
                "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.TitleComponentSlot.<anonymous>.<anonymous> (CustomFieldsDrilldownFragment.kt:107)")
        }
        composer.runComposable {
            // The label is resolved at composition time. The click only calls the navigator's back
            // handling and passes no selection along.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = resolveString(R.string.profile_details_select_button_text),
                    onClick = { FragmentNavigator.handleBackPressed() },
                ),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
            )
        }
        // Ends the trace section only if one was started above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
