/*
 * Picks the top-bar icon button for the MFA setup key screen. It shows a back arrow when the
 * full-screen container dialog has a back stack, and a close icon otherwise. In both cases the
 * click calls exitFlow, so only the icon and its content description change.
 */
package app.mfa.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

internal object MfaSetupKeyIconButtonLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The icon and its label are chosen together as one pair, so the content description
        // always matches the drawable shown.
        val (iconRes, contentDesc) = when {
            FullScreenContainerDialog.hasBackstack() -> Pair(
                R.drawable.ic_settings_back,
                MNString.fromStringRes(R.string.action_back)
            )

            else -> Pair(
                R.drawable.ic_close,
                MNString.fromStringRes(R.string.action_close)
            )
        }

        IconButtonComponent(
            model = IconButtonModel(
                iconResId = iconRes,
                contentDescription = contentDesc,
                size = IconButtonSize.Small,
                style = IconButtonStyle.Default,
                onClick = ::exitFlow,
            ),
        )
    }
}
