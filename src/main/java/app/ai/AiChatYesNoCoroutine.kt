package app.ai

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.ai.service.AiServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends the yes-or-no question of the AI developer screen and shows "Yes" or "No", or the error.
 * [continuation] is the coroutine slot of the launch call and is not used.
 */
class AiChatYesNoCoroutine(
    private val fragment: AiChatCompletionYesNoFragment,
    private val systemPrompt: String,
    private val question: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = AiServiceImpl().getAiChatCompletionYesNo(systemPrompt, question, null)) {
            is SimpleResult.Success -> fragment.showResult(if (result.data) "Yes" else "No")
            is SimpleResult.Failure -> fragment.showResult(result.error.message ?: result.error.toString())
        }
    }
}
