package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.features.chat.data.Conversations

/**
 * The conversation list: a row per conversation, loading the next page when its end comes into
 * view. Once everything is loaded and there is nothing, the empty state that the screen's body
 * holds above the list shows (it is the body's component, so the list does not add it again).
 */
@Composable
internal fun ConversationListContent(fragment: ConversationListFragment) {
    val rows = remember(fragment) { ConversationListHandler(fragment, 1) }
    val conversations = Conversations.conversations
    val hasMore = Conversations.nextPageLoadStrategy.hasMore
    val isEmpty = conversations.isEmpty() && !hasMore
    SideEffect { fragment.emptyComponent.model.toggleGone(!isEmpty) }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        rows(this)
        if (hasMore) {
            item(key = "next_page") {
                // The load runs in the screen's scope, so rows arriving meanwhile (a new key) don't
                // cancel it halfway, which would leave it "fetching"; once it ends, the next one may start.
                val fetching = Conversations.nextPageLoadStrategy.isFetching
                LaunchedEffect(conversations.size, fetching) {
                    if (!fetching) fragment.lifecycleScope.launch { Conversations.nextPageLoadStrategy.fetchMore() }
                }
            }
        }
    }
}
