/*
 * Supplies one-argument callbacks that write into a shared untyped MutableState, with kind
 * choosing how the incoming value is applied. Each branch casts the input, and sometimes the
 * current value, so a mismatched type throws. Kinds 2 and 6 are the completion callbacks for
 * refreshes started by StateActionLambda. In those, only the arrival matters: the result is
 * discarded and the flag is cleared.
 */
package app.compose.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.gamification.data.GiftDefinitionData

// Each kind is a separate state update sharing this class.
class StateCallbackLambda(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> state.value = input as Boolean
            1 -> state.value = !(input as Boolean)
            2 -> {
                // The cast only checks the type, and the result itself is not read.
                input as PageLoadResult
                state.value = false
            }
            3 -> {
                input as PageLoadResult
                state.value = false
            }
            // Selecting the gift that is already held clears the selection to null, while any
            // other gift replaces it.
            4 -> {
                input as GiftDefinitionData
                val current = state.value as GiftDefinitionData?
                state.value = if (current == input) null else input
            }
            5 -> state.value = input as LayoutCoordinates
            6 -> {
                input as PageLoadResult
                state.value = false
            }
            7 -> {
                val targetId = input as Long
                // Flips isCompleted only on the item whose id matches. An unknown id still assigns
                // a new, equal list.
                state.value = (state.value as List<TableOfContentsItemModel>).map { item ->
                    if (item.id == targetId) {
                        item.copy(
                            isCompleted = !item.isCompleted,
                        )
                    } else {
                        item
                    }
                }
            }
            else -> {
                input as Long
                // Toggles membership in the set: with {1, 2}, input 2 gives {1} and input 3 gives
                // {1, 2, 3}.
                val currentSet = state.value as Set<Long>
                state.value =
                    if (currentSet.contains(input)) currentSet - input else currentSet + input
            }
        }
    }
}
