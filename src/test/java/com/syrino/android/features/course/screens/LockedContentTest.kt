/*
 * Seeds a course with two lessons, has a member join its space and sets the second lesson's
 * progress to locked, then signs that member in. Two routes to the locked lesson are checked.
 * Tapping its row in the table of contents shows a legacy dialog with the unlock rule. Selecting
 * it while search is open shows the locked-content screen, which names the course and the lesson
 * to finish first. The dialog is dismissed before search opens.
 */
package com.syrino.android.features.course.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A lesson the course keeps locked: its dialog from the table of contents, its screen from search. */
@RunWith(RobolectricTestRunner::class)
class LockedContentTest {

    @Test
    fun aLockedLessonShowsItsDialogAndFromSearchWhatUnlocksIt() {
        val hostEmail = "course-host@smoke.example.org"
        val memberEmail = "course-member@smoke.example.org"
        val networkId = StandInServer.seedNetwork("Course Smoke Guild", hostEmail)
        val (spaceId, lessons) = ContentSeeds.course(StandInServer.userToken(networkId, hostEmail), networkId, "Bee Keeping",
            "course_lesson" to "Smoke", "course_lesson" to "Queens")
        PeopleSeed.addMember(networkId, memberEmail, "Mo", "Reed")
        val memberToken = StandInServer.userToken(networkId, memberEmail)
        ContentSeeds.send(memberToken, "POST", "spaces/$spaceId/membership", "{}")
        // The course keeps the second lesson locked for this member.
        ContentSeeds.send(memberToken, "PUT", "posts/${lessons[1]}/progress", """{"status":"locked"}""")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        // The locked lesson's row, tapped in the course's table of contents.
        ComposeNodes.click(TableOfContentsTest.openCourse(activity, spaceId, "Smoke", "Queens").view, "Queens")
        var dialog: LegacySmallDialog? = null
        val unlocksWhen = "This Lesson unlocks when you finish the previous Lesson."
        // The dialog is looked up again on each poll and kept only while resumed, so the loop ends
        // once a resumed dialog shows the text; the outer var lets the asserts below reuse it.
        AppLaunch.runUntil { dialog = PeopleSeed.find(activity, LegacySmallDialog::class.java) { it.isResumed }
            AppLaunch.findText(dialog?.view, unlocksWhen) != null }
        assertNotNull(AppLaunch.findText(dialog!!.view, unlocksWhen))
        dialog!!.dismiss()

        // The locked lesson found in search opens the screen that says what unlocks it.
        SearchFragment.create(spaceId).show()
        AppLaunch.runUntil { PeopleSeed.find(activity, SearchFragment::class.java) { it.isResumed } != null }
        // Selecting the locked lesson's id while search is resumed navigates to it; the polling
        // below expects this to land on LockedContentFragment rather than the lesson itself.
        ContentController.selectPostId(lessons[1]).go()
        var locked: LockedContentFragment? = null
        AppLaunch.runUntil { locked = PeopleSeed.find(activity, LockedContentFragment::class.java) { it.isResumed }; locked?.view != null }
        assertNotNull(AppLaunch.findText(locked!!.view, "This Lesson in Bee Keeping is locked"))
        // "Smoke" is the first seeded lesson, so the screen names it as the part to finish before
        // the locked second one.
        assertNotNull(AppLaunch.findText(locked!!.view,
            "Finish \"Smoke\" in Lessons to unlock this. Finish the previous parts of Lessons to unlock this Lesson."))
    }
}
