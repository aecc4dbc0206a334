/*
 * Runs one of several coursework screen reactions, chosen by the integer index given at
 * construction, as an MNAction that can be passed to asynchronous calls as a success or failure
 * callback. Some cases create further CourseworkAction instances: index 9 requests a
 * post-completion update with indexes 0 and 1 as its callbacks, and index 4 schedules index 7. The
 * cases share no state beyond the composite and its models.
 */
package app.dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.screens.QuizFragment

import java.io.Serializable

/**
 * Coursework action callback whose behaviour is selected by [methodIndex].
 */
class CourseworkAction(
    private val composite: CourseworkComposite,
    private val methodIndex: Int
) : MNAction, Serializable {

    override fun runThrows() {
        // Several indexes share a body: 0 and 2 only mark the model dirty, 7 and 12 both request
        // the next lesson, and 1, 3, 5, 11 and any unlisted index call handleCompletionFailure.
        when (methodIndex) {
            0 -> {
                composite.model.markDirty()
            }
            1 -> {
                composite.handleCompletionFailure()
            }
            2 -> {
                composite.model.markDirty()
            }
            3 -> {
                composite.handleCompletionFailure()
            }
            4 -> {
                // Index 4 is the success callback of CourseworkConsumer case 1. It sets the
                // complete action card idle, gives it the white checkmark, then disables it and
                // marks it dirty.
                val actionCard = composite.completeActionCard.model
                actionCard.markIdle()
                actionCard.buttonImage = R.drawable.ic_checkmark_vector_white
                actionCard.markDisabled()
                actionCard.markDirty()
                // Index 7 runs 1000 ms later and sets shouldFetchNextLesson, so the checkmark
                // stays in place for that interval first.
                composite.runAfterDelay(
                    1000L,
                    CourseworkAction(
                        composite,
                        7
                    )
                )
            }
            5 -> {
                composite.handleCompletionFailure()
            }
            6 -> {
                // Index 6 is the success callback of the navigation started in CourseworkConsumer
                // case 2, which had marked this card busy.
                composite.postNavigationCard.model.markIdle()
                composite.postNavigationCard.model.markDirty()
            }
            7 -> {
                composite.model.setShouldFetchNextLesson(true)
                composite.model.markDirty()
            }
            8 -> {
                // Index 8 is reached from the second gutter of the dialog shown by
                // CourseworkConsumer case 3.
                QuizFragment.create(composite.model.courseItemCard).show()
            }
            9 -> {
                // On success, index 0 marks the model dirty. On failure, index 1 calls
                // handleCompletionFailure.
                composite.model.updatePostCompletionStatus(
                    FragmentNavigator.subscriptionHandler,
                    true,
                    CourseworkAction(
                        composite,
                        0
                    ),
                    CourseworkAction(
                        composite,
                        1
                    )
                )
            }
            // The cast fails with ClassCastException if the model is of another type.
            10 -> {
                (composite.model as CourseworkCompositeModel).markIdle()
                composite.updateContent()
            }
            11 -> {
                composite.handleCompletionFailure()
            }
            12 -> {
                composite.model.setShouldFetchNextLesson(true)
                composite.model.markDirty()
            }
            else -> {
                composite.handleCompletionFailure()
            }
        }
    }
}
