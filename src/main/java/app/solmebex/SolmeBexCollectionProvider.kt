/*
 * Zero-argument supplier for a collection fragment whose index chooses between the collection
 * itself, a component adapter and an analytics event model.
 */
package app.solmebex

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.recycler.ComponentAdapter

import androidx.lifecycle.lifecycleScope

class SolmeBexCollectionProvider(private val fragment: SolmeBexCollectionFragment, private val index: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        // Any index other than 0 or 1 builds a view-screen event only for a real collection and
        // returns null when the id is EMPTY's.
        when (index) {
            // Matches the collection_id argument, defaulting to -1, against the current network's
            // collections and falls back to SolmeBexCollection.EMPTY, so this case never returns
            // null.
            0 -> return Network.current().solmeBexCollections.firstOrNull {
                it.id == fragment.getArgumentSafe(
                    "collection_id",
                    -1L
                )
                    .toLong()
            }
                ?: SolmeBexCollection.EMPTY
            // The adapter is bound to the fragment's lifecycleScope, its collectionSource and its
            // context.
            1 -> return ComponentAdapter.create(
                fragment.lifecycleScope,
                fragment.collectionSource,
                fragment.requireContext()
            )
            else -> return if (fragment.solmeBexCollection.id != SolmeBexCollection.EMPTY.id) ViewScreenAnalyticsEventModel(
                ViewScreenEvent.SPACES_COLLECTION,
                ObjectType.FLEX_SPACE_COLLECTION,
                fragment.solmeBexCollection.id.toString()
            ) else null
        }
    }

}
