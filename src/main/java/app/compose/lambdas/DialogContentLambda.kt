package app.compose.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

/**
 * Dialog content as a BoxScope composable: lays out the dialog's Body in a full-width column.
 */
class DialogContentLambda(private val dialog: BaseSmallDialog) :
    @Composable BoxScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // Only vertical padding is applied; horizontal is zero so Body spans the dialog width.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = MNTheme.spaces.spacing300,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // with(dialog) lets Body resolve against the dialog as receiver.
            with(dialog) {
                Body(
                    SmallDialogScopeImpl(
                        dialog,
                        dialog.popupLayoutState,
                        this@Column,
                    ),
                )
            }
        }
    }
}
