/*
 * Requests an upload grant for the asset and filename in a space. A kind 1 ResultStoringConsumer
 * saves the returned KalturaGrantData into grantHolder and then runs o, the next action. o1 is
 * handed to the request as its consumer.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable

class KalturaUploadGrantAction(private val subscriptionHandler: SubscriptionHandler, private val spaceId: Long, private val assetId: Long, private val filename: String, private val grantHolder: Ref.ObjectRef<Any?>) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        NetworkPresenter.getKalturaUploadGrant(subscriptionHandler, spaceId, assetId, filename, ResultStoringConsumer(grantHolder, o as MNAction, 1), o1 as MNConsumer<Any?>)
    }
}
