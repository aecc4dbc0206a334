/*
 * Shows a captured picture in a square view centred horizontally, with an avatar cutout drawn over
 * it in the primary background colour. onRenderLayout sizes the root and shows the cutout, and
 * onPopulateView copies the model's bitmap into the image view. A bitmap takes priority over a
 * file path, and a file path alone leaves the image as it was.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class CameraPreviewComponent(
    model: CameraPreviewModel) : BaseComponent<CameraPreviewComponent, CameraPreviewModel>(model)
{

    /**
     * Bound to the component's root view, so it depends on the layout from getLayoutResource being
     * inflated.
     */
    private val binding by AutoComponentViewBinding(this) {
        ComponentCameraPreviewBinding.bind(getRootView())
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
    {
        companion object
        {
            const val AVATAR = 0
        }
    }

    override fun onPopulateView()
    {
        // With no usable bitmap the image view keeps whatever it showed before, so callers clear
        // and repopulate the model to reset it.
        if (model.hasBitmap())
        {
            binding.picture.setImageBitmap(model.bitmap)
        } else
        {
            if (model.hasFilePath())
            {
                // Previews from a file path are not loaded yet
            }
        }
    }

    override fun onInitializeLayout(view: View){}

    override fun getLayoutResource(): Int
    {
        return R.layout.component_camera_preview
    }

    override fun onRenderLayout()
    {
        getRootView().apply {
            // The same dimension is used for width and height, which keeps the preview square.
            val size = resolveDimen(R.dimen.component_camera_preview_image_size)
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        binding.avatarCutout.apply {
            // The mask is filled with the same colour the fragment uses for its body background.
            setMaskColorRes(R.color.colorBackgroundPrimary)
            visible()
        }
    }
}
