/*
 * Turns a bundle card callback into a click on the view holder's card, passing along the bundle
 * data stored when the consumer was built.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.payments.components.BundleCardModel
import java.io.Serializable

class BundleCardConsumer(
    val holder: DiscoveryCardAdapter.BundleViewHolder,
    val data: BundleThinData,
    val type: Int
) : MNConsumer<BundleCardModel>, Serializable {
    /**
     * The received model is not used; acceptThrows only reads the stored holder and data.
     */
    override fun acceptThrows(model: BundleCardModel) {
        // Both click types open the same bundle card
        when (type) {
            0 -> {
                holder.onCardClickListener(data)
            }
            else -> {
                holder.onCardClickListener(data)
            }
        }
    }
}
