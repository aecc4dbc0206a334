package com.syrino.android.features.automations.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.ui.dialogs.compose.SmallDialogModel

/**
 * The content of an automation's on-screen dialog: what the automation sent ([triggeredData]).
 */
class AutomationOnScreenViewModel(
    val triggeredData: AutomationDialogTriggeredData,
) : SmallDialogModel() {

    /** Whether the dialog has a button (text and a link to open). */
    val hasButton: Boolean
        get() = triggeredData.buttonText.isNotBlank() && triggeredData.buttonUrl.isNotBlank()

    /** Builds the model for [triggeredData]. */
    class Factory(private val triggeredData: AutomationDialogTriggeredData) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AutomationOnScreenViewModel(triggeredData) as T
    }
}
