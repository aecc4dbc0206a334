/*
 * Starts video playback for a VideoSource in one of three ways: opening the media activity
 * directly, or running a LayoutRunnable built with either a result consumer or a launch consumer.
 * Every entry point sends its action through the same checks. Unsupported types open in the
 * browser, a live space in picture-in-picture blocks playback with a dialog, and otherwise two
 * chained source tasks run before the action. The direct launch passes the source and its chosen
 * observers as intent extras.
 */
package com.syrino.android.features.media.video

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.media.upload.LayoutRunnable
import app.media.upload.VideoSourceAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.features.media.video.observers.VideoAnalyticsObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

object VideoManager {
  /**
   * These are the extra keys under which createActivityIntent stores the source and its observer
   * list.
   */
  const val ARGUMENT_SOURCE = "argument_source"
  const val ARGUMENT_OBSERVERS = "argument_observers"
  const val RESULT_STATUS = "result_status"

  @JvmStatic
  fun launch(
    handler: SubscriptionHandler,
    source: VideoSource
  ) {
    Timber.d("Launching Video. Source: $source")
    // The intent is built only when the action runs, after the checks pass; if there is no main
    // activity at that moment, nothing starts.
    val action = MNAction {
      MBApplication.mainActivity?.startActivity(createActivityIntent(source, createObservers(source)))
    }

    launchWithChecks(
      session = handler,
      source = source,
      action = action
    )
  }

  @JvmStatic
  fun launchForResult(
    handler: SubscriptionHandler,
    source: VideoSource,
    onResult: MNConsumer<MNOptional<VideoStatus>>
  ) {
    Timber.d("Launching Video for Result. Source: $source")
    val action = LayoutRunnable(source, onResult)
    launchWithChecks(
      session = handler,
      source = source,
      action = action
    )
  }

  @JvmStatic
  fun launchForFragmentResult(
    handler: SubscriptionHandler,
    source: VideoSource,
    onLaunched: MNConsumer<String>
  ) {
    Timber.d("Launching Video for Result (Fragment Handler). Source: $source")
    val action = LayoutRunnable(onLaunched, source)
    launchWithChecks(
      session = handler,
      source = source,
      action = action
    )
  }

  private fun launchWithChecks(
    session: SubscriptionHandler,
    source: VideoSource,
    action: MNAction
  ) {
    // For unsupported sources the action never runs, and the picture-in-picture check and source
    // tasks are skipped as well.
    if (!source.isTypeSupported) {
      Timber.w("Video type is not supported by any native player. Launching in browser...")
      AppUtil.launchBrowser(source.uri)
      return
    }

    // Video playback is blocked while a live space is shown in picture-in-picture
    if (Spaces.isAnyLiveSpaceInPip()) {
      SmallDialogBuilder()
        .withTitle(R.string.dialog_live_room_block_video_while_hosting)
        .show()
      return
    }

    // Progress is fetched first, then the streaming URL is resolved. The action runs only when
    // both succeed. On failure the error is shown and the action is dropped.
    ChainedExecutor()
      .addTask(
        ChainedExecutor.ChainedTask(
          logMessage = "Fetch Progress",
          breakOnFailure = false,
          payload = VideoSourceAction(source, session, 0)
        )
      )
      .addTask(
        ChainedExecutor.ChainedTask(
          logMessage = "Resolve Streaming URL (If Needed)",
          breakOnFailure = true,
          payload = VideoSourceAction(source, session, 1)
        )
      )
      .execute(
        successAction = { action.run() },
        failureAction = { DialogUtil.showError(it) }
      )
  }

  /**
   * Each flag group is checked on its own, so a source gets zero to three observers. For example,
   * a post with progress tracking but no video tracking id gets only VideoAnalyticsObserver, and a
   * course source with a completion trigger adds CourseObserver on top.
   */
  fun createObservers(source: VideoSource): ArrayList<Any> {
    val observers = ArrayList<Any>()

    if (source.hasPostId
      && source.trackProgress
      && source.hasVideoTrackingId) {
      observers.add(ProgressObserver(source))
    }

    if (source.hasPostId && source.trackProgress) {
      observers.add(VideoAnalyticsObserver(source))
    }

    if (source.hasCourseId && source.completionTrigger) {
      observers.add(CourseObserver(source))
    }

    return observers
  }

  fun createActivityIntent(
    source: VideoSource,
    observers: ArrayList<Any>
  ): Intent {
    return Intent(MBApplication.mainActivity, MediaActivity::class.java)
      .putExtra(ARGUMENT_SOURCE, source)
      .putExtra(ARGUMENT_OBSERVERS, observers)
      .apply {
        // When a VideoDialog is showing, the launch uses NEW_TASK and CLEAR_TOP, so if a
        // MediaActivity is already in the task, the activities above it are cleared.
        if (VideoDialog.isShowing()) {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
      }
  }
}
