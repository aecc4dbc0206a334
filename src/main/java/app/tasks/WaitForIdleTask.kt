package app.tasks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Work of a parallel task that waits for a busy component (kind 0): the task completes as soon
 * as the component's model goes idle, or at once if it already is.
 */
class WaitForIdleTask(val component: BaseComponent<*, *>, val kind: Int) : (ParallelExecutor.ParallelTask) -> Unit {
    override fun invoke(task: ParallelExecutor.ParallelTask) {
        val model = component.model
        if (!model.isBusy) {
            task.setComplete()
            return
        }
        model.addOnBusyHandler(object : MNConsumer<Boolean> {
            override fun acceptThrows(busy: Boolean) {
                if (!busy) {
                    model.removeOnBusyHandler(this)
                    task.setComplete()
                }
            }
        })
    }
}
