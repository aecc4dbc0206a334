/*
 * Supplies the composable body of an animated switch keyed on a Boolean. Each side takes its data
 * and callbacks from the fragment's view model. The only state this code changes itself is the
 * back action setting the view model's selectingSpace to true.
 */
package creationlambdas

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import app.compose.util.runComposable
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.posts.global.components.FeatureSelectionScreen
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreen
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment

/**
 * The content of the creation popup's selection transition: the space list while a space is
 * being picked, else the features of the selected space (back returns to the space list).
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class GlobalCreationContentLambda(
    val fragment: GlobalCreationFragment,
    val padding: PaddingValues,
    val sharedTransitionScope: SharedTransitionScope
) : Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> {

    /**
     * The AnimatedContentScope and sharedTransitionScope are passed to both screens, so either one
     * can take part in the shared transition.
     */
    override fun invoke(scope: AnimatedContentScope, selecting: Boolean, composer: Composer, changed: Int) {
        // The view model is read from the fragment on every call rather than captured at
        // construction, so the content follows the fragment's current view model.
        val viewModel = fragment.viewModel
        composer.runComposable {
            // The argument is the animated content's target state, so during a transition this
            // body runs for both the outgoing value and the incoming one.
            if (selecting) {
                // The selection model is rebuilt on each call, and picking a space is handed to
                // viewModel.onSpaceSelected.
                SpaceSelectionScreen(
                    SpaceSelectionModel(viewModel.spacesPageableModel, viewModel.searchModel, viewModel::onSpaceSelected),
                    padding,
                    scope,
                    sharedTransitionScope,
                )
            } else {
                // Unlike the space list, this screen gets no padding. A chosen feature goes to the
                // fragment rather than the view model.
                FeatureSelectionScreen(
                    FeatureSelectionModel(
                        selectedSpace = viewModel.selectedSpace,
                        onBack = { viewModel.selectingSpace = true },
                        onFeatureSelected = fragment::onFeatureSelected,
                    ),
                    scope,
                    sharedTransitionScope,
                )
            }
        }
    }
}
