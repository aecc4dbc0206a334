package com.syrino.android.contexts

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber

/**
 * A main activity that can shrink into a picture-in-picture window, so that its content (a live
 * broadcast) keeps playing while the user goes elsewhere.
 */
abstract class BasePipActivity : MainActivity() {

    private var leavingPip = false

    /**
     * Enters picture-in-picture; [onNext] receives whether the window is now in PiP. Devices
     * without PiP answer false.
     */
    open fun enterPipMode(onNext: MNConsumer<Boolean>) {
        val supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        if (!supported) {
            Timber.d("Picture-in-picture is not available")
            onNext.accept(false)
            return
        }
        val entered = enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        onNext.accept(entered)
    }

    /**
     * The PiP window was closed (not expanded back).
     */
    abstract fun onPipClosed()

    /**
     * The activity entered or left picture-in-picture.
     */
    abstract fun onPipModeChanged(isInPictureInPictureMode: Boolean)

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        leavingPip = !isInPictureInPictureMode
        onPipModeChanged(isInPictureInPictureMode)
    }

    override fun onResume() {
        super.onResume()
        leavingPip = false
    }

    override fun onStop() {
        super.onStop()
        // Closing the PiP window stops the activity without bringing it back to the front.
        if (leavingPip && !isFinishing && lifecycle.currentState != androidx.lifecycle.Lifecycle.State.RESUMED) {
            leavingPip = false
            onPipClosed()
        }
    }
}
