/*
 * Packs several one-argument functions into a single Function1: clientCode picks the branch,
 * target is the list it works on, and value is cast to whatever that branch expects. Some branches
 * compute a result (a day key, a tab id, a membership test), while the list-building and
 * batch-failure branches act only through side effects and return Unit. A wrong value type or an
 * out-of-range index throws instead of yielding a default.
 */
package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import realtime.pusher.ChannelBatchRequest
import timber.log.Timber
import java.time.ZonedDateTime

// Shared list-backed function; [clientCode] selects what is computed from [target].
class ListLambda(val target: List<*>, val clientCode: Int) : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        when (clientCode) {
            0 -> {
                val index = value as Int

                // For example, 2025-01-25 gives "2025-25"; the time and zone are dropped, so any
                // two dates on the same local day share a key.
                return "${(target[index] as ZonedDateTime).year}-${(target[index] as ZonedDateTime).dayOfYear}"
            }
            // Codes 1 and 2 do the same thing: a full-width spacer item, then the global feature
            // items built from target.
            1 -> {
                (value as LazyListScope).let {
                    it.item { Spacer(Modifier.fillMaxWidth()) }
                    it.globalFeatureItems(target as List<Nothing>)
                }
                return Unit
            }
            2 -> {
                (value as LazyListScope).let {
                    it.item { Spacer(Modifier.fillMaxWidth()) }
                    it.globalFeatureItems(target as List<Nothing>)
                }
                return Unit
            }
            3 -> {
                (value as LazyListScope).let {
                    // Each link item gets a full-width modifier with 8 dp of padding at the start
                    // and end.
                    it.linkItems(
                        target as List<Nothing>,
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 8.dp)
                    )
                }
                return Unit
            }
            4 -> {
                value as Int
                // Value is an index into the tab list, so an index outside it throws
                // IndexOutOfBoundsException.
                return (target as List<BottomNavigationTab>)[value].tabId
            }
            5 -> {
                value as Throwable?
                Realtime.let {
                    // A null throwable means the batch finished and nothing happens; on failure
                    // every request's callback receives false and the shared batch timestamp goes
                    // back to 0.
                    if (value != null) {
                        Timber.e(value, "Batch failed to complete: ${target.joinToString()}, due to $value")
                        target.forEach {
                            (it as ChannelBatchRequest).callback.invoke(false)
                        }
                        Timber.d("Resetting timestamp()")
                        Realtime.lastBatchTimestamp = 0L
                    }
                }
                return Unit
            }
            6 -> {
                // Membership uses equals, so a value that is not a String yields false.
                return (target as List<String>).contains(value)
            }
            else -> {
                // The last code tests whether a map entry's key appears in target, which suits
                // filtering entries.
                return (target as List<String>).contains((value as Map.Entry<*, *>).key)
            }
        }
    }
}
