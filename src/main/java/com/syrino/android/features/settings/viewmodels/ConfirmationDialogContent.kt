package com.syrino.android.features.settings.viewmodels

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * The body of a confirmation dialog: a title, the explanation, and two actions side by side. The
 * confirm action closes the dialog after [onConfirmButtonTap]; the cancel action (the one that
 * goes ahead, drawn as a warning) runs [onCancelButtonTap] and stays disabled while
 * [isButtonLoading].
 */
@Composable
internal fun SmallDialogScope.ConfirmationDialogContent(
    titleText: String,
    bodyText: String,
    confirmButtonText: String,
    isButtonLoading: Boolean,
    onConfirmButtonTap: () -> Unit,
    cancelButtonText: String,
    onCancelButtonTap: () -> Unit,
) {
    Title(MNString.fromString(titleText))
    Subtitle(MNString.fromString(bodyText))
    GutterActions(
        leftText = MNString.fromString(confirmButtonText),
        leftClick = {
            onConfirmButtonTap()
            dismiss()
        },
        rightText = MNString.fromString(cancelButtonText),
        rightClick = onCancelButtonTap,
        secondStyle = SecondGutterStyle.Warning,
        secondLoading = isButtonLoading,
    )
}
