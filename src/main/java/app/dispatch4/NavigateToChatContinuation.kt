/*
 * Packages a navigateToChat call on the dialog as a suspend function over CoroutineScope, so it
 * can serve as a coroutine body. The scope is ignored, and the captured data, invoker and error
 * callback are passed through unchanged.
 */
package app.dispatch4

import app.actions.ActionInvoker
import app.ui.MultiLambda
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that opens the chat for a gift transaction.
 */
class NavigateToChatContinuation(
        val t: GiftTransactionDialog,
        val data: ChatMessageData,
        val target: ActionInvoker,
        val errorCallback: MultiLambda
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        t.navigateToChat(data, target, errorCallback)
    }
}
