/*
 * Supplies one of four values to the fragment depending on id: a model factory built from the
 * conversation argument, the input-focus flag, a started refresh, or whether the floating badge
 * should show.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import kotlinx.coroutines.launch

class ConversationDetailProvider(
    val fragment: BaseConversationDetailFragment,
    val id: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (id) {
        0 -> BaseConversationDetailModel.Factory(
            fragment.getArgumentSafe("conversation", Conversation.empty())
        )
        1 -> fragment.getArgumentSafe("input_focused", false)
        // Id 2 launches the refresh on the fragment's lifecycle scope and returns Unit at once
        // without waiting for it.
        2 -> {
            fragment.lifecycleScope.launch {
                ConversationRefresher(fragment).refresh()
            }
            Unit
        }
        else -> fragment.bottomFirstVisibleItemIndex() == fragment.lastItemIndex() &&
            fragment.shouldShowFloatingBadge
    }
}
