package com.syrino.android

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.syrino.android.app.managers.Config
import com.syrino.stubs.api.ApiStandIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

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

    /**
     * Sets [networkId]'s settings as its host [hostEmail] does (the stand-in's host-only PATCH networks/{id}):
     * [json] holds NetworkData's fields, such as {"enabled_features":{"private_chat":true}} (merged flag by flag),
     * "navigation_tabs", "joinable", "invite_only", "sso_enabled", "settings_link", or the configuration's links.
     */
    fun setNetworkSettings(networkId: Long, hostEmail: String, json: String): JsonElement =
        call("PATCH", "networks/$networkId", userToken(networkId, hostEmail), json)

    /** A user token for a member of [networkId], as the app's email sign-in gets one. */
    fun userToken(networkId: Long, email: String): String =
        call("POST", "networks/$networkId/user_tokens", null, """{"email":"$email","password":"$PASSWORD"}""").asJsonObject.get("token").asString

    /**
     * One call to the stand-in as the member with [token] (none: no Authorization; "Basic ...": those credentials, as
     * the issue tracker takes them); the answer's JSON, JsonNull when it has none.
     */
    fun call(method: String, path: String, token: String?, json: String? = null): JsonElement {
        // OkHttp, as the app: HttpURLConnection has no PATCH.
        val body = (json ?: "".takeIf { method in setOf("POST", "PUT", "PATCH") })?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(server.baseUrl() + path).method(method, body)
        token?.let { request.header("Authorization", if (it.startsWith("Basic ")) it else "Bearer $it") }
        client.newCall(request.build()).execute().use { response ->
            check(response.isSuccessful) { "$method $path: HTTP ${response.code}" }
            val text = response.body?.string().orEmpty()
            return if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)
        }
    }

    private val client = OkHttpClient()
}
