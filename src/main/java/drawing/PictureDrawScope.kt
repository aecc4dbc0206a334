package drawing

import android.graphics.Picture
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas

/**
 * Draw pass of a picture-recording node (kind 2): the content is drawn into [picture], sized
 * [width] by [height] pixels, and the recording is then drawn on screen, so the content still
 * shows while it is captured.
 */
class PictureDrawScope(
    private val width: Int,
    private val height: Int,
    private val kind: Int,
    private val picture: Picture,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        when (kind) {
            2 -> with(scope) {
                val recordingCanvas = Canvas(picture.beginRecording(width, height))
                draw(this, layoutDirection, recordingCanvas, size) {
                    this@with.drawContent()
                }
                picture.endRecording()
                drawIntoCanvas { it.nativeCanvas.drawPicture(picture) }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
