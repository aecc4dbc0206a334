package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.features.chat.data.Conversations

/**
 * The conversation list: a row per conversation, loading the next page when its end comes into
 * view, and the empty state once everything is loaded and there is nothing.
 */
@Composable
internal fun ConversationListContent(fragment: ConversationListFragment) {
    val rows = remember(fragment) { ConversationListHandler(fragment, 1) }
    val emptyState = remember(fragment) { ConversationListHandler(fragment, 2) }
    val conversations = Conversations.conversations
    val hasMore = Conversations.nextPageLoadStrategy.hasMore
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (conversations.isEmpty() && !hasMore) {
            emptyState(this)
        } else {
            rows(this)
        }
        if (hasMore) {
            item(key = "next_page") {
                LaunchedEffect(conversations.size) {
                    Conversations.nextPageLoadStrategy.fetchMore()
                }
            }
        }
    }
}
