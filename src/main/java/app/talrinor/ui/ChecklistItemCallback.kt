/*
 * A one-argument callback whose mode picks the job. Mode 0 treats the argument as an IconView and
 * styles the checkbox to match the item's checked state. Any other mode treats it as an MNAction
 * and asks the item to flip its progress.
 */
package app.talrinor.ui

import app.actions6.ChainedAction
import app.onboarding3.ResultActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.ui.views.IconView

class ChecklistItemCallback(
    private val componentReference: ChecklistItemComponent<*, *>,
    private val mode: Int
) : (Any) -> Unit {

    override fun invoke(any: Any) {
        when (mode) {
            0 -> {
                // Shows the checkbox icon and tint matching the item's checked state
                with(any as IconView) {
                    // Checked maps to index 1 and unchecked to index 0, so both arrays need the
                    // unchecked entry first and at least two entries.
                    val isChecked = if (componentReference.model.checked) 1 else 0
                    setImageResource(componentReference.checkboxIconResIds[isChecked])
                    ColorPainter.paintColor(this, componentReference.checkboxColors[isChecked].get(this))
                }
            }
            else -> {
                // The cast throws ClassCastException if a non-zero mode gets an argument that is
                // not an MNAction.
                val action = any as MNAction
                with(componentReference) {
                    // Progress is only toggled while the network's checklist is still open
                    if (!Network.current().talriNor.isComplete) {
                        // The requested state is the opposite of the model's current checked flag,
                        // and the action is handed on wrapped in both a ChainedAction and a
                        // ResultActionConsumer.
                        model.item.updateProgress(
                            this,
                            !model.checked,
                            ChainedAction(4, action),
                            ResultActionConsumer(8, action)
                        )
                    }
                }
            }
        }
    }
}
