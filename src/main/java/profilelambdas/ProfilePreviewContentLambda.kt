/*
 * Popup body of the member preview dialog, written as a composable lambda over a box. It skips
 * when allowed, brackets composition in a trace section while tracing, and composes the preview
 * content from the dialog's view model.
 */
package profilelambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.util.runComposable
import com.syrino.android.features.profile.screens.preview.ProfilePreviewContent
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

/**
 * The popup content of the member preview: the member's preview body for the dialog's current
 * person state, whose "view profile" button opens the full profile.
 */
class ProfilePreviewContentLambda(
    val dialog: ProfilePreviewDialog,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(box: BoxScope, composer: Composer, changed: Int) {
        // Returns early only when bit 0x10 is set, bit 0x01 is clear and the composer is skipping;
        // changed = 17 always composes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-527020543, changed, -1,
                "com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog.Content.<anonymous>.<anonymous> (ProfilePreviewDialog.kt:74)")
        }
        composer.runComposable {
            // The trailing callback hands control back to the dialog to open the full profile.
            ProfilePreviewContent(dialog.viewModel.personState) { dialog.openProfile() }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
