package com.syrino.android.ui.components

import android.view.View
import app.dispatch2.ComponentAction
import coil.load
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A tappable picture, as at the top of a plan's page; a video's picture carries a play mark. When
 * the model asks for it, a picture that fails to load hides the whole box.
 */
class ImageBoxComponent(model: ImageBoxModel) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentImageBoxBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_image_box

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        val model = getModel()
        binding.playIcon.visibility = if (model.isVideo) View.VISIBLE else View.GONE
        binding.image.load(model.imageUrl, MBApplication.imageLoader) {
            listener(onError = { _, _ ->
                if (getModel().hiddenOnImageLoadFailure) ComponentAction(this@ImageBoxComponent, 9).run()
            })
        }
    }

    override fun onRenderLayout() = Unit
}
