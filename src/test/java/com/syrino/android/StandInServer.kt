package com.syrino.android

import com.google.gson.JsonElement
import com.google.gson.JsonNull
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
        call("POST", "networks", null, """{"community_name":"$name","email":"$hostEmail","password":"$PASSWORD","first_name":"Host","last_name":"Lee"}""")
            .asJsonObject.get("id").asLong

    /** A user token for a member of [networkId], as the app's email sign-in gets one. */
    fun userToken(networkId: Long, email: String): String =
        call("POST", "networks/$networkId/user_tokens", null, """{"email":"$email","password":"$PASSWORD"}""").asJsonObject.get("token").asString

    /** One call to the stand-in as the member with [token] (none: no Authorization); the answer's JSON, JsonNull when it has none. */
    fun call(method: String, path: String, token: String?, json: String? = null): JsonElement {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        val status = connection.responseCode
        check(status in 200..299) { "$method $path: HTTP $status" }
        val body = connection.inputStream.reader().use { it.readText() }
        connection.disconnect()
        return if (body.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(body)
    }
}
