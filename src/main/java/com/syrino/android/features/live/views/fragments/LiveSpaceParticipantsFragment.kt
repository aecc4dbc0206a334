/*
 * Builds the participants screen from a title header, a search bar that starts hidden, and a lazy
 * list over the live space's participant presence. Two things make the list redraw: a presence
 * event from the app event bus and a page load that succeeds. Each one increments presenceVersion,
 * and the list body reads that counter. When the list shows its last row, or shows nothing, it
 * asks for the next page through fetchMore. Tapping an attendee row opens a dialog, and its stage
 * action depends on whether this device hosts the room and on the attendee's role.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.live.broadcast.ViewInitializer
import app.live.callbacks.ParticipantAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.features.chat.api.collectLifecycleAware
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.dialogs.ActionDispatcher
import kotlinx.coroutines.launch

/**
 * Who is in a live room: the speakers, then the viewers, searchable and loaded page by page. Each
 * participant's menu offers their profile and, for the host, inviting them onto the stage or
 * moving them off it; a speaker can step down from the stage.
 */
class LiveSpaceParticipantsFragment : FullComponentFragment(), DisableSpaceContext
{
    // Resolved on first access and cast to LiveBroadcast, so a wrong result type throws there. The
    // JvmName keeps the property's getter from clashing on the JVM with the explicit
    // getLiveBroadcast() below.
    @get:JvmName("liveBroadcastLazy")
    private val liveBroadcast: LiveBroadcast by lazy { ViewInitializer(this, 28).invoke() as LiveBroadcast }

    // Read through on every access, so it always reflects the space the broadcast holds at that
    // moment.
    val liveSpace: LiveSpace get() = liveBroadcast.liveSpace

    // Despite its name, this component is the screen's title header, not the list.
    val listComponent = TitleComponent(TitleModel())

    val searchBarComponent = SearchBarComponent(SearchBarModel())

    /** Bumped by each presence change, so the list redraws. */
    private val presenceVersion = mutableIntStateOf(0)

    // Public accessor to the lazy broadcast; the first call anywhere triggers its resolution.
    fun getLiveBroadcast(): LiveBroadcast = liveBroadcast

    override fun isPopupNavigation(): Boolean = true

    // The list scrolls itself: a lazy list can't be measured inside the scrolling body.
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        listComponent.model.apply {
            setColorStyle(TitleColorStyle.DEFAULT)
            setTitle(liveSpace.name)
            setPrimaryLeftAsDismiss()
            // A tap on the search icon is handed to an ActionDispatcher built with this fragment.
            setSecondaryRightIcon(R.drawable.ic_search) { ActionDispatcher(this@LiveSpaceParticipantsFragment, 13).run() }
            // The host invites viewers onto the stage from here.
            if (liveBroadcast.isCreator())
            {
                // The button's callback argument is passed straight on to an
                // ActionCallbackDispatcher.
                setPrimaryRightTextButton(R.string.live_invite_speakers_title) { ActionCallbackDispatcher(this@LiveSpaceParticipantsFragment, 17).accept(it) }
            }
        }
        listComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            // The search bar starts hidden. Each new term is written onto the presence object, not
            // into any local state.
            gone()
            onNewSearchTermListener = { term -> liveSpace.participantPresence.searchTerm = term }
        }
        addHeaderComponent(searchBarComponent)

        // Collects while the screen is at least CREATED. Events of any other type are ignored.
        collectLifecycleAware(Lifecycle.State.CREATED, MBApplication.eventBus.subscribe()) { event ->
            if (event is LiveSpacePresenceEvent) presenceVersion.intValue++
        }

        addBodyComponent {
            // Read again on every composition, so the body always draws whatever the presence
            // object currently holds.
            val presence = liveSpace.participantPresence
            // Read so that presence changes, and each page that comes, redraw the list.
            val version = presenceVersion.intValue
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are drawn by the kind of item. Section items become a speakers or viewers
                // heading, separators become a divider, and avatars become a clickable row. Any
                // other item type draws nothing. Only LiveAttendeeAvatar rows open the menu;
                // tapping another kind of Avatar does nothing.
                items(presence.count) { index ->
                    when (val item = presence.getItem(index)) {
                        is ParticipantSectionItem -> TextComponent(
                            TextModel(MNString.fromStringRes(
                                if (item.isSpeaker()) R.string.live_participants_speakers else R.string.live_participants_viewers
                            )),
                            MNTheme.typography.labelMediumBold,
                            Modifier.padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100)
                        )
                        is ParticipantSeparatorItem -> Divider(color = MNTheme.colors.border)
                        is Avatar -> Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { showParticipantMoreMenuDialog(item as? LiveAttendeeAvatar ?: return@clickable) }
                                .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)
                        ) {
                            // Shows the person's avatar at the tiny size, left of their name.
                            SingleAvatarComponent(
                                SingleAvatarModel(ImageModel.simpleAvatarImageModel(item.person.avatarUrl)),
                                BasicAvatarStyle(AvatarSize.TINY)
                            )
                            TextComponent(TextModel(MNString.fromString(item.person.fullName)), MNTheme.typography.labelMedium)
                        }
                    }
                    // The last row loads the next page.
                    if (index == presence.count - 1) {
                        // Keyed on both version and index. If a page grows the list from 20 to 40
                        // items, row 39 becomes last and starts a new fetch. Recomposing with the
                        // same version and last index does not fetch again.
                        LaunchedEffect(version, index) { fetchMore() }
                    }
                }
                // An empty list has no last row to trigger loading, so this placeholder item
                // starts the first fetch.
                if (presence.count == 0) {
                    // Keyed on version, so each presence event retries loading while the list is
                    // still empty.
                    item { LaunchedEffect(version) { fetchMore() } }
                }
            }
        }
    }

    /**
     * Loads the next page in the screen's scope, so that a redraw meanwhile doesn't cancel it halfway;
     * a page that came redraws the list (the list itself is no Compose state).
     */
    private fun fetchMore()
    {
        lifecycleScope.launch {
            // Only a Success result bumps the counter. Any other result leaves the list as it is
            // until the next presence event.
            if (liveSpace.participantPresence.nextPageLoadStrategy.fetchMore() is PageLoadResult.Success) presenceVersion.intValue++
        }
    }

    /**
     * The participant's menu: their profile, and the stage actions this device may take on them.
     */
    fun showParticipantMoreMenuDialog(avatar: LiveAttendeeAvatar)
    {
        // The dialog's title is the participant's full name.
        val builder = SmallDialogBuilder().withTitle(avatar.person.fullName)
        // Viewing the profile is always offered, before any stage action.
        builder.addAction(ActionWithTitle(R.string.live_participant_view_profile, ActionDispatcher(avatar, 12)))
        // A participant counts as self if either the attendee id matches this broadcast's attendee
        // or the person id matches the current user.
        val isSelf = avatar.id == liveBroadcast.attendeeId || avatar.person.id == User.current().id
        // Only the first matching branch adds an action, so at most one stage action appears. A
        // host who is on stage sees "step down" for themselves, not "move to audience". A host
        // looking at themselves off stage and not invited gets no stage action. A non-host gets no
        // stage action on other participants.
        when
        {
            isSelf && avatar.isSpeaker() ->
                builder.addAction(ActionWithTitle(R.string.live_participant_step_down, ParticipantAction(this, avatar, 10)))
            liveBroadcast.isCreator() && avatar.isSpeaker() ->
                builder.addAction(ActionWithTitle(R.string.live_participant_move_to_audience, ParticipantAction(this, avatar, 9)))
            liveBroadcast.isCreator() && avatar.isInvitee() ->
                builder.addAction(ActionWithTitle(R.string.live_participant_withdraw_invite, ParticipantAction(this, avatar, 7)))
            liveBroadcast.isCreator() && !isSelf ->
                builder.addAction(ActionWithTitle(R.string.live_participant_invite_to_speak, ParticipantAction(this, avatar, 8)))
        }
        // Shows the dialog with its profile action and any stage action.
        builder.show()
    }

    companion object
    {
        // JvmStatic lets Java callers reach create without going through Companion.
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): LiveSpaceParticipantsFragment =
            LiveSpaceParticipantsFragment().apply {
                // Any arguments already present are kept, and the broadcast is added under
                // "live_broadcast".
                arguments = (arguments ?: Bundle()).apply { putSerializable("live_broadcast", liveBroadcast) }
            }
    }
}
