package com.syrino.android.features

import com.google.gson.JsonObject
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.contexts.MainActivity

/** Seeds content of the events/course/quiz tests through the API stand-in's own calls, as a signed-in member. */
object ContentSeeds {

    /** Starts the app with [email] signed in to [networkId]. */
    fun startSignedIn(networkId: Long, email: String): MainActivity {
        AppLaunch.signIn(networkId, email)
        return AppLaunch.start()
    }

    /** Posts [json] into space [spaceId] as the member with [token]; answers the stored post. */
    fun post(token: String, spaceId: Long, json: String): JsonObject = send(token, "POST", "spaces/$spaceId/posts", json)

    fun send(token: String, method: String, path: String, json: String?): JsonObject =
        StandInServer.call(method, path, token, json).asJsonObject
}
