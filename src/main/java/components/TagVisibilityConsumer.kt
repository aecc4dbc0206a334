/*
 * Shows or hides a floating action button based on a list load. Branch 0 hides it for an empty
 * list and shows it otherwise, and any other branch hides it on a command error. Both then mark
 * the model dirty after changing its visibility.
 */
package components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable

class TagVisibilityConsumer(
    val model: FloatingActionButtonModel,
    val branch: Int
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                if ((t as ListData<*>).isEmpty) {
                    model.gone()
                } else {
                    model.show()
                }
                model.markDirty()
            }
            else -> {
                t as CommandError
                model.gone()
                model.markDirty()
            }
        }
    }
}
