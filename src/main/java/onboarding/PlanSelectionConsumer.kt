/*
 * Serves the plan selection screen with two jobs picked by type. The meaning of param changes with
 * type: it is a consumer that receives bundle results for type 0, and an integer scroll direction
 * for every other type.
 */
package onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import app.callbacks.adapters.ResultRouter
import java.io.Serializable

// type 0 loads the bundles, anything else handles a scroll direction
class PlanSelectionConsumer(
@JvmField val fragment : InternalPlanSelectionFragment,
@JvmField val type: Int): MNConsumer<Any>, Serializable
{
    override fun acceptThrows(param: Any)
    {
        when (type)
        {
            0 -> { param as MNConsumer<Any?>
                // Queries bundles with external bundles from the intermediate network included.
                // Both routers wrap the same consumer, told apart only by codes 15 and 16.
                NetworkPresenter.legacyGetBundles(
                    fragment,
                    BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
                    ResultRouter(15, param),
                    ResultRouter(16, param))
            }

            else ->
            {
                param as Int

                // Only horizontal scrolls turn the body touch intercept off; any other direction
                // leaves it as it is.
                if (ScrollDirection.isHorizontal(param))
                {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
        }
    }
}
