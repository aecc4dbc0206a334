/*
 * Delivers an upload's final result to the video upload service. Kind 0 sends AssetData to its
 * success handler, and any other kind sends a CommandError to its error handler.
 */
package app.upload.handlers

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

class UploadResultConsumer(
    @JvmField val service: VideoUploadService,
    @JvmField val message: Message,
    @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                service.onSuccessHandler.accept(obj as AssetData)
                // Both branches call stopSelf with the message's arg1 as start id, so the service
                // stops only if no newer start arrived.
                service.stopSelf(message.arg1)
            }
            else -> {
                service.onErrorHandler.accept(obj as CommandError)
                service.stopSelf(message.arg1)
            }
        }
    }
}
