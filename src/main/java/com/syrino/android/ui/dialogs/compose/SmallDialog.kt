/*
 * Builds small dialogs from a composable lambda and offers shortcuts for info and error popups.
 * Each shortcut builds a SmallDialog whose body calls the scope's Title, Subtitle and
 * GutterActions, then calls show() on it. showInfo with a blank title and subtitle, and showError
 * with a CommandError whose message is null or blank, call onDismiss instead and create no dialog.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.popups.PopupLayoutState

class SmallDialog(
    popupLayoutState: PopupLayoutState? = null,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    private val content: @Composable SmallDialogScope.() -> Unit,
) : BaseSmallDialog<SmallDialogModel>(popupLayoutState = popupLayoutState, modifier = modifier, onDismiss = onDismiss) {
    override val viewModel: SmallDialogModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        // Runs the caller's lambda with the scope as receiver, so it can call Title, GutterActions
        // and the other scope members directly.
        content.invoke(this)
    }

    companion object {
        fun showInfo(
            title: MNString = MNString.EMPTY,
            subtitle: MNString = MNString.EMPTY,
            leftGutterText: MNString,
            leftGutterClick: () -> Unit,
            rightGutterText: MNString = MNString.EMPTY,
            rightGutterClick: () -> Unit = {},
            onDismiss: () -> Unit = {},
        ) {
            // Nothing to show, so dismiss right away
            if (title.isBlank() && subtitle.isBlank()) {
                onDismiss()
                return
            }

            SmallDialog(onDismiss = onDismiss) {
                Title(title)
                Subtitle(subtitle)
                // A blank right text selects the one-button overload, so rightGutterClick is then
                // ignored. Otherwise the second button uses the Primary style.
                if (rightGutterText.isBlank()) {
                    GutterActions(
                        leftText = leftGutterText,
                        leftClick = leftGutterClick,
                    )
                } else {
                    GutterActions(
                        leftText = leftGutterText,
                        leftClick = leftGutterClick,
                        rightText = rightGutterText,
                        rightClick = rightGutterClick,
                        secondStyle = SecondGutterStyle.Primary,
                    )
                }
            }.show()
        }

        fun showError(
            commandError: CommandError,
            onDismiss: () -> Unit = {},
        ) {
            val message = commandError.message
            // Null or blank message: onDismiss runs and no dialog appears, unlike the MNString
            // overload, which falls back to a default text.
            if (message.isNullOrBlank()) {
                onDismiss()
                return
            }

            showError(
                message = message.toMNString(),
                onDismiss = onDismiss
            )
        }

        fun showError(
            message: MNString,
            onDismiss: () -> Unit = {},
        ) {
            // onDismiss is passed both as the dialog's dismiss callback and as the single button's
            // click handler.
            SmallDialog(onDismiss = onDismiss) {
                Title(MNString.fromStringRes(R.string.error_title))
                // A blank message is replaced with the generic unexpected-error string resource,
                // so the subtitle still has text.
                Subtitle(
                    text = if (message.isBlank()) MNString.fromStringRes(R.string.error_unexpected_description) else message
                )
                GutterActions(
                    leftText = MNString.fromStringRes(R.string.got_it),
                    leftClick = onDismiss
                )
            }.show()
        }
    }
}
