/*
 * Adapts a three-argument callback to one of several targets, chosen by the source value given at
 * construction. Each branch casts the target and the arguments to the types it expects, so a
 * source that does not match its target fails with a cast exception. Depending on the branch, it
 * starts email verification, forwards scroll signals to a feed model or a feed fragment, calls a
 * plain three-argument function, or hides a conversation's floating badge.
 */
package app.handlers

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable
import kotlinx.coroutines.launch

class TriConsumerAdapter(
    val target: Any,
    val source: Int,
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    // The source selects which kind of target this adapter forwards to.
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?, third: Any?) {
        when (source) {
            0 -> {
                val component = target as HtmlComponent
                val email = first as String?
                val action = second as MNAction?
                val onBlock = third as MNConsumer<Any?>?
                component.lifecycleScope.launch {
                    EmailVerificationTask(component, email, action, onBlock).verify()
                }
            }
            1 -> {
                ((target as FeedComposite).model as FeedModel).signalScroll(
                    first as RecyclerModel,
                    second as Int,
                    third as Int
                )
            }
            2 -> (target as Function3<String?, MNAction?, MNConsumer<Any?>?, *>).invoke(
                first as String?,
                second as MNAction?,
                third as MNConsumer<Any?>?
            )
            3 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                // The badge is hidden only when the list is at the bottom and no further page
                // remains; the three arguments are ignored here.
                if (fragment.recyclerComponent.isScrolledToBottom &&
                    !fragment.pagingModel.nextPageLoadStrategy.hasMore
                ) {
                    fragment.setShouldShowFloatingBadge(false)
                }
            }
            else -> (target as BaseFeedFragment).onScroll(
                second as Int,
                third as Int
            )
        }
    }
}
