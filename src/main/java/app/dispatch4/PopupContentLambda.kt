/*
 * Builds the body of the send-gift popup as a composable lambda that is called with an explicit
 * composer. The dialog's view model drives the gift picker, and the slot the picker leaves at its
 * end holds a full-width, medium primary send button. The button's enabled and loading states come
 * from the model's canSend and isSending, and a click goes back to the dialog to send the picked
 * gift.
 */
package app.dispatch4

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.gamification.screens.SendGiftScreen
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * The inside of [dialog]'s popup: the gift picker, ending in the button that sends the picked gift.
 */
class PopupContentLambda(private val dialog: SendGiftDialog) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        composer.runComposable {
            // The model is read from the dialog on each composition, not captured when the lambda
            // is built.
            val model = dialog.viewModel
            SendGiftScreen(model) { _ ->
                SimpleButtonComponent(
                    SimpleButtonModel(
                        text = MNString.fromStringRes(R.string.send).get(),
                        enabled = model.canSend,
                        loading = model.isSending,
                        onClick = { dialog.sendSelectedGift() },
                    ),
                    SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
