/*
 * Holds one of several deferred tasks for a Handler, chosen by index. Index 0 is posted from
 * ActionRunnable: it shows a component overlay against the dialog's decor view, lifted above the
 * keyboard, renders it, and schedules a follow-up after value milliseconds. Index 1 tells a video
 * event dispatcher that the first frame was rendered. The remaining indices run a runnable only if
 * its fragment is still in the foreground.
 */
package app.overlay.listeners

import app.runnables.DelayedDataCallback

import android.app.AlertDialog
import android.content.Context
import android.os.Handler

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener

import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.overlays.ComponentOverlay

import timber.log.Timber

/**
 * Runs one of several tasks on [target] and [argument] with [value]; [index] selects the task.
 */
class DelayedRunnable(
    val target: Any,
    val argument: Any?,
    val value: Long,
    val index: Int
) : Runnable {

    constructor(param1: Long, param2: String, param3: Context?) : this(param2, param3, param1, 2)

    override fun run() {
        when (this.index) {
            0 -> {
                val alertDialog = this.target as AlertDialog
                val localComponentOverlay = this.argument as ComponentOverlay
                val window = alertDialog.window!!
                val view = window.decorView
                val rootInsets = ViewCompat.getRootWindowInsets(view)
                // The bottom IME inset is the keyboard height, and it is zero when the keyboard is
                // hidden or the insets are not yet available. For example, a yOffset of 24 with a
                // 600 px keyboard places the overlay at y 624; without a keyboard it stays at 24.
                val bottom = rootInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
                localComponentOverlay.showAtLocation(view, localComponentOverlay.gravity, 0, localComponentOverlay.yOffset + bottom)
                localComponentOverlay.component.renderLayout()
                Handler().postDelayed(DelayedDataCallback(localComponentOverlay, alertDialog, 4), this.value)
                return
            }

            1 -> {
                (this.target as VideoRendererEventListener.EventDispatcher).renderedFirstFrame(this.argument as Any)
                return
            }

            2 -> {
                throw UnsupportedOperationException("library-internal branch: ActivityLifecycleTracker.onActivityResumed\$lambda-2")
            }

            else -> {
                val fragment = this.target as MBFragment
                val runnable = this.argument as Runnable
                // If the fragment left the foreground during the delay, the runnable does not run
                // and the skip is only logged along with the delay value.
                if (fragment.inForeground) {
                    runnable.run()
                    return
                }

                Timber.w("MBFragment is not in foreground, canceled runWithDelay " + runnable + ", delay: " + this.value)

                return
            }
        }
    }
}
