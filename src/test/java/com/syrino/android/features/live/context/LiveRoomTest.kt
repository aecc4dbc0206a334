package com.syrino.android.features.live.context

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The live jobs: a running live room shows in the network's live gallery, and a member opens it and joins it to watch
 * (with the room's chat, and no camera of their own), hears an invitation onto the stage, and leaves; a host sets up a
 * new room and goes live, and reopens their room to mute the microphone, open the settings and end it, and to see
 * who is in it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    private val hostEmail = "host@room.live.example.org"
    private val viewerEmail = "vera@room.live.example.org"
    private val networkId = StandInServer.seedNetwork("Live Room Club", hostEmail)
    private val hostToken = StandInServer.userToken(networkId, hostEmail)
    private val viewerToken = StandInServer.call("POST", "networks/$networkId/users", null,
        """{"email":"$viewerEmail","password":"${StandInServer.PASSWORD}","first_name":"Vera","last_name":"Viewer"}""")
        .let { StandInServer.userToken(networkId, viewerEmail) }

    private fun seedRoom(): Long =
        StandInServer.call("POST", "spaces/$networkId/live_spaces", hostToken, """{"name":"Morning Jam"}""").asJsonObject.get("id").asLong

    private fun attendees(roomId: Long) =
        StandInServer.call("GET", "live_spaces/$roomId/attendees", hostToken).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

    /** Starts the app as [email] with a front and a back camera, and waits for the gallery to hold [roomId]. */
    private fun start(email: String, roomId: Long) {
        AppLaunch.signIn(networkId, email)
        AppLaunch.start()
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        listOf(CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK).forEachIndexed { id, facing ->
            shadowOf(cameras).addCamera("$id", ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            })
        }
        AppLaunch.runUntil { roomId < 0 || Network.current().onlineLiveSpaces.get(roomId).id == roomId }
    }

    /** The live activity the app started last, and its broadcast screen once [ready]. */
    private fun openStarted(ready: (LiveBroadcastFragment) -> Boolean): Pair<LiveBroadcastActivity, LiveBroadcastFragment> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<LiveBroadcastFragment>().single()
        AppLaunch.runUntil { ready(screen) }
        return activity to screen
    }

    private fun viewerJoins(roomId: Long): Pair<LiveBroadcastActivity, LiveBroadcastFragment> {
        start(viewerEmail, roomId)
        // A tap on the gallery's item starts the live room's activity.
        LiveBroadcastActivity.start(Network.current().onlineLiveSpaces.get(roomId))
        return openStarted { it.isBroadcasting && it.conversation != null }
    }

    private fun hostReopens(roomId: Long): Pair<LiveBroadcastActivity, LiveBroadcastFragment> {
        start(hostEmail, roomId)
        LiveBroadcastActivity.startAsCreator(Network.current().onlineLiveSpaces.get(roomId), OwnableSpace.get(networkId))
        return openStarted { it.isBroadcasting }
    }

    /** Taps the first view that listens for clicks in [view]. */
    private fun tap(view: View): Boolean = if (view.hasOnClickListeners()) ViewTaps.tap(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).any { tap(group.getChildAt(it)) } } == true

    /** The broadcast title's right icons: the participants, then leaving. */
    private fun tapTitleIcon(screen: Fragment, index: Int) =
        tap(screen.requireView().findViewById<ViewGroup>(R.id.title_right)!!.getChildAt(index))

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun memberSeesARunningRoomInTheGalleryAndJoinsItAsAViewer() {
        val roomId = seedRoom()
        val (_, screen) = viewerJoins(roomId)
        assertEquals("Morning Jam", screen.getLiveBroadcast().liveSpace.name)

        val mine = attendees(roomId).single { it.get("id").asLong == screen.getLiveBroadcast().attendeeId }
        assertEquals("Vera", mine.getAsJsonObject("user").get("first_name").asString)
        assertEquals("viewer", mine.get("role").asString)
        // The room's chat is loaded; a viewer's own camera stays off.
        assertEquals(roomId, screen.conversation!!.id)
        assertEquals(ConversationType.LIVE_SPACE, screen.conversation!!.type)
        AppLaunch.runUntil { screen.meetingPrepared }
        assertNull(screen.cameraCaptureSource.device)
    }

    @Test
    fun viewerHearsTheHostsInvitationOntoTheStage() {
        val roomId = seedRoom()
        val (_, screen) = viewerJoins(roomId)

        StandInServer.call("POST", "live_spaces/$roomId/invites", hostToken, """{"attendee_ids":[${screen.getLiveBroadcast().attendeeId}]}""")
        AppLaunch.runUntil { screen.hasPendingInvite }
        assertTrue(screen.hasPendingInvite)
    }

    @Test
    fun viewerLeavingLeavesTheRoom() {
        val roomId = seedRoom()
        val (activity, screen) = viewerJoins(roomId)
        val attendeeId = screen.getLiveBroadcast().attendeeId

        tapTitleIcon(screen, 1)
        AppLaunch.runUntil { activity.isFinishing && attendees(roomId).none { it.get("id").asLong == attendeeId } }
        assertTrue(activity.isFinishing)
        assertTrue(attendees(roomId).none { it.get("id").asLong == attendeeId })
    }

    @Test
    fun hostSetsUpANewRoomAndGoesLive() {
        start(hostEmail, -1)
        // Go live from the network: the live activity for a new room, as its speaker, with the setup over it.
        LiveBroadcastActivity.startForCaster(Network.current())
        val (activity, screen) = openStarted { true }
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        AppLaunch.runUntil { (shown() as? ReadyToGoCreatorFragment)?.isResumed == true }
        val setup = shown() as ReadyToGoCreatorFragment
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LiveBroadcastFragment)

        // The title, and the microphone's preview turned off on the camera's preview.
        setup.requireView().let { view ->
            fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
            ViewTaps.type(find(view, EditText::class.java)!!, "Evening Jam")
            // The preview's microphone mark, over its video, mask, avatar and name.
            ViewTaps.tap(find(view, LiveSpeakerView::class.java)!!.getChildAt(4))
        }
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveMicrophonePreviewEnabledKey(), true))
        ViewTaps.tapText(setup.view, string(R.string.update_commons_start_broadcast))
        AppLaunch.runUntil { activity.supportFragmentManager.fragments.any { it is ReadyToGoDialog } }
        val ready = activity.supportFragmentManager.fragments.filterIsInstance<ReadyToGoDialog>().single()
        AppLaunch.runUntil { string(R.string.live_speaker_invite_accept) in ComposeNodes.texts(ready.view) }
        ComposeNodes.click(ready.view, string(R.string.live_speaker_invite_accept))
        AppLaunch.runUntil { screen.isBroadcasting && screen.meetingPrepared }
        assertTrue("the setup has closed", activity.supportFragmentManager.fragments.none { it is ReadyToGoCreatorFragment })

        // The room exists in the network, named as typed; the host is its one speaker, on the front camera.
        val room = StandInServer.call("GET", "networks/$networkId/live_spaces", hostToken).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.single()
        assertEquals("Evening Jam", room.get("name").asString)
        assertEquals(networkId, room.getAsJsonObject("parent_tag").get("id").asLong)
        val speaker = attendees(room.get("id").asLong).single()
        assertEquals(screen.getLiveBroadcast().attendeeId, speaker.get("id").asLong)
        assertEquals("speaker", speaker.get("role").asString)
        assertEquals(MediaDeviceType.VIDEO_FRONT_CAMERA, screen.cameraCaptureSource.device!!.type)
    }

    @Test
    fun hostReopensTheirRoomMutesOpensTheSettingsAndEndsIt() {
        val roomId = seedRoom()
        val (activity, screen) = hostReopens(roomId)
        // Joining again keeps the host the room's one attendee.
        assertEquals(listOf(screen.getLiveBroadcast().attendeeId), attendees(roomId).map { it.get("id").asLong })

        ViewTaps.tap(screen.microphoneToggle.b.button)
        assertFalse(screen.microphoneToggle.model.isToggleOn)
        assertTrue(screen.getLiveBroadcast().speakerTiles.single { it.isLocalTile() }.isMuted)

        ViewTaps.tap(screen.settingsButton.b.button)
        AppLaunch.runUntil { PeopleSeed.find(activity, LiveBroadcastSettingsFragment::class.java) { it.isResumed } != null }

        // Ending asks first; confirming ends the room for everyone.
        tapTitleIcon(screen, 1)
        AppLaunch.runUntil { ViewTaps.tapText(PeopleSeed.find(activity, LegacySmallDialog::class.java)?.view, string(R.string.exit_live_broadcast)) }
        AppLaunch.runUntil { activity.isFinishing }
        assertFalse(StandInServer.call("GET", "live_spaces/$roomId", hostToken).asJsonObject.get("is_transmitting").asBoolean)
    }

    /** The people icon of the room's title opens its participants; they show once [name] is listed. */
    private fun openParticipants(activity: LiveBroadcastActivity, screen: Fragment, name: String): LiveSpaceParticipantsFragment {
        tapTitleIcon(screen, 0)
        AppLaunch.runUntil { name in ComposeNodes.texts(PeopleSeed.find(activity, LiveSpaceParticipantsFragment::class.java)?.view) }
        return PeopleSeed.find(activity, LiveSpaceParticipantsFragment::class.java)!!
    }

    @Test
    fun hostSeesTheRoomsSpeakersAndAudience() {
        val roomId = seedRoom()
        StandInServer.call("POST", "live_spaces/$roomId/attendees", viewerToken, """{"role":"viewer"}""")
        val (activity, screen) = hostReopens(roomId)

        val participants = openParticipants(activity, screen, "Vera Viewer")
        assertEquals(listOf(string(R.string.live_participants_speakers), "Host Lee",
            string(R.string.live_participants_viewers), "Vera Viewer"), ComposeNodes.texts(participants.view))
    }

    @Test
    fun hostInvitesAViewerToSpeakFromTheParticipants() {
        val roomId = seedRoom()
        val viewer = StandInServer.call("POST", "live_spaces/$roomId/attendees", viewerToken, """{"role":"viewer"}""").asJsonObject
        val (activity, screen) = hostReopens(roomId)

        val participants = openParticipants(activity, screen, "Vera Viewer")
        ViewTaps.click(participants.view, string(R.string.live_invite_speakers_title))
        AppLaunch.runUntil { AppLaunch.findText(PeopleSeed.find(activity, InviteSpeakerFragment::class.java)?.view, "Vera Viewer") != null }
        val invite = PeopleSeed.find(activity, InviteSpeakerFragment::class.java)!!
        ViewTaps.click(invite.view, "Vera Viewer")
        ViewTaps.click(invite.view, string(R.string.live_invite_speakers_send))
        fun role() = attendees(roomId).single { it.get("id").asLong == viewer.get("attendee_id").asLong }.get("role").asString
        AppLaunch.runUntil { role() == "invitee" }
        assertEquals("invitee", role())
    }
}
