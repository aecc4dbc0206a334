package com.syrino.android.ui.components.drilldownselection

/**
 * One entry of a drill-down list as a renderer draws it: an item of the searched model, or a
 * custom entry made from the typed search text. Entries with equal [key] are the same entry.
 */
sealed class DrilldownRendererData {

    abstract val key: Any?

    abstract val isSelected: Boolean

    /** The text a default renderer shows for the entry. */
    abstract val displayText: String

    data class RegularItem(
        val value: Any?,
        override val isSelected: Boolean = false,
    ) : DrilldownRendererData() {
        override val key: Any? get() = value
        override val displayText: String get() = value.toString()
    }

    data class CustomItem(
        override val displayText: String,
        override val isSelected: Boolean = false,
    ) : DrilldownRendererData() {
        override val key: Any? get() = displayText
    }
}
