/*
 * Writes a network result into a shared holder before running onComplete, so the next step can
 * read the new value. Kind 0 converts a store-upload response into VideoAssetData, and kind 1
 * keeps the grant as it arrived.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.VideoAssetData
import kotlin.jvm.internal.Ref
import java.io.Serializable

// Stores a network result into [holder] and then continues the chain via [onComplete].
class ResultStoringConsumer(private val holder: Ref.ObjectRef<Any?>, private val onComplete: MNAction, private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when(kind) {
            0 -> {
                holder.element = VideoAssetData.createVideoAssetFromKalturaStore(o as KalturaStoreUploadData)
                onComplete.run()
            }
            1 -> {
                holder.element = o as KalturaGrantData
                onComplete.run()
            }
            else -> {
                (holder.element as KalturaGrantData).uploadId = (o as KalturaUploadData).id
                // Kinds 2 and above need a KalturaGrantData already in holder, as kind 1 stores
                // it; otherwise the cast throws and onComplete never runs.
                onComplete.run()
            }
        }
    }
}
