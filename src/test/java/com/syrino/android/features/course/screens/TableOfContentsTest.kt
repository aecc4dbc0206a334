package com.syrino.android.features.course.screens

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A course's table of contents, opened from its space: its rows in order, its overview and its sections opened from their
 * rows with what comes next, and a lesson opened from its row and marked complete with its card's button, shown
 * completed once the table is pulled to refresh.
 */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsTest {

    companion object {
        /** Opens the course's space as the drawer does; answers its table of contents once it lists [rows], in order. */
        fun openCourse(activity: MainActivity, spaceId: Long, vararg rows: String): TableOfContentsComposeFragment {
            MBApplication.navigationBus.send(NavigateToSpace(spaceId))
            var toc: TableOfContentsComposeFragment? = null
            AppLaunch.runUntil { toc = PeopleSeed.find(activity, TableOfContentsComposeFragment::class.java) { it.isResumed }
                ComposeNodes.texts(toc?.view).containsAll(rows.toList()) }
            assertEquals(rows.toList(), ComposeNodes.texts(toc!!.view).filter { it in rows })
            return toc!!
        }

        /** The button of the course card under [fragment]'s screen, once one is shown and can be tapped. */
        fun cardButton(fragment: Fragment?): View? =
            ViewTaps.all(fragment?.view).firstOrNull { it.id == R.id.button_layout && it.isShown && it.height > 0 && it.isEnabled }
    }

    /** A finger drawn down [view] from its top, as a user pulls a list to refresh it. */
    private fun pullDown(view: View) {
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 16L, action, view.width / 2f, 10f + step * 30f, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) { touch(MotionEvent.ACTION_MOVE, step); AppLaunch.runUntil { true } }
        touch(MotionEvent.ACTION_UP, 10)
    }

    @Test
    fun aMemberOpensTheCourseFromItsSpaceItsPartsAndCompletesALesson() {
        val hostEmail = "course-host@hives.example.org"
        val memberEmail = "course-member@hives.example.org"
        val networkId = StandInServer.seedNetwork("Course Hive Guild", hostEmail)
        val (spaceId, posts) = ContentSeeds.course(StandInServer.userToken(networkId, hostEmail), networkId, "Bee Keeping",
            "course_overview" to "About bees", "course_lesson" to "Smoking the hive", "course_section" to "Hives",
            "course_lesson" to "Frames", "course_section" to "Harvest")
        val (overview, smoking, hives) = posts
        PeopleSeed.addMember(networkId, memberEmail, "Mo", "Reed")
        val memberToken = StandInServer.userToken(networkId, memberEmail)
        ContentSeeds.send(memberToken, "POST", "spaces/$spaceId/membership", "{}")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        // The course's tab of its space; a section's lessons stay folded under it.
        val toc = openCourse(activity, spaceId, "About bees", "Smoking the hive", "Hives", "Harvest")
        assertEquals(spaceId, (FragmentNavigator.getCurrentFragment() as SolmeBexFragment).primarySpaceContext.id)

        // The overview's and each section's row: its screen, with what comes next.
        fun open(title: String, postId: Long): CourseContentFragment {
            ComposeNodes.click(toc.view, title)
            var shown: CourseContentFragment? = null
            // Shown once what comes next is known: the next post's title, or the card of the course's last part.
            AppLaunch.runUntil { shown = PeopleSeed.find(activity, CourseContentFragment::class.java) { it.card?.postId == postId }
                shown?.postNavigationModel?.let { it.style == PostNavigationCardStyle.LAST || !it.postTitle.isEmpty() } == true }
            assertNotNull(AppLaunch.findText(shown!!.view, title))
            return shown!!.also { FragmentNavigator.handleBackPressed(); AppLaunch.runUntil { toc.isResumed } }
        }
        assertEquals(true, open("About bees", overview).card.isCourseOverview())
        val section = open("Hives", hives)
        assertEquals(true, section.autoScroll)
        assertEquals("Frames", section.postNavigationModel.postTitle.toString())
        assertEquals(PostNavigationCardStyle.LAST, open("Harvest", posts.last()).postNavigationModel.style)

        // The lesson's row opens it; its course card's button marks it complete.
        ComposeNodes.click(toc.view, "Smoking the hive")
        var lesson: Fragment? = null
        AppLaunch.runUntil { lesson = FragmentNavigator.getCurrentFragment(); cardButton(lesson) != null }
        ViewTaps.click(cardButton(lesson)!!)
        fun progress() = StandInServer.call("GET", "courses/$spaceId/progress", memberToken).asJsonObject.getAsJsonObject("progress")
        AppLaunch.runUntil { progress().has("$smoking") }
        assertEquals("completed", progress().get("$smoking").asString)

        // Back in the table of contents, pulled down to refresh, the lesson shows completed.
        FragmentNavigator.handleBackPressed()
        AppLaunch.runUntil { FragmentNavigator.getCurrentFragment() is SolmeBexFragment }
        pullDown(toc.requireView())
        fun completed() = toc.viewModel.screenModel.value.allItems.filter { it.isCompleted }.map { it.id }
        AppLaunch.runUntil { completed().isNotEmpty() }
        assertEquals(listOf(smoking), completed())
    }
}

/**
 * A course section's author, opened from her name over the section, and back to the course. A class of its own: the
 * activities that earlier tests in the same process started stay started, and their containers would open the profile too.
 */
@RunWith(RobolectricTestRunner::class)
class CourseSectionAuthorTest {

    @Test
    fun aSectionsAuthorsNameOpensHerProfileAndBackShowsTheCourseAgain() {
        val hostEmail = "course-host@baskets.example.org"
        val networkId = StandInServer.seedNetwork("Basket Weavers", hostEmail)
        val spaceId = ContentSeeds.course(StandInServer.userToken(networkId, hostEmail), networkId, "Basketry").first
        // The section is a member's.
        fun joined(email: String, first: String, last: String) = StandInServer.userToken(networkId, email.also { PeopleSeed.addMember(networkId, it, first, last) })
            .also { ContentSeeds.send(it, "POST", "spaces/$spaceId/membership", "{}") }
        ContentSeeds.post(joined("ada@baskets.example.org", "Ada", "Vale"), spaceId, """{"type":"article","title":"Bundling",
            "prompt_type":"course_section","tags":[{"id":$spaceId,"type":"SolmeBex","name":"Basketry"}]}""")
        joined("mo@baskets.example.org", "Mo", "Reed")
        val activity = PeopleSeed.startSignedIn(networkId, "mo@baskets.example.org")

        // The section's row, then its author's name: her profile, once it has slid over the course.
        val toc = TableOfContentsTest.openCourse(activity, spaceId, "Bundling")
        ComposeNodes.click(toc.view, "Bundling")
        fun section() = PeopleSeed.find(activity, CourseContentFragment::class.java) { it.isResumed }?.view
        AppLaunch.runUntil { AppLaunch.findText(section(), "Ada Vale")?.let(ViewTaps::seen) == true }
        ViewTaps.click(section(), "Ada Vale")
        fun profile() = PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }?.view
        AppLaunch.runUntil(30_000) { "Ada Vale" in ComposeNodes.texts(profile()) && toc.view == null }
        assertTrue(ComposeNodes.texts(profile()).toString(), "Ada Vale" in ComposeNodes.texts(profile()))

        // Back shows the course again with the section's row (its sheet closed as the profile opened).
        AppLaunch.pressBack(activity)
        fun course() = PeopleSeed.find(activity, TableOfContentsComposeFragment::class.java) { it.view?.let(ViewTaps::seen) == true }?.view
        AppLaunch.runUntil(30_000) { "Bundling" in ComposeNodes.texts(course()) }
        assertTrue(FeedSeed.shown(activity), "Bundling" in ComposeNodes.texts(course()))
    }
}

/** A member starts a course over from its progress card (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class CourseProgressResetTest {

    @Test
    fun theProgressCardsResetStartsTheCourseOver() {
        val hostEmail = "course-host@ponds.example.org"
        val memberEmail = "course-member@ponds.example.org"
        val networkId = StandInServer.seedNetwork("Pond Guild", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val (spaceId, posts) = ContentSeeds.course(hostToken, networkId, "Pond Care",
            "course_overview" to "About ponds", "course_lesson" to "Liners", "course_lesson" to "Pumps")
        // The host shows members their progress and lets them reset it (the course's settings, set on the web).
        ContentSeeds.send(hostToken, "PATCH", "spaces/$spaceId",
            """{"show_course_progress":true,"enabled_features":{"allow_reset_toc_progress":true}}""")
        PeopleSeed.addMember(networkId, memberEmail, "Mo", "Reed")
        val memberToken = StandInServer.userToken(networkId, memberEmail)
        ContentSeeds.send(memberToken, "POST", "spaces/$spaceId/membership", "{}")
        ContentSeeds.send(memberToken, "PUT", "posts/${posts[1]}/progress", """{"status":"completed"}""")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        // The progress card's reset, as its confirmation runs it (no screen draws the card yet): the member's progress
        // in the course is gone on the server.
        val toc = TableOfContentsTest.openCourse(activity, spaceId, "About ponds", "Liners", "Pumps")
        fun reset() = toc.viewModel.screenModel.value.courseProgressModel?.onResetClick
        AppLaunch.runUntil { reset() != null }
        reset()!!.invoke()
        fun progress() = StandInServer.call("GET", "courses/$spaceId/progress", memberToken).asJsonObject.getAsJsonObject("progress")
        AppLaunch.runUntil { progress().size() == 0 }
        assertEquals(0, progress().size())
    }
}
