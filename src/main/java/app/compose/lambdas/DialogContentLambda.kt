/*
 * Lays out a small dialog's body inside a box as a full-width column. The column has vertical
 * theme padding and no horizontal padding, and it stacks children from the top with start
 * alignment. The column scope is then wrapped, together with the dialog and its popupLayoutState,
 * in a SmallDialogScopeImpl. Calling Body on that scope places the dialog's content inside this
 * column.
 */
package app.compose.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.util.runComposable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

class DialogContentLambda(private val dialog: BaseSmallDialog<*>) :
    (BoxScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) = composer.runComposable {
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = MNTheme.spaces.spacing300,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Inside with(dialog), a bare `this` would mean the dialog. The labeled
            // this@DialogContentLambda and this@Column therefore pick out the field and the column
            // scope explicitly.
            with(dialog) {
                // A fresh scope object is built on every invocation.
                SmallDialogScopeImpl(
                    this@DialogContentLambda.dialog,
                    this@DialogContentLambda.dialog.popupLayoutState,
                    this@Column,
                ).Body()
            }
        }
    }
}
