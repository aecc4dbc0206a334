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
        check(bringIntoView(target)) { "$target is not seen: a user can't tap it" }
        tapped.performClick()
        return true
    }

    /** Taps [view] itself, as a user taps what is seen; fails when it isn't. */
    fun tap(view: View): Boolean {
        check(bringIntoView(view)) { "$view is not seen: a user can't tap it" }
        return view.performClick()
    }

    /** Types [text] into [field] as the keyboard does; fails when the field isn't seen. */
    fun type(field: TextView, text: String) {
        check(bringIntoView(field)) { "$field is not seen: a user can't type in it" }
        field.setText(text)
    }

    /** Whether a user sees [view]: it and its parents are shown, and some of it lies inside its window. */
    fun seen(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())

    /**
     * Taps the view under [root] that shows [text] once a swipe has brought it into view and it stays there (a card
     * above it may still load and push it down), as a member swipes to it and taps.
     */
    fun swipeToAndClick(root: () -> View?, text: String) {
        AppLaunch.runUntil {
            AppLaunch.findText(root(), text)?.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true); seen(it) } == true
        }
        click(root(), text)
    }

    /** Whether a user sees [view] once a swipe of the list or scroll view that holds it has brought it into view. */
    private fun bringIntoView(view: View): Boolean {
        if (!seen(view) && view.isShown && view.width > 0 && view.height > 0) {
            view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
            AppLaunch.runUntil(2_000) { seen(view) }
        }
        return seen(view)
    }

    /** Taps the view under [view] that shows [text] (in capitals too, as buttons may show it), as [tapText] does; fails when none does. */
    fun click(view: View?, text: String) = check(tapText(view, text)) { "Nothing shows \"$text\"" }

    /** Taps the first shown view under [view] that shows [text] (as click(target) taps: brought into view); false while none does. */
    fun tapText(view: View?, text: String): Boolean =
        all(view).filterIsInstance<TextView>().firstOrNull { it.text.toString().equals(text, ignoreCase = true) && it.isShown && it.width > 0 && it.height > 0 }?.let { click(it) } == true
}
