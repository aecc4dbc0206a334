/*
 * Wraps a camera preview view. initialize binds it to a lifecycle owner and marks it ready, after
 * which onPopulateView fits the model's requested camera to the facings the device reports and
 * applies picture or video mode. One listener, registered at layout time, routes each captured
 * picture by model.resultMode into a bitmap, a file at model.filePath, or raw bytes stored on the
 * model. trigger starts the capture, and results come back through PictureCallback or the handler
 * set with setMediaResultHandler. Style affects only layout: the avatar style gives a square
 * preview under a cutout mask.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IntDef
import androidx.lifecycle.LifecycleOwner
import camera.PictureCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import java.io.File
import timber.log.Timber

class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model) {
  private val binding by AutoComponentViewBinding(this) { ComponentCameraBinding.bind(it) }

  /**
   * IntDef limits style values during source checks only, and SOURCE retention keeps nothing at
   * runtime.
   */
  @IntDef(Style.AVATAR)
  @Retention(AnnotationRetention.SOURCE)
  internal annotation class Style {
    companion object {
      const val AVATAR = 0
    }
  }

  override fun getLayoutResource(): Int = R.layout.component_camera

  /**
   * This handler is called only in the raw byte array branch; bitmap and file results go to
   * PictureCallback, which receives the component itself.
   */
  internal var mediaResultHandler: MNConsumer<CameraComponent>? = null

  /**
   * Until initialize sets this flag, onPopulateView does nothing, so camera facing and mode are
   * not applied.
   */
  var initialized = false

  @Style
  private var style: Int = Style.AVATAR

  /**
   * The flag is set before renderAndPopulate, so the gated populate step applies the model's
   * camera settings on this call.
   */
  fun initialize(owner: LifecycleOwner) {
    binding.cameraPreview.setLifecycleOwner(owner)
    initialized = true
    renderAndPopulate()
  }

  override fun onInitializeLayout(view: View) {
    val cameraListener = object : CameraListener() {
      override fun onPictureTaken(result: PictureResult) {
        Timber.d("Picture Taken!")
        when (model.resultMode) {
          // Capture into Bitmap
          0 -> {
            Timber.d("Capturing to Bitmap...")
            result.toBitmap(PictureCallback(this@CameraComponent))
          }

          // Capture into File
          1 -> {
            Timber.d("Capturing to File...")
            result.toFile(
                File(model.filePath),
                PictureCallback(this@CameraComponent))
          }

          // Raw data into byte array
          2 -> {
            // The bytes are stored on the model before the handler runs, so the handler can read
            // them from the component's model.
            Timber.d("Capturing to Byte Array (${result.data.size} Bytes)...")
            model.setRawData(result.data)
            MNCallback.safeInvoke(mediaResultHandler,this@CameraComponent)
          }
        }
      }

      override fun onVideoTaken(result: VideoResult) {
        super.onVideoTaken(result)
        // TODO implement video module
        TODO("Video Mode Not Supported")
      }

      override fun onVideoRecordingStart() {
        super.onVideoRecordingStart()
        // TODO implement video module
        TODO("Video Mode Not Supported")
      }

      override fun onVideoRecordingEnd() {
        super.onVideoRecordingEnd()
        // TODO implement video module
        TODO("Video Mode Not Supported")
      }
    }

    binding.cameraPreview.addCameraListener(cameraListener)
  }

  override fun onPopulateView() {
    if (initialized) {
      // Sanitize Camera Selection
      val availableFacings = mutableListOf<Facing>()
      // Facings come from cameraOptions, which may be null; a null options object or a null facing
      // list leaves the list empty.
      if (binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.BACK) == true)
        availableFacings.add(Facing.BACK)
      if (binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.FRONT) == true)
        availableFacings.add(Facing.FRONT)

      val targetCamera = model.camera // this is the piece of state we expect to drive the view
      // The model is moved toward the side the device has. For example, a device that reports only
      // BACK with camera 0 gets setCamera(1); targetCamera still holds 0, so the second check
      // below does not switch it back.
      if (targetCamera == 0 && !availableFacings.contains(Facing.FRONT)) {
        // Set camera to Rear
        model.setCamera(1)
      }

      if (targetCamera == 1 && !availableFacings.contains(Facing.BACK)) {
        // Set camera to Front
        model.setCamera(0)
      }

      // Facing is set only when the chosen side is supported, so if neither side is reported the
      // preview keeps its current facing.
      if (model.isFrontCamera && availableFacings.contains(Facing.FRONT)) {
        binding.cameraPreview.facing = Facing.FRONT
      } else if (model.isRearCamera && availableFacings.contains(Facing.BACK)) {
        binding.cameraPreview.facing = Facing.BACK
      }

      // Mode values other than 0 and 1 leave the preview mode unchanged.
      when (model.cameraMode) {
        0 -> {
          binding.cameraPreview.mode = Mode.PICTURE
        }
        1 -> {
          binding.cameraPreview.mode = Mode.VIDEO
        }
      }
    }
  }

  override fun onRenderLayout() {
    // Style modifications
    when (style) {
      Style.AVATAR -> {
        // The same dimension is used for width and height, which gives a square preview centred
        // horizontally under the cutout.
        val box = resolveDimen(R.dimen.avatar_sample)
        binding.cameraPreview.layoutParams = LinearLayout.LayoutParams(box, box).apply {
          this.gravity = Gravity.CENTER_HORIZONTAL
        }

        binding.avatarCutout.apply {
          setMaskColorRes(R.color.solid_black_95)
          visible()
        }
      }
      else -> binding.avatarCutout.visible(false)
    }
  }

  /**
   * The setters return this so calls can be chained with setStyle.
   */
  fun setMediaResultHandler(mediaResultHandler: MNConsumer<CameraComponent>): CameraComponent {
    this.mediaResultHandler = mediaResultHandler
    return this
  }

  fun stopVideo() {
    binding.cameraPreview.stopVideo()
  }

  fun setStyle(@Style style: Int): CameraComponent {
    this.style = style
    return this
  }

  /**
   * In picture mode the avatar style takes a preview snapshot and plays the click sound itself,
   * while other styles call takePicture; either way the result arrives in onPictureTaken.
   */
  fun trigger() {
    when(model.cameraMode)  {
      // Picture mode
      0 -> {
        if (style == Style.AVATAR) {
          // Snapshot
          binding.cameraPreview.takePictureSnapshot()
          binding.cameraPreview.playSoundEffect(SoundEffectConstants.CLICK)
        } else {
          // Picture
          binding.cameraPreview.takePicture()
        }
      }
      // Video mode
      1 -> {
        // TODO implement video module
        TODO("Video Mode Not Supported")
      }
    }
  }
}
