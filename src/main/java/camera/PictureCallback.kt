package camera

import android.graphics.Bitmap
import com.otaliastudios.cameraview.BitmapCallback
import com.otaliastudios.cameraview.FileCallback
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraComponent
import java.io.File

/**
 * Receives a taken picture once it has been decoded into a bitmap (kept on the component's model)
 * or written to the model's file path, and hands the component to its result handler.
 */
class PictureCallback(@JvmField val component: CameraComponent) : BitmapCallback, FileCallback {

    override fun onBitmapReady(bitmap: Bitmap?) {
        if (bitmap != null) component.model.setBitmap(bitmap)
        MNCallback.safeInvoke(component.mediaResultHandler, component)
    }

    override fun onFileReady(file: File?) {
        MNCallback.safeInvoke(component.mediaResultHandler, component)
    }
}
