/*
 * Declares custom semantics keys and a setter for each one. A component calls these setters inside
 * a semantics block to write its colour, text, position and expansion values into its semantics
 * node, and UI tests read the values back by key.
 */
package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Semantics that the app's components expose for UI tests: their colours (as hex strings), text
 * weight and size, position in a list and whether they are expanded.
 */
object ComponentSemantics {
    /**
     * The name string is how the key appears when a semantics tree is printed.
     */
    val BackgroundColor = SemanticsPropertyKey<String>("SemanticBackgroundColor")
    val TextColor = SemanticsPropertyKey<String>("SemanticTextColor")
    val RightBorderColor = SemanticsPropertyKey<String>("SemanticRightBorderColor")
    /**
     * This key is nullable, so a component with no explicit weight can still set it, to null.
     */
    val FontWeight = SemanticsPropertyKey<FontWeight?>("SemanticFontWeight")
    val TextSize = SemanticsPropertyKey<TextUnit>("SemanticTextSize")
    val Position = SemanticsPropertyKey<Int>("SemanticPosition")
    val Expanded = SemanticsPropertyKey<Boolean>("SemanticExpanded")
}

fun SemanticsPropertyReceiver.setSemanticBackgroundColor(color: String) {
    set(ComponentSemantics.BackgroundColor, color)
}

fun SemanticsPropertyReceiver.setSemanticTextColor(color: String) {
    set(ComponentSemantics.TextColor, color)
}

fun SemanticsPropertyReceiver.setSemanticRightBorderColor(color: String) {
    set(ComponentSemantics.RightBorderColor, color)
}

fun SemanticsPropertyReceiver.setSemanticFontWeight(weight: FontWeight?) {
    set(ComponentSemantics.FontWeight, weight)
}

fun SemanticsPropertyReceiver.setSemanticTextSize(size: TextUnit) {
    set(ComponentSemantics.TextSize, size)
}

/**
 * This stores whatever index the caller gives; nothing here checks its range.
 */
fun SemanticsPropertyReceiver.setSemanticPosition(position: Int) {
    set(ComponentSemantics.Position, position)
}

fun SemanticsPropertyReceiver.setExpanded(expanded: Boolean) {
    set(ComponentSemantics.Expanded, expanded)
}
