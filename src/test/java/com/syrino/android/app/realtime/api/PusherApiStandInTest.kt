package com.syrino.android.app.realtime.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.stubs.api.ApiStandIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Realtime's batch channel authorization, through PusherAPI, against the API stand-in. */
class PusherApiStandInTest {

    /**
     * Set in startServer before every test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var server: ApiStandIn
    /**
     * Carries no interceptor, so any Authorization header for seeding calls is added per request
     * in post.
     */
    private val http = OkHttpClient()

    // Its own stand-in, reached by its address: the app's server setting stays with the shared one.
    @Before
    fun startServer() {
        server = ApiStandIn.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * The status code is never checked, so an error answer is parsed like a success. A missing
     * body fails on the !!, and a body that is not a JSON object fails in asJsonObject.
     */
    private fun post(path: String, json: String, authorization: String? = null): JsonObject {
        val request = Request.Builder()
            .url(server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType()))
            .apply { authorization?.let { header("Authorization", it) } }
            .build()
        // use closes the response even when parsing throws.
        http.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * A null authorization sends the calls without the header.
     */
    private fun pusherApi(authorization: String?): PusherAPI {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            authorization?.let { request.header("Authorization", it) }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder()
            .client(client)
            .baseUrl(server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PusherAPI::class.java)
    }

    @Test
    fun memberGetsOwnNetworkChannelButNotAnotherMembersChannel() {
        // The creation answer carries both the id used for sign-in and the channel_name authorized
        // below.
        val network = post("networks", """{"community_name":"Gardeners","first_name":"Ada","last_name":"Lee","email":"ada@example.org","password":"s3cret-Pass"}""")
        val networkId = network["id"].asLong
        // sign_up false signs in with the credentials the network was just created with.
        val token = post("networks/$networkId/user_tokens", """{"email":"ada@example.org","password":"s3cret-Pass","sign_up":false}""")["token"].asString

        val networkChannel = network["channel_name"].asString
        // One batch holds the member's network channel and a private user channel named as another
        // member's, so the answer needs a separate entry for each.
        val answer = pusherApi("Bearer $token")
            .authorize(arrayOf(networkChannel, "private-user-999999"), "123.456")
            .execute()
            .body()!!

        // Realtime counts a channel as authorized only when its data is a JSON object.
        assertTrue(answer[networkChannel]!!.data is JsonObject)
        // The refused channel still has an entry in the answer; only its data differs.
        assertFalse(answer["private-user-999999"]!!.data is JsonObject)
    }

    @Test
    fun unknownTokenIsRefusedForEveryChannel() {
        val network = post("networks", """{"community_name":"Cyclists","first_name":"Bo","last_name":"Ng","email":"bo@example.org","password":"pw-123456"}""")
        val channel = network["channel_name"].asString

        val answer = pusherApi("Bearer not-a-token").authorize(arrayOf(channel), "1.2").execute().body()!!

        // A refusal comes back per channel inside a readable body, not as a failed call, since
        // body()!! above succeeded.
        assertEquals(403, answer[channel]!!.status)
        assertFalse(answer[channel]!!.data is JsonObject)
    }
}
