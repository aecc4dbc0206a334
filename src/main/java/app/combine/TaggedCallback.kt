/*
 * One class implements many single-method callback interfaces, so one instance can serve as any of
 * them. target holds the captured object and kind picks the behaviour. Each override casts target
 * to the type it needs and delegates to it. Overrides shared by several interfaces, such as apply,
 * execute, get, run, onRefresh and the one-argument accept, branch on kind. Most other overrides
 * ignore kind, so the caller must pair each kind with a target of the matching type. No state is
 * kept beyond the two constructor fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.combine

import actions.ChainedAction
import actions.NumberedAction
import attributes.FileAttributeSupplier

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import androidx.media3.decoder.DecoderOutputBuffer
import androidx.media3.decoder.SimpleDecoder
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.ImmutableList
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.ChartView

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer

import java.io.IOException
import java.nio.file.attribute.FileAttribute

import kotlinx.coroutines.CompletableDeferred

import okhttp3.Call
import okhttp3.EventListener

/**
 * Adapter for several callback types; [kind] selects the behaviour and [target] is the captured object.
 */
class TaggedCallback(@JvmField val target: Any?, @JvmField val kind: Int)
    :
    BiConsumer<Any, Any>,
    SynchronizationGuard.CriticalSection<Any?>,
    ObservableOnSubscribe<Any>,
    OnCompleteListener<Any>,
    ChartView.OnMarkerRenderEventListener,
    BinarySearchSeeker.SeekTimestampConverter,
    SwipeRefreshLayout.OnRefreshListener,
    Continuation<Any, Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    MNResponder<Any, Any?>,
    AccessibilityViewCommand,
    SuccessContinuation<Any, Any>,
    EventListener.Factory,
    CanvasCompat.CanvasOperation,
    Transformer<Any?, Any?>,
    MNTriResponder<Any, Any?, Any?, Any?>,
    FileAttributeSupplier,
    Consumer<CuesWithTiming>,
    DecoderOutputBuffer.Owner<DecoderOutputBuffer>
{

    /**
     * Kinds 7 and 8 work on a database or cursor passed in by the caller and return null. Any
     * other kind treats input as a SessionEvent and returns its encoded bytes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        return when (kind)
        {
            7 -> {
                val store = target as SQLiteEventStore
                val database = input as SQLiteDatabase
                // Every dropped-event row is deleted before the upload time is stamped. Both
                // statements run on the same database the caller passed in, and the time is the
                // store's wall clock reading at this moment.
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.time).execute()
                null
            }
            8 -> {
                // Groups the rows' (key, value) pairs by the id in the first column
                val map = target as HashMap<Long, MutableSet<SQLiteEventStore.Metadata>>
                val cursor = input as Cursor
                // An id seen for the first time gets a new set, so later rows with the same id add
                // to that set instead of replacing it. An empty cursor leaves the map unchanged.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var set = map[id]
                    if (set == null) {
                        set = HashSet<SQLiteEventStore.Metadata>()
                        map[id] = set
                    }
                    set.add(SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)))
                }
                null
            }
            else -> {
                // The encoded string is logged and then returned as UTF-8 bytes, so the log shows
                // exactly the text that is returned.
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(input as SessionEvent)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Kinds 1 and 3 return what the store call returns. Kind 2 and the default case do their work
     * and return null.
     */
    override fun execute(): Any?
            = when (kind)
    {
        1 -> (target as ClientHealthMetricsStore).loadClientMetrics()
        2 -> {
            (target as Uploader).clientHealthMetricsStore.resetClientMetrics()
            null
        }
        3 -> (target as EventStore).cleanUp()
        else -> {
            val initializer = target as WorkInitializer
            // Each context the store reports as active is handed to the scheduler once.
            for (context in initializer.store.loadActiveContexts()) {
                initializer.scheduler.schedule(context, 1)
            }
            null
        }
    }

    @Throws(IOException::class)
    override fun get(): FileAttribute<*> {
        return when (kind)
        {
            // Any kind other than 23 treats target as the cause and throws, so get never returns a
            // value for those kinds.
            23 -> target as FileAttribute<*>
            else -> throw IOException("Could not find user", target as IOException)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any>) {
        (target as CompletableDeferred<Any?>).run {
            // An exception takes priority over cancellation and the result. The deferred completes
            // exceptionally if the task failed, is cancelled if the task was, and otherwise
            // completes with task.result, which may be null.
            task.exception ?.run {
                completeExceptionally(this)
            } ?: run {
                if (task.isCanceled){
                    cancel()
                }else{
                    complete(task.result)
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        (target as SolmeBexFragment).run {
            // position indexes the features list directly, so a tab position beyond the last
            // feature makes this throw.
            val feature = primarySpaceContext.features[position]
            val view = tab.setCustomView(R.layout.feature_tab_layout).customView
            view?.let {
                // When the tab has no custom view, or bind yields null, the tab is left as it is
                // and no indicator update runs.
                val binding = FeatureTabLayoutBinding.bind(it) ?: return@let
                updateTabIndicator(binding, false, feature)
            }

        }
    }


    /**
     * Kind 14 returns true only when it showed the leave dialog and false otherwise. Kind 18 and
     * the default case always return true after delegating.
     */
    override fun accept(o: Any?): Any = when (kind)
    {
        14 -> {
            val fragment = target as QuizFragment
            if (fragment.viewModel.shouldShowAlertOnBackPress()) {
                val dismissAction = NumberedAction(18)
                val builder = SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(R.string.quiz_leave_title, fragment.viewModel.siloName))
                builder.withSubtitle(R.string.quiz_leave_subtitle)
                // The stay button and the confirm button each carry their own action. The confirm
                // action wraps the dismiss action built above in a ChainedAction with its own
                // code.
                builder.withGutters(
                    ActionWithTitle(R.string.quiz_leave_stay, NumberedAction(19)),
                    ActionWithTitle(R.string.action_confirm, ChainedAction(dismissAction, 20))
                )
                builder.show()
                true
            } else {
                false
            }
        }
        18 -> {
            (target as CameraFragment).onLeftButtonClicked()
            true
        }
        else -> {
            (target as SearchFragment).viewModel.onHighlightedHashtagFetch()
            true
        }
    }


    /**
     * Both values are passed straight to target, which must be a two-argument function. Its return
     * value is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any, o1: Any) {
        (target as (Any?, Any?) -> Any?)(o, o1)
    }

    /**
     * Only the second argument is read. A null value, or any IME action other than done, returns
     * false without submitting.
     */
    override fun accept(o: Any?, o1: Any?, o2: Any?): Any {
        val actionId = o1 as Int?
        if (actionId == null || actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        (target as ExternalSSOFinishAccountCreationFragmentModel).submit()
        return true
    }


    /**
     * Kind 20 draws the children of a MaskableFrameLayout and any other kind those of a
     * NavigationView, both through the same helper.
     */
    override fun run(canvas: Canvas) {
        when (kind)
        {
            // Stands for MaskableFrameLayout's private lambda a (super.dispatchDraw under the mask clip).
            20 -> drawChildren(target as MaskableFrameLayout, canvas)
            // Stands for NavigationView's private lambda a (super.dispatchDraw under the shape clip).
            else -> drawChildren(target as NavigationView, canvas)
        }
    }

    /**
     * Each visible child is drawn the way a view group would draw it: the canvas moves to the
     * child's position, takes its matrix and shifts back by its scroll. For a child at left 10 and
     * top 20, with scrollX 4 and an identity matrix, drawing starts at (6, 20). restoreToCount
     * undoes every change, so the next child starts from the parent's canvas state.
     */
    private fun drawChildren(parent: ViewGroup, canvas: Canvas) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Invisible and gone children are skipped and leave nothing on the canvas.
            if (child.visibility != View.VISIBLE) continue
            val saved = canvas.save()
            canvas.translate(child.left.toFloat(), child.top.toFloat())
            canvas.concat(child.matrix)
            canvas.translate(-child.scrollX.toFloat(), -child.scrollY.toFloat())
            child.draw(canvas)
            canvas.restoreToCount(saved)
        }
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // The bottom sheet call's Boolean is returned unchanged as the outcome of the
        // accessibility command.
        return (target as BottomSheetDragHandleView).expandOrCollapseBottomSheetIfPossible()
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as MNAction).run()
        // The object is emitted only after the action has run, so subscribers get the signal once
        // the work is done. If run throws, nothing is emitted.
        emitter.onNext(Any())
    }

    /**
     * The incoming task is ignored. The result is read directly from the task held in target.
     */
    override fun then(task: Task<Any>): Any? = (target as Task<*>).result as FirebaseRemoteConfigInfo?

    override fun onRefresh() {
        when (kind){
            // Kind 11 refreshes the members adapter. Any other kind signals the recycler
            // component's model, which must be a RecyclerModel.
            11 -> (target as SpaceMembersListFragment).adapter.refresh()
            else -> ((target as RecyclerComponent).model as RecyclerModel).signalOnRefresh()
        }
    }

    /**
     * A time in microseconds maps to the sample number from the stream metadata, and that number
     * is the value the seeker searches for.
     */
    override fun timeUsToTargetTime(timeUs: Long) = (target as FlacStreamMetadata).getSampleNumber(timeUs)

    /**
     * The argument is ignored, and the same fetch response is wrapped in an already completed
     * task.
     */
    override fun then(config: Any?): Task<Any> = Tasks.forResult<Any>(target as ConfigFetchHandler.FetchResponse)

    /**
     * Every call gets the same listener instance, whatever the call.
     */
    override fun create(call: Call): EventListener = target as EventListener

    override fun onRenderMarker(index: Int, value: Int) {
        val component = target as PollHotColdComponent
        component.binding.markerLine.setBackgroundColor(index)
        // value maps to a horizontal bias of (value + 0.5) / 10, so 0 gives 0.05 and 9 gives 0.95.
        // For values 0 to 9, this puts the view in the middle of its tenth of the range. The
        // updated constraints are then applied to the root.
        component.constraintSet.setHorizontalBias(R.id.percentage_bias_view, (value + 0.5f) / 10)
        component.constraintSet.applyTo(component.binding.root)
    }

    /**
     * The buffer goes back to the decoder held in target.
     */
    override fun releaseOutputBuffer(outputBuffer: DecoderOutputBuffer) {
        (target as SimpleDecoder<*, DecoderOutputBuffer, *>).releaseOutputBuffer(outputBuffer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(cue: CuesWithTiming) {
        // Only kind 25 encodes, stores and possibly writes the cue. Any other kind just appends it
        // to the list builder in target.
        if (kind == 25) (target as SubtitleExtractor).run {

            val sample = SubtitleExtractor.Sample(cue.startTimeUs, cueEncoder.encode(cue.cues, cue.durationUs))
            // Every sample is kept. It is written out only when seekTimeUs is C.TIME_UNSET or the
            // cue starts at or after seekTimeUs.
            samples.add(sample)
            if (seekTimeUs == C.TIME_UNSET || cue.startTimeUs >= seekTimeUs) {
                writeToOutput(sample)
            }
        } else (target as ImmutableList.Builder<CuesWithTiming>).add(cue)
    }


}
