package com.syrino.android.features.profile.viewmodels

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * The body of a small dialog that asks the member to confirm an action: a title, a message, and
 * Cancel next to the confirm button. Either button closes the dialog; confirming also runs
 * [confirmAction].
 */
@Composable
internal fun SmallDialogScope.ConfirmationDialog(
    title: MNString,
    body: MNString,
    confirmText: MNString,
    confirmAction: () -> Unit,
) {
    Title(title)
    Subtitle(body)
    GutterActions(
        leftText = MNString.fromStringRes(com.syrino.android.R.string.cancel),
        leftClick = { dismiss() },
        rightText = confirmText,
        rightClick = {
            dismiss()
            confirmAction()
        },
        secondStyle = SecondGutterStyle.Warning,
    )
}

/** This text as an [MNString], for texts that have no string resource. */
internal fun String.simpleRes(): MNString = toMNString()
