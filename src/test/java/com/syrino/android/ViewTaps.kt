package com.syrino.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What classic views under a screen's view show, and a tap on one, as a user sees and taps. */
object ViewTaps {

    /** Every view under [view], [view] first. */
    fun all(view: View?): List<View> = when (view) {
        null -> emptyList()
        is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /** The texts shown under [view], in layout order. */
    fun texts(view: View?): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Taps the nearest view that holds [target] (a view under it, or one showing that text) and listens for clicks,
     * else the nearest clickable one; false when none does.
     */
    fun click(target: View): Boolean {
        val around = generateSequence(target) { it.parent as? View }
        val tapped = around.firstOrNull { it.hasOnClickListeners() } ?: around.firstOrNull { it.isClickable } ?: return false
        tapped.performClick()
        return true
    }

    /** Taps the view under [view] that shows [text] (in capitals too, as buttons may show it), as [tapText] does; fails when none does. */
    fun click(view: View?, text: String) = check(tapText(view, text)) { "Nothing shows \"$text\"" }

    /**
     * Taps the view under [view] that shows [text] (as click(target) taps): the first shown one, else a hidden one (a button
     * may hide its label for a moment); false while none does.
     */
    fun tapText(view: View?, text: String): Boolean {
        val showing = all(view).filterIsInstance<TextView>().filter { it.text.toString().equals(text, ignoreCase = true) }
        return (showing.firstOrNull { it.isShown } ?: showing.firstOrNull())?.let { click(it) } == true
    }
}
