package com.syrino.android.presenters.utils

import app.callbacks.dispatch.DeferredAction2
import app.callbacks.dispatch.ListActionLambda
import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts all its tasks at once and calls back when every one has finished. A task that fails
 * with breakOnFailure set ends the run with that error; other failures count as finished.
 * With no tasks, completion is immediate.
 */
class ParallelExecutor
{
    val tasks: MutableList<ParallelTask> = mutableListOf()

    /**
     * Tasks of the current run that have not finished yet; 0 once the run has ended.
     */
    val pendingTaskCount = AtomicInteger(0)

    fun addTask(task: ParallelTask): ParallelExecutor = apply { tasks.add(task) }

    /**
     * Adds work that takes a callback to run when it is done.
     */
    fun add(work: (() -> Unit) -> Unit): ParallelExecutor =
        addTask(ParallelTask("Task ${tasks.size + 1}", false) { task -> work { task.setComplete() } })

    fun isNotEmpty(): Boolean = tasks.isNotEmpty()

    fun execute(onComplete: () -> Unit) = execute(onComplete) { }

    fun execute(onComplete: () -> Unit, onFailure: (CommandError) -> Unit)
    {
        if (tasks.isEmpty())
        {
            onComplete()
            return
        }

        pendingTaskCount.set(tasks.size)
        tasks.toList().forEach { task ->
            // Variant 0 of both lambdas is this executor's bookkeeping for one finished task.
            task.onComplete = DeferredAction2(this, task, 0, onComplete)
            task.onFailure = ListActionLambda(0, this, task, onComplete, onFailure)
            task.work(task)
        }
    }

    /**
     * One piece of work: it reports back with [setComplete] or [setFailed].
     */
    class ParallelTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        val work: (ParallelTask) -> Unit
    )
    {
        internal var onComplete: () -> Unit = { }
        internal var onFailure: (Any?) -> Unit = { }

        fun setComplete() = onComplete()

        fun setFailed(error: CommandError) = onFailure(error)
    }
}
