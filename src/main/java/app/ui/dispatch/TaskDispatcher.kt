/*
 * Wraps one object and an integer code into a Runnable, so a single class can carry any of sixteen
 * unrelated follow-up actions. run() picks the action by type and casts task to the class that
 * action needs; a task of the wrong class fails with ClassCastException only when run, not when
 * built. Each action is a private extension on Any, so every cast lives inside its own helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.dispatch

import android.location.Location
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.platform.SemanticsNodeCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.offline.DownloadHelper
import com.facebook.appevents.suggestedevents.ViewObserver
import com.google.firebase.installations.FirebaseInstallations
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.live.views.ui.LiveVideoView
import location.LocationUpdateHandler
import playback.PreparedListener
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.concurrent.TimedSemaphore
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableRunnable
import helpers.ComposeNodeHelper
import tasks.DeferredTask

class TaskDispatcher(
    val task: Any,
    val type: Int
) : Runnable {
    /**
     * Codes 0 to 14 each map to one helper; any other value, including negatives, recalculates the
     * table of contents height.
     */
    override fun run() {
        when(type) {
            0 -> task.dispatchOnViewAttachedToWindow()
            1 -> task.dispatchOnSetValue()
            2 -> task.dispatchOnSet()
            3 -> task.startPlayer()
            4 -> task.onSingleUpdate()
            5 -> task.dispatchOnReleaseDrmSessionReference()
            6 -> task.dispatchOnRelease()
            7 -> task.dispatchOnRun()
            8 -> task.dispatchEvent()
            9 -> task.dispatchOnFunctionsRun()
            10 -> task.dispatchOnAddToHistory()
            11 -> task.dispatchResendSentAccessibilityEvents()
            12 -> task.dispatchOnOfflinePrepared()
            13 -> task.dispatchInvokeAllOnEndAnimationListeners()
            14 -> task.dispatchOnTokenExpiration()
            else -> task.dispatchMakeTableOfContentsRecalculateHeight()
        }
    }

    /**
     * The returned Task is discarded, so a failed token refresh is not reported to this caller.
     */
    private fun Any.dispatchOnTokenExpiration() {
        val fi = (this as FirebaseInstallations)
        // getToken(false) schedules the registration-or-refresh run without forcing a refresh.
        fi.getToken(false)
    }

    private fun Any.dispatchOnOfflinePrepared() {
        val helper = this as DownloadHelper
        // Throws NullPointerException if helper.callback is still null when this runs. The tracks
        // are prepared at this point.
        Assertions.checkNotNull(helper.callback).onPrepared(helper, true)
    }

    private fun Any.dispatchEvent() {
        (this as PreparedListener).onPrepared()
    }

    /**
     * Failable.run rethrows checked throwables as unchecked ones, so run() needs no throws clause;
     * runtime exceptions and errors pass through unchanged.
     */
    private fun Any.dispatchOnRun() {
        val runnable = (this as FailableRunnable<Throwable>)
        Failable.run(runnable)
    }

    /**
     * Functions.run does the same wrapping for the older commons-lang functional interfaces.
     */
    private fun Any.dispatchOnFunctionsRun() {
        val runnable = (this as Functions.FailableRunnable<Throwable>)
        Functions.run(runnable)
    }

    private fun Any.dispatchInvokeAllOnEndAnimationListeners() {
        (this as DeferredTask).execute()
    }

    /**
     * Releases the preacquired session reference on the manager's playback thread. Repeat runs
     * are harmless: the reference is marked released after release and removal, so a second run
     * returns at once.
     */
    private fun Any.dispatchOnReleaseDrmSessionReference() {
        (this as DrmSessionManager.DrmSessionReference).release()
    }

    private fun Any.dispatchOnAddToHistory() {
        val ts = (this as TimedSemaphore)

        // Ends the current period under the semaphore's own lock: the period's count becomes the
        // last count, is added to the total, the period counter advances, and waiting threads are
        // woken.
        ts.endOfPeriod()
    }

    // Crashlytics' UserMetadata (its obfuscated fields g, a and c) has no public API; only
    // project code that never builds types 1 and 2 reached it.
    private fun Any.dispatchOnSetValue(): Unit = throw UnsupportedOperationException("library-internal branch: UserMetadata.g")

    private fun Any.dispatchOnSet(): Unit = throw UnsupportedOperationException("library-internal branch: UserMetadata.a.g")

    private fun Any.dispatchOnViewAttachedToWindow() {
        val vo = (this as ViewObserver)
        // onGlobalLayout runs the observer's processing pass.
        vo.onGlobalLayout()
    }

    /**
     * Passing null releases the session without notifying any DRM event dispatcher.
     */
    private fun Any.dispatchOnRelease() {
        (this as DrmSession).release(null)
    }

    /**
     * The force flag is set before markDirty, so it is already true when the model is marked for
     * its next pass.
     */
    private fun Any.dispatchMakeTableOfContentsRecalculateHeight() {
        val fullTableOfContentsPopup = this as FullTableOfContentsPopup
        val tableOfContentsModel = fullTableOfContentsPopup.tableOfContents.model
        tableOfContentsModel.forceHeightRecalculation = true
        tableOfContentsModel.markDirty()
    }

    /**
     * Loads only when both a URI and a player exist; for example, a null player makes this a no-op
     * even with a URI set.
     */
    private fun Any.startPlayer() {
        val liveVideoView = this as LiveVideoView
        val videoUri = liveVideoView.mediaUri
        if (videoUri != null) {
            val livePlayer = liveVideoView.player
            livePlayer?.load(videoUri)
        }
    }

    /**
     * When capture is disabled it returns before doing anything, leaving
     * checkingForSemanticsChanges and the stored snapshots untouched. Otherwise it lays out first
     * so the semantics tree matches the current frame, sends structure-change events, then
     * compares each current node's first Text value against the last snapshot.
     */
    private fun Any.dispatchResendSentAccessibilityEvents() {
        val androidx = (this as AndroidContentCaptureManager)
        val composeView = androidx.view
        if (!androidx.isEnabled) {
            return
        }
        composeView.measureAndLayout()

        androidx.sendContentCaptureStructureChangeEvents(
            composeView.semanticsOwner.unmergedRootSemanticsNode, androidx.previousSemanticsRoot
        )
        androidx.sendSemanticsStructureChangeEvents(
            composeView.semanticsOwner.unmergedRootSemanticsNode, androidx.previousSemanticsRoot
        )

        // now compare old tree with current tree to detect changes and send events
        val currentNodes = androidx.currentSemanticsNodes
        currentNodes.forEachKey { id ->
            val previousNode = androidx.previousSemanticsNodes[id]
            val newNode = currentNodes[id]?.semanticsNode
                ?: throw ComposeNodeHelper.createException("no value for specified key")
            // Only keys present in the new node are walked, so a node whose Text was removed sends
            // no event; an unchanged first text, such as "Play" before and after, sends none
            // either.
            if (previousNode != null) {
                newNode.unmergedConfig.forEach { (key, _) ->
                    if (key == SemanticsProperties.Text) {
                        val oldText =
                            previousNode.unmergedConfig.getOrNull(SemanticsProperties.Text)
                                ?.firstOrNull()
                        val newText = newNode.unmergedConfig.getOrNull(SemanticsProperties.Text)
                            ?.firstOrNull()
                        if (oldText != newText) {
                            androidx.notifyTextChanged(newNode.id, "$newText")
                        }
                    }
                }
            } else {
                // Nodes absent from the last snapshot report their current text without any
                // comparison.
                newNode.unmergedConfig.forEach { (key, _) ->
                    if (key == SemanticsProperties.Text) {
                        val newText = newNode.unmergedConfig.getOrNull(SemanticsProperties.Text)
                            ?.firstOrNull()
                        androidx.notifyTextChanged(newNode.id, "$newText")
                    }
                }
            }
        }
        // Rebuilds the snapshot from scratch so nodes that disappeared this pass are not compared
        // next time.
        androidx.previousSemanticsNodes.clear()
        androidx.currentSemanticsNodes.forEach { id, value ->
            androidx.previousSemanticsNodes[id] = SemanticsNodeCopy(
                value.semanticsNode, androidx.currentSemanticsNodes
            )
        }
        // The root copy becomes the baseline for the next structure-change comparison.
        androidx.previousSemanticsRoot = SemanticsNodeCopy(
            composeView.semanticsOwner.unmergedRootSemanticsNode,
            androidx.currentSemanticsNodes
        )
        // Cleared only on the enabled path, after both snapshots are stored.
        androidx.checkingForSemanticsChanges = false
    }

    /**
     * Does nothing without a capture session; throws if the session cannot build an autofill id
     * for the node.
     */
    private fun Any.notifyTextChanged(id: Int, text: String) {
        val session = (this as AndroidContentCaptureManager).contentCaptureSession
        if (session != null) {
            val autofillId = session.newAutofillId(id.toLong())
                ?: throw ComposeNodeHelper.createException("Invalid content capture ID")
            session.notifyViewTextChanged(autofillId, text)
        }
    }

    /**
     * Clears the pending-update reference first, then delivers a null location to the handler.
     */
    private fun Any.onSingleUpdate() {
        val sl = (this as LocationUpdateHandler)
        sl.pendingUpdate = null
        sl.onLocationChanged(null as Location?)
    }
}
