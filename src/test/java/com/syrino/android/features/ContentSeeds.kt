package com.syrino.android.features

import com.google.gson.JsonObject
import com.syrino.android.StandInServer

/** Seeds content of the events/course/quiz tests through the API stand-in's own calls, as a signed-in member. */
object ContentSeeds {

    /** Posts [json] into space [spaceId] as the member with [token]; answers the stored post. */
    fun post(token: String, spaceId: Long, json: String): JsonObject = send(token, "POST", "spaces/$spaceId/posts", json)

    /**
     * A course space [name] of [networkId] that its host ([hostToken]) makes, with a "Lessons" tab whose parts are
     * named Lesson, Quiz and Course, and [posts] (prompt type to title) posted in order, a lesson under the section posted
     * last before it. Answers the space's id and the posts' ids.
     */
    fun course(hostToken: String, networkId: Long, name: String, vararg posts: Pair<String, String>): Pair<Long, List<Long>> {
        val spaceId = send(hostToken, "POST", "networks/$networkId/spaces", """{"name":"$name",
            "navigation_tabs":[{"id":7,"feature":"course_content","display_name":"Lessons","position":0}],
            "lesson_silo":{"name":"Lesson"},"quiz_silo":{"name":"Quiz"},"course_content_silo":{"name":"Course"}}""").get("id").asLong
        var section = -1L
        val ids = posts.map { (promptType, title) ->
            val parent = if (promptType == "course_lesson" && section > 0) ""","parent_id":$section""" else ""
            post(hostToken, spaceId, """{"type":"article","title":"$title","prompt_type":"$promptType"$parent,
                "tags":[{"id":$spaceId,"type":"SolmeBex","name":"$name"}]}""").get("id").asLong
                .also { if (promptType == "course_section") section = it }
        }
        return spaceId to ids
    }

    fun send(token: String, method: String, path: String, json: String?): JsonObject =
        StandInServer.call(method, path, token, json).asJsonObject
}
