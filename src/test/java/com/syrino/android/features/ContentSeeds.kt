package com.syrino.android.features

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.contexts.MainActivity
import java.net.HttpURLConnection
import java.net.URL

/** Seeds content of the events/course/quiz tests through the API stand-in's own calls, as a signed-in member. */
object ContentSeeds {

    /** Starts the app with [email] signed in to [networkId]. */
    fun startSignedIn(networkId: Long, email: String): MainActivity {
        AppLaunch.signIn(networkId, email)
        return AppLaunch.start()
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
