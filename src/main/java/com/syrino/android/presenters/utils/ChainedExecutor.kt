package com.syrino.android.presenters.utils

import app.callbacks.dispatch.DeferredAction
import app.dispatch2.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs its tasks one after another, each starting when the one before reports back. A failing
 * task with breakOnFailure set ends the chain with its error; other failures are skipped. After
 * the last task (or with none) the success action runs and the executor is empty again.
 */
class ChainedExecutor
{
    val tasks: MutableList<ChainedTask> = mutableListOf()

    /**
     * The index of the next task to start.
     */
    val currentIndex = AtomicInteger(0)

    fun addTask(task: ChainedTask): ChainedExecutor = apply { tasks.add(task) }

    /**
     * Starts the next task; each task's completion calls this again until none are left.
     */
    fun execute(successAction: MNAction, failureAction: MNConsumer<in CommandError>)
    {
        val index = currentIndex.getAndIncrement()
        if (index >= tasks.size)
        {
            tasks.clear()
            currentIndex.set(0)
            successAction.run()
            return
        }

        val task = tasks[index]
        // Kind 0 of DeferredAction goes on to the next task; kind 1 of MultiCallback handles
        // this task's failure.
        val onTaskComplete = DeferredAction(0, successAction, this, failureAction)
        val onTaskError = MultiCallback(1, task, successAction, failureAction, this)
        task.payload.accept(onTaskComplete, onTaskError)
    }

    /**
     * One step: [payload] gets the action to run when done and the consumer for its error.
     */
    class ChainedTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        val payload: MNBiConsumer<in MNAction, in MNConsumer<Any?>>
    )
}
