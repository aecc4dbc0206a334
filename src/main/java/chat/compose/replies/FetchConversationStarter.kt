/*
 * Asks the model's use case for conversation starters for the recipient. On both success and
 * failure it writes the prompt into the message state and sets the loading flag to true. Only
 * after those writes does it pass the data or the error to the matching model callback.
 */
package chat.compose.replies

import androidx.compose.runtime.MutableState
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

internal suspend fun fetchConversationStarter(
	onConversationStarterModel: ChatConversationStarterModel,
	messageState: MutableState<String>,
	conversationStartersPrompt: String,
	loadingState: MutableState<Boolean>,
)
{
	when (val result = onConversationStarterModel.conversationStartersUseCase(onConversationStarterModel.recipientId))
	{
		is SimpleResult.Success -> {
			messageState.value = conversationStartersPrompt
			loadingState.value = true
			onConversationStarterModel.onConversationStarterFetched.invoke(result.data)
		}

		is SimpleResult.Failure -> {
			messageState.value = conversationStartersPrompt
			loadingState.value = true
			onConversationStarterModel.onConversationStarterFetchError.invoke(
				result.error
			)
		}
	}
}
