/*
 * Centre slot of the notifications title bar, written as a composable lambda over a row. It skips
 * when nothing requires it to run, brackets its body in a trace section while tracing, and
 * composes the notifications heading.
 */
package notificationlambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The centre slot of the notifications title bar: the "Notifications" heading, padded by the
 * theme's spacing200.
 */
class NotificationTitleLambda(
    val fragment: NotificationFragment,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        // Returns early only when bit 0x10 is set, bit 0x01 is clear and the composer allows
        // skipping: changed = 16 skips, while 17 or 0 composes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1180018589, changed, -1,
                "com.syrino.android.features.notifications.screens.NotificationFragment.TitleComponentSlot.<anonymous>.<anonymous> (NotificationFragment.kt:110)")
        }
        composer.runComposable {
            // The padding comes from the theme's spacing scale, not from a fixed dp value.
            TextComponent(
                TextModel(text = MNString.fromStringRes(R.string.notifications)),
                MNTheme.typography.heading3,
                Modifier.padding(MNTheme.spaces.spacing200),
            )
        }
        // Closes the trace section opened above. Both checks must agree, or the trace sections end
        // unbalanced.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
