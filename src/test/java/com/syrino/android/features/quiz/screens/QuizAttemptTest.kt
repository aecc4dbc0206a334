package com.syrino.android.features.quiz.screens

import com.google.gson.Gson
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Taking a quiz: its questions load page by page, the answers picked are graded and the results shown, naming the course. */
@RunWith(RobolectricTestRunner::class)
class QuizAttemptTest {

    @Test
    fun answeredQuizIsGradedAndItsResultsShown() {
        val email = "quiz-host@herbs.example.org"
        val networkId = StandInServer.seedNetwork("Quiz Herb Circle", email)
        PeopleSeed.startSignedIn(networkId, email)
        val token = StandInServer.userToken(networkId, email)
        // The quiz is a course's, in a space the member has not opened.
        val spaceId = ContentSeeds.course(token, networkId, "Herb Course").first
        val q1 = ContentSeeds.post(token, spaceId, """{"type":"poll","title":"Which herb is a mint?",
            "choices":[{"id":"11","text":"Basil","value":0},{"id":"12","text":"Spearmint","value":1}]}""").get("id").asLong
        val q2 = ContentSeeds.post(token, spaceId, """{"type":"poll","title":"Which herb likes shade?",
            "choices":[{"id":"21","text":"Parsley","value":1},{"id":"22","text":"Rosemary","value":0}]}""").get("id").asLong
        val quizJson = ContentSeeds.post(token, spaceId, """{"type":"quiz","title":"Herb basics","quiz_question_ids":[$q1,$q2],
            "tags":[{"id":$spaceId,"type":"SolmeBex","name":"Herb Course"}],
            "minimum_correct_percentage":50}""")
        val quiz = CourseItemCard(FeedData.fromPostData(Gson().fromJson(quizJson, PostData::class.java)))

        val screen = QuizFragment.create(quiz)
        FragmentNavigator.showFragment(screen)
        AppLaunch.runUntil { screen.isAdded && screen.viewModel.getQuestionCard(0) != null }
        assertEquals("Which herb is a mint?", screen.viewModel.getQuestionCard(0)!!.postTitle)

        // One right answer, one wrong, picked as the question pages pick them; then Submit.
        screen.viewModel.selectAnswer(0, "12")
        screen.viewModel.selectAnswer(1, "22")
        screen.viewModel.submitAnswers()
        AppLaunch.runUntil { FragmentNavigator.getCurrentFragment() is QuizResultsFragment }

        val results = FragmentNavigator.getCurrentFragment() as QuizResultsFragment
        val attempt = results.requireArguments().getSerializable("quiz_attempt") as QuizAttemptData
        assertEquals(1, attempt.totalCorrect)
        assertEquals(2, attempt.totalQuestions)
        assertEquals(50, attempt.score)
        assertTrue(attempt.passed)
        assertEquals("Lessons", results.requireArguments().getString("course_name"))

        var latest: QuizAttemptThinData? = null
        NetworkPresenter.getLatestQuizAttempt(null, quiz.postId, MNConsumer { latest = it }, MNConsumer { })
        AppLaunch.runUntil { latest != null }
        assertEquals("completed", latest!!.status)
        assertEquals(listOf(q1 to "12", q2 to "22"), latest!!.answers.map { it.postId to it.choiceId })
    }
}
