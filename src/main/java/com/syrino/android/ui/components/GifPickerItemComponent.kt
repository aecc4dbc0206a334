package com.syrino.android.ui.components

import android.graphics.drawable.Animatable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.EmailShareDialog
import app.handlers.GifLoadAction
import app.ui.MultiCallback
import coil.load
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One GIF in the GIF picker: its animated preview in the GIF's own proportions, an error icon when
 * it fails to load, and taps that count only once it has loaded.
 */
class GifPickerItemComponent(model: GifPickerItemModel) :
    BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {

    @get:JvmName("bindingLazy")
    val binding by AutoComponentViewBinding(this) { ComponentGifPickerItemBinding.bind(rootView) }

    fun getBinding(): ComponentGifPickerItemBinding = binding

    override fun getLayoutResource(): Int = R.layout.component_gif_picker_item

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        binding.gifView.setOnClickListener(EmailShareDialog(this, 5))
    }

    override fun onPopulateView() {
        val model = getModel()
        model.gifLoaded = false
        model.failedToLoad = false
        binding.errorLoadingIcon.visibility = View.GONE
        (binding.root as ConstraintLayout).updateConstraints { MultiCallback(this@GifPickerItemComponent, 4).invoke(this) }
        binding.gifView.load(model.previewUrl, MBApplication.imageLoader) {
            listener(
                onSuccess = { _, _ -> GifLoadAction(this@GifPickerItemComponent, 0).run() },
                onError = { _, _ -> GifLoadAction(this@GifPickerItemComponent, 1).run() },
            )
        }
    }

    override fun onRenderLayout() {
        binding.gifView.alpha = if (getModel().isBusy) 0.5f else 1f
    }

    /** Stops the preview on its current frame, as when it has been picked. */
    fun freeze() {
        (binding.gifView.drawable as? Animatable)?.stop()
    }
}
