/*
 * Renders the camera's shutter, picker and flip buttons and passes each click to a handler
 * registered through the chained setters. onInitializeLayout wires the listeners and paints the
 * shutter once. onPopulateView then shows or hides the picker, the flip button and the processing
 * spinner from the model.
 */
package com.syrino.android.features.camera.components

import android.view.MotionEvent
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

class CameraControlComponent(model: CameraControlModel)
  : BaseComponent<CameraControlComponent, CameraControlModel>(model) {

  internal val binding by AutoComponentViewBinding(this) { ComponentCameraControlBinding.bind(it) }
  override fun getLayoutResource(): Int = R.layout.component_camera_control

  /**
   * Each handler is optional, and a click with no handler set does nothing.
   */
  private var shutterClickedHandler: MNConsumer<CameraControlComponent>? = null
  private var pickerClickedHandler: MNConsumer<CameraControlComponent>? = null
  private var flipClickedHandler: MNConsumer<CameraControlComponent>? = null


  override fun onInitializeLayout(view: View) {
    with(binding) {
      shutterButton.setOnClickListener { shutterClickedHandler?.run { accept(this@CameraControlComponent) } }
      // Reflect the shutter press on the circle
      shutterButton.setOnTouchListener { _, event ->
        when (event.action) {
          // Press, release and cancel switch the circle's pressed state, so the circle shows the
          // press while a finger is down.
          MotionEvent.ACTION_DOWN -> shutterCircle.isPressed = true
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> shutterCircle.isPressed = false
        }
        // Returning false leaves the touch event unconsumed, so the shutter's click listener still
        // fires.
        false
      }
      pickerButton.setOnClickListener {
        Timber.d("Picker Clicked!")
        pickerClickedHandler?.run { accept(this@CameraControlComponent) }
      }
      flipButton.setOnClickListener {
        // The flip log is written only when a handler is set, while the picker logs every click.
        flipClickedHandler?.run {
          Timber.d("Flip Clicked!")
          accept(this@CameraControlComponent)
        }
      }

      // These backgrounds are painted once at layout time, not on each populate.
      shutterCircle.paintBackground(R.color.solid_white_25)
      shutterButton.paintBackground(R.color.solid_white_80)
    }
  }

  override fun onPopulateView() {
    with(binding) {
      pickerButton.hidden(!model.showPicker)
      flipButton.hidden(!model.showFlip)
      // Only state 3 shows the spinner and states 0 to 2 hide it; any other value leaves it as it
      // was.
      val shutterState = model.shutterState
      when (shutterState) {
        0 -> {
          processingSpinner.visible(false)
        }
        1 -> {
          processingSpinner.visible(false)
        }
        2 -> {
          processingSpinner.visible(false)
        }
        3 -> {
          processingSpinner.visible(true)
        }
      }
    }
  }

  override fun onRenderLayout() {}

  /**
   * Visibility set here can be overwritten by the next onPopulateView, which sets it again from
   * shutterState.
   */
  override fun onShowSpinner(busy: Boolean) {
    binding.processingSpinner.visible(busy)
  }

  /**
   * Each setter returns this so the three handlers can be chained.
   */
  fun setShutterClickedHandler(shutterClickedHandler: MNConsumer<CameraControlComponent>): CameraControlComponent {
    this.shutterClickedHandler = shutterClickedHandler
    return this
  }

  fun setPickerClickedHandler(pickerClickedHandler: MNConsumer<CameraControlComponent>): CameraControlComponent {
    this.pickerClickedHandler = pickerClickedHandler
    return this
  }

  fun setFlipClickedHandler(flipClickedHandler: MNConsumer<CameraControlComponent>): CameraControlComponent {
    this.flipClickedHandler = flipClickedHandler
    return this
  }
}
