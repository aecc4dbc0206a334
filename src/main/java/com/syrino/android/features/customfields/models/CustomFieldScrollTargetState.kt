package com.syrino.android.features.customfields.models

import java.io.Serializable

/**
 * Where scrolling to one custom field stands: waiting for its page to load, highlighted, or idle
 * again after the highlight.
 */
sealed class CustomFieldScrollTargetState : Serializable {
    abstract val customFieldId: Long

    data class LOADING(
        override val customFieldId: Long,
        val loadCallback: suspend () -> Unit
    ) : CustomFieldScrollTargetState() {
        /** Called once the first page holding items has loaded. */
        suspend fun onLoaded() = loadCallback()
    }

    data class HIGHLIGHTED(override val customFieldId: Long) : CustomFieldScrollTargetState()

    data class IDLE(override val customFieldId: Long) : CustomFieldScrollTargetState()
}
