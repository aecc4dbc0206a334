package com.syrino.android.features.feed.components.coursework

import androidx.lifecycle.lifecycleScope
import app.dispatch2.CallbackDispatcher
import app.dispatch2.CourseworkAction
import app.dispatch2.CourseworkConsumer
import app.dispatch2.CourseworkDispatchConsumer
import app.dispatch2.LatestQuizAttemptLoader
import app.dispatch2.QuizUpdateHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlinx.coroutines.launch

/**
 * The course panel under a course item in post detail. A quiz gets a card to take it, resume the
 * member's attempt or see its results; a lesson gets a card that marks it complete (by its button,
 * after its video was watched, or on visiting it, as its completion criteria say). Once the item
 * is complete, a card leads on to the next item of the course.
 */
class CourseworkComposite(model: CourseworkCompositeModel) :
    BaseCompositeComponent<CourseworkComposite, CourseworkCompositeModel>(model) {

    val quizActionCard = ActionCardComponent(ActionCardModel())
    val completeActionCard = ActionCardComponent(ActionCardModel())
    val postNavigationCard = PostNavigationCardComponent(PostNavigationCardModel())

    override fun onSetupComponents() {
        addComponent(quizActionCard)
        addComponent(completeActionCard)
        addComponent(postNavigationCard)
        // A quiz changed elsewhere (an attempt handed in) refreshes the item, so the panel follows.
        collectOnLifecycle(EventBus.events) { event ->
            QuizUpdateHandler(this, FragmentNavigator.getCurrentFragment()).handle(event)
        }
        // A completed item leads on at once, so its next item is fetched on the first populate.
        if (model.isCompleted) {
            model.setShouldFetchNextLesson(true)
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The next item is fetched once per request; the panel is rebuilt when it has arrived.
        if (model.shouldFetchNextLesson()) {
            model.setShouldFetchNextLesson(false)
            model.markBusy()
            model.fetchNextLesson(
                FragmentNavigator.subscriptionHandler,
                CourseworkAction(this, 11),
                CourseworkAction(this, 10)
            )
        }
        updateContent()
    }

    /** Rebuilds the cards from the item and the member's progress on it. */
    fun updateContent() {
        val card = model.courseItemCard
        quizActionCard.model.gone()
        completeActionCard.model.gone()
        when {
            card.isCourseQuiz() -> {
                quizActionCard.model.show()
                quizActionCard.model.markBusy()
                lifecycleScope.launch { LatestQuizAttemptLoader(this@CourseworkComposite).invoke() }
            }
            card.isCourseLesson() -> populateCompletion()
        }
        populateNavigation()
    }

    /** The quiz card for a member who has an attempt: resume it, or see its results once handed in. */
    fun populateWithAttempt(attempt: QuizAttemptThinData) {
        if (attempt.isEmpty()) {
            populateWithoutAttempt()
            return
        }
        val cardModel = quizActionCard.model
        cardModel.markIdle()
        if (attempt.status == "completed") {
            cardModel.titleText = model.course.getActionPromptTitle(model.courseItemCard, model.nextPost, true).get(viewContext)
            cardModel.buttonText = resolveText(R.string.course_quiz_results, model.course.getQuizSiloPart(SINGULAR))
            cardModel.buttonClickCallback = ActionCardModel.ButtonClickCallback { component ->
                CourseworkDispatchConsumer(component.model, this, attempt.id, 0).accept(component.model)
            }
            if (model.nextPost.isEmpty()) model.setShouldFetchNextLesson(true)
        } else {
            // An attempt in progress is resumed; a cancelled one starts the quiz over.
            cardModel.titleText = model.course.getActionPromptTitle(model.courseItemCard, model.nextPost, false).get(viewContext)
            cardModel.buttonText = model.course.getQuizSiloPart(SINGULAR)
            cardModel.buttonClickCallback = ActionCardModel.ButtonClickCallback { component ->
                CallbackDispatcher(attempt, this, 0).accept(component.model)
            }
        }
        cardModel.show()
        cardModel.markDirty()
    }

    /** The quiz card for a member who has not started the quiz: take it. */
    fun populateWithoutAttempt() {
        val cardModel = quizActionCard.model
        cardModel.markIdle()
        cardModel.titleText = model.course.getActionPromptTitle(model.courseItemCard, model.nextPost, false).get(viewContext)
        cardModel.buttonText = model.course.getQuizSiloPart(SINGULAR)
        cardModel.buttonClickCallback = ActionCardModel.ButtonClickCallback { component ->
            CourseworkConsumer(this, 0).accept(component.model)
        }
        cardModel.show()
        cardModel.markDirty()
    }

    /**
     * The completion card of a lesson. A completed lesson shows the checkmark. Otherwise "button"
     * lessons (and unknown criteria) wait for the button, "video" lessons complete once the video
     * was watched, "visited" lessons complete on the first visit, and "none" never complete.
     */
    private fun populateCompletion() {
        val card = model.courseItemCard
        val cardModel = completeActionCard.model
        cardModel.titleText = model.course.getActionPromptTitle(card, model.nextPost, false).get(viewContext)
        cardModel.buttonClickCallback = null
        cardModel.buttonImage = null
        cardModel.buttonText = ""
        when {
            model.isCompleted -> {
                cardModel.buttonImage = R.drawable.ic_checkmark_vector_white
                cardModel.markDisabled()
            }
            card.hasCompletionCriteria("none") -> {}
            card.hasCompletionCriteria("visited") -> {
                if (!model.visitedFlag) CourseworkAction(this, 9).run()
            }
            card.hasCompletionCriteria("video") -> {
                if (model.videoCompleted) CourseworkAction(this, 9).run()
            }
            else -> {
                cardModel.markEnabled()
                cardModel.buttonImage = R.drawable.ic_checkmark_vector_white
                cardModel.buttonClickCallback = ActionCardModel.ButtonClickCallback { component ->
                    component.model.markBusy()
                    CourseworkConsumer(this, 1).accept(component.model)
                }
            }
        }
        if (cardModel.hasTitleText() || cardModel.hasButton()) cardModel.show() else cardModel.gone()
        cardModel.markDirty()
    }

    /** The card leading to the next item, shown once this one is complete and the next one is known. */
    private fun populateNavigation() {
        val next = model.nextPost
        val navModel = postNavigationCard.model
        if (next.isEmpty() || !(model.isCompleted || model.courseItemCard.isCourseQuiz())) {
            navModel.gone()
            return
        }
        navModel.setPostTitle(next.title)
        navModel.subtitle = MNString.fromStringRes(R.string.next)
        navModel.setOnClickHandler(CourseworkConsumer(this, 2))
        navModel.show()
        navModel.markDirty()
    }

    /**
     * A completion update or next-item fetch failed: the card is usable again, and the member may
     * retry the failed request.
     */
    fun handleCompletionFailure() {
        completeActionCard.model.markIdle().markEnabled().markDirty()
        model.markIdle()
        val retry = model.retryCallback ?: model.retryAction
        val builder = SmallDialogBuilder().withTitle(R.string.error_title)
        if (retry != null) {
            builder.addAction(ActionWithTitle(R.string.retry, MNAction {
                completeActionCard.model.markBusy()
                retry.run()
            }))
        }
        builder.addAction(ActionWithTitle(R.string.dismiss))
        builder.show()
    }

    private fun resolveText(resId: Int, vararg args: Any?): String =
        MNString.fromStringRes(resId, *args).get(viewContext)

    private companion object {
        val SINGULAR = com.syrino.android.data.json.SiloData.SiloPart.SINGULAR
    }
}
