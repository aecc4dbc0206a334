/*
 * Packs two stored values and a type code into one object that can stand in for many callback
 * interfaces at once. Each interface method casts listener to the matching functional type and
 * feeds it listenerExt, or, for the three-argument forms, chains listener and listenerExt. Only
 * the methods whose casts match what was stored will work; any other call fails with
 * ClassCastException. The type code is read only by the listener-event path in invoke.
 */
package app.media

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import java.util.function.Function
import kotlinx.coroutines.Deferred
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.TriConsumer
import org.apache.commons.lang3.function.TriFunction
import futures.CompleterOnCompletion

/**
 * For invoke, listener must be an EventTime and listenerExt a CueGroup (type 0) or
 * TrackSelectionParameters (any other type).
 */
class DelegatingCallback(
    val listener: Any?,
    val listenerExt: Any?,
    val type: Int
) : ListenerSet.Event<Any>,
        FailableBooleanSupplier<Exception>,
        TriConsumer<Any?, Any?, Any?>,
        TriFunction<Any?, Any?, Any?, Any?>,
        Functions.FailableSupplier<Any?, Exception>,
        Functions.FailableRunnable<Exception>,
        CallbackToFutureAdapter.Resolver<Any?> {

    override fun getAsBoolean(): Boolean {
        return (listener as FailablePredicate<Any?, Exception>).test(listenerExt)
    }

    override fun accept(t: Any?, u: Any?, v: Any?) {
        // Runs listener, then listenerExt, with the same three values (TriConsumer.andThen).
        (listener as TriConsumer<Any?, Any?, Any?>).andThen(listenerExt as TriConsumer<Any?, Any?, Any?>).accept(t, u, v)
    }

    override fun apply(t: Any?, u: Any?, v: Any?): Any? {
        // listenerExt maps listener's result (TriFunction.andThen).
        return (listener as TriFunction<Any?, Any?, Any?, Any?>).andThen(listenerExt as Function<Any?, Any?>)
            .apply(t, u, v)
    }

    /**
     * Completes the future when the Deferred finishes; listenerExt becomes the debug tag the
     * adapter shows in the future's toString.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred = listener as Deferred<*>
        deferred.invokeOnCompletion(CompleterOnCompletion(completer, deferred));
        return listenerExt;
    }

    override fun get(): Any? {
        return (listener as Functions.FailableFunction<Any?, Any?, Exception>).apply(listenerExt)
    }

    override fun run() {
        (listener as Functions.FailableConsumer<Any?, Exception>).accept(listenerExt)
    }

    override fun invoke(eventListener: Any) {
        // Type 0 delivers cues; every other value, not just 1, delivers track selection parameter
        // changes.
        when (type) {
            0 -> (eventListener as AnalyticsListener).onCues(listener as AnalyticsListener.EventTime, listenerExt as CueGroup)
            else -> (eventListener as AnalyticsListener).onTrackSelectionParametersChanged(listener as AnalyticsListener.EventTime, listenerExt as TrackSelectionParameters)
        }
    }
}
