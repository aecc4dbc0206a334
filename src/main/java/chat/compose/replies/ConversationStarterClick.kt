/*
 * Builds the click handler for a conversation-starter suggestion. The handler puts the starter
 * text into the message field, clears the loading flag and launches a fetch in the given scope.
 */
package chat.compose.replies

import androidx.compose.runtime.MutableState
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ConversationStarterClick(
	messageState: MutableState<String>,
	starterText: String,
	loadingState: MutableState<Boolean>,
	scope: CoroutineScope,
	onConversationStarterModel: ChatConversationStarterModel,
	conversationStartersPrompt: String,
): () -> Unit
{
	return {
		messageState.value = starterText
		loadingState.value = false

		// The state writes above happen synchronously, before the coroutine starts. The fetch
		// later replaces the message with the prompt text.
		scope.launch {
			fetchConversationStarter(
				onConversationStarterModel = onConversationStarterModel,
				messageState = messageState,
				conversationStartersPrompt = conversationStartersPrompt,
				loadingState = loadingState,
			)
		}
	}
}
