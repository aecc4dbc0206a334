/*
 * When an image model is accepted, it launches the stored video source on the main activity. Both
 * caseId branches make the same call.
 */
package app.billing

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.components.ImageModel
import java.io.Serializable

class VideoLaunchConsumer(val source: VideoSource, val caseId: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(model: Any?) {
        // The cast throws if model is null or is not an ImageModel, so no video launches then.
        val imageModel = model as ImageModel
        when (caseId) {
            0 -> {
                VideoManager.launch(MBApplication.mainActivity, source)
            }
            else -> {
                VideoManager.launch(MBApplication.mainActivity, source)
            }
        }
    }
}
