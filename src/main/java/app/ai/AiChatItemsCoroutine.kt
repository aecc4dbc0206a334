package app.ai

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.service.AiServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends the item-list request of the AI developer screen and shows the items, one a line, or the
 * error. [continuation] is the coroutine slot of the launch call and is not used.
 */
class AiChatItemsCoroutine(
    private val fragment: AiChatCompletionItemsFragment,
    private val systemPrompt: String,
    private val userPrompt: String,
    private val itemCount: Int,
    private val maxTokensPerItem: Int?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = AiServiceImpl().getAiChatCompletionItems(systemPrompt, userPrompt, itemCount, maxTokensPerItem, null)) {
            is SimpleResult.Success -> fragment.showResult(result.data.joinToString("\n"))
            is SimpleResult.Failure -> fragment.showResult(result.error.message ?: result.error.toString())
        }
    }
}
