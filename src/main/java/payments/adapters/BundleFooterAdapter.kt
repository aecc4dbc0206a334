/*
 * Supplies exactly one row, a bundled-product footer whose component model is refreshed from the
 * bundle data passed at construction.
 */
package payments.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.adapters.ProductListItemAdapter.FooterAdapter.FooterViewHolder

class BundleFooterAdapter(
        val bundleData: BundleThinData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 1 //always show footer
    }

    /**
     * viewType is not consulted, since the only row is the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FooterViewHolder(parent.inflate(R.layout.component_bundled_product_thin_footer))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FooterViewHolder; the model
        // update takes the item view's context along with the bundle.
        val vh = holder as FooterViewHolder
        vh.component.model
                .updateFromBundle(vh.itemView.context, bundleData)
                .markDirty()
    }
}
