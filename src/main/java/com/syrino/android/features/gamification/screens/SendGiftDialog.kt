package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import app.dispatch4.LazyVarFactory
import app.dispatch4.PopupContentLambda
import albetia.ComposeSwitchLambda
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.SendGiftModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * The popup in which [originator] picks a gift for [person] and sends it with a message; [card]
 * is the line under its title. Once a sent gift's popup has closed, a dialog shows what was sent.
 */
class SendGiftDialog(
    val originator: Person,
    val person: Person,
    val card: String?,
) : BaseComposePopup<SendGiftModel>() {

    override val viewModel: SendGiftModel = SendGiftModel(originator, person, card.orEmpty())

    @JvmField
    val popupLayoutState = PopupLayoutState(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.load(this)
    }

    @Composable
    override fun Content() {
        MNTheme {
            val popupContent = PopupContentLambda(this)
            PopupLayout(
                state = popupLayoutState,
                onDismiss = { LazyVarFactory(this, 1).invoke(); Unit },
                coroutineScope = lifecycleScope,
                content = { popupContent.invoke(this, currentComposer, 0) },
            )
        }
    }

    /** Sends the picked gift; once it went out the popup closes, else the error shows. */
    fun sendSelectedGift() {
        viewModel.send(
            onSent = { lifecycleScope.launch { popupLayoutState.dismiss { LazyVarFactory(this@SendGiftDialog, 1).invoke() } } },
            onError = { error -> DialogUtil.showError(error) },
        )
    }

    /** Runs when the popup has closed: after a sent gift it shows the gift that went to [person]. */
    fun onSend() {
        viewModel.sentGift?.let { showGiftSent(person, it) }
    }

    /** A small dialog with [gift] as [recipient] received it. */
    fun showGiftSent(recipient: Person, gift: GiftDefinitionData) {
        val body = ComposeSwitchLambda(recipient, gift, 3)
        SmallDialog { body.invoke(this, currentComposer, 0) }.show()
    }
}
