/*
 * Packs five unrelated deferred operations into one callable. kind picks the branch in invoke, and
 * the four untyped slots subject, payload, extra and callback are cast to that branch's types only
 * when invoke runs. Kinds 0 and 1 start sign-in coroutines in the owner's lifecycle scope, kind 2
 * records where a long-pressed emoji sits, kinds 3 and 4 navigate through MainContainerFragment,
 * and every other kind opens the HTML description breakout. Nothing is checked at construction, so
 * a slot holding the wrong type surfaces as ClassCastException at invoke time.
 */
package app.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.ExternalSignInCoroutine
import com.syrino.android.app.managers.TokenSignUpCoroutine
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.BaseInfoFragment
import app.billing.CheckboxSelectionCallback
import app.navigation.EventCallback
import app.ui.MultiLambda

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * kind is matched exactly against 0 to 4, and any other value, negative ones included, runs the
 * breakout branch. The primary constructor must therefore be given its slots in the order the
 * chosen branch reads them.
 */
class DeferredAction(
    val kind: Int,
    val subject: Any?,
    val payload: Any?,
    val extra: Any?,
    val callback: Any?,
) : () -> Unit {

    /** kind 1 — external sign-in: subject = owner, payload = token, extra = credentials, callback = sign-in consumer. */
    constructor(
        owner: SubscriptionHandler,
        token: UserTokenData,
        signInConsumer: MNConsumer<*>,
        credentials: ExternalUserCredentials,
    ) : this(1, owner, token, credentials, signInConsumer)

    /**
     * Keeps no state between calls, so invoking the same instance twice repeats its work; for
     * kinds 0 and 1 that launches a second coroutine.
     */
    override fun invoke() {
        when (kind) {
            // Launch the token sign-up coroutine in the owner's lifecycle scope.
            0 -> {
                val owner = subject as SubscriptionHandler
                val token = payload as UserTokenData
                // The coroutine runs in lifecycleScope, so it is cancelled when the owner's
                // lifecycle is destroyed. extra and callback are cast while the arguments are
                // built, so a wrong type in either fails before anything launches.
                owner.lifecycleScope.launch(
                    block = TokenSignUpCoroutine(
                        token,
                        extra as CheckboxSelectionCallback,
                        callback as MNConsumer<*>,
                        null,
                    ),
                )
            }

            // Launch the external sign-in coroutine in the owner's lifecycle scope.
            1 -> {
                val owner = subject as SubscriptionHandler
                val token = payload as UserTokenData
                val signInConsumer = callback as MNConsumer<*>
                // The owner is used twice: its lifecycleScope hosts the coroutine, and it is also
                // handed to ExternalSignInCoroutine itself.
                owner.lifecycleScope.launch(
                    block = ExternalSignInCoroutine(
                        token,
                        owner,
                        signInConsumer,
                        extra as ExternalUserCredentials,
                        null,
                    ),
                )
            }

            // If the emoji has variants and is laid out, store its rounded position in the parent.
            2 -> {
                val model = subject as EmojiService
                val emoji = payload as Emoji
                // extra must be a MutableState, but this branch only reads it; the result is
                // written to callback instead.
                val boundsState: State<LayoutCoordinates?> = extra as MutableState<LayoutCoordinates?>
                val longPressResult = callback as MutableState<Pair<Boolean, IntOffset>>

                // Writes only when both conditions hold, so an emoji without variants or not yet
                // laid out leaves longPressResult as it was. Example: a positionInParent of (12.6,
                // 40.4) is stored as Pair(true, IntOffset(13, 40)).
                if (model.getEmojiVariants(emoji).isNotEmpty() && boundsState.value != null) {
                    val boundsData = boundsState.value!!
                    val loc = boundsData.positionInParent()
                    val x = loc.x.roundToInt()
                    val y = loc.y.roundToInt()
                    longPressResult.value = Pair(true, IntOffset(x, y))
                }
            }

            // Pick the destination (green room for hosts → first feature → default), then launch.
            3 -> {
                val network = subject as Network
                val launcherFrg = payload as MainContainerFragment
                val onNavigationComplete = extra as () -> Unit
                val eventCallback = callback as EventCallback
                val greenRoom = network.greenRoomData
                // The order of the cases matters. A host with green-room data always goes there, a
                // host without it falls through to features, and a non-host never reaches the
                // green room even when greenRoom is set.
                when {
                    network.isHost && greenRoom != null ->
                        launcherFrg.launchSpace(
                            spaceId = greenRoom.id,
                            onNavigationComplete = onNavigationComplete,
                            dispatchToTap = eventCallback,
                        )

                    // Only the first feature is used; the rest of the list is ignored.
                    network.features.isNotEmpty() -> {
                        launcherFrg.navigateToFeature(
                            feature = network.features.first().toOwnableSpaceFeature(),
                            onNavigationComplete = onNavigationComplete,
                        )
                    }

                    else -> launcherFrg.openDefaultSpace(onNavigationComplete)
                }
            }

            // Navigate to the sticky destination's entity and selected feature.
            4 -> {
                val launcherFrg = subject as MainContainerFragment
                val dest = payload as StickyNavigationDestination
                val onCompletion = extra as () -> Unit
                // The same dispatchToTap parameter receives an EventCallback in kind 3 and a
                // MultiLambda here.
                val dispatchToTap = callback as MultiLambda
                launcherFrg.launchSpace(
                    spaceId = dest.entityId,
                    selectedFeature = dest.selectedFeature,
                    onNavigationComplete = onCompletion,
                    dispatchToTap = dispatchToTap,
                )
            }

            // Open the HTML breakout screen for the description.
            else -> {
                val html = subject as String
                val user = payload as Space
                // extra has to be a BaseInfoFragment, but it serves only as a ContextResolver to
                // look up the description title string.
                val breakoutFragment: ContextResolver = extra as BaseInfoFragment<*>
                val sourceScreen = callback as String
                Timber.d("Showing Description Breakout")
                // The fragment is shown through the global FragmentNavigator, not through the
                // fragment held in extra.
                FragmentNavigator.showFragment(
                    HtmlBreakoutFragment.create(
                        html,
                        user,
                        breakoutFragment.resolveString(R.string.description),
                        sourceScreen,
                    ),
                )
            }
        }
    }
}
