/*
 * Drives a progress bar view from its model. Rendering sets the background and progress colours.
 * Populating, and changes to the "current_progress" property, set the bar's value. The model's
 * tick handler pair becomes a repeating handler that lives only while the view is attached:
 * attaching starts it, detaching clears and drops it, and a "tick_handler" change replaces it.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.os.Handler
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ProgressBarComponent(
  model: ProgressBarModel
) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {
  /**
   * Only one repeating handler is held, and the earlier one has its callbacks and messages removed
   * before it is replaced or dropped.
   */
  var repeatingHandler: Handler? = null
  val binding by AutoComponentViewBinding(this) { ComponentProgressBarBinding.bind(rootView) }

  private fun restartTickHandler() {
    if(!hasRootView()) return
    // When the model has no tick handler this is null, so the old handler is stopped and nothing
    // replaces it.
    val handler = model.tickHandler
      ?.let { AppUtil.getRepeatingHandler(it.first, it.second) }
    repeatingHandler?.removeCallbacksAndMessages(null)
    repeatingHandler = handler
  }

  override fun getLayoutResource(): Int = R.layout.component_progress_bar

  override fun onComponentViewAttached() {
    super.onComponentViewAttached()
    restartTickHandler()
  }

  override fun onComponentViewDetached() {
    repeatingHandler?.removeCallbacksAndMessages(null)
    repeatingHandler = null
    super.onComponentViewDetached()
  }

  override fun onInitializeLayout(view: View) = Unit

  override fun onRenderLayout() {
    binding.progressBar.apply {
      // Without a background colour, the white drawable replaces the whole progress drawable; the
      // progress tint below applies in both branches.
      when(model.hasBackgroundColor) {
        true -> progressBackgroundTintList = ColorStateList.valueOf(model.backgroundColor.get(this))
        else ->
          progressDrawable = resolveDrawable(R.drawable.x_progress_drawable_white)
      }
      progressTintList = ColorStateList.valueOf(model.progressColor.get(this))
    }
  }

  override fun onPopulateView() {
    if(!hasRootView()) return
    binding.progressBar.progress = model.currentProgress
  }

  override fun onPropertyChanged(property: String) {
    when(property) {
      "tick_handler" -> restartTickHandler()
      "current_progress" -> {
        if(!hasRootView()) return
        binding.progressBar.progress = model.currentProgress
      }
      else -> super.onPropertyChanged(property)
    }
  }
}
