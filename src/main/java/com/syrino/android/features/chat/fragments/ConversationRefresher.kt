/*
 * Suspends while the fragment's current conversation refreshes itself.
 */
package com.syrino.android.features.chat.fragments

class ConversationRefresher(private val fragment: BaseConversationDetailFragment) {

    suspend fun refresh() {
        fragment.conversation.refresh()
    }
}
