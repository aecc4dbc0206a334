package app.ai

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.service.AiServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends the text request of the AI developer screen and shows the answer, or the error, on the
 * screen. [continuation] is the coroutine slot of the launch call and is not used.
 */
class AiChatRequestCoroutine(
    private val fragment: AiChatCompletionFragment,
    private val systemPrompt: String,
    private val userPrompt: String,
    private val maxTokens: Int?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = AiServiceImpl().getAiChatCompletion(systemPrompt, userPrompt, maxTokens, null)) {
            is SimpleResult.Success -> fragment.showResult(result.data)
            is SimpleResult.Failure -> fragment.showResult(result.error.message ?: result.error.toString())
        }
    }
}
