/*
 * A popup screen that takes a picture, shows it for review, and then saves it or goes back to the
 * live camera. Components are built in onSetupComponents, and the camera component is initialized
 * in onViewCreated. CameraConsumer calls back into showCapturedBitmap, which replaces the camera
 * with the preview. onLeftButtonClicked either returns to the camera or leaves the screen,
 * depending on the leftClickPending flag that the two helpers share.
 */
package com.syrino.android.features.camera.screens

import camera.CameraConsumer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraControlModel
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.camera.components.CameraPreviewModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

class CameraFragment: FullComponentFragment(), DisableSpaceContext
{

    private val titleModel =
        TitleModel.createFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT)

    internal lateinit var cameraComponent: CameraComponent

    private lateinit var controlComponent: CameraControlComponent

    private lateinit var previewComponent: CameraPreviewComponent

    //region Navigation state flags

    private var leftClickPending = false

    //endregion

    companion object
    {
        // JvmOverloads adds a no-argument overload for Java callers, in which saveOnBack is false
        // and becomes the auto_save argument.
        @JvmStatic
        @JvmOverloads
        fun createForExistingUser(saveOnBack: Boolean = false): CameraFragment
        {
            val fragment = CameraFragment()
            // Existing users get onboarding_network_creation false, while createForNetworkCreation
            // sets it true and always turns auto_save off.
            HackUtil.attachFragmentArgs(fragment, mapOf(
                "onboarding_network_creation" to false,
                "auto_save" to saveOnBack
            ))
            return fragment
        }

        @JvmStatic
        fun createForNetworkCreation(): CameraFragment
        {
            val fragment = CameraFragment()
            HackUtil.attachFragmentArgs(fragment, mapOf(
                "onboarding_network_creation" to true,
                "auto_save" to false
            ))
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupComponents()
    {
        TitleComponent(titleModel).attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider(R.dimen.padding_top_30dp))

        // The result mode is set while the mode is still the default PICTURE, so BITMAP is kept,
        // and setCameraMode(PICTURE) does not override it.
        cameraComponent = CameraComponent(CameraModel().setResultMode(CameraModel.ResultMode.BITMAP).setCameraMode(CameraModel.CameraMode.PICTURE))
        addBodyComponent(
            cameraComponent
                // Kind 0 of CameraConsumer previews the captured bitmap.
                .setMediaResultHandler { component -> CameraConsumer(this, 0).accept(component) }
        )

        previewComponent = CameraPreviewComponent(CameraPreviewModel())
        addBodyComponent(previewComponent)
        // The preview stays hidden until showCapturedBitmap reveals it.
        previewComponent.model.gone()

        addBodyComponent(DividerComponent.spaceDivider40dp())

        // The flip button is offered only when the device has both a front and a rear camera.
        controlComponent = CameraControlComponent(CameraControlModel()
                                                      .setShowFlip(AppUtil.hasCameraFront() && AppUtil.hasCameraRear()))

        addBodyComponent(
            controlComponent
                // CameraConsumer kinds 1 to 3 flip the camera, open the gallery and take the shot.
                .setFlipClickedHandler { control -> CameraConsumer(this, 1).accept(control) }
                .setPickerClickedHandler { control -> CameraConsumer(this, 2).accept(control) }
                .setShutterClickedHandler { control -> CameraConsumer(this, 3).accept(control) }
        )

        withBodyBackgroundColorRes(R.color.colorBackgroundPrimary)
    }

    //region Fragment Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, once the view exists, because viewLifecycleOwner throws if it is
        // read before the fragment's view has been created.
        cameraComponent.initialize(viewLifecycleOwner)
    }

    //endregion

    //region Helpers

    internal fun onLeftButtonClicked()
    {
        Timber.d("Left Button Clicked")
        // showCapturedBitmap resets the flag to false. The first left click after a capture then
        // returns to the live camera and sets the flag to true, and the next click leaves the
        // screen.
        if (leftClickPending)
        {
            AppUtil.hideKeyboard()
            FragmentNavigator.handleBackPressed()
        } else
        {
            leftClickPending = true

            // Clear existing results
            // Show camera again
            // Reset left/right clicks
            titleModel
                .setPrimaryLeftAsBackOrDismiss(this) { onLeftButtonClicked(); true }
                .clearRight()
                .markDirty()

            cameraComponent.model.show().clearBitmap()

            // Show the controls again
            controlComponent.model.show()
            previewComponent.model.gone()
            // Clearing the preview's bitmap as well as the camera's means that neither model holds
            // the discarded shot.
            previewComponent.model.clearBitmap().markDirty()
        }
    }

    internal fun showCapturedBitmap(bitmap: Bitmap)
    {
        cameraComponent.model.gone()
        controlComponent.model.invisible()
        previewComponent.model.show()
        // Both models get a reference to the same Bitmap instance.
        cameraComponent.model.setBitmap(bitmap)
        previewComponent.model.setBitmap(bitmap).markDirty()
        titleModel
            // Kind 5 takes the picture as the new avatar (saved at once with auto_save), then goes back.
            .setPrimaryRightTextButton(R.string.save_simple) { CameraConsumer(this, 5).accept(it) }
            .setPrimaryLeftTextButton(R.string.close_simple) { onLeftButtonClicked() }
            .markDirty()
        // Resetting the flag means the Close button returns to the camera instead of leaving the
        // screen.
        leftClickPending = false
    }
    //endregion

}
