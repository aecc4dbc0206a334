package com.syrino.android.presenters.threads

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs work off the main thread for as long as its owner lives (work still running when the
 * owner is destroyed is cancelled).
 */
object AsyncExecutor
{
    @JvmStatic
    fun execute(owner: LifecycleOwner, work: () -> Unit): Job =
        owner.lifecycleScope.launch(Dispatchers.IO) { work() }
}
