/*
 * Runs one of many unrelated single-argument bodies, chosen by kind, so call sites in Compose,
 * navigation, paging, Room, KotlinPoet and Datadog code can share one class. Each instance
 * captures a receiver and an argument as Any? and casts them, together with the invoked value, to
 * the types that its kind expects; a pairing that does not match fails with ClassCastException
 * only when invoked. Any kind without its own branch reaches the else branch. Kind 18 builds a
 * kind-17 instance as its draw callback, so those two bodies cooperate when a shape is drawn.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalMaterial3Api::class, InternalTextApi::class)

package app.ui.lambdas

import android.content.ComponentCallbacks
import android.content.Context
import android.view.Choreographer
import androidx.activity.FullyDrawnReporter
import androidx.arch.core.util.Function
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipScopeImpl
import androidx.compose.material3.calculatePredictiveBackScaleX
import androidx.compose.material3.calculatePredictiveBackScaleY
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Latch
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.InputMethodSession
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.text.InternalTextApi
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.paging.AccessorState
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadStateAdapter
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediatorAccessImpl
import androidx.room.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram

import com.datadog.android.core.internal.net.UploadStatus
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import com.datadog.android.v2.core.internal.data.upload.DataUploadRunnable
import com.datadog.android.v2.core.internal.storage.BatchConfirmation
import com.squareup.kotlinpoet.CodeWriter
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec

import androidx.activity.compose.ReportDrawnComposition
import androidx.compose.runtime.BroadcastFrameClock.FrameAwaiter
import textinput.SessionLambda

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Single-argument lambda shared by many call sites; [kind] selects which body runs. */
class SwitchLambda(
    val receiver: Any?, val argument: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * The result is whatever the chosen branch yields: Unit for most kinds, the callback's result
     * for 2 and 16, the effect result for the DisposableEffect kinds, the new session for 10 and
     * the add result for 27.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // Scales a sheet's graphics layer from a predictive-back progress, which the argument
        // holds as an Animatable.
        0 -> {
            val scope = value as GraphicsLayerScope
            val receiver = receiver as SheetState
            val anchoredDraggableState = receiver.anchoredDraggableState
            val value = anchoredDraggableState.offset
            val height = scope.size.height
            // The pivot divides by height, so a zero or NaN height, or a NaN offset, leaves the
            // layer untouched.
            if (!value.isNaN() && height != 0f && !height.isNaN()) {
                val graphicsLayerScale = argument as Animatable<Float, AnimationVector1D>
                val graphicsLayerProgress = graphicsLayerScale.value
                scope.scaleX = scope.calculatePredictiveBackScaleX(graphicsLayerProgress)
                scope.scaleY = scope.calculatePredictiveBackScaleY(graphicsLayerProgress)
                // Centers the pivot horizontally. With height 800 and offset 200, pivotFractionY
                // is (800 + 200) / 800 = 1.25, which puts the pivot below the layer's bottom edge.
                scope.transformOrigin = TransformOrigin(pivotFractionX = .5f,
                    pivotFractionY = (height + value) / height)
            }
            Unit
        }
        // Calls the receiver's (String) -> Unit with the captured string when the keyboard action
        // runs.
        1 -> {
            val keyboardActionScope = value as KeyboardActionScope
            (receiver as (String) -> Unit)(argument as String)
            Unit
        }
        // The anchor bounds are read when the draw cache is built and passed to the receiver
        // together with the cache scope.
        2 -> {
            val cacheDrawScope = value as CacheDrawScope
            val receiver = receiver as (CacheDrawScope, Any?) -> DrawResult
            receiver.invoke(cacheDrawScope,
                (argument as TooltipScopeImpl).getAnchorBounds.invoke())
        }
        // Puts the argument modifier after the incoming one, so its elements come last in the
        // chain, and then assigns the result to the node.
        3 -> {
            val modifier = value as Modifier
            val layoutNode = receiver as LayoutNode
            val newModifier = modifier.then(argument as Modifier)
            layoutNode.modifier = newModifier
            Unit
        }
        // A retryable status passes false to markAsRead and lengthens the upload interval. Any
        // other status passes true and shortens it.
        4 -> {
            val batchConfirmation = value as BatchConfirmation
            val receiver = argument as DataUploadRunnable
            val status = this.receiver as UploadStatus
            if (status.shouldRetry) {
                batchConfirmation.markAsRead(false)
                receiver.increaseInterval()
            } else {
                batchConfirmation.markAsRead(true)
                receiver.decreaseInterval()
            }
            Unit
        }
        5 -> {
            // Emits one parameter. The second argument is false only when the function is named
            // "set()".
            val parameterSpec = value as ParameterSpec
            val codeWriter = receiver as CodeWriter
            val receiver = argument as FunSpec
            parameterSpec.emit(codeWriter, receiver.name != "set()")
            Unit
        }
        // A parameter that matches a property by name is written as an inline public property
        // without initializer, followed by the parameter's default value. Any other parameter is
        // written as a plain parameter with its kdoc.
        6 -> {
            val parameterSpec = value as ParameterSpec
            val propertySpec = (receiver as Map<String, PropertySpec>)[parameterSpec.name]
            if (propertySpec != null) {
                propertySpec.emit(argument as CodeWriter,
                    setOf(KModifier.PUBLIC),
                    withInitializer = false,
                    inline = true,
                    inlineAnnotations = false)
                parameterSpec.emitDefaultValue(argument as CodeWriter)
            } else parameterSpec.emit(argument as CodeWriter,
                emitKdoc = true,
                inlineAnnotations = false)
            Unit
        }
        // Gives the popup its new position provider and repositions it at once; disposal has
        // nothing to undo.
        7 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val popupLayout = receiver as PopupLayout
            popupLayout.positionProvider = argument as PopupPositionProvider
            popupLayout.updatePosition()
            disposableEffectScope.onDispose {}
        }
        // Registration and removal both go through the application context, so the callbacks stay
        // registered exactly as long as the effect does.
        8 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val context = receiver as Context
            val callbacks = argument as ComponentCallbacks
            context.applicationContext.registerComponentCallbacks(callbacks)
            disposableEffectScope.onDispose {
                context.applicationContext.unregisterComponentCallbacks(callbacks)
            }
        }
        // Same registration and removal as the branch above, for a separate call site.
        9 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val context = receiver as Context
            val callbacks = argument as ComponentCallbacks
            context.applicationContext.registerComponentCallbacks(callbacks)
            disposableEffectScope.onDispose {
                context.applicationContext.unregisterComponentCallbacks(callbacks)
            }
        }
        // Returns a new InputMethodSession for the captured request, wrapping the platform session
        // in a SessionLambda.
        10 -> {
            val coroutineScope = value as CoroutineScope
            InputMethodSession(receiver as PlatformTextInputMethodRequest,
                SessionLambda(argument as AndroidPlatformTextInputSession, 23))
        }
        // Invoked with a Throwable as a completion handler, so this cleanup runs whatever ended
        // the session.
        11 -> {
            val throwable = value as Throwable
            val session = receiver as InputMethodSession
            // Mark the session disposed and release every open input connection.
            session.dispose()
            (argument as AndroidPlatformTextInputSession).textInputService.stopInput()
            Unit
        }
        // Invoked with a Throwable as a cancellation handler; removes the captured frame callback
        // from the dispatcher.
        12 -> {
            val throwable = value as Throwable
            (receiver as AndroidUiDispatcher).removeFrameCallback(argument as Choreographer.FrameCallback)
            Unit
        }
        // Same removal, but made directly on the frame clock's choreographer.
        13 -> {
            val throwable = value as Throwable
            (receiver as AndroidUiFrameClock).choreographer.removeFrameCallback(argument as Choreographer.FrameCallback)
            Unit
        }
        // Sets the mediator's value to the Kotlin function applied to the incoming value.
        // LiveData's setValue must be called on the main thread.
        14 -> {
            val mediatorLiveData = receiver as MediatorLiveData<Any?>
            mediatorLiveData.setValue((argument as (Any?) -> Any?).invoke(value))
        }
        // Same as kind 14, with an arch-core Function in place of a Kotlin lambda.
        15 -> {
            val mediatorLiveData = receiver as MediatorLiveData<Any?>
            mediatorLiveData.setValue((argument as Function<Any?, Any?>).apply(value))
        }
        // Compiles the receiver's SQL on the given database, binds its stored arguments and
        // returns what the argument callback yields for the statement.
        16 -> {
            val supportSQLiteDatabase = value as SupportSQLiteDatabase
            val receiver = receiver as AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement
            val compileStatement = supportSQLiteDatabase.compileStatement(receiver.sql)
            val args = receiver.binds
            var i = 0
            // Bind arguments by type; SQLite indices start at 1.
            for (argC in args) {
                // With binds [5L, null, "a"] this calls bindLong(1, 5), bindNull(2) and
                // bindString(3, "a"). A value of any other type is not bound but still uses up its
                // index.
                val j = i + 1
                when (argC) {
                    null -> compileStatement.bindNull(j)
                    is Long -> compileStatement.bindLong(j, argC)
                    is Double -> compileStatement.bindDouble(j, argC)
                    is String -> compileStatement.bindString(j, argC)
                    is ByteArray -> compileStatement.bindBlob(j, argC)
                }
                i = j
            }
            (argument as (SupportSQLiteProgram) -> Any?).invoke(compileStatement)
        }
        // Fills the outline with the color produced at this draw call.
        17 -> {
            val drawScope = value as DrawScope
            val outline = receiver as Outline
            drawScope.drawOutline(
                outline,
                (argument as ColorProducer).invoke())
            Unit
        }
        // The outline is built once for each cache build, so it is recreated only when the size or
        // layout direction invalidates the cache.
        18 -> {
            val cacheDrawScope = value as CacheDrawScope
            val shape = (receiver as Shape)
                .createOutline(cacheDrawScope.size, cacheDrawScope.layoutDirection, cacheDrawScope)
            // The color is read when the outline is drawn, not when the cache is built
            cacheDrawScope.onDrawBehind(SwitchLambda(shape, argument as ColorProducer, 17) as DrawScope.() -> Unit)
        }
        // When drawing is already reported, nothing is registered. Otherwise a
        // ReportDrawnComposition holds the predicate until the effect is disposed.
        19 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val fullyDrawnReporter = receiver as FullyDrawnReporter
            if (fullyDrawnReporter.isFullyDrawnReported) disposableEffectScope.onDispose {}
            else {
                val callback = ReportDrawnComposition(fullyDrawnReporter, argument as () -> Boolean)
                disposableEffectScope.onDispose { callback.removeReporter() }
            }
        }
        // Cancellation handler for a frame awaiter: it removes the awaiter from the clock's list.
        20 -> {
            val throwable = value as Throwable
            receiver as BroadcastFrameClock
            // Removal and the emptiness check share one lock, so hasAwaitersUnlocked is reset to 0
            // only when no awaiter remains.
            synchronized(receiver.lock) {
                receiver.awaiters.remove(argument as FrameAwaiter<*>)
                if (receiver.awaiters.isEmpty()) receiver.hasAwaitersUnlocked.set(0)
            }
            Unit
        }
        // Removes the cancelled continuation from the latch's awaiters under the latch's lock.
        21 -> {
            val throwable = value as Throwable
            receiver as Latch
            synchronized(receiver.lock) { receiver.awaiters.remove(argument as Continuation<Unit>) }
            Unit
        }
        // Records a write of the value on the composition. The value is also added to the scatter
        // set when one was captured; a null set is skipped.
        22 -> {
            val objectAlloc = value as Any
            (receiver as ControlledComposition).recordWriteOf(value)
            (argument as MutableScatterSet<Any>?)?.add(objectAlloc)
            Unit
        }
        // Formats the incoming value as the named operation argument within the receiver's
        // Operations context.
        23 -> with(receiver as Operations) {
            value.formatOpArgumentToString(argument as String)
        }
        // Gives the controller its lifecycle owner; disposal has nothing to undo.
        24 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val navHostController = receiver as NavHostController
            navHostController.setLifecycleOwner(argument as LifecycleOwner)
            disposableEffectScope.onDispose {}
        }
        // The back-stack list is read at dispose time. Every entry present then has its transition
        // completed.
        25 -> {
            val disposableEffectScope = value as DisposableEffectScope
            val state = receiver as State<List<NavBackStackEntry>>
            val navigator = argument as ComposeNavigator
            disposableEffectScope.onDispose {
                state.value.forEach { entry -> navigator.onTransitionComplete(entry) }
            }
        }
        // The receiver adapter shows the prepend state and the argument adapter shows the append
        // state.
        26 -> {
            val combinedLoadStates = value as CombinedLoadStates
            (receiver as LoadStateAdapter<*>).loadState = combinedLoadStates.prepend
            (argument as LoadStateAdapter<*>).loadState = combinedLoadStates.append
            Unit
        }
        27 -> {
            // Returns true only when a new pending request was queued.
            (value as AccessorState<Any, Any>).add(receiver as LoadType, argument as PagingState<Any, Any>)
        }
        28 -> {
            val accessorState = value as AccessorState<Any, Any>
            // Clearing refreshAllowed first means refresh is requested at most once per set flag.
            if (accessorState.refreshAllowed) {
                accessorState.refreshAllowed = false
                val receiver = receiver as RemoteMediatorAccessImpl<Any, Any>
                // Requests a REFRESH load with the captured paging state.
                receiver.requestLoad(
                    LoadType.REFRESH,
                    argument as PagingState<Any, Any>
                )
            }
            Unit
        }
        else -> {
            (receiver as (DatadogContext, EventBatchWriter) -> Unit)(
                argument as DatadogContext,
                value as EventBatchWriter
            )
            Unit
        }
    }
}
