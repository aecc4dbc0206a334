/*
 * Loader that receives a result consumer and starts one of two network fetches for the fragment's
 * space, with kind choosing which. Kind 0 requests the space's members, and any other kind
 * requests the bundles promoted on the space's about page. In both cases the success and error
 * paths wrap the same consumer in CommentFetchCallback, each with its own number.
 */
package app.about.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import app.comments.CommentFetchCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import java.io.Serializable

class AboutNetworkConsumer(private val fragment: AboutNetworkFragment, private val kind: Int) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        // Only the MNConsumer type is checked at runtime, so any other argument throws
        // ClassCastException here.
        val onNetworkResult = t as MNConsumer<Any?>
        when (kind) {
            // Asks for page 1 with 10 members per page, limited by the hosts_moderators option.
            0 -> NetworkPresenter.getSpaceAllMembers(
                fragment,
                fragment.getSpace().id,
                1,
                10,
                MemberQueryOptions.create("hosts_moderators"),
                null,
                null,
                CommentFetchCallback(28, onNetworkResult),
                CommentFetchCallback(29, onNetworkResult)
            )
            else -> NetworkPresenter.getBundles(
                fragment,
                BundleQueryOptions().withNetworkId(fragment.getSpace().id)
                    .withPromotionSpaceAbout()
                    .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes()),
                CommentFetchCallback(26, onNetworkResult),
                CommentFetchCallback(27, onNetworkResult)
            )
        }
    }
}
