package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.features.quiz.services.AnswerService
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCase
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * State of one quiz being taken, shared by the quiz screen and its question pages: the quiz card,
 * its question cards, the member's answers (choice id by question post id) and whether the shown
 * question may be left. Submitting sends every answer, has the attempt graded and shows the
 * results.
 */
class QuizViewModel(
    private val getQuestionData: GetQuestionDataUseCase,
    private val answerService: AnswerService,
    private val attemptService: AttemptService,
    val space: OwnableSpace = Network.current(),
) : ViewModel() {

    var quizData: CourseItemCard = CourseItemCard.empty()
        private set

    /** Choice id by question post id. */
    val localAnswers: MutableMap<Long, String> = mutableMapOf()

    private val questionCards: MutableMap<Long, CourseItemCard> = mutableMapOf()

    private val _canContinue = MutableLiveData(false)
    val canContinue: LiveData<Boolean> get() = _canContinue

    /** Told the question index and choice id (as a number, -1 if it is none) of each pick. */
    var onAnswerSelectedHandler: ((Int, Long) -> Unit)? = null
        private set

    private var submitting = false

    val quizQuestionIds: List<Long> get() = quizData.quizQuestionIds

    val quizQuestionCount: Int get() = quizQuestionIds.size

    fun setOnAnswerSelectedHandler(handler: (Int, Long) -> Unit) {
        onAnswerSelectedHandler = handler
    }

    fun setQuizData(card: CourseItemCard) {
        quizData = card
    }

    /** Forgets the previous quiz: answers, loaded questions, handler and continue state. */
    fun reset() {
        quizData = CourseItemCard.empty()
        localAnswers.clear()
        questionCards.clear()
        onAnswerSelectedHandler = null
        submitting = false
        _canContinue.postValue(false)
    }

    /** Loads the card of every question not loaded yet; failures are logged and skipped. */
    suspend fun repopulateCoursePosts() {
        for (id in quizQuestionIds) {
            if (questionCards.containsKey(id)) continue
            when (val result = getQuestionData(id)) {
                is SimpleResult.Success -> questionCards[id] = result.data
                is SimpleResult.Failure -> Timber.w("Could not load quiz question %d: %s", id, result.error.message)
            }
        }
    }

    /** The card of the question at [position], once loaded. */
    fun getQuestionCard(position: Int): CourseItemCard? = quizQuestionIds.getOrNull(position)?.let { questionCards[it] }

    fun getAnswer(position: Int): String? = quizQuestionIds.getOrNull(position)?.let { localAnswers[it] }

    fun hasAnswer(questionId: Long?): Boolean = questionId != null && localAnswers.containsKey(questionId)

    /** The name the quiz's space goes by, as the leave-quiz alert names it. */
    val siloName: MNString get() = space.siloName

    /** Leaving asks first once answers were picked that are not being submitted. */
    fun shouldShowAlertOnBackPress(): Boolean = localAnswers.isNotEmpty() && !submitting

    /** The member picked choice [choiceId] (a checkbox's data tag) on the question at [position]. */
    fun selectAnswer(position: Int, choiceId: Any?) {
        val questionId = quizQuestionIds.getOrNull(position) ?: return
        val choice = choiceId as? String ?: return
        localAnswers[questionId] = choice
        toggleUserCanContinue(true)
        onAnswerSelectedHandler?.invoke(position, choice.toLongOrNull() ?: -1L)
    }

    fun toggleUserCanContinue(canContinue: Boolean) {
        _canContinue.postValue(canContinue && !submitting)
    }

    /**
     * Sends each answer, then has the attempt graded. On success the quiz's listeners hear of
     * the new attempt and the results are shown; on failure the error is shown and the member
     * may submit again.
     */
    fun submitAnswers() {
        if (submitting) return
        submitting = true
        _canContinue.postValue(false)
        val quiz = quizData
        viewModelScope.launch {
            for (questionId in quizQuestionIds) {
                val choice = localAnswers[questionId] ?: continue
                val answered = answerService.submitAnswer(questionId, choice)
                if (answered is SimpleResult.Failure) {
                    finishSubmit()
                    DialogUtil.showError(answered.error)
                    return@launch
                }
            }
            when (val result = attemptService.submitQuizAttempt(quiz.postId)) {
                is SimpleResult.Success -> {
                    submitting = false
                    MBApplication.eventBus.send(QuizUpdatedEvent(quiz.postId), MBApplication.scope)
                    // The course names the results: its space is fetched when it was never opened.
                    SolmeBex.getOrFetch(FragmentNavigator.getCurrentFragment(), quiz.owningSpaceId, null, null,
                        MNConsumer { space -> QuizResultsFragment.create(space.courseFeature, quiz, result.data).show() },
                        MNConsumer { QuizResultsFragment.create(Course.EMPTY, quiz, result.data).show() })
                }
                is SimpleResult.Failure -> {
                    finishSubmit()
                    DialogUtil.showError(result.error)
                }
            }
        }
    }

    private fun finishSubmit() {
        submitting = false
        _canContinue.postValue(true)
    }

    class Factory(
        private val getQuestionData: GetQuestionDataUseCase,
        private val answerService: AnswerService,
        private val attemptService: AttemptService,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == QuizViewModel::class.java) {
                return QuizViewModel(getQuestionData, answerService, attemptService) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }

    companion object {
        /** A view model for quizzes in [space], with the API-backed services. */
        fun create(space: OwnableSpace): QuizViewModel = QuizViewModel(
            GetQuestionDataUseCaseImpl(PostServiceImpl()),
            AnswerServiceImpl(),
            AttemptServiceImpl(),
            space,
        )
    }
}
