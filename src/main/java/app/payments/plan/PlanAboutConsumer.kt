/*
 * Serves as a serializable callback for InternalPlanAboutFragment, and the type given at
 * construction fixes what acceptThrows does. Each branch reads the fragment's bundle, presence
 * filter or selected plan when it is called, not when the consumer is built, so the fragment must
 * hold them by then.
 */
package app.payments.plan

import app.comments.CommentFetchCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import java.io.Serializable

// Type 0 loads the first page of the bundle's members; any other type opens the bundle's product list popup.
class PlanAboutConsumer(
    val fragment: InternalPlanAboutFragment,
    val type: Int
) : Any(), MNConsumer<Any>, Serializable {
    /**
     * The runtime type of data must match type: a consumer for the members fetch, a
     * ProductListItemSeeMoreModel otherwise. A mismatch throws ClassCastException at the cast.
     */
    override fun acceptThrows(data: Any) {
        when (type) {
            INDEX_FETCH_MEMBERS_CONSUMER -> {
                @Suppress("UNCHECKED_CAST")
                val completeCallback = data as MNConsumer<Any?>
                // Asks for page 1 with 10 members; both CommentFetchCallback wrappers, built with
                // 18 and 19, forward to the same completeCallback.
                NetworkPresenter.getBundlesMembers(
                    fragment,
                    fragment.bundle.id,
                    1,
                    10,
                    MemberQueryOptions.create(fragment.presenceFilterID),
                    CommentFetchCallback(18, completeCallback),
                    CommentFetchCallback(19, completeCallback))
            }

            else -> {
                val collection = data as ProductListItemSeeMoreModel
                // The popup gets the bundle and selected plan as they stand on the fragment at
                // call time.
                ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan)
                    .show()
            }

        }
    }

    companion object {
        private const val INDEX_FETCH_MEMBERS_CONSUMER = 0
    }
}
