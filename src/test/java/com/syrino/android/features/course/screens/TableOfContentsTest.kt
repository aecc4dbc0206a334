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
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A course's table of contents: its lessons in order, a lesson the member completes shown completed, and the course
 * opened from its space: its overview, a section with what comes next, its last section.
 */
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
        val (spaceId, lessons) = ContentSeeds.course(hostToken, networkId, "Composting 101",
            "course_lesson" to "Greens and browns", "course_lesson" to "Turning the pile")
        val first = StandInServer.call("GET", "posts/${lessons[0]}", hostToken).asJsonObject
        ContentSeeds.send(StandInServer.userToken(networkId, memberEmail), "POST", "spaces/$spaceId/membership", "{}")
        PeopleSeed.startSignedIn(networkId, memberEmail)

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

    @Test
    fun aMemberOpensTheCourseFromItsSpaceItsOverviewAndItsSections() {
        val hostEmail = "course-host@hives.example.org"
        val memberEmail = "course-member@hives.example.org"
        val networkId = StandInServer.seedNetwork("Course Hive Guild", hostEmail)
        val (spaceId, posts) = ContentSeeds.course(StandInServer.userToken(networkId, hostEmail), networkId, "Bee Keeping",
            "course_overview" to "About bees", "course_section" to "Hives", "course_lesson" to "Frames", "course_section" to "Harvest")
        val (overview, hives, _, harvest) = posts
        PeopleSeed.addMember(networkId, memberEmail, "Mo", "Reed")
        ContentSeeds.send(StandInServer.userToken(networkId, memberEmail), "POST", "spaces/$spaceId/membership", "{}")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        // The course's tab of its space, as a course link opens it.
        MBApplication.navigationBus.send(NavigateToTableOfContents(spaceId))
        var toc: TableOfContentsComposeFragment? = null
        AppLaunch.runUntil { toc = PeopleSeed.find(activity, TableOfContentsComposeFragment::class.java) { it.isResumed }
            toc?.viewModel?.screenModel?.value?.allItems?.isNotEmpty() == true }
        assertEquals(spaceId, (FragmentNavigator.getCurrentFragment() as SolmeBexFragment).primarySpaceContext.id)

        // Each item tapped in the table of contents: the overview, then each section with what comes next.
        fun open(postId: Long): CourseContentFragment {
            toc!!.viewModel.handleItemClick(postId)
            var shown: CourseContentFragment? = null
            // Shown once what comes next is known: the next post's title, or the card of the course's last part.
            AppLaunch.runUntil { shown = PeopleSeed.find(activity, CourseContentFragment::class.java) { it.card?.postId == postId }
                shown?.postNavigationModel?.let { it.style == PostNavigationCardStyle.LAST || !it.postTitle.isEmpty() } == true }
            return shown!!.also { FragmentNavigator.handleBackPressed() }
        }
        assertEquals(true, open(overview).card.isCourseOverview())
        val section = open(hives)
        assertEquals(true, section.autoScroll)
        assertEquals("Frames", section.postNavigationModel.postTitle.toString())
        assertEquals(PostNavigationCardStyle.LAST, open(harvest).postNavigationModel.style)
    }
}
