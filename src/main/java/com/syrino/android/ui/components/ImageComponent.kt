package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An image from a URL or a drawable at the model's size, with an optional tint and an icon over
 * it. A tap reaches the model's click handler and the component's consumer.
 */
class ImageComponent(model: ImageModel) : BaseComponent<ImageComponent, ImageModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentImageBinding.bind(it) }

    /**
     * Told of each tap, with this component.
     */
    var consumer: MNConsumer<ImageComponent>? = null

    override fun getLayoutResource(): Int = R.layout.component_image

    override fun onInitializeLayout(view: View) = Unit

    override fun onClick() {
        consumer?.accept(this)
    }

    override fun onPopulateView() {
        with(binding) {
            val url = model.imageUrl
            when {
                !url.isNullOrBlank() -> image.load(url)
                model.imageResId != 0 -> image.setImageResource(model.imageResId)
                else -> image.setImageDrawable(null)
            }
            image.imageTintList = model.imageColorTint?.let { ColorStateList.valueOf(it) }

            if (model.iconResId != 0) {
                icon.setImageResource(model.iconResId)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
        }
    }

    override fun onRenderLayout() {
        binding.image.layoutParams = binding.image.layoutParams.apply {
            width = model.imageWidth
            height = model.imageHeight
        }
    }
}
