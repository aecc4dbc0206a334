package com.syrino.android.features

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import java.net.HttpURLConnection
import java.net.URL

/** Seeds content of the events/course/quiz tests through the API stand-in's own calls, as a signed-in member. */
object ContentSeeds {

    /**
     * Starts the app with [email] signed in to [networkId]. A new process holds no network and no
     * tokens in memory; an earlier test's are left in AppSession (AppLaunch.start keeps them, and
     * the configuration call then went out with that test's token), so they are dropped first.
     */
    fun startSignedIn(networkId: Long, email: String): MainActivity {
        AppLaunch.signIn(networkId, email)
        if (MBApplication.isMainActivityInitialized()) {
            AppSession.currentNetwork = Network.EMPTY
            AppSession.initialize(Network.EMPTY)
        }
        return AppLaunch.start()
    }

    /**
     * Runs the main looper until [done] or 15 seconds have passed, moving its clock on a frame at a
     * time: Compose (the bottom tabs' pager, compose screens) waits for frames that AppLaunch.runUntil's
     * idle() never lets come.
     */
    fun runFramesUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    /** Posts [json] into space [spaceId] as the member with [token]; answers the stored post. */
    fun post(token: String, spaceId: Long, json: String): JsonObject = send(token, "POST", "spaces/$spaceId/posts", json)

    fun send(token: String, method: String, path: String, json: String?): JsonObject {
        val connection = URL(StandInServer.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }.also { connection.disconnect() }
    }
}
