package app.image.sizing

import android.view.View
import android.widget.ImageView
import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver
import com.syrino.android.app.managers.Config

class ImageViewSizeResolver(view: ImageView) : ViewSizeResolver<View> {
    /**
     * Widened to View for ViewSizeResolver<View>; the constructor still requires an ImageView.
     */
    override val view: View = view

    override suspend fun size(): Size {
        val size = super.size()

        // Fall back to the screen width when the view could not be measured in either direction
        if (size.height == Dimension.Undefined && size.width == Dimension.Undefined) {
            // Only the width is filled in; the height stays undefined.
            return size.copy(width = Dimension(Config.screenWidthDeprecated))
        }

        return size
    }
}
