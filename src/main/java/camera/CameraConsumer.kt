/*
 * Routes camera-screen callbacks to actions on one CameraFragment. The index fixed at construction
 * picks the action, and the argument is cast to the type that index expects, so a mismatched
 * argument throws ClassCastException. Index 2 opens the gallery with a new consumer of index 4. A
 * picked image then returns through this class to the same showCapturedBitmap call that a capture
 * reaches through index 0. Index 5 reads the component's current bitmap, so one must already be
 * shown before it runs.
 */
package camera

import ui.callbacks.CommitFailureHandler
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch2.MiscAction
import timber.log.Timber
import java.io.Serializable

class CameraConsumer(private val fragment: CameraFragment, private val index: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     * @throws Throwable may throw an exception
     */
    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        when (index) {
            0 -> {
                val cameraComponent = t as CameraComponent
                val cameraModel  = (cameraComponent.model as CameraModel)
                // The !! throws NullPointerException if the model holds no bitmap yet, and that
                // happens before anything is shown.
                val bitmap = cameraModel.bitmap!!

                fragment.showCapturedBitmap( bitmap )
            }
            1 -> {
                val controlComponent = t as CameraControlComponent
                // Acts on the fragment's own camera component rather than the argument, and marks
                // its model dirty after flipping.
                fragment.cameraComponent.model.flipCamera().markDirty()
            }
            2 -> {
                val controlComponent = t as CameraControlComponent
                ExternalServiceHelper.openPhotoGallery( fragment, AspectRatio.SQUARE, CameraConsumer(fragment, 4) )

            }
            3 -> {
                val controlComponent = t as CameraControlComponent
                fragment.cameraComponent.trigger()

            }
            4 -> {
                // An empty gallery result or a non-image file shows nothing, and so does a null
                // bitmap from the loader.
                var localFileInfo = (t as MNOptional<*>).getValue() as LocalFileInfo?

                if( localFileInfo != null && localFileInfo.isImage ) {
                    val imagePath = "${localFileInfo.uri}"
                    val bitmap = AppUtil.loadLocalBitmap(imagePath)
                    if( bitmap != null ) {
                        fragment.showCapturedBitmap( bitmap )
                    }
                }
            }
            5 -> {
                val gutterModel = t as TextGutterModel
                Timber.d("Right Button Clicked")

                AppUtil.hideKeyboard()
                // Defaults to false, so only a screen opened with onboarding_network_creation set
                // stores the avatar on the onboarding credentials rather than on the current user.
                if (fragment.getArgumentSafe( "onboarding_network_creation", false )) {
                    Timber.d("Setting Avatar to User Credentials...")
                    ExternalOnboarding.userCredentials.setAvatarBitmap( fragment.cameraComponent.model.bitmap!! )
                    FragmentNavigator.handleBackPressed()

                }
                else {
                    Timber.d("Setting new User Avatar...")
                    User.current().setNewAvatar( fragment.cameraComponent.model.bitmap!! )
                    // With auto_save set, the commit runs behind a loading dialog and this branch
                    // does not navigate back. Otherwise the avatar is only set on the user and the
                    // screen pops.
                    if (fragment.getArgumentSafe( "auto_save", false )) {
                        Timber.d("...and saving it.")
                        LoadingDialog.showDark()
                        User.current().commitChanges(fragment, MiscAction(23), CommitFailureHandler(21))
                    }
                    else {
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            else -> {
                // Any index outside 0 to 5 is taken as the left gutter button.
                val gutterModel = t as TextGutterModel
                fragment.onLeftButtonClicked()
            }
        }
    }
}
