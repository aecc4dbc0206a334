/*
 * Acts as one function object that stands in for three callbacks of the conversation list
 * fragment, with lambdaId choosing the behaviour at construction. Id 0 handles a private-chat
 * event: it refreshes the title icons, then either updates members' private-chat flags or clears
 * the shared Conversations store, and finally shows or hides the avatar bar. Id 1 fills a lazy
 * list with every conversation that is not a live space. Any other id draws the empty-state
 * component as a single item. The argument is cast without a check, so its type must match the id.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.data.Conversations

class ConversationListHandler(
    private val fragment: ConversationListFragment,
    private val lambdaId: Int
) : (Any?) -> Unit {

    override fun invoke(
        p1: Any?,
    ) {
        when (lambdaId) {
            0 -> {
                val event = p1 as PrivateChatEvent
                val avatarBarComponent = fragment.avatarBarComponent
                // Read once, so the avatar bar and the empty state below both follow the same
                // value.
                val isPrivateChatAllowed = fragment.isPrivateChatAvailable
                val titleComponentModel = fragment.titleComponent.model

                fragment.configureTitleIcons(titleComponentModel)
                fragment.titleComponent.renderAndPopulate()

                // A toggle event changes only the named member's flag in each private chat where
                // they are paired, and keeps the list. Any other private-chat event hides the
                // keyboard and empties the whole store.
                if (event is ToggleMemberPrivateChatEvent) {
                    Conversations
                        .filter { it.isPrivateChat }
                        .forEach { conversation ->
                            conversation.pairedMembers
                                .firstOrNull { it.id == event.userId }
                                ?.let { it.enabledFeatures.privateChat = event.memberPrivateChatEnabled }
                        }
                } else {
                    AppUtil.hideKeyboard()
                    Conversations.clear()
                }

                if(isPrivateChatAllowed){
                    fragment.setupAvatarBar()
                    avatarBarComponent.model.show()
                } else {
                    avatarBarComponent.model.gone()
                }

                fragment.emptyComponent.model.markEnabled(isPrivateChatAllowed)
            }
            1 -> {
                val scope = p1 as LazyListScope
                // The filtered copy is built once, so count, keys and indices all refer to the
                // same list.
                val conversations = Conversations.conversations
                    .filter { it.type != ConversationType.LIVE_SPACE }

                val renderer = ConversationItemsRenderer(conversations, fragment)
                scope.items(
                    count = conversations.size,
                    key = { index -> conversations[index].id },
                    itemContent = { index -> renderer(this, index) }
                )
            }
            else -> {
                val lazyListScope = p1 as LazyListScope
                lazyListScope.item {
                    val emptyModel = fragment.emptyComponent.model
                    RenderComponent(component = fragment.emptyComponent, model = emptyModel)
                }
            }
        }
    }
}
