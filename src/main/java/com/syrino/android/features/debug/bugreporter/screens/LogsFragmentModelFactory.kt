package com.syrino.android.features.debug.bugreporter.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the [LogsFragmentModel] of the logs screen, which collects the live logs in its own scope.
 */
class LogsFragmentModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LogsFragmentModel() as T
}
