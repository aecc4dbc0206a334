/*
 * Suspends on Conversations.fetchNext and discards whatever it returns.
 */
package app.auth

import com.syrino.android.features.chat.data.Conversations

class ConversationFetchCoroutine {
    suspend fun run() {
        Conversations.fetchNext()
    }
}
