package com.syrino.android.features.course.screens

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A course's table of contents: its lessons in order, and a lesson the member completes shown completed. */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsTest {

    @Test
    fun courseListsItsLessonsAndACompletedLessonShowsCompleted() {
        val hostEmail = "course-host@compost.example.org"
        val memberEmail = "course-member@compost.example.org"
        val networkId = StandInServer.seedNetwork("Course Compost Guild", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        ContentSeeds.send(hostToken, "POST", "networks/$networkId/users",
            """{"email":"$memberEmail","password":"${StandInServer.PASSWORD}","first_name":"Mo","last_name":"Reed"}""")
        val spaceId = ContentSeeds.send(hostToken, "POST", "networks/$networkId/spaces", """{"name":"Composting 101",
            "navigation_tabs":[{"id":7,"feature":"course_content","display_name":"Lessons","position":0}]}""").get("id").asLong
        val tags = """[{"id":$spaceId,"type":"SolmeBex","name":"Composting 101"}]"""
        val first = ContentSeeds.post(hostToken, spaceId, """{"type":"article","title":"Greens and browns","prompt_type":"course_lesson","tags":$tags}""")
        ContentSeeds.post(hostToken, spaceId, """{"type":"article","title":"Turning the pile","prompt_type":"course_lesson","tags":$tags}""")
        ContentSeeds.send(StandInServer.userToken(networkId, memberEmail), "POST", "spaces/$spaceId/membership", "{}")
        ContentSeeds.startSignedIn(networkId, memberEmail)

        // The space as the app looks it up by id (links, notifications): fetched with its course.
        var space: SolmeBex? = null
        var error: CommandError? = null
        SolmeBex.getOrFetch(FragmentNavigator.getSubscriptionHandler(), spaceId, null, null, MNConsumer { space = it }, MNConsumer { error = it })
        AppLaunch.runUntil { space != null || error != null }
        assertNull(error)
        val screen = TableOfContentsComposeFragment.createForSpace(space!!)
        FragmentNavigator.showFragment(screen)
        AppLaunch.runUntil { screen.isAdded && screen.view != null && screen.viewModel.screenModel.value.allItems.size == 2 }

        val items = screen.viewModel.screenModel.value.allItems
        assertEquals(listOf("Greens and browns", "Turning the pile"), items.map { it.title.get(screen.requireContext()) })
        assertEquals(listOf(false, false), items.map { it.isCompleted })

        // The member marks the first lesson complete from its course panel.
        val panel = CourseworkCompositeModel(AttemptServiceImpl()).apply {
            courseItemCard = CourseItemCard(FeedData.fromPostData(com.google.gson.Gson().fromJson(first, PostData::class.java)))
        }
        var marked = false
        panel.updatePostCompletionStatus(FragmentNavigator.getSubscriptionHandler(), true, MNAction { marked = true }, MNAction { marked = true })
        AppLaunch.runUntil { marked }
        assertEquals(true, panel.isCompleted)

        screen.viewModel.refreshData()
        AppLaunch.runUntil { screen.viewModel.screenModel.value.allItems.firstOrNull()?.isCompleted == true }
        assertEquals(listOf(true, false), screen.viewModel.screenModel.value.allItems.map { it.isCompleted })
    }
}
