package com.syrino.android.features.quiz.screens

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.course.screens.TableOfContentsTest
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Taking a course's quiz from its row: its questions page by page (Back and Next between them), the answers picked are graded and the results shown, naming
 * the course; leaving it with answers not submitted asks first.
 */
@RunWith(RobolectricTestRunner::class)
class QuizAttemptTest {

    @Test
    fun answeredQuizIsGradedAndItsResultsShown() {
        val email = "quiz-host@herbs.example.org"
        val networkId = StandInServer.seedNetwork("Quiz Herb Circle", email)
        val token = StandInServer.userToken(networkId, email)
        // The quiz is a course's; its questions are polls of the network.
        val spaceId = ContentSeeds.course(token, networkId, "Herb Course").first
        val q1 = ContentSeeds.post(token, networkId, """{"type":"poll","title":"Which herb is a mint?",
            "choices":[{"id":"11","text":"Basil","value":0},{"id":"12","text":"Spearmint","value":1}]}""").get("id").asLong
        val q2 = ContentSeeds.post(token, networkId, """{"type":"poll","title":"Which herb likes shade?",
            "choices":[{"id":"21","text":"Parsley","value":1},{"id":"22","text":"Rosemary","value":0}]}""").get("id").asLong
        val quiz = ContentSeeds.post(token, spaceId, """{"type":"quiz","title":"Herb basics","prompt_type":"course_quiz",
            "quiz_question_ids":[$q1,$q2],"tags":[{"id":$spaceId,"type":"SolmeBex","name":"Herb Course"}],
            "minimum_correct_percentage":50}""").get("id").asLong
        val memberEmail = "quiz-member@herbs.example.org"
        PeopleSeed.addMember(networkId, memberEmail, "Mo", "Reed")
        val memberToken = StandInServer.userToken(networkId, memberEmail)
        ContentSeeds.send(memberToken, "POST", "spaces/$spaceId/membership", "{}")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        val screen = openQuiz(activity, spaceId, "Herb basics", "Spearmint")
        fun shows(text: String) = AppLaunch.findText(screen.view, text)?.isShown == true
        assertTrue(shows("Which herb is a mint?"))

        // One right answer, one wrong, picked on their pages; then Submit, once it can be tapped (the same button as Next,
        // which takes a second tap only after its double-tap interval, as a member reading the next question waits).
        var tappedAt = 0L
        fun tapOnceEnabled(text: String) {
            fun button() = ViewTaps.all(screen.view).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text && it.isShown }
                ?.let { shown -> generateSequence<View>(shown) { it.parent as? View }.first { it.hasOnClickListeners() } }
            AppLaunch.runUntil { button()?.isEnabled == true && SystemClock.elapsedRealtime() - tappedAt >= SingleClickListener.DEFAULT_INTERVAL_MILLIS }
            ViewTaps.click(button()!!)
            tappedAt = SystemClock.elapsedRealtime()
        }
        ViewTaps.click(screen.view, "Spearmint")
        tapOnceEnabled(RuntimeEnvironment.getApplication().getString(R.string.next))
        AppLaunch.runUntil { shows("Rosemary") }
        // Back shows the first question again, and Next then leads on to the second.
        tapOnceEnabled(RuntimeEnvironment.getApplication().getString(R.string.back))
        AppLaunch.runUntil { shows("Spearmint") && !shows("Rosemary") }
        assertTrue(shows("Spearmint") && !shows("Rosemary"))
        tapOnceEnabled(RuntimeEnvironment.getApplication().getString(R.string.next))
        AppLaunch.runUntil { shows("Rosemary") }
        ViewTaps.click(screen.view, "Rosemary")
        tapOnceEnabled(RuntimeEnvironment.getApplication().getString(R.string.quiz_submit))
        AppLaunch.runUntil { FragmentNavigator.getCurrentFragment() is QuizResultsFragment }

        // The results name the quiz and its course, and grade the answers picked.
        val results = FragmentNavigator.getCurrentFragment() as QuizResultsFragment
        val app = RuntimeEnvironment.getApplication()
        val graded = listOf("Herb basics", "Lessons", app.getString(R.string.quiz_results_correct, 1, 2),
            app.getString(R.string.quiz_results_score, 50), app.getString(R.string.quiz_results_passed))
        AppLaunch.runUntil { ComposeNodes.texts(results.view).containsAll(graded) }
        assertTrue(ComposeNodes.texts(results.view).toString(), ComposeNodes.texts(results.view).containsAll(graded))

        val latest = StandInServer.call("GET", "posts/$quiz/quiz_attempts/latest", memberToken).asJsonObject
        assertEquals("completed", latest.get("status").asString)
        assertEquals(listOf("$q1" to "12", "$q2" to "22"),
            latest.getAsJsonArray("answers").map { it.asJsonObject.get("post_id").asString to it.asJsonObject.get("choice_id").asString })
    }

    @Test
    fun leavingWithAnswersNotSubmittedAsksFirst() {
        val email = "quiz-host@ferns.example.org"
        val networkId = StandInServer.seedNetwork("Quiz Fern Circle", email)
        val token = StandInServer.userToken(networkId, email)
        val spaceId = ContentSeeds.course(token, networkId, "Fern Course").first
        val question = ContentSeeds.post(token, networkId, """{"type":"poll","title":"Which fern curls?",
            "choices":[{"id":"31","text":"Bracken","value":1},{"id":"32","text":"Moss","value":0}]}""").get("id").asLong
        ContentSeeds.post(token, spaceId, """{"type":"quiz","title":"Fern basics","prompt_type":"course_quiz","quiz_question_ids":[$question],
            "tags":[{"id":$spaceId,"type":"SolmeBex","name":"Fern Course"}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        val screen = openQuiz(activity, spaceId, "Fern basics", "Bracken")
        ViewTaps.click(screen.view, "Bracken")
        AppLaunch.pressBack(activity)
        // The leave prompt says the answers will be lost; Confirm leaves them and the quiz.
        fun prompt() = activity.supportFragmentManager.fragments.filterIsInstance<LegacySmallDialog>().lastOrNull { it.isAdded }?.view
        AppLaunch.runUntil { activity.getString(R.string.quiz_leave_subtitle) in ViewTaps.texts(prompt()) }
        assertTrue(ViewTaps.texts(prompt()).toString(), activity.getString(R.string.quiz_leave_subtitle) in ViewTaps.texts(prompt()))
        assertTrue(screen.isResumed)
        ViewTaps.click(prompt(), activity.getString(R.string.action_confirm))
        // Back on the quiz's page of the course, with its card.
        AppLaunch.runUntil { PeopleSeed.find(activity, QuizFragment::class.java) == null && TableOfContentsTest.cardButton(FragmentNavigator.getCurrentFragment()) != null }
        assertNull(PeopleSeed.find(activity, QuizFragment::class.java))
        assertTrue(TableOfContentsTest.cardButton(FragmentNavigator.getCurrentFragment()) != null)
    }

    /** The course's quiz [title] opened from its row and its card's button, once it shows its first question's choice [shown]. */
    private fun openQuiz(activity: MainActivity, spaceId: Long, title: String, shown: String): QuizFragment {
        ComposeNodes.click(TableOfContentsTest.openCourse(activity, spaceId, title).view, title)
        var page: Fragment? = null
        AppLaunch.runUntil { page = FragmentNavigator.getCurrentFragment(); TableOfContentsTest.cardButton(page) != null }
        ViewTaps.click(TableOfContentsTest.cardButton(page)!!)
        var screen: QuizFragment? = null
        AppLaunch.runUntil { screen = PeopleSeed.find(activity, QuizFragment::class.java) { it.isResumed }; AppLaunch.findText(screen?.view, shown)?.isShown == true }
        return screen!!
    }
}
