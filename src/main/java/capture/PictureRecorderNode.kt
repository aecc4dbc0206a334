package capture

import android.graphics.Picture
import androidx.compose.ui.Modifier

/**
 * Modifier node of a composable that records what it draws: [picture] holds the recording of the
 * last draw pass, so the content can be turned into an image later.
 */
class PictureRecorderNode : Modifier.Node() {
    var picture: Picture? = null
}
