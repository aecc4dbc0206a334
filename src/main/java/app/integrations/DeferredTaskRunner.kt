/*
 * Dispatches on taskId each time run is called: values 0 through 21 each select one fixed step,
 * mostly a single static call, and any other value, negative or above 21, falls to
 * ANRDetector.a(). Nothing is returned and no other state is held, so one instance can be run
 * again for the same step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.integrations

import butterknife.internal.DebouncingOnClickListener
import com.facebook.appevents.AnalyticsUserIDStore
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.iap.`InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2`
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

/** Runs one of a fixed set of deferred tasks, chosen by [taskId]. */
class DeferredTaskRunner(private val taskId: Int): Runnable {
  override fun run() {
    when(taskId) {
      0 -> AlarmManagerSchedulerBroadcastReceiver.a
      1 -> AppUtil.showKeyboard()
      // If getInstance() returns null, the safe call skips enableDismiss and this task does
      // nothing.
      2 -> FullScreenContainerDialog.getInstance()?.enableDismiss(false)
      // taskId 3 runs no code at all.
      3 -> {}
      4 -> DebouncingOnClickListener.a()
      5 -> AnalyticsUserIDStore.a()
      6 -> AppEventQueue.f()
      7 -> AppEventQueue.e()
      8 -> AppEventsLoggerImpl.b()
      9 -> UserDataStore.c()
      10 -> `InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2`.b()
      11 -> `InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2`.a()
      12 -> InAppPurchaseAutoLogger.b()
      13 -> InAppPurchaseAutoLogger.a()
      14 -> ActivityLifecycleTracker.c()
      15 -> LoadingDialog.close()
      16 -> MetadataIndexer.a()
      17 -> ModelManager.c()
      18 -> ModelManager.b()
      19 -> ModelManager.a()
      20 -> Realtime.reconnectPushers()
      // 21 is the last listed value; 22 or -1 both reach the else branch.
      21 -> SuggestedEventsManager.a()
      else -> ANRDetector.a()
    }
  }
}
