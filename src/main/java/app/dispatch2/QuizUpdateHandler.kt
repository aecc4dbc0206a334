package app.dispatch2

import com.syrino.android.app.events.Event
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.fragments.MBFragment

/** On a [QuizUpdatedEvent] whose quiz id matches the composite's course item card,
    refreshes that card. */
class QuizUpdateHandler(
    private val composite: CourseworkComposite,
    private val fragment: MBFragment?,
) {

    fun handle(event: Event) {
        // Events other than QuizUpdatedEvent are ignored.
        if (event is QuizUpdatedEvent) {
            val eventQuizId = event.quizId
            val cardPostId = composite.model.courseItemCard.postId
            // The quiz id is matched against the card's post id.
            if (eventQuizId == cardPostId) {
                val card = composite.model.courseItemCard
                // Empty action and consumer mean the refresh result and any error are ignored
                // here. A null fragment throws here.
                card.refresh(fragment!!, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer())
            }
        }
    }
}
