/*
 * Shows the androidx EmojiPickerView at a fixed height inside a small dialog, built once in
 * AndroidView's factory. A pick runs three steps in order: it is recorded as recent, handed to
 * onEmojiSelected, then the dialog is dismissed.
 */
package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView
import com.syrino.android.features.reactions.services.AppRecentEmojiProvider
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Small dialog with the full emoji picker (recent emojis first). Picking one records it as
 * recent, hands it to onEmojiSelected and closes the dialog.
 */
class EmojiPickerDialog(val onEmojiSelected: (String) -> Unit) : BaseSmallDialog<SmallDialogModel>() {

    override val viewModel: SmallDialogModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        // The scope is captured here because inside apply and the listener, this means the
        // EmojiPickerView, and dismiss needs the dialog scope.
        val scope = this
        AndroidView(
            modifier = Modifier.fillMaxWidth().height(PICKER_HEIGHT_DP.dp),
            factory = { context ->
                val recentProvider = AppRecentEmojiProvider(context)
                EmojiPickerView(context).apply {
                    // One provider both fills the recent row and records picks. recordSelection
                    // moves a pick to the front and keeps at most MAX_RECENT, so the next opening
                    // shows it first.
                    setRecentEmojiProvider(recentProvider)
                    setOnEmojiPickedListener { item ->
                        recentProvider.recordSelection(item.emoji)
                        onEmojiSelected(item.emoji)
                        scope.dismiss()
                    }
                }
            }
        )
    }

    companion object {
        private const val PICKER_HEIGHT_DP = 360
    }
}
