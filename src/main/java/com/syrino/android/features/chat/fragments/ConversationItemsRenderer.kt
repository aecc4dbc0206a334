/*
 * Draws one row of the conversation list for a given index, choosing from the fragment's filter
 * states whether the conversation appears. A tap opens the conversation and a long press opens the
 * fragment's more menu. The filter flags are Compose state read during composition, so changing
 * them in the fragment redraws the rows.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponent
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType

internal class ConversationItemsRenderer(
    private val items: List<Conversation>,
    private val fragment: ConversationListFragment,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items; a list shorter than the index throws here.
        val conversation = items[index]
        val isBFFOrCohortChat = conversation.isSolmeBexAllMemberChat || conversation.rootConversation?.type == ConversationType.FLEX_SPACE
        // A row is hidden when only-private is on and the conversation is an all-member chat or
        // its root is a flex space, or when show-muted is off and it is muted. For example, a
        // muted pair chat with show-muted off is hidden.
        val shouldShow = !(fragment.showOnlyPrivateState.value && isBFFOrCohortChat) && (fragment.showMutedState.value || !conversation.isMuted)

        // Search mode lists every conversation regardless of the muted and private-only filters
        if (fragment.searchModeState.value || shouldShow) {
            ConversationListItemComponent(
                model = ConversationListItemModel(
                    model = conversation,
                ),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing100),
                onConversationClickListener = { conversation.open() },
                onConversationLongClickListener = { fragment.showMoreMenu(conversation) }
            )
        }
    }
}
