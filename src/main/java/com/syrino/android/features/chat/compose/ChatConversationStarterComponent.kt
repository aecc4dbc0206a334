package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import chat.compose.replies.ConversationStarterClick
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/**
 * A button that asks for a suggested first message to the recipient. While the suggestion is
 * being fetched the button shows that and can't be pressed again; the model's callbacks get the
 * suggestion or the error.
 */
@Composable
fun ChatConversationStarterComponent(
    model: ChatConversationStarterModel,
    modifier: Modifier = Modifier,
) {
    val prompt = MNString.fromStringRes(R.string.start_conversation).get()
    val loadingText = MNString.fromStringRes(R.string.loading).get()
    val messageState = remember { mutableStateOf(prompt) }
    // True while the button can be pressed; a click clears it until the fetch ends.
    val enabledState = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    val onClick = remember(model) {
        ConversationStarterClick(
            messageState = messageState,
            starterText = loadingText,
            loadingState = enabledState,
            scope = scope,
            onConversationStarterModel = model,
            conversationStartersPrompt = prompt,
        )
    }
    SimpleButtonComponent(
        SimpleButtonModel(
            text = messageState.value,
            loading = !enabledState.value,
            onClick = onClick,
        ),
        SimplePrimaryButtonStyle(SimpleButtonSize.Small),
        modifier.fillMaxWidth(),
    )
}
