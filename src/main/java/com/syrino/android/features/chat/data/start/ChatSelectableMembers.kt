/*
 * Supplies a paged list of members that can be chosen when starting a chat, taken either from a
 * server query for one space or from a list handed in when it is created. Paging state such as
 * hasNext, page, searchTerm and startMembers comes from SelectableMembers, and fetchNext reads and
 * advances it. An exclusion list holds members whose ids are left out of both sources. That list
 * is read at fetch time, so excludeCurrentUser only affects fetches made after it is called.
 */
package com.syrino.android.features.chat.data.start

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ChatSelectableMembers(
    private val spaceId: Long,
    private val listOfPeople: List<PersonThinData>
): SelectableMembers<ChatSelectableMemberModel>() {

    /**
     * Only the ids of these models are read, to filter results; they are never added to
     * startMembers.
     */
    private val excludeMembersList: MutableList<ChatSelectableMemberModel> = ArrayList()

    /**
     * Adding is idempotent, because the check below skips the add when the current user's id is
     * already present. Removing drops every entry with that id.
     */
    fun excludeCurrentUser(excludeCurrentUser: Boolean) {
        if (excludeCurrentUser) {
            if (excludeMembersList.any { it.memberData.id == User.current().id }) return
            excludeMembersList.add(ChatSelectableMemberModel.create(User.current().toPersonThin()))
        } else {
            excludeMembersList.removeAll {
                it.memberData.id == User.current().id
            }
        }
    }

    /**
     * Reports a count through onSuccess. It is 0 once paging is over, the total of startMembers
     * for an injected list, and otherwise whatever consumeMembers passes on after a page arrives.
     */
    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        when {
            !hasNext -> {
                Timber.d("Members List is fully loaded. Nothing more to paginate.")
                MNCallback.safeInvoke(onSuccess, 0)
            }
            // The injected list is loaded in a single pass with no search term, less the excluded
            // members. Clearing hasNext makes later calls report 0. The result is handed on after
            // the list's bind that asked for it, as a server's answer would be.
            listOfPeople.isNotEmpty() -> {
                Timber.d("Fetching overridden by injected list of members...")
                hasNext = false
                val excluded = excludeMembersList.map { it.memberData.id }
                startMembers += listOfPeople.filter { it.id !in excluded }.map { ChatSelectableMemberModel.create(it) }
                Handler(Looper.getMainLooper()).post { MNCallback.safeInvoke(onSuccess, startMembers.size) }
            }
            else -> {
                Timber.d("Fetching Page $page of Members...")
                // page++ sends the current page and advances it as soon as the request is issued,
                // before any answer or error comes back.
                NetworkPresenter.getSpaceAllMembers(
                    handler,
                    spaceId,
                    page++,
                    PAGE_SIZE,
                    null,
                    searchTerm,
                    excludeMembersList.map { it.memberData.id },
                    { consumeMembers(it, onSuccess) },
                    { MNCallback.safeInvoke(onError, it) }
                )
            }
        }
    }

    companion object {
        /**
         * Number of members asked for per server request.
         */
        const val PAGE_SIZE = 15

        /**
         * The default space is the current network's id, read each time create is called.
         */
        @JvmStatic
        fun create(spaceId: Long = Network.current().id) = ChatSelectableMembers(spaceId, listOf())

        /**
         * The space id is only used by the server request, which runs only when the given list is
         * empty.
         */
        @JvmStatic
        fun createFromList(listOfPeople: List<PersonThinData>) = ChatSelectableMembers(-1L, listOfPeople)
    }
}
