/*
 * Fetches or reuses the conversation for the fragment's live space id through
 * Conversations.getOrFetch, with the fragment as host. Success goes to an ActionConsumer built
 * with errorCallback and step 25, and errors go to callback.
 */
package app.live.callbacks

import app.callbacks.consumers.CommandResultConsumer
import app.dispatch2.ActionDispatcher
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class ConversationLoader(
  private val fragment: LiveBroadcastFragment,
  private val callback: CommandResultConsumer,
  private val errorCallback: ActionDispatcher
) {

  suspend fun load() {
    Conversations.getOrFetch(
      host = fragment,
      id = fragment.getLiveBroadcast().liveSpace.id,
      onSuccess = ActionConsumer(fragment, errorCallback, 25),
      onError = callback
    )
  }
}
