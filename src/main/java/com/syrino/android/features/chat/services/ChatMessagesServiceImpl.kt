/*
 * Bridges NetworkPresenter's callback-based requests to coroutines. Each method creates a
 * CompletableDeferred, starts the request with success and failure callbacks that complete it, and
 * suspends on await until one of them fires. Before that, fetchMessages turns its optional
 * cursors, search term and reconnect flag into a query map.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Turns NetworkPresenter's message calls into suspend calls that give the data or the error in
 * one SimpleResult. Requests are issued against the main activity.
 */
class ChatMessagesServiceImpl : ChatMessagesService {

    override suspend fun fetchMessage(
        conversationId: Long,
        messageId: Long,
        withThreads: Boolean
    ): SimpleResult<ChatMessageData, CommandError> {
        // The first callback to fire completes the deferred; CompletableDeferred ignores any later
        // complete call.
        val deferred = CompletableDeferred<SimpleResult<ChatMessageData, CommandError>>()
        NetworkPresenter.getMessage(
            MBApplication.getMainActivity(),
            conversationId,
            messageId,
            withThreads,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        // Suspends until one of the callbacks runs. There is no timeout here, so if neither
        // callback runs the caller stays suspended.
        return deferred.await()
    }

    override suspend fun fetchMessages(
        conversationId: Long,
        aroundId: Long?,
        wasDisconnected: Boolean,
        perPage: Int,
        afterId: Long?,
        untilId: Long?,
        searchTerm: String?,
        withThreads: Boolean
    ): SimpleResult<ListData<ChatMessageData>, CommandError> {
        // Only the cursors that are set are sent.
        val params = buildMap {
            // per_page and threads are sent on every call, both as strings.
            put("per_page", perPage.toString())
            put("threads", withThreads.toString())
            // Null cursors are left out. For example, aroundId = 42 with afterId and untilId both
            // null sends only around_id=42 besides per_page and threads.
            aroundId?.let { put("around_id", it.toString()) }
            afterId?.let { put("after_id", it.toString()) }
            untilId?.let { put("until_id", it.toString()) }
            // A null or empty search term sends no search key.
            searchTerm?.takeIf { it.isNotEmpty() }?.let { put("search", it) }
            // The reconnected key is sent only when wasDisconnected is true; false leaves the key
            // out.
            if (wasDisconnected) put("reconnected", "true")
        }
        val deferred = CompletableDeferred<SimpleResult<ListData<ChatMessageData>, CommandError>>()
        NetworkPresenter.getMessagePage(
            MBApplication.getMainActivity(),
            conversationId,
            params,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        return deferred.await()
    }
}
