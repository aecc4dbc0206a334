/*
 * Collects a flow from a coroutine in the owner's lifecycleScope only while the lifecycle is at
 * least the given state, cancelling when it falls below and restarting when it returns.
 */
package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

inline fun <T> LifecycleOwner.collectLifecycleAware(
    state: Lifecycle.State,
    flow: Flow<T>,
    crossinline onChatEvent: (event: T) -> Unit
)
{
    lifecycleScope.launch {
        repeatOnLifecycle(state) {
            flow.collect { onChatEvent.invoke(it) }
        }
    }
}
