/*
 * Packs an owner object, an int and a payload into one callback for many unrelated interfaces:
 * each override casts owner and payload to the types it needs and forwards them, with index, to a
 * library call. A cast to the wrong type throws ClassCastException, so only the overrides matching
 * what was stored can run. Several overrides hand the work on through an executor, a future
 * callback or a future listener rather than finishing it inline.
 */
package app.integrations

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair

import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.BundleListRetriever
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.BundleCollectionUtil
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.session.IMediaSession
import androidx.media3.session.K_2
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.T_2
import androidx.media3.session.V
import androidx.media3.session.W_2
import androidx.media3.session.h_2
import androidx.media3.session.legacy.MediaDescriptionCompat
import androidx.media3.session.z_2

import b3.O_2
import b3.e0
import b3.x_2

import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors

import kotlin.jvm.internal.Ref

/**
 * Callback bound to an owner object, an index and a payload; each interface method reads them
 * as the types its caller expects.
 */
class ArgBoundCallback(
  private val owner: Any,
  private val index: Int,
  private val payload: Any,
) : SynchronizationGuard.CriticalSection<Any?>,
  O_2, e0, MediaNotification.Provider.Callback, V,
  ActivityResultCallback<Pair<Int, Intent>>,
  ListenerSet.Event<AnalyticsListener> {

  /**
   * Maps to owner command and payload args, the layout d reads back; (3, args, cmd) stores owner
   * cmd, index 3, payload args.
   */
  constructor(index: Int, args: Bundle, command: SessionCommand) : this(command, index, args)

  constructor(owner: Any, payload: Any, index: Int) : this(owner, index, payload)

  override fun invoke(listener: AnalyticsListener) {
    val eventTime = owner as AnalyticsListener.EventTime
    val mediaItem = payload as MediaItem
    // index goes in as the transition reason argument.
    listener.onMediaItemTransition(eventTime, mediaItem, index)
  }

  override fun execute(): Any? {
    val uploader = owner as Uploader
    val transportContext = payload as TransportContext
    // Schedules with index plus one, so a callback built with index 2 passes 3.
    uploader.d.schedule(transportContext, index + 1)
    return null
  }

  override fun onActivityResult(result: Pair<Int, Intent>?) {
    val callbackManager = owner as CallbackManager
    val dialogRef = payload as Ref.ObjectRef<*>
    DialogPresenter.a(callbackManager, index, dialogRef, result)
  }

  override fun onNotificationChanged(notification: MediaNotification) {
    val manager = owner as K_2
    val session = payload as MediaSession
    // Hands manager, index, session, the notification and tag 1 to manager.e.execute as an
    // ArgBoundRunnable instead of acting here.
    manager.e.execute(ArgBoundRunnable(manager, index, session, notification, 1))
  }

  @Throws(RemoteException::class)
  override fun b(session: IMediaSession, sequenceNumber: Int) {
    val controllerImpl = owner as z_2
    val mediaItems = payload as List<MediaItem>
    val controllerStub = controllerImpl.c
    // Each MediaItem becomes a Bundle with e_2(5) as the converter, and the list is wrapped in a
    // BundleListRetriever.
    val retriever = BundleListRetriever(
      BundleCollectionUtil.toBundleList(mediaItems, androidx.media3.exoplayer.trackselection.e_2(5))
    )
    session.addMediaItemsWithIndex(controllerStub, sequenceNumber, index, retriever)
  }

  override fun c(controllerInfo: MediaSession.ControllerInfo) {
    val legacyStub = owner as W_2
    val description = payload as MediaDescriptionCompat
    // An empty or null media ID is logged and dropped, so nothing is added.
    if (TextUtils.isEmpty(description.mediaId)) {
      Log.w("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty")
      return
    }
    Assertions.checkNotNull(description)
    val item = h_2.l(description, false, true)
    // The item goes to legacyStub.f.o as a one-element list; T_2 gets controllerInfo and index
    // and, through directExecutor, runs on the thread that completes the future.
    Futures.addCallback(
      legacyStub.f.o(
        controllerInfo,
        ImmutableList.of(item)
      ),
      T_2(legacyStub, controllerInfo, index), MoreExecutors.directExecutor()
    )
  }

  override fun d(session: z_2) {
    val command = owner as SessionCommand
    val args = payload as Bundle
    // A disconnected session skips the custom command entirely.
    if (!session.isConnected) {
      return
    }
    val controller = session.x()
    // Must run on the controller's application looper; otherwise checkState throws
    // IllegalStateException.
    Assertions.checkState(Looper.myLooper() == controller.applicationLooper)
    // A null future from onCustomCommand throws here with the given message instead of failing
    // later in addListener.
    val callbackFuture =
      Assertions.checkNotNull(
        controller.d.onCustomCommand(
          session.x(), command, args),
        "ControllerCallback#onCustomCommand() must not return null")
    // x_2 receives the session, the future, index and 0 once the future completes.
    callbackFuture.addListener(
      x_2(session,
        callbackFuture, index, 0), MoreExecutors.directExecutor())
  }

}
