package com.syrino.android

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.managers.Config
import com.syrino.stubs.api.ApiStandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * One API stand-in for the whole test run. The app makes its command service once per run, with the
 * server URL set at that moment, so every test that reaches the network (or starts the app) touches
 * [server] first: the property then names this stand-in before any call is made.
 */
object StandInServer {
    const val PASSWORD = "s3cret-Pass"

    val server: ApiStandIn by lazy {
        ApiStandIn.start().also { System.setProperty(Config.SERVER_URL_PROPERTY, it.baseUrl()) }
    }

    /** Seeds a network with its host through the stand-in's own call; answers the network's id. */
    fun seedNetwork(name: String, hostEmail: String): Long =
        post("networks", """{"community_name":"$name","email":"$hostEmail","password":"$PASSWORD","first_name":"Host","last_name":"Lee"}""")
            .get("id").asLong

    /** A user token for a member of [networkId], as the app's email sign-in gets one. */
    fun userToken(networkId: Long, email: String): String =
        post("networks/$networkId/user_tokens", """{"email":"$email","password":"$PASSWORD"}""").get("token").asString

    private fun post(path: String, json: String): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        check(connection.responseCode == 200) { "POST $path: HTTP ${connection.responseCode}" }
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }.also { connection.disconnect() }
    }
}
