package app.mivero.callbacks

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper
import com.syrino.android.features.feed.components.mivero.MiveRoImagesWrapperModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel

/**
 * kind 0 passes an AssetData to onImageClick; any other kind passes a MultiImageGalleryItemModel
 * to onRemoveImage.
 */
class MiveRoImagesActionHandler(
  private val wrapper: MiveRoImagesComponentWrapper,
  private val kind: Int
) : (Any) -> Unit {

  override fun invoke(param: Any) {
    when (kind) {
      0 -> {
        // AssetData click handler
        val asset = param as AssetData
        val postModel = wrapper.model as MiveRoImagesWrapperModel
        // A null callback makes this a no-op. The wrapper's model must be a
        // MiveRoImagesWrapperModel or the cast throws.
        postModel.onImageClick?.invoke(asset)
      }
      else -> {
        // MultiImageGalleryItemModel remove handler
        val item = param as MultiImageGalleryItemModel
        val postModel = wrapper.model as MiveRoImagesWrapperModel
        postModel.onRemoveImage?.invoke(item)
      }
    }
  }
}
