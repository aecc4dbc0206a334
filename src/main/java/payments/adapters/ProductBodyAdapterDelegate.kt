/*
 * Adapter delegate that renders OwnableSpace items as product body rows, reusing the body view
 * holder from ProductListItemAdapter and filling its component model from each space.
 */
package payments.adapters

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.adapters.ProductListItemAdapter.BodyAdapter.BodyViewHolder

class ProductBodyAdapterDelegate : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyViewHolder>() {

    /**
     * Returns true for every item and position, so any OwnableSpace offered to this delegate is
     * taken.
     */
    override fun isForViewType(item: OwnableSpace, items: MutableList<OwnableSpace>, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
        return BodyViewHolder(parent.inflate(R.layout.component_product_thin_body))
    }

    /**
     * Payloads are ignored, so even a partial rebind runs the full update from the space.
     */
    override fun onBindViewHolder(item: OwnableSpace, holder: BodyViewHolder, payloads: MutableList<Any>) {
        holder.component.model
            .updateFromSpace(item)
            .markDirty()
    }
}
