@file:JvmName("LifecycleCollectors")

package com.syrino.android.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects [flow] into [collector] while [lifecycle] is at least [state]: collection stops when it
 * falls below and starts again when it comes back; it ends when the lifecycle is destroyed.
 * Fragments and components call this through their collectOnLifecycle.
 */
fun <T> collectOnLifecycle(lifecycle: Lifecycle, flow: Flow<T>, state: Lifecycle.State, collector: FlowCollector<T>): Job =
    lifecycle.coroutineScope.launch {
        lifecycle.repeatOnLifecycle(state) { flow.collect(collector) }
    }

/**
 * As [collectOnLifecycle], but a new value cancels the handling of the previous one.
 */
fun <T> collectLatestOnLifecycle(lifecycle: Lifecycle, flow: Flow<T>, state: Lifecycle.State, collector: FlowCollector<T>): Job =
    lifecycle.coroutineScope.launch {
        lifecycle.repeatOnLifecycle(state) { flow.collectLatest { value -> collector.emit(value) } }
    }
