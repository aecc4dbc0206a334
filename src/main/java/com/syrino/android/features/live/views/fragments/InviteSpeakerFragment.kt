/*
 * Lets the user pick attendees of one live room and invite them as speakers. The room is looked up
 * in Spaces by the id that create stores, and both the selectable list and the set of picks are
 * built from that one room. The list adapter pages rows from attendees, and each row's tap goes
 * through a callback that holds the row's data and the adapter. handleSelectAction and
 * handleDeselectAction change the picks and then call refreshSelection. refreshSelection keeps the
 * row lock and the avatar bar in step with how many are picked.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import app.dispatch.SwitchBiConsumer
import app.dispatch2.MultiCallback
import app.live.callbacks.DispatchAction
import app.live.callbacks.InviteSpeakerConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.models.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.ActionDispatcher
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Picks attendees of a live room to invite onto its stage: a searchable list of everyone not
 * speaking, with the picks shown as avatars above it (tapping one takes it back), at most as many
 * as the room has invites left. The title's button sends the invitations.
 */
class InviteSpeakerFragment : FullComponentFragment(), DisableSpaceContext
{
    // Resolved once, at first use, from the id that create puts in the arguments; requireArguments
    // throws if the fragment has no arguments, and an id that isn't in Spaces or isn't a LiveSpace
    // gives LiveSpace.EMPTY instead of failing.
    private val liveSpace: LiveSpace by lazy {
        Spaces[requireArguments().getLong(ARG_LIVE_SPACE)] as? LiveSpace ?: LiveSpace.EMPTY
    }

    /** The broadcast the invitations are sent through. */
    val liveBroadcastLazy: Lazy<LiveBroadcast> = lazy {
        // Built only on first access, for the room's id and its parent tag, with the speaker role.
        LiveBroadcast.create(liveSpace.id, liveSpace.parentTag.id, LiveBroadcastRole.SPEAKER)
    }

    val secondaryComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    private val attendees: LiveSelectableAttendees by lazy { LiveSelectableAttendees(liveSpace) }
    private val selected: LiveSelectedAttendeePresence by lazy { LiveSelectedAttendeePresence(liveSpace) }

    // Null until onSetupComponents runs, which is the only place that sets it.
    var adapter: LegacyComponentAdapter<LiveSelectableAttendeeModel>? = null
        private set

    // Returns the same lazy instance the fragment uses, so a caller's changes to it reach this
    // screen's list.
    fun attendeeList(): LiveSelectableAttendees = attendees

    fun selectedAvatars(): LiveSelectedAttendeePresence = selected

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // Title bar: dismiss on the left, the send button on the right and a search icon as the
        // secondary right action.
        secondaryComponent.model.apply {
            setColorStyle(TitleColorStyle.DEFAULT)
            setTitle(R.string.live_invite_speakers_title)
            setPrimaryLeftAsDismiss()
            setPrimaryRightButton(MNString.fromStringRes(R.string.live_invite_speakers_send), MNConsumer { button ->
                InviteSpeakerConsumer(this@InviteSpeakerFragment, 0).accept(button)
            })
            setSecondaryRightIcon(R.drawable.ic_search) { ActionDispatcher(this@InviteSpeakerFragment, 11).run() }
        }
        secondaryComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            // The search bar starts hidden; each new search term is passed on together with the
            // fragment and this model.
            gone()
            onNewSearchTermListener = { DispatchAction(this@InviteSpeakerFragment, this, 0).run() }
        }
        addHeaderComponent(searchBarComponent)

        // The bar reads its avatars straight from selected; it stays hidden until refreshSelection
        // finds at least one pick.
        avatarBarComponent.model.apply {
            showFullName = true
            dataSource = selected
            onAvatarClickListener = MNBiConsumer<AvatarBarModel, Avatar> { _, avatar ->
                SwitchBiConsumer(this@InviteSpeakerFragment, 24).accept(null, avatar)
            }
            gone()
        }
        addHeaderComponent(avatarBarComponent)

        // Rows are paged from attendees, so the list and the selection lock work on the same data.
        val listAdapter = LegacyComponentAdapter.create(this, attendees, requireContext())
        listAdapter.registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel, SelectableMemberListItemComponent>
        {
            // The one binder accepts every item, so every row uses the same list item component.
            override fun canBind(data: LiveSelectableAttendeeModel): Boolean = true

            override fun createComponent(): SelectableMemberListItemComponent =
                SelectableMemberListItemComponent(LiveSelectableAttendeeModel())

            override fun populateComponent(component: SelectableMemberListItemComponent, data: LiveSelectableAttendeeModel)
            {
                // Components are reused between rows, so the row's data is copied in, its click
                // handler is replaced with one bound to this row's data, and markDirty redraws it.
                component.model.copy(data)
                component.model.setOnClickHandler { MultiCallback(15, data, this@InviteSpeakerFragment, data, listAdapter).accept(null) }
                component.model.markDirty()
            }
        })
        // The first handler gets each page's result; the second does nothing.
        listAdapter.setPostFetchEventHandlers(
            MNConsumer<PaginationResult> { result -> InviteSpeakerConsumer(this, 1).accept(result) },
            MNConsumer { }
        )
        adapter = listAdapter
        recyclerComponent.model.setAdapter(listAdapter)
        addBodyComponent(recyclerComponent)
    }

    fun handleSelectAction(avatar: LiveAttendeeAvatar)
    {
        // Every change to the picks is followed by refreshSelection, so the lock and the avatar
        // bar follow each add or remove.
        selected.add(avatar)
        refreshSelection()
    }

    fun handleDeselectAction(attendeeId: Long)
    {
        selected.remove(attendeeId)
        refreshSelection()
    }

    /**
     * A pick tapped in the avatar row is taken back.
     */
    fun toggleSpeakerSelection(attendeeId: Long)
    {
        // If no row has this id, nothing is unticked, but the pick is still removed.
        attendees.firstOrNull { it.attendeeId == attendeeId }?.setSelected(false)
        handleDeselectAction(attendeeId)
    }

    /** Full picks lock the other rows; the avatar row shows while anything is picked. */
    private fun refreshSelection()
    {
        // For example, with 2 invites left and 2 picked, isFull is true and the other rows are
        // disabled; removing one pick enables them all again.
        if (selected.isFull()) attendees.disableAllUnselected() else attendees.enableAll()
        // The bar hides again when the count drops to 0.
        avatarBarComponent.model.toggleVisible(selected.count > 0)
        avatarBarComponent.model.markDirty()
    }

    companion object
    {
        private const val ARG_LIVE_SPACE = "live_space"

        @JvmStatic
        fun create(liveSpace: LiveSpace): InviteSpeakerFragment =
            InviteSpeakerFragment().apply {
                // Only the room's id is stored; the room is looked up again in Spaces when
                // liveSpace is first used.
                arguments = (arguments ?: Bundle()).apply { putLong(ARG_LIVE_SPACE, liveSpace.id) }
            }
    }
}
