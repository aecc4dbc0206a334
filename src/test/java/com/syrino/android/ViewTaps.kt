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

    /** Taps the nearest tappable view that holds [target] (a view under it, or one showing that text). */
    fun click(target: View) {
        var tapped = target
        while (!tapped.hasOnClickListeners()) tapped = tapped.parent as View
        tapped.performClick()
    }

    /** Taps the row under [view] that shows [text] (in capitals too, as buttons may show it). */
    fun click(view: View?, text: String) = click(all(view).filterIsInstance<TextView>().first { it.text.toString().equals(text, ignoreCase = true) })
}
