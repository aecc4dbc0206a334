/*
 * Draws a conversation starter for an empty chat, built from the fragment's conversation, and
 * draws nothing when the fragment does not ask for one.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.ChatConversationStarterComponent
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import app.actions4.SwitchFunction

/**
 * Renders a ChatConversationStarterComponent in the empty chat state.
 */
class EmptyChatStateContent(private val fragment: BaseConversationDetailFragment) {

    /**
     * When the fragment should show a conversation starter, looks up starter configuration
     * from the conversation and renders a ChatConversationStarterComponent.
     */
    @Composable
    fun Content() {
        // Returning before any remember call means nothing is held in composition while the flag
        // is false; when it turns true, both handlers are created anew.
        if (!fragment.shouldHaveConversationStarter) return
        val recipientId = fragment.conversation.recipientId
        val getConversationStarterUseCase = fragment.conversation.getConversationStarterUseCase
        // Keyed on fragment, so the selection handler built with id 1 survives recompositions and
        // is rebuilt only if the fragment instance changes.
        val onSelected = remember(fragment) { StarterSelectionHandler(fragment, 1) }
        // No key, so the same reset function is kept for as long as this call stays in
        // composition.
        val onReset = remember { SwitchFunction(11) }
        ChatConversationStarterComponent(
            model = ChatConversationStarterModel(
                recipientId,
                getConversationStarterUseCase,
                onSelected,
                onReset,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing300),
        )
    }
}
