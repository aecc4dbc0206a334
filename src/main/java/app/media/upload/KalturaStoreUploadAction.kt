/*
 * Runs as a two-argument chain step, where o is the MNAction that continues the chain and o1 is
 * handed to the request as its consumer. It stores the upload using the upload id, upload URL and
 * session taken from the grant in grantHolder.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable

class KalturaStoreUploadAction(private val subscriptionHandler: SubscriptionHandler, private val spaceId: Long, private val grantHolder: Ref.ObjectRef<*>, private val filename: String, private val resultHolder: Ref.ObjectRef<Any?>) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        // The grant must already sit in grantHolder with its uploadId set. A kind 0
        // ResultStoringConsumer turns the response into VideoAssetData in resultHolder before
        // running o.
        NetworkPresenter.kalturaStoreUpload(subscriptionHandler, spaceId, (grantHolder.element as KalturaGrantData).uploadId, (grantHolder.element as KalturaGrantData).uploadUrl, (grantHolder.element as KalturaGrantData).kalturaSession, filename, ResultStoringConsumer(resultHolder, o as MNAction, 0), o1 as MNConsumer<Any?>)
    }
}
