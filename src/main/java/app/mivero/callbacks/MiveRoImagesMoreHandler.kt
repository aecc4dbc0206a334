/*
 * Serves two wrapper callbacks. Kind 0 binds a ComposeViewLayoutBinding to the wrapper's root view
 * and returns it, and any other kind fires the model's gallery-more callback and returns Unit.
 */
package app.mivero.callbacks

import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper
import com.syrino.android.features.feed.components.mivero.MiveRoImagesWrapperModel

class MiveRoImagesMoreHandler(
  private val wrapper: MiveRoImagesComponentWrapper,
  private val kind: Int
) : () -> Any {

  override fun invoke(): Any {
    return when (kind) {
      0 -> {
        // Binding lambda
        val binding = ComposeViewLayoutBinding.bind(wrapper.rootView)
        binding
      }
      else -> {
        // Click handler
        val postModel = wrapper.model as MiveRoImagesWrapperModel
        // A null callback does nothing, and a model that is not a MiveRoImagesWrapperModel throws
        // at the cast above.
        postModel.onGalleryMoreClick?.invoke()
        Unit
      }
    }
  }
}
