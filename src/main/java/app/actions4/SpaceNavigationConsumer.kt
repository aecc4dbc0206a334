/*
 * Routes a resolved space to a screen and reports the outcome through onSuccess or onError. A
 * SolmeBex the user cannot navigate to goes to an about popup. Otherwise, if the container already
 * shows a SolmeBexFragment for the same id, the chosen feature tab is switched in place. If not, a
 * new SolmeBexFragment is created from the constructor arguments. A Segment opens a contextual
 * feed filtered by the current Network and that segment. Any other space type reports a deep-link
 * failure.
 */
package app.actions4

import app.callbacks.Function1Consumer
import app.callbacks2.BrandingRefreshCallback
import app.callbacks2.ComposeLambdaDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Navigates to a space: switches the feature tab of an already open flex space,
 * launches the flex space otherwise, or opens the feed of a segment.
 */
class SpaceNavigationConsumer(
    val onSuccess: () -> Unit,
    val onError: (CommandError) -> Unit,
    val container: MainContainerFragment,
    val feature: OwnableSpaceFeature,
    val feedType: String?,
    val eventListType: String?,
    val memberListType: SpaceMembersFragment.MemberListType?,
    val primaryId: Long?,
    val secondaryId: Long?
) : MNConsumer<Space>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(space: Space) {
        if (space is SolmeBex) {
            // Non-navigable spaces go through the about popup builder. Whether the current user is
            // host is passed as the skip-plan-page option. Both callbacks are handed to the
            // popup's handlers, wrapped in BrandingRefreshCallback and Function1Consumer, instead
            // of being called here.
            if (!space.canNavigateToSpace) {
                ContentController.selectSpaceForAboutPopup(space)
                    .withForceSkipPlanAboutPage(User.current().isHost)
                    .withSuccessHandler(BrandingRefreshCallback(onSuccess, 6))
                    .withErrorHandler(Function1Consumer(onError as (Any?) -> Unit, 9))
                    .go()
                return
            }

            val currentFragment = container.currentChildFragment
            val currentSolmeBexFragment = currentFragment as? SolmeBexFragment

            // Reached by both the in-place switch and the launch path, but not by the about popup
            // path.
            FullScreenContainerDialog.dismissIfShowing()

            // The tab is switched in place only when the visible child is a SolmeBexFragment for
            // this same space id; any other case launches a new fragment.
            if (currentSolmeBexFragment != null && currentSolmeBexFragment.primarySpaceContext.id == space.id) {
                // A disabled feature still counts as success: the tab stays as it is and onSuccess
                // runs.
                if (!space.isFeatureEnabled(feature)) {
                    // The warning toast, naming the feature through the space, appears only for
                    // features isValidFeature accepts; others are only logged.
                    if (OwnableSpaceFeature.isValidFeature(feature)) {
                        ToastUtil.showWarning(
                            MNString.fromStringRes(
                                R.string.feature_disabled_warning,
                                space.getFeatureName(feature)
                            )
                        )
                    }
                    Timber.w("Feature '${feature}' not enabled in '${space.name}', skipping tab switch!")
                    onSuccess()
                    return
                }

                Timber.d("Switching to feature ${feature} in '${space.name}'")
                // Only the first matching branch runs. A feature whose feed, event or member type
                // is null falls to else and succeeds at once. For EVENTS and MEMBER_LIST,
                // onSuccess is passed into the pending action instead of being called here.
                when {
                    feature == OwnableSpaceFeature.FEED && feedType != null -> {
                        Timber.d("'${space.name}' Updating to feed type $feedType")
                        MainContainerFragment.configureSpaceFeed(space, feedType)
                        onSuccess()
                    }

                    feature == OwnableSpaceFeature.EVENTS && eventListType != null -> {
                        // The action is stored on the fragment under this feature. The unchecked
                        // cast lets the dispatcher serve as an MBFragment receiver lambda.
                        currentSolmeBexFragment.setPendingAction(
                            feature,
                            ComposeLambdaDispatcher(space, eventListType, 8, onSuccess) as MBFragment.() -> Unit
                        )
                    }

                    feature == OwnableSpaceFeature.MEMBER_LIST && memberListType != null -> {
                        currentSolmeBexFragment.setPendingAction(
                            feature,
                            ComposeLambdaDispatcher(space, memberListType, 9, onSuccess) as MBFragment.() -> Unit
                        )
                    }

                    else -> onSuccess()
                }

                // Runs after every branch above, including those that already called onSuccess, so
                // success can be reported before the tab switch happens.
                currentSolmeBexFragment.switchToFeature(feature)
                return
            }

            Timber.d("Launching SolmeBex '${space.name}' with selected feature '${feature}',feed content type: $feedType, event list type: $eventListType, member list type: $memberListType")
            // On launch, feedType is applied only for FEED and may be null here, while the
            // in-place path requires it to be non-null.
            if (feature == OwnableSpaceFeature.FEED) {
                MainContainerFragment.configureSpaceFeed(space, feedType)
            }
            // primaryId and secondaryId are used only on this launch path; onSuccess follows as
            // soon as showFragment returns.
            container.showFragment(
                SolmeBexFragment.createForSpace(
                    space.id,
                    feature,
                    eventListType,
                    memberListType,
                    primaryId,
                    secondaryId
                )
            )
            onSuccess()
            return
        }
        if (space is Segment) {
            // Segments ignore the feature and all type and id arguments.
            container.showFragment(ContextualFeedFragment.createDoubleFiltered(Network.current(), space))
            onSuccess()
            return
        }

        // A space that is neither SolmeBex nor Segment ends in onError with a deep-link failure,
        // and onSuccess is not called.
        Timber.d("Unsupported navigation for Space type '${space.type}': '${space.name}'!")
        onError(CommandError.deepLinkFailure())
    }
}
