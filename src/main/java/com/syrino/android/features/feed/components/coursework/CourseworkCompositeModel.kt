package com.syrino.android.features.feed.components.coursework

import app.dispatch2.ActionDispatcher
import app.dispatch2.CallbackDispatcher
import app.dispatch2.CommentSubmitConsumer
import app.dispatch2.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.services.AttemptService
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the course panel under a course item: the item, the member's progress on it (visited,
 * video watched, completed), the next item of the course once fetched, and the retries kept after
 * a failed request.
 */
class CourseworkCompositeModel(private val attemptService: AttemptService) :
    BaseComponentModel<CourseworkCompositeModel>() {

    var courseItemCard: CourseItemCard = CourseItemCard.empty()

    /** The space the course item belongs to. */
    val space: SolmeBex
        get() = SolmeBex.get(courseItemCard.owningSpaceId)

    val course: Course<SolmeBexData>
        get() = space.courseFeature

    /** What the space calls itself, for texts that name it. */
    val siloName: MNString
        get() = space.siloName

    /** The item whose completion criteria ("button", "video", "visited", "none") decide how it completes. */
    val completionTracker: CourseItemCard
        get() = courseItemCard

    /** Set once a "visited" item has been reported complete, so visiting it again sends nothing. */
    var visitedFlag: Boolean = false

    /** Set when the item's video has been watched to the end. */
    var videoCompleted: Boolean = false

    /** The item after this one, as the server last answered; empty when there is none (yet). */
    var nextCursor: PostData = PostData()

    val nextPost: PostData
        get() = nextCursor

    /** Repeats the last failed completion update; cleared when an update succeeds. */
    var retryCallback: MNAction? = null

    /** Repeats the last failed fetch of the next item. */
    var retryAction: MNAction? = null

    private var shouldFetchNextLesson: Boolean = false

    fun setShouldFetchNextLesson(shouldFetch: Boolean) {
        shouldFetchNextLesson = shouldFetch
    }

    fun shouldFetchNextLesson(): Boolean = shouldFetchNextLesson

    /** True once the member's progress marks this item completed. */
    val isCompleted: Boolean
        get() = course.courseProgress.progress[courseItemCard.postId] == "completed"

    suspend fun fetchLatestQuizAttempt(): SimpleResult<QuizAttemptThinData, CommandError> =
        attemptService.fetchLatestQuizAttempt(courseItemCard.postId)

    suspend fun fetchQuizAttempt(attemptId: Long): SimpleResult<QuizAttemptData, CommandError> =
        attemptService.fetchQuizAttempt(attemptId)

    /**
     * Reports the item completed (or only viewed when [completed] is false). On success the retry
     * is dropped and [onSuccess] runs; on failure a retry of this same call is kept and [onError]
     * runs.
     */
    fun updatePostCompletionStatus(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction,
        onError: MNAction
    ) {
        val storeRetry = CommentSubmitConsumer(this, handler, completed, onSuccess, onError)
        course.markProgress(
            handler,
            courseItemCard.postId,
            if (completed) "completed" else "viewed",
            ActionDispatcher(this, completed, onSuccess, 0),
            MNConsumer<CommandError> { error ->
                storeRetry.accept(error)
                onError.run()
            }
        )
    }

    /**
     * Fetches the item after this one into [nextCursor], then runs [onSuccess]; on failure a retry
     * is kept and [onError] runs.
     */
    fun fetchNextLesson(handler: SubscriptionHandler, onError: MNAction, onSuccess: MNAction) {
        NetworkPresenter.getMorePosts(
            handler,
            courseItemCard.postId,
            CallbackDispatcher(this, onSuccess, 2),
            MultiCallback(this, onError, handler, onSuccess)
        )
    }
}
