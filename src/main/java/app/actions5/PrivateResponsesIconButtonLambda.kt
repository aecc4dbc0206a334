/*
 * Draws a small, default-style icon button inside a row: a back arrow when the full-screen
 * container dialog has a backstack, and a close icon otherwise. Its click handler is a startup
 * task with index 8, and remember keeps that task across recompositions.
 */
package app.actions5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import app.actions4.StartupTaskLambda

object PrivateResponsesIconButtonLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Icon and description depend on whether the container has a backstack
        val (iconResId, descriptionLabel) = if (FullScreenContainerDialog.hasBackstack()) {
            R.drawable.ic_back_arrow to MNString.fromStringRes(R.string.action_back)
        } else {
            R.drawable.ic_close to MNString.fromStringRes(R.string.action_close)
        }
        // The label comes from the same branch as the icon, so a back arrow is never paired with
        // the close text, or the other way round.
        IconButtonComponent(
            IconButtonModel(
                iconResId,
                descriptionLabel,
                IconButtonSize.Small,
                IconButtonStyle.Default,
                remember { StartupTaskLambda(8) }
            )
        )
    }
}
