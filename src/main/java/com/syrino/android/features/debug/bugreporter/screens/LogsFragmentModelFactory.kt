package com.syrino.android.features.debug.bugreporter.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Makes the [LogsFragmentModel] of the logs screen, collecting the live logs in [scope] (the
 * screen's view lifecycle).
 */
class LogsFragmentModelFactory(private val scope: CoroutineScope) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LogsFragmentModel(scope) as T
}
