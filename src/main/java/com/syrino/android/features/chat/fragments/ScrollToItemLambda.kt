/*
 * Moves the fragment's list so the item at index is shown, either animated or in one jump. Because
 * it suspends, it must be called from a coroutine.
 */
package com.syrino.android.features.chat.fragments

internal suspend fun scrollToItem(
    animateScroll: Boolean,
    chatFragment: BaseConversationDetailFragment,
    index: Int
) {
    if (animateScroll) {
        chatFragment.listState.animateScrollToItem(index)
    } else {
        chatFragment.listState.scrollToItem(index)
    }
}
