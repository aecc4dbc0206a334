/*
 * Forwards upload callback values to the video upload service's handlers, reached through its
 * MNUploadService type. Kind 0 passes an Int progress value, and every other kind passes a
 * Command. Both casts throw if the value has another type.
 */
package app.upload.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

class UploadProgressConsumer(
    @JvmField val service: VideoUploadService,
    @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        val bridge: MNUploadService = service
        when(kind) {
            0 -> {
                bridge.onProgressUpdateHandler.accept(obj as Int)
            }
            else -> {
                bridge.onCommandSetHandler.accept(obj as Command<*>)
            }
        }
    }
}
