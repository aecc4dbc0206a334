/*
 * Reacts to a value passed to a coursework callback, with the case chosen by methodIndex. Each
 * case casts the value to the type it expects (ActionCardModel, PostNavigationCardModel or
 * CommandError), so a value of the wrong type throws ClassCastException before any work is done.
 * Case 1 starts the post-completion update, with CourseworkAction 4 for success and 5 for failure.
 * Case 2 starts navigation to the next post, with CourseworkAction 6 for success and this class's
 * case 4 for errors, and both of these set the navigation card idle again. Case 3 shows an
 * explanatory dialog, and case 0 and any unlisted index open the quiz.
 */
package app.dispatch2

import actions.ChainedAction
import actions.NumberedAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Coursework consumer callback whose behaviour is selected by [methodIndex].
 */
class CourseworkConsumer(
    private val composite: CourseworkComposite,
    private val methodIndex: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (methodIndex) {
            0 -> {
                // The cast only checks the argument's type. The quiz always opens for the
                // composite model's course item card, whichever card was passed.
                val model = o as ActionCardModel
                QuizFragment.create(composite.model.courseItemCard).show()
            }
            1 -> {
                val model = o as ActionCardModel
                // On success, CourseworkAction 4 shows the checkmark, disables the card and, one
                // second later, requests the next lesson. On failure, CourseworkAction 5 calls
                // handleCompletionFailure.
                composite.model.updatePostCompletionStatus(
                    FragmentNavigator.subscriptionHandler,
                    true,
                    CourseworkAction(
                        composite,
                        4
                    ),
                    CourseworkAction(
                        composite,
                        5
                    )
                )
            }
            2 -> {
                val model = o as PostNavigationCardModel
                // The card is marked busy before the request starts. The success path
                // (CourseworkAction 6) and the error path (case 4) both mark it idle and dirty
                // again. The navigation uses the next post's id and prompt type, and reaches the
                // course through a cast of the model to CourseworkCompositeModel.
                composite.postNavigationCard.model.markBusy()
                (composite.model as CourseworkCompositeModel).course
                    .handleCourseworkNavigation(
                        composite.model.nextPost.id,
                        composite.model.nextPost.promptType,
                        CourseworkAction(
                            composite,
                            6
                        ),
                        CourseworkConsumer(
                            composite,
                            4
                        )
                    )
            }
            3 -> {
                val model = o as ActionCardModel
                // The title is formatted with the model's siloName, while the subtitle below uses
                // the space's hostSiloName.
                val strId = R.string.not_available_in_app_rail
                val title = MNString.fromStringRes(strId, composite.model.siloName)
                val subTitle = MNString.fromStringRes(
                    R.string.not_available_in_app_rail_body,
                    composite.model.space.hostSiloName
                )
                // The first gutter dismisses. The second runs CourseworkAction 8 through
                // ChainedAction, which opens the quiz for the course item card.
                SmallDialogBuilder()
                    .withTitle(title)
                    .withSubtitle(subTitle)
                    .withGutters(
                        ActionWithTitle(
                            R.string.dismiss,
                            NumberedAction(0)
                        ),
                        ActionWithTitle(
                            R.string.view_in_browser,
                            ChainedAction(
                                CourseworkAction(
                                    composite,
                                    8
                                ),
                                0
                            )
                        )
                    )
                    .show()
            }
            4 -> {
                // Case 4 is the error callback of the navigation started in case 2. It logs the
                // message, shows the error dialog and then resets the card that case 2 marked
                // busy.
                val e = o as CommandError
                Timber.e("Failed to navigate to Coursework: %s", e.message)
                DialogUtil.showError(e)
                composite.postNavigationCard.model.markIdle()
                composite.postNavigationCard.model.markDirty()
            }
            else -> {
                // This branch matches case 0: the cast checks the type and the quiz opens for the
                // course item card.
                val model = o as ActionCardModel
                QuizFragment.create(composite.model.courseItemCard).show()
            }
        }
    }
}
