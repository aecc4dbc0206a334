package com.syrino.android.data.models.people

import app.actions6.ResultHandler
import app.callbacks6.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.CompletableDeferred

/**
 * The members of a network, a space or a conversation as avatars, with those online listed
 * first. Space and network members are paged in from the server; a conversation's members are
 * known already.
 */
class MemberPresence private constructor(
    private val spaceId: Long,
    private val knownMembers: List<Avatar>?
) : SpacePresence<Avatar>() {

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchPage() }

    private var page = FIRST_PAGE

    private var dataChangedHandler: MNAction? = null

    // Presence holds its callbacks weakly, so this one is kept here for as long as the model.
    private val presenceCallback = ResultHandler(this, 2)

    fun setDataChangedHandler(handler: MNAction) {
        dataChangedHandler = handler
    }

    fun registerPresenceMonitoring() {
        Presence.registerCallback(presenceCallback)
    }

    fun unregisterPresenceMonitoring() {
        Presence.unregisterCallback(presenceCallback)
    }

    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /**
     * Starts over from the first page.
     */
    suspend fun initializeMembers(): PageLoadResult {
        clear()
        return fetchNext()
    }

    override fun clear() {
        super.clear()
        page = FIRST_PAGE
    }

    /**
     * A member who comes online moves to the front; one who goes offline moves behind those
     * still online.
     */
    fun updatePresence(presence: PresenceData) {
        val index = memberList.indexOfFirst { it.id == presence.id }
        if (index < 0) return
        val avatar = memberList.removeAt(index)
        memberList.add(if (presence.isOnline) 0 else memberList.count { Presence.isMemberOnline(it.id) }, avatar)
        MNCallback.safeInvoke(dataChangedHandler)
    }

    private suspend fun fetchPage(): PageLoadResult {
        knownMembers?.let { members ->
            add(members)
            return PageLoadResult.Success(members.size, false)
        }
        val result = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getSpaceAllMembers(
            FragmentNavigator.subscriptionHandler,
            spaceId,
            page,
            PAGE_SIZE,
            null,
            null,
            null,
            DispatchConsumer(this, result, 24),
            MNConsumer<CommandError> { result.complete(PageLoadResult.Error(it)) }
        )
        return result.await()
    }

    private fun add(members: List<Avatar>) {
        val known = memberList.map { it.id }.toHashSet()
        val (online, offline) = members.filter { known.add(it.id) }.partition { Presence.isMemberOnline(it.id) }
        val firstOffline = memberList.count { Presence.isMemberOnline(it.id) }
        memberList.addAll(firstOffline, online)
        memberList.addAll(offline)
        MNCallback.safeInvoke(dataChangedHandler)
    }

    companion object {
        private const val FIRST_PAGE = 1
        const val PAGE_SIZE = 25

        @JvmStatic
        fun createForNetwork(): MemberPresence = MemberPresence(Network.current().id, null)

        /**
         * The members of the secondary space when there is one, else of the primary.
         */
        @JvmStatic
        fun createForSpace(primarySpaceId: Long, secondarySpaceId: Long): MemberPresence =
            MemberPresence(if (secondarySpaceId > 0) secondarySpaceId else primarySpaceId, null)

        @JvmStatic
        fun createForConversation(conversation: Conversation): MemberPresence =
            MemberPresence(-1L, conversation.pairedMembers.map { Avatar.createForPerson(it, Avatar.UpdateTrackingMode.ALL_STATUS) })

        /**
         * Adds a fetched page; an empty or short page ends the paging.
         */
        @JvmStatic
        fun onMembersLoaded(
            presence: MemberPresence,
            result: CompletableDeferred<PageLoadResult>,
            members: ListData<MemberData>
        ) {
            presence.add(members.items.map { Avatar.createForPerson(it, Avatar.UpdateTrackingMode.PRESENCE_ONLY) })
            presence.page++
            result.complete(PageLoadResult.Success(members.items.size, members.items.size >= PAGE_SIZE))
        }
    }
}
