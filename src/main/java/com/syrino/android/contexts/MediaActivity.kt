package com.syrino.android.contexts

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import app.actions2.DialogDismissListener
import app.actions2.DismissAction
import com.syrino.android.R
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog

/**
 * Plays a video full screen (started by [VideoManager]): shows the video dialog for the source in
 * its intent, hands back the playback status when the dialog closes, and closes with it. A new
 * source arriving while it plays replaces the video.
 */
class MediaActivity : BasePipActivity() {

    var videoSource: VideoSource? = null
        private set

    /**
     * The id under which the screen that opened the video awaits its status; null when it awaits
     * an activity result instead.
     */
    var requestId: String? = null
        private set

    /**
     * True between the arrival of a new source and the replacement of the video.
     */
    var pendingSourceChange: Boolean = false
        private set

    var isShowingDialog: Boolean = false

    private var observers: ArrayList<VideoObserver> = arrayListOf()
    private var videoDialog: VideoDialog? = null

    override val hasRealtime: Boolean
        get() = false

    override fun onCreateImplementation(savedInstanceState: Bundle?) {
        MBApplication.setMainActivity(this)
        setContentView(FrameLayout(this).apply {
            id = R.id.activity_fragment_container
            setBackgroundColor(Color.BLACK)
        })
        readSource(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readSource(intent)
        pendingSourceChange = true
        videoDialog?.dismiss()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun readSource(intent: Intent) {
        videoSource = intent.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource?
        observers = intent.getSerializableExtra(VideoManager.ARGUMENT_OBSERVERS) as ArrayList<VideoObserver>? ?: arrayListOf()
        requestId = intent.getStringExtra("result_request_id")
    }

    /**
     * Opens the video dialog unless one shows already; without a source there is nothing to
     * play and the activity closes.
     */
    override fun onResumeImplementation() {
        if (isShowingDialog || VideoDialog.isShowing()) return
        val source = videoSource ?: run {
            finish()
            return
        }
        val dialog = VideoDialog.openVideo(source, observers) ?: return
        videoDialog = dialog
        isShowingDialog = true
        dialog.addOnDismissListener(DismissAction(dialog, this, 3))
        dialog.addOnDismissListener(DialogDismissListener(this, 3))
    }

    /**
     * Called when the dialog closed: with a new source waiting, the next resume plays it.
     */
    fun prepareForResume() {
        videoDialog = null
        if (pendingSourceChange) {
            pendingSourceChange = false
            isShowingDialog = false
        }
    }

    /**
     * Back closes the player; there are no screens to go back through.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        superOnBackPressed()
    }

    override fun onPipClosed() {
        finishAndRemoveTask()
    }

    override fun onPipModeChanged(isInPictureInPictureMode: Boolean) = Unit
}
