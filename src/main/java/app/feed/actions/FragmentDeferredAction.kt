/*
 * Bundles three deferred actions behind one no-argument callable, selected by kind: 0 deletes a
 * post reaction, 1 updates one, and 2 decides where the main container navigates. Both reaction
 * kinds hand two callback wrappers to NetworkPresenter under the navigator's subscription handler.
 * Navigation prefers a stored sticky destination when flag allows it, then a custom landing space,
 * and otherwise ensures collections before taking the default path. Where a non-null callback is
 * required, onDone is replaced by an empty lambda.
 */
package app.feed.actions

import app.auth.DeferredAction
import app.callbacks.ActionWrapper
import app.callbacks.CallbackAction
import app.callbacks.EventCallback
import app.callbacks.dispatch.DeferredAction2
import app.ui.MultiLambda
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class FragmentDeferredAction : () -> Unit {

    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val onDone: (() -> Unit)?
    private val flag: Boolean

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val card = first as PostCard
                val postId = second as String
                val enum = third as String
                NetworkPresenter.deletePostReaction(
                    FragmentNavigator.getSubscriptionHandler(),
                    card.postId,
                    postId,
                    ActionWrapper(postId, enum, onDone, card, 0),
                    CallbackAction(0, card, postId, enum, onDone, flag)
                )
            }
            1 -> {
                val card = first as PostCard
                val postId = second as String
                val enum = third as String
                // Unlike kind 0, enum comes before postId in both wrappers' arguments; the
                // wrappers take values by position, so this order matters.
                NetworkPresenter.updatePostReaction(
                    FragmentNavigator.getSubscriptionHandler(),
                    card.postId,
                    postId,
                    ActionWrapper(enum, postId, onDone, card, 1),
                    CallbackAction(1, card, enum, postId, onDone, flag)
                )
            }
            else -> {
                val fragment = first as MainContainerFragment
                val handler = second as SubscriptionHandler
                val onError = third as EventCallback
                val network = Network.current()
                val stickyKey = SharedPrefsConfig.getStickyNavigationDestinationKey()
                // Restoring also needs the preference key to exist; with flag false,
                // deserialization is skipped and stickyDestinationData2 stays null.
                val shouldLoadSticky = flag && SharedPrefUtil.contains(stickyKey)
                var stickyDestinationData: StickyNavigationDestination? = null
                val stickyDestinationData2 = if (flag) JsonConverter.deserializeInto(
                    SharedPrefUtil.getString(stickyKey),
                    StickyNavigationDestination::class.java
                ) else null
                // Only a destination that reports itself valid is used; a missing or invalid one
                // leaves stickyDestinationData null and falls through to the custom landing or
                // default branch.
                if(stickyDestinationData2?.isValid() == true) {
                    stickyDestinationData = stickyDestinationData2
                }

                val id: Long? = User.current().getCustomLandingSpaceId()
                // True only when the network enables CUSTOM_LANDING_LOCATIONS and the user has a
                // landing space id; with the flag on but a null id, it is false.
                val customLandingEnabled: Boolean =
                    (network.isFeatureFlagEnabled(FeatureFlag.CUSTOM_LANDING_LOCATIONS) && id != null)


                if (shouldLoadSticky && stickyDestinationData != null) {
                    Timber.d("Restoring Sticky Destination: $stickyDestinationData")
                    // One failure handler, built with mode 29, is shared by both collection-based
                    // sticky branches.
                    val onStickyFailure = MultiLambda(fragment, handler, 29)

                    // type must be non-null here, because the !! assertion throws otherwise.
                    when (stickyDestinationData.type!!) {
                        // Falls back to the default space when the stored global feature is no longer enabled.
                        StickyNavigationDestination.Type.GLOBAL_FEATURE -> {
                            val featureType = stickyDestinationData.getSelectedFeature()
                            if (Network.current().isFeatureEnabled(featureType)) {
                                fragment.navigateToFeature(
                                    featureType,
                                    null,
                                    null,
                                    null,
                                    onDone ?: {}
                                )
                            } else {
                                fragment.navigateToDefaultSpace(onDone ?: {})
                            }
                        }
                        // Flex space and collection destinations both go through
                        // ensureSolmeBexCollections with the same onStickyFailure. They differ
                        // only in the deferred action: DeferredAction kind 4 here, DeferredAction2
                        // kind 16 below.
                        StickyNavigationDestination.Type.FLEX_SPACE -> {
                            MainContainerFragment.ensureSolmeBexCollections(
                                handler,
                                DeferredAction(4, fragment, stickyDestinationData, onDone, onStickyFailure),
                                onStickyFailure
                            )
                        }
                        StickyNavigationDestination.Type.COLLECTION -> {
                            MainContainerFragment.ensureSolmeBexCollections(
                                handler,
                                DeferredAction2(stickyDestinationData, fragment, 16, onDone),
                                onStickyFailure
                            )
                        }
                    }
                } else if (customLandingEnabled && id != null) {
                    // id is checked for null again so that it smart-casts to Long for launchSpace;
                    // EventCallback mode 4 wraps onDone as the last argument.
                    fragment.launchSpace(
                        id,
                        null, null, null, null,
                        null, null, null, null, onDone ?: {},
                        EventCallback(onDone, 4)
                    )
                } else {
                    // Default path: the network and fragment go into DeferredAction kind 3, and
                    // onError is passed both inside that action and as the direct failure
                    // argument.
                    MainContainerFragment.ensureSolmeBexCollections(
                        handler,
                        DeferredAction(3, network, fragment, onDone, onError),
                        onError
                    )
                }
            }
        }
    }

    /**
     * Meant for kinds 0 and 1; any other kind makes invoke take the navigation branch and cast
     * first as MainContainerFragment.
     */
    constructor(kind: Int, card: PostCard, postId: String, enum: String, onDone: (() -> Unit)?, flag: Boolean) {
        this.kind = kind
        this.first = card
        this.second = postId
        this.third = enum
        this.onDone = onDone
        this.flag = flag
    }

    /**
     * Always sets kind 2; restoreSticky becomes flag, which gates reading the sticky destination.
     */
    constructor(
        fragment: MainContainerFragment,
        handler: SubscriptionHandler,
        restoreSticky: Boolean,
        onError: EventCallback,
        onDone: (() -> Unit)?
    ) {
        this.kind = 2
        this.first = fragment
        this.second = handler
        this.third = onError
        this.onDone = onDone
        this.flag = restoreSticky
    }
}
