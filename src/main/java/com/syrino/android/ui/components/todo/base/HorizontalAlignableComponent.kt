package com.syrino.android.ui.components.todo.base

/**
 * A component that can place its content horizontally within its parent; the alignment is a
 * Gravity value such as Gravity.CENTER_HORIZONTAL.
 */
interface HorizontalAlignableComponent<T> {
    fun setHorizontalAlignment(alignment: Int): T
}
