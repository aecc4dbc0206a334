/*
 * Runs a chain of loads that is chosen by a kind code. Kinds 0, 1 and 2 take the
 * PlaceholderFragment and start a fetch. Kind 0 hands the space page post card to kind 3. Kind 1
 * hands the event page post card to kind 4. Kind 2 hands the conversation to kind 5. The receiving
 * kinds build the real fragment, assign it into the adapter and then post notifyDataSetChanged.
 */
package app.solmebex

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import ui.callbacks.CommitFailureHandler
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable
import kotlinx.coroutines.launch

class SolmeBexResultConsumer(
    val kind: Int,
    val adapter: SolmeBexPagerAdapter,
    val fragment: SolmeBexFragment,
) : MNConsumer<Any?>, Serializable {
    /**
     * Chat placeholders use this form, which fixes kind to 2.
     */
    constructor(fragment: SolmeBexFragment, adapter: SolmeBexPagerAdapter) : this(2, adapter, fragment)

    override fun acceptThrows(o: Any?) {
        if (kind != 0) {
            if (kind == 1) {
                // Refreshes the event page's post card for the placeholder, and a kind 4 consumer
                // receives the card.
                Feed.refreshPostCard(
                    adapter.eventPageFeature.id.value,
                    String.empty(),
                    SolmeBexResultConsumer(4, adapter, fragment),
                    CommitFailureHandler(12),
                    o as PlaceholderFragment
                )
            } else if (kind == 2) {
                val placeholderFragment = o as PlaceholderFragment
                // Runs in the host's lifecycleScope, so the fetch is tied to the host's lifecycle.
                // A kind 5 consumer receives the conversation.
                fragment.lifecycleScope.launch {
                    Conversations.getOrFetch(
                        placeholderFragment,
                        fragment.primarySpaceContext.id,
                        onSuccess = SolmeBexResultConsumer(5, adapter, fragment),
                        onError = CommitFailureHandler(13)
                    )
                }
            } else if (kind == 3) {
                val fragmentForSpacePage = PostDetailFragment.createForSpacePage(
                    o as PostCard,
                    fragment.spacePageCommentId
                )
                // After this assignment the adapter's getItemId reports the feature's own id once
                // the post card exists.
                adapter.spacePageFragment = fragmentForSpacePage
                // The notification is posted to the view's queue instead of being called here.
                // When the host has no view, no notification happens.
                fragment.view?.post { adapter.notifyDataSetChanged() }
            } else if (kind != 4) {
                val conversationDetailFragment = SolmeBexConversationDetailFragment.create(o as Conversation, fragment.inputFocused)
                adapter.chatFragment = conversationDetailFragment
                fragment.view?.post { adapter.notifyDataSetChanged() }
            } else {
                val fragmentForEventPage = PostDetailFragment.createForEventPage(
                    o as PostCard,
                    fragment.eventPageCommentId
                )
                adapter.eventPageFragment = fragmentForEventPage
                fragment.view?.post { adapter.notifyDataSetChanged() }
            }
        } else {
            // Kind 0 refreshes the space page's post card and hands it to a kind 3 consumer.
            Feed.refreshPostCard(
                adapter.spacePageFeature.id.value,
                String.empty(),
                SolmeBexResultConsumer(3, adapter, fragment),
                CommitFailureHandler(11),
                o as PlaceholderFragment
            )
        }
    }
}
