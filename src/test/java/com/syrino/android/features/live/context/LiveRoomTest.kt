package com.syrino.android.features.live.context

import android.Manifest
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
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
    private fun start(email: String, roomId: Long): MainActivity {
        AppLaunch.signIn(networkId, email)
        val main = AppLaunch.start()
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        listOf(CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK).forEachIndexed { id, facing ->
            shadowOf(cameras).addCamera("$id", ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            })
        }
        AppLaunch.runUntil { roomId < 0 || Network.current().onlineLiveSpaces.get(roomId).id == roomId }
        return main
    }

    /** The live activity the app started last, and its broadcast screen once [ready]. */
    private fun openStarted(ready: (LiveBroadcastFragment) -> Boolean): Pair<LiveBroadcastActivity, LiveBroadcastFragment> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        // As on a device, the main activity pauses as the room's activity comes over it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(MBApplication.mainActivity)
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
        // The room's chat is loaded, its host's and now its viewer's; a viewer's own camera stays off.
        assertEquals(roomId, screen.conversation!!.id)
        assertEquals(ConversationType.LIVE_SPACE, screen.conversation!!.type)
        assertEquals("Morning Jam", screen.conversation!!.title)
        assertEquals(2, screen.conversation!!.memberCount)
        AppLaunch.runUntil { screen.meetingPrepared }
        assertNull(screen.cameraCaptureSource.device)
    }

    @Test
    fun memberPressingVolumeUpInTheRoomRaisesTheSoundOneStep() {
        val roomId = seedRoom()
        val (activity, _) = viewerJoins(roomId)
        val audio = activity.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)

        // The window hands the press to the room first; a press the room leaves unhandled, the window's own volume
        // handling takes a step further.
        val handled = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        assertTrue("the room takes the press", handled)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    /** The dialog shown over the room that says [title], once there is one. */
    private fun dialog(activity: LiveBroadcastActivity, title: String) =
        PeopleSeed.find(activity, LegacySmallDialog::class.java) { it.isResumed && AppLaunch.findText(it.view, title) != null }

    /** The host invites the viewer of [screen] onto the stage; answers the invitation's dialog, once shown. */
    private fun invite(roomId: Long, activity: LiveBroadcastActivity, screen: LiveBroadcastFragment): LegacySmallDialog {
        val invited = RuntimeEnvironment.getApplication().getString(R.string.live_speaker_invite_received, "Host")
        AppLaunch.runUntil { dialog(activity, invited) == null }
        StandInServer.call("POST", "live_spaces/$roomId/invites", hostToken, """{"attendee_ids":[${screen.getLiveBroadcast().attendeeId}]}""")
        AppLaunch.runUntil { dialog(activity, invited) != null }
        assertTrue(screen.hasPendingInvite)
        return dialog(activity, invited)!!
    }

    private fun role(roomId: Long, attendeeId: Long) = attendees(roomId).single { it.get("id").asLong == attendeeId }.get("role").asString

    @Test
    fun viewerHearsTheHostsInvitationAndDeclinesIt() {
        val roomId = seedRoom()
        val (activity, screen) = viewerJoins(roomId)
        val attendeeId = screen.getLiveBroadcast().attendeeId

        ViewTaps.click(invite(roomId, activity, screen).view, string(R.string.live_speaker_invite_decline))
        AppLaunch.runUntil { role(roomId, attendeeId) == "viewer" }
        assertFalse(screen.hasPendingInvite)
        // Declined, she watches on: by the host's next invitation, the room has told her nothing was withdrawn.
        invite(roomId, activity, screen)
        assertNull(dialog(activity, RuntimeEnvironment.getApplication().getString(R.string.live_speaker_invite_removed, "Vera")))
    }

    @Test
    fun viewerAcceptsTheStageSpeaksAndMovedOffItStaysAViewer() {
        val roomId = seedRoom()
        val (activity, screen) = viewerJoins(roomId)
        val attendeeId = screen.getLiveBroadcast().attendeeId
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // "Join the stage", then the setup's own button.
        ViewTaps.click(invite(roomId, activity, screen).view, string(R.string.live_speaker_invite_accept))
        var setup: ReadyToGoInviteeFragment? = null
        AppLaunch.runUntil { setup = PeopleSeed.find(activity, ReadyToGoInviteeFragment::class.java) { it.isResumed }; setup != null }
        val join = ViewTaps.all(setup!!.view).filterIsInstance<TextView>().last { it.text.toString() == string(R.string.live_broadcast_lets_go) }
        ViewTaps.click(join)
        AppLaunch.runUntil { role(roomId, attendeeId) == "speaker" && !screen.hasPendingInvite && screen.cameraToggle.rootView!!.isShown }
        assertFalse(screen.hasPendingInvite)
        assertNull(PeopleSeed.find(activity, LoadingDialog.LoadingDialogFragment::class.java))
        assertNull("the setup has closed", PeopleSeed.find(activity, ReadyToGoInviteeFragment::class.java))
        assertTrue(listOf(screen.cameraToggle, screen.microphoneToggle, screen.switchCameraButton, screen.settingsButton).all { it.rootView!!.isShown })
        // Her stage shows her own tile once: the room's word of her joining names the tile her camera started.
        AppLaunch.runUntil { stageNames(screen).containsAll(listOf("Vera Viewer", "Host Lee")) }
        assertEquals(listOf("Vera Viewer", "Host Lee"), screen.getLiveBroadcast().speakerTiles.map { it.name })

        // The host moves her off the stage: she is told, her controls go, and she watches on.
        StandInServer.call("POST", "live_spaces/$roomId/attendees/$attendeeId/demote", hostToken)
        AppLaunch.runUntil { dialog(activity, RuntimeEnvironment.getApplication().getString(R.string.live_speaker_demoted, "Host")) != null &&
            role(roomId, attendeeId) == "viewer" }
        assertFalse(screen.cameraToggle.rootView!!.isShown)
        assertEquals("viewer", role(roomId, attendeeId))
        assertTrue(screen.isBroadcasting)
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

    /** Sets up a new room named [name] as the host does from the network, and goes live; answers the room's screen and its id. */
    private fun goLive(name: String): Triple<LiveBroadcastActivity, LiveBroadcastFragment, Long> {
        val main = start(hostEmail, -1)
        // The drawer's Go live: it closes, and the live activity for a new room starts, as its speaker, with the setup over it.
        ComposeNodes.clickWhenShown(main.window.decorView, string(R.string.drawer_quickLinkItem_go_live_title))
        AppLaunch.runUntil { FragmentNavigator.getMainFragment()?.isHomeNavVisible == false }
        assertFalse("the home panel has closed", FragmentNavigator.getMainFragment()!!.isHomeNavVisible)
        val (activity, screen) = openStarted { true }
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)
        AppLaunch.runUntil { (shown() as? ReadyToGoCreatorFragment)?.isResumed == true }
        val setup = shown() as ReadyToGoCreatorFragment
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LiveBroadcastFragment)

        // The title, and the microphone's preview turned off on the camera's preview.
        setup.requireView().let { view ->
            fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
            ViewTaps.type(find(view, EditText::class.java)!!, name)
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
        return Triple(activity, screen, screen.getLiveBroadcast().liveSpace.id)
    }

    @Test
    fun hostSetsUpANewRoomAndGoesLive() {
        val (_, screen, roomId) = goLive("Evening Jam")

        // The room exists in the network, named as typed; the host is its one speaker, on the front camera.
        val room = StandInServer.call("GET", "networks/$networkId/live_spaces", hostToken).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }.single()
        assertEquals(roomId, room.get("id").asLong)
        assertEquals("Evening Jam", room.get("name").asString)
        assertEquals(networkId, room.getAsJsonObject("parent_tag").get("id").asLong)
        val speaker = attendees(roomId).single()
        assertEquals(screen.getLiveBroadcast().attendeeId, speaker.get("id").asLong)
        assertEquals("speaker", speaker.get("role").asString)
        assertEquals(MediaDeviceType.VIDEO_FRONT_CAMERA, screen.cameraCaptureSource.device!!.type)
        // The room's title bar shows the name she gave it.
        AppLaunch.runUntil { "Evening Jam" in ViewTaps.texts(screen.view) }
        assertTrue("Evening Jam" in ViewTaps.texts(screen.view))
    }

    @Test
    fun hostReopensTheirRoomMutesOpensTheSettingsAndEndsIt() {
        val roomId = seedRoom()
        val (activity, screen) = hostReopens(roomId)
        // Joining again keeps the host the room's one attendee.
        assertEquals(listOf(screen.getLiveBroadcast().attendeeId), attendees(roomId).map { it.get("id").asLong })
        // Her stage shows her own tile once.
        AppLaunch.runUntil { stageNames(screen) == listOf("Host Lee") }
        assertEquals(listOf("Host Lee"), stageNames(screen))
        // Joining sets the title up again: the screen still shows one title bar.
        assertEquals(1, screen.requireView().findViewById<ViewGroup>(R.id.component_fragment_header)!!.childCount)

        ViewTaps.click(screen.view, string(R.string.live_broadcast_microphone))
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
    fun hostWhoWentLiveInvitesAViewerWhoJoinedSinceAndSeesHerOnStage() {
        val (activity, screen, roomId) = goLive("Evening Jam")
        // Vera joins the running room to watch.
        val viewer = StandInServer.call("POST", "live_spaces/$roomId/attendees", viewerToken, """{"role":"viewer"}""").asJsonObject
        AppLaunch.runUntil { screen.getLiveBroadcast().liveSpace.viewers.isNotEmpty() }

        val participants = openParticipants(activity, screen, "Vera Viewer")
        // The room's name in the title stays clear of the invite button beside it.
        val bar = ViewTaps.all(participants.requireView().rootView).first { it.id == R.id.title_bar && ViewTaps.texts(it).any { t -> t.equals(string(R.string.live_invite_speakers_title), true) } }
        assertTrue(bar.findViewById<View>(R.id.title_center)!!.right <= bar.findViewById<View>(R.id.title_right)!!.left)
        ViewTaps.click(participants.view, string(R.string.live_invite_speakers_title))
        AppLaunch.runUntil { AppLaunch.findText(PeopleSeed.find(activity, InviteSpeakerFragment::class.java)?.view, "Vera Viewer") != null }
        val invite = PeopleSeed.find(activity, InviteSpeakerFragment::class.java)!!
        ViewTaps.click(invite.view, "Vera Viewer")
        ViewTaps.click(invite.view, string(R.string.live_invite_speakers_send))
        val attendeeId = viewer.get("attendee_id").asLong
        AppLaunch.runUntil { role(roomId, attendeeId) == "invitee" }
        assertEquals("invitee", role(roomId, attendeeId))

        // She comes on stage: the host's stage takes her tile beside the host's.
        StandInServer.call("POST", "live_spaces/$roomId/attendees", viewerToken, """{"role":"speaker"}""")
        AppLaunch.runUntil { screen.getLiveBroadcast().speakerTiles.size == 2 }
        assertEquals(listOf(screen.getLiveBroadcast().attendeeId, attendeeId), screen.getLiveBroadcast().speakerTiles.map { it.attendeeId })
        // Both tiles show on the stage, each with its name.
        AppLaunch.runUntil { stageNames(screen) == listOf("Host Lee", "Vera Viewer") }
        assertEquals(listOf("Host Lee", "Vera Viewer"), stageNames(screen))
    }

    @Test
    fun memberOpensAParticipantsProfileFromTheRoomAndGoesBackToIt() {
        val roomId = seedRoom()
        val (activity, screen) = viewerJoins(roomId)

        // The people icon, the host's row, and "View profile" in its menu: the host's profile shows.
        ComposeNodes.click(openParticipants(activity, screen, "Host Lee").view, "Host Lee")
        AppLaunch.runUntil { ViewTaps.tapText(dialog(activity, "Host Lee")?.view, string(R.string.live_participant_view_profile)) }
        fun profile() = PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }
        AppLaunch.runUntil(30_000) { "Host Lee" in ComposeNodes.texts(profile()?.view) }
        assertTrue("the host's profile shows", profile()?.view?.let(ViewTaps::seen) == true)

        // Back shows the room again.
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { PeopleSeed.find(activity, ProfileFragment::class.java) == null || activity.isFinishing }
        assertFalse("the room stays open", activity.isFinishing)
        assertNull(PeopleSeed.find(activity, ProfileFragment::class.java))
        assertTrue(ViewTaps.seen(AppLaunch.findText(screen.view, "Morning Jam")!!))
    }

    /** A member watching with the participants open sees the host listed once when he comes back into his room. */
    @Test
    fun memberSeesTheHostListedOnceWhenHeRejoinsTheRoom() {
        val roomId = seedRoom()
        val (activity, screen) = viewerJoins(roomId)
        val participants = openParticipants(activity, screen, "Vera Viewer")
        val shown = ComposeNodes.texts(participants.view)

        // The host joins his room again, as his app does when he reopens it: the list redraws for it.
        StandInServer.call("POST", "live_spaces/$roomId/attendees", hostToken, """{"role":"speaker"}""")
        AppLaunch.runUntil { ComposeNodes.texts(participants.view) != shown }
        assertEquals(ComposeNodes.texts(participants.view).toString(), 1, ComposeNodes.texts(participants.view).count { it == "Host Lee" })
    }

    /** The names on the tiles the stage shows. */
    private fun stageNames(screen: LiveBroadcastFragment) = ViewTaps.all(screen.view).filterIsInstance<LiveSpeakerView>()
        .filter { ViewTaps.seen(it) && it.width > 0 && it.height > 0 }.flatMap { ViewTaps.texts(it) }
}
