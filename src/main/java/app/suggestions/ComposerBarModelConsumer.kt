/*
 * Applies model callbacks. Id 0 stores a Boolean as the draft's captions flag and then calls
 * markDirty. Any other id forwards an Int to the model's progressConsumer.
 */
package app.suggestions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.ComposerBarModel
import java.io.Serializable

class ComposerBarModelConsumer(private val model: ComposerBarModel, private val actionId: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when(actionId) {
            0 -> {
                model.draft.isCaptionsEnabled = value as Boolean
                model.markDirty();
            }
            else -> {
                model.progressConsumer.accept(value as Int)
            }
        }
    }
}
