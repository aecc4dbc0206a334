package com.syrino.android.features.content.posts.moving.fragments

import app.callbacks6.DispatchConsumer
import app.dispatch9.ActionTask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LegacySmallDialog
import java.io.Serializable

/**
 * State of the "move post" screen: the post being moved, the spaces the member may move it to
 * (searched by name), and the confirmation that starts the move.
 */
class MovePostFragmentModel(val post: PostCard) : Serializable {

    /** Posts picked on this screen, cleared when the screen closes. */
    val selectedPosts: MutableList<PostCard> = mutableListOf()

    /** The spaces found for the current search term. */
    val searchResults = SearchResults()

    /**
     * A space was tapped: asks whether to move the post there. Confirming moves it (the original
     * is not kept); [onMoved] runs once the move succeeded.
     */
    fun signalSpaceClicked(fragment: MovePostFragment, tag: Tag, onMoved: MNAction) {
        val dialog = LegacySmallDialog()
        dialog.show(
            title = MNString.fromStringRes(R.string.add_move_to_space_dialog_title, tag.name),
            subtitle = MNString.fromStringRes(R.string.add_move_to_space_dialog_message, tag.name),
            actions = emptyList(),
            dismissActions = listOf(
                ActionWithTitle(MNString.fromStringRes(R.string.cancel)),
                ActionWithTitle(
                    MNString.fromStringRes(R.string.ok_button),
                    ActionTask(this, fragment, tag, dialog, onMoved, 1)
                ),
            ),
        )
    }

    companion object

    /**
     * The spaces the member can post in whose names match [searchTerm], loaded a page at a time.
     */
    class SearchResults : LegacyIndexablePageableModel<TagData> {

        private val tags: MutableList<TagData> = mutableListOf()
        private var page = 1
        private var hasNextPage = true

        /** Changing the term starts the list over. */
        var searchTerm: String = ""
            set(value) {
                field = value
                clear()
            }

        override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD
        override val count: Int get() = tags.size
        override val hasPrevious: Boolean get() = false
        override val hasNext: Boolean get() = hasNextPage

        override fun iterator(): Iterator<TagData> = tags.iterator()
        override fun getItem(index: Int): TagData = tags[index]
        override fun getItemPosition(item: TagData): Int = tags.indexOf(item)

        override fun clear() {
            tags.clear()
            page = 1
            hasNextPage = true
        }

        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            if (!hasNextPage) {
                MNCallback.safeInvoke(onSuccess, 0)
                return
            }
            NetworkPresenter.getTags(
                handler, true, searchTerm, page, PAGE_SIZE,
                DispatchConsumer(this, onSuccess, 17),
                onError
            )
        }

        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // The list only pages forward.
            MNCallback.safeInvoke(onSuccess, 0)
        }

        companion object {
            private const val PAGE_SIZE = 20

            /** Adds a loaded page of spaces and tells [onSuccess] how many arrived. */
            @JvmStatic
            fun onResultsLoaded(results: SearchResults, onSuccess: MNConsumer<Any?>, data: ListData<TagData>) {
                val items = data.items
                results.tags.addAll(items)
                results.page++
                results.hasNextPage = items.size >= PAGE_SIZE
                onSuccess.accept(items.size)
            }
        }
    }
}
