/*
 * Reconciles the shared item list with the model in three steps. Items that no longer line up with
 * the model are marked deselected, and model items whose image model is missing are appended
 * deselected. After 200 ms, entries whose model is absent from the model are removed. Because
 * deselection comes first, AnimatedVisibility can hide items before they leave the list.
 */
package avatar.stack.lambdas

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel

class AvatarStackSyncCoroutine(
    val itemsScope: SnapshotStateList<AvatarStackItem>,
    val model: AvatarStackModel,
) {

    suspend fun sync() {
        // offset counts mismatches so far, so later items are compared past the skipped ones. For
        // list [A,B,C] and model [A,C], B mismatches C (offset 1), then C matches model[2-1] = C.
        var offset = 0
        itemsScope.forEachIndexed { index, item ->
            if (item != model.avatarItems.getOrNull(index - offset)) {
                itemsScope[index] = item.copy(isSelected = false)
                offset++
            }
        }
        model.avatarItems.forEach { newItem ->
            if (itemsScope.none { it.model == newItem.model }) {
                itemsScope.add(newItem.copy(isSelected = false))
            }
        }
        // Removal waits 200 ms so exit animations can run on the deselected items first.
        AppUtil.runAfterDelay(200L) {
            itemsScope.removeAll { item -> model.avatarItems.none { it.model == item.model } }
        }
    }
}
