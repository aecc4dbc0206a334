package com.syrino.android.features.gamification.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.actions.ActionInvoker
import app.callbacks.dispatch.DeferredAction2
import app.dispatch4.LazyVarFactory
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.TargetableData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * One gift in full, in a small dialog: the details, then a way to where it was given (a post, a
 * comment or a chat message), a way to message its sender, and close.
 */
class GiftTransactionDialog(val transaction: GiftTransactionData) : BaseSmallDialog<SmallDialogModel>() {

    override val viewModel: SmallDialogModel = SmallDialogModel()

    /** What the gift was given on. */
    val targetable: TargetableData
        get() = transaction

    @Composable
    override fun SmallDialogScope.Body() {
        val loading = remember { mutableStateOf(false) }
        GiftTransactionDetailsScreen(GiftTransactionDetailsModel(transaction))
        if (targetable.targetableType in NAVIGABLE_TARGETS) {
            Action(MNString.fromStringRes(R.string.gift_details_open), DeferredAction2(this@GiftTransactionDialog, loading, 12, this), !loading.value)
        }
        if (transaction.sender.id != User.current().id) {
            Action(MNString.fromStringRes(R.string.gift_details_message_sender), { LazyVarFactory(this@GiftTransactionDialog, 0).invoke(); Unit })
        }
        Cancel()
    }

    /**
     * Opens the conversation of the chat message [data]; [onSuccess] runs once it shows, [onError]
     * with the error when it can't.
     */
    fun navigateToChat(data: ChatMessageData, onSuccess: ActionInvoker, onError: MultiLambda) {
        MBApplication.navigationBus.send(
            NavigateToChat(
                Conversation.create(data, Conversations.c(), Conversations.g()),
                onSuccess = { onSuccess() },
                onError = MNConsumer { onError(it) },
            )
        )
    }

    companion object {
        /** The kinds of place a gift's dialog can open. */
        private val NAVIGABLE_TARGETS = setOf(TargetableType.POST, TargetableType.COMMENT, TargetableType.CHAT)
    }
}
