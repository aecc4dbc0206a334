/*
 * Keeps a paged, searchable list of live space participants, laid out as a speakers part and a
 * viewers part, each under a section header, with a separator between them. Pages come from the
 * space's callback-based member API, bridged to a suspend result, and members are deduplicated by
 * ID. Live changes arrive through add, addWithRole, replaceWithRole and remove, which keep headers
 * and separators consistent and post list events on the application event bus. Changing the search
 * term or calling clear resets paging to page one.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.models.SearchableModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class LiveSpacePresence private constructor(
        private val liveSpace: LiveSpace
): SpacePresence<ParticipantItem>(), SearchableModel
{
    override val nextPageLoadStrategy = PageLoadStrategy(::fetchMore)
    // Stays at 1 until the first response arrives; add relies on this to ignore live joins before
    // any page is loaded.
    private var currentPage = 1
    // IDs of avatars currently listed, used to drop repeats across pages and to tell add whether a
    // user is already shown.
    private val memberIdSet = mutableSetOf<Long>()

    override var searchTerm: String = ""
        set(value)
        {
            if(field == value) return
            field = value

            // Setting the same term returns early above; a new term resets the page to 1, so the
            // next fetch searches from the start.
            clear()
            MBApplication.eventBus.send(
                    LiveSpacePresenceSearchTermUpdatedEvent,
                    MBApplication.scope
            )
        }

    // Turns the callback-based getMembers call into a suspend result: each callback completes the
    // deferred, and the function waits on it. It requests 20 members per page, filtered by the
    // current search term.
    private suspend fun fetchMore(): PageLoadResult
    {
        val result = CompletableDeferred<PageLoadResult>()

        if(!nextPageLoadStrategy.hasMore)
        {
            Timber.d("All Live Space Members have been loaded. Nothing more to paginate...")
            return PageLoadResult.NoOp
        }

        liveSpace.getMembers(
                handler = FragmentNavigator.subscriptionHandler,
                page = currentPage,
                perPage = 20,
                term = searchTerm,
                onSuccess = { onMembersFetched(result, it.toMutableList()) },
                onError = { result.complete(PageLoadResult.Error(it)) },
        )

        return result.await()
    }

    // Appends one fetched page. On the first page, a leading speaker gets a SPEAKERS header at
    // index 0. Later, the first non-speaker seen while no VIEWERS header exists gets one, preceded
    // by a separator if the list starts with a speakers header. Example: first page s1, s2, v1
    // gives [SPEAKERS, s1, s2, separator, VIEWERS, v1].
    internal fun onMembersFetched(
        result: CompletableDeferred<PageLoadResult>,
        newMembers: MutableList<LiveAttendeeData>
    )
    {
        Timber.d("Fetched ${newMembers.size} Live Space Members...")

        // An empty page marks the end: it still advances the page, and it reports hasMore as
        // false.
        val hasLoadedAllMembers = newMembers.isEmpty()
        if(!hasLoadedAllMembers)
        {
            val members = memberList

            val firstNewMember = newMembers.first()
            val isFirstFetch = currentPage == 1
            if(isFirstFetch && firstNewMember.isSpeaker())
            {
                members.add(0,
                        ParticipantSectionItem().apply {
                            role = ParticipantSectionItem.Type.SPEAKERS
                        })

                members += LiveAttendeeAvatar.create(firstNewMember)
                memberIdSet.add(firstNewMember.id)

                newMembers.removeFirst()
            }

            if(newMembers.isNotEmpty())
            {
                newMembers.forEach {
                    // Set.add returns false for an ID already shown, so a member repeated across
                    // pages is skipped.
                    val isUniqueMember = this.memberIdSet.add(it.id)
                    if(!isUniqueMember) return@forEach

                    val shouldAddSectionHeader = !it.isSpeaker() &&
                            this.indexOfViewersSection() < 0
                    if(shouldAddSectionHeader)
                    {
                        val firstMember = this.memberList.firstOrNull()
                        val shouldDisplaySectionDivider = firstMember is ParticipantSectionItem && firstMember.isSpeaker()

                        if(shouldDisplaySectionDivider)
                        {
                            members.add(ParticipantSeparatorItem())
                        }

                        members.add(ParticipantSectionItem().apply {
                            role = ParticipantSectionItem.Type.VIEWERS
                        })
                    }

                    members += LiveAttendeeAvatar.create(it)
                }
            }
        }

        ++currentPage
        result.complete(PageLoadResult.Success(
                count = newMembers.size,
                hasMore = !hasLoadedAllMembers
        ))
    }

    // Inserts a live-joined user and posts list events unless asked not to. When the ID is already
    // known, the user is removed and re-added silently, so its position follows its current state,
    // and one refresh event is sent.
    fun add(user: Avatar, sendPresenceEvents: Boolean = true)
    {
        if(currentPage <= 1) return

        val events = mutableListOf<LiveSpacePresenceEvent>()

        val isExistingUser = memberIdSet.contains(user.id)
        if(isExistingUser)
        {
            remove(user.id, sendPresenceEvents = false)
            add(user, sendPresenceEvents = false)
            events += LiveSpacePresenceRefreshedEvent
        }
        else
        {
            // A non-host who arrives when there is no VIEWERS section creates a separator and a
            // header at the end; this is reported as 2 items added at the old size.
            if(!user.isHost() && this.indexOfViewersSection() < 0)
            {
                val sectionIndex = memberList.size
                memberList += ParticipantSeparatorItem()
                memberList += ParticipantSectionItem().apply {
                    role = ParticipantSectionItem.Type.VIEWERS
                }

                events += LiveSpacePresenceItemsAddedEvent(2, sectionIndex)
            }

            val isUniqueUser = this.memberIdSet.add(user.id)
            if(isUniqueUser)
            {
                // Invitees go just below the VIEWERS header. Hosts go just after the last speaker,
                // or at 0, when a viewers section exists. Everyone else is appended.
                val idx = when
                {
                    user is LiveAttendeeAvatar && user.isInvitee() ->
                    {
                        val insertIdx = 1 + indexOfViewersSection()
                        memberList.add(insertIdx, user)
                        insertIdx
                    }
                    user.isHost() && indexOfViewersSection() >= 0 ->
                    {
                        val insertIdx = if (indexOfLastSpeaker() > -1) indexOfLastSpeaker() + 1 else 0

                        memberList.add(insertIdx, user)
                        insertIdx
                    }
                    else ->
                    {
                        val insertIdx = this.memberList.size
                        memberList += user
                        insertIdx
                    }
                }

                events += LiveSpacePresenceItemsAddedEvent(1, idx)
            }
        }

        if(sendPresenceEvents)
        {
            for(event in events)
            {
                MBApplication.eventBus.send(event, MBApplication.scope)
            }
        }
    }

    fun addWithRole(attendee: LiveAttendeeAvatar, role: LiveBroadcastRole)
    {
        attendee.role = role

        add(attendee)
    }

    // LiveAttendeeAvatar is tested first because it is also an Avatar: attendees count by speaker
    // state, other avatars by host state. The result is -1 when nothing matches.
    fun indexOfLastSpeaker(): Int =
        this.memberList.indexOfLast {
            when
            {
                it is LiveAttendeeAvatar -> it.isSpeaker()
                it is Avatar -> it.isHost()
                else -> false
            }
        }

    // Returns the former index of the first avatar with this ID, or -1 when it is absent, in which
    // case nothing is sent.
    fun remove(userId: Long, sendPresenceEvents: Boolean = true): Int
    {
        val indexOfUserToRemove = this.memberList.indexOfFirst {
            it is Avatar && it.id == userId
        }

        if(indexOfUserToRemove > -1)
        {
            val events = mutableListOf<LiveSpacePresenceEvent>()

            val userToRemove = this.memberList[indexOfUserToRemove] as Avatar
            val potentialSeparatorItem = this.memberList.getOrNull(indexOfUserToRemove - 1)
            val potentialNextUser = this.memberList.getOrNull(indexOfUserToRemove + 1)

            memberList.removeAt(indexOfUserToRemove)
            memberIdSet.remove(userId)

            // Neither neighbour is an avatar, so the section is now empty and loses its header and
            // separator. Example: removing v1 from [..., separator, VIEWERS, v1] drops VIEWERS and
            // then the trailing separator; removing the host from [SPEAKERS, host, separator, ...]
            // drops SPEAKERS and then the leading separator.
            val hasLastUser = potentialNextUser !is Avatar && potentialSeparatorItem !is Avatar
            if(hasLastUser)
            {
                memberList.remove(potentialSeparatorItem)
                when
                {
                    !userToRemove.isHost() -> memberList.removeLastOrNull()
                    memberList.firstOrNull() is ParticipantSeparatorItem -> memberList.removeFirstOrNull()
                }

                events += LiveSpacePresenceRefreshedEvent
            }
            else
            {
                events += LiveSpacePresenceItemRemovedEvent(indexOfUserToRemove)
            }

            if(sendPresenceEvents)
            {
                for(event in events)
                {
                    MBApplication.eventBus.send(event, MBApplication.scope)
                }
            }
        }

        return indexOfUserToRemove
    }

    // Re-places an attendee already in the list under a new role: add sees the known ID and moves
    // the attendee with one refresh event. Unknown IDs are ignored.
    fun replaceWithRole(attendeeId: Long, role: LiveBroadcastRole)
    {
        this.memberList.firstOrNull { it is LiveAttendeeAvatar && it.id == attendeeId }
                ?.let { addWithRole(attendee = it as LiveAttendeeAvatar, role = role) }
    }

    fun indexOfViewersSection(): Int =
        this.memberList.indexOfLast {
            it is ParticipantSectionItem && it.role == ParticipantSectionItem.Type.VIEWERS
        }

    // Also resets the dedupe set and the page, so the next fetch redoes first-page handling such
    // as the SPEAKERS header.
    override fun clear()
    {
        super.clear()

        memberIdSet.clear()
        currentPage = 1
    }

    companion object
    {
        // The constructor is private, so this factory is the only way to get an instance.
        @JvmStatic
        fun createForSpace(space: LiveSpace): LiveSpacePresence = LiveSpacePresence(space)
    }
}
