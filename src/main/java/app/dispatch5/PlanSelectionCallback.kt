/*
 * Serves the plan selection screen with two behaviours chosen by kind. Kind 0 receives a consumer
 * and requests the bundles for the intermediate network's promotion landing page. Success and
 * failure both reach that consumer, each wrapped in SessionResultConsumer under a different kind.
 * Any other kind receives a scroll direction and disables body touch interception for horizontal
 * scrolls.
 */
package app.dispatch5

import app.actions2.SessionResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import java.io.Serializable

// kind 0 loads the plan bundles, any other kind reacts to a scroll direction
class PlanSelectionCallback(
    val fragment: ExternalPlanSelectionFragment,
    val kind: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val consumer = value as MNConsumer<Any?>
                NetworkPresenter.getBundles(
                    fragment,
                    BundleQueryOptions().withNetworkId(Network.intermediate(true).id)
                        .withPromotionLandingPage(),
                    SessionResultConsumer(3, consumer),
                    SessionResultConsumer(4, consumer),
                )
            }
            else -> {
                // The value must be an Int here. Vertical directions change nothing, so
                // interception stays as it was until something else re-enables it.
                val direction = value as Int
                if (ScrollDirection.isHorizontal(direction)) {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
        }
    }
}
