/*
 * WAITING (not compiled): the gallery's rooms register their realtime channel (GlobalLiveSpaces.addAll ->
 * Realtime.register), and Realtime.flushBatch launches itself again on the main scope for as long as the Pusher
 * connection has no socket id. Under test it never gets one (the stand-in serves no Pusher socket, and
 * org.java_websocket fails without org.slf4j.LoggerFactory on the classpath), so the main looper never idles and
 * the test hangs at the first runUntil after the start.
 */
package com.syrino.android.features.live.context

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The live jobs: a running live room shows in the network's live gallery, and a member opens it and joins it to watch. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    @Test
    fun memberSeesARunningRoomInTheGalleryAndJoinsItAsAViewer() {
        val hostEmail = "host@room.live.example.org"
        val networkId = StandInServer.seedNetwork("Live Room Club", hostEmail)
        val viewerEmail = "vera@room.live.example.org"
        call("POST", "networks/$networkId/users", null,
            """{"email":"$viewerEmail","password":"${StandInServer.PASSWORD}","first_name":"Vera","last_name":"Viewer"}""")
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val roomId = call("POST", "spaces/$networkId/live_spaces", hostToken, """{"name":"Morning Jam"}""").asJsonObject.get("id").asLong

        AppLaunch.signIn(networkId, viewerEmail)
        AppLaunch.start()
        // The main screen loads the network's running rooms into the gallery.
        runUntil { Network.current().onlineLiveSpaces.get(roomId).id == roomId }
        val room = Network.current().onlineLiveSpaces.get(roomId)
        assertEquals("Morning Jam", room.name)

        // A tap on the gallery's item starts the live room's activity.
        LiveBroadcastActivity.start(room)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<LiveBroadcastFragment>().single()
        runUntil { screen.getLiveBroadcast().chimeMeetingData != null }

        val meeting = screen.getLiveBroadcast().chimeMeetingData
        assertNotNull(meeting)
        val attendees = call("GET", "live_spaces/$roomId/attendees", hostToken, null).asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject }
        val mine = attendees.single { it.get("id").asLong == meeting!!.attendeeId }
        assertEquals("Vera", mine.get("user_first_name").asString)
        assertEquals("viewer", mine.get("role").asString)
    }

    private companion object {
        /**
         * Runs the main looper until [done] or 15 seconds have passed, moving its clock a frame at
         * each turn so that Compose frames (and so LaunchedEffects) run, as they do on a device.
         */
        fun runUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < deadline) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
                Thread.sleep(5)
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        /** One call to the stand-in's API, as [token]'s member when given. */
        fun call(method: String, path: String, token: String?, json: String?): JsonElement {
            val connection = URL(StandInServer.server.baseUrl() + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (json != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            check(connection.responseCode == 200) { "$method $path: HTTP ${connection.responseCode}" }
            return connection.inputStream.reader().use { JsonParser.parseReader(it) }.also { connection.disconnect() }
        }
    }
}
