package com.syrino.android

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString

/** What the Compose content under a view (a screen's, a popup's) shows, and a tap on it, as a user sees and taps. */
object ComposeNodes {

    private fun roots(view: View?): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: View?): List<SemanticsNode> = roots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /** The nodes under [view] that lie in a Compose view a user sees (a node may still be scrolled out of view). */
    private fun shownNodes(view: View?): List<SemanticsNode> = when (view) {
        is RootForTest -> if (ViewTaps.seen(view as View)) nodes(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { shownNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * [node] as a user sees it, once swipes of the list or column that holds it have brought it into view (a collapsing
     * title may take the first one); fails where it stays unseen (no size, or nothing scrolls it in).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun seen(view: View?, node: SemanticsNode): SemanticsNode {
        var current = node
        // Content that changed after its window last drew (a title bar outside any scroller), laid out as the next frame lays it out.
        if (current.boundsInWindow.isEmpty) {
            roots(view).forEach { it.measureAndLayoutForTest() }
            nodes(view).firstOrNull { it.id == node.id }?.let { current = it }
        }
        repeat(3) {
            if (!current.boundsInWindow.isEmpty) return current
            // The nearest scroller that is itself seen (a list out of view is first brought in by the one that holds it).
            val scroller = generateSequence(current.parent) { it.parent }.firstOrNull { SemanticsActions.ScrollBy in it.config && !it.boundsInWindow.isEmpty }
            if (scroller == null || current.size.width <= 0 || current.size.height <= 0) error("${text(node) ?: node.config} is not seen: a user can't reach it")
            val into = scroller.boundsInWindow
            val at = current.positionInWindow
            fun by(start: Float, end: Float, from: Float, to: Float) = if (start < from) start - from else if (end > to) end - to else 0f
            scroller.config[SemanticsActions.ScrollBy].action!!.invoke(
                by(at.x, at.x + current.size.width, into.left, into.right), by(at.y, at.y + current.size.height, into.top, into.bottom))
            AppLaunch.runUntil(2_000) { nodes(view).firstOrNull { it.id == node.id }?.also { current = it }?.boundsInWindow?.isEmpty == false }
        }
        if (!current.boundsInWindow.isEmpty) return current
        error("${text(node) ?: node.config} is not seen: a user can't reach it")
    }

    private fun text(node: SemanticsNode): String? =
        node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.joinToString(" ") { it.text }

    /** The texts shown under [view], a node at a time (a tappable row's texts merged into one), with what a field holds. */
    fun texts(view: View?): List<String> =
        nodes(view).flatMap { listOfNotNull(text(it), it.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text) }

    /** What the nodes under [view] say to accessibility, a node at a time (HTML text, drawn by a view, is described by its text). */
    fun descriptions(view: View?): List<String> =
        nodes(view).mapNotNull { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString(" ") }

    /** Types [text] into the text field tagged [tag] under [view], as the keyboard does (what it held is replaced). */
    fun type(view: View?, tag: String, text: String) {
        fun input(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.SetText in it.config } ?: node.children.firstNotNullOfOrNull(::input)
        val field = shownNodes(view).first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == tag }
        seen(view, input(field)!!).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Types [text] into the [nth] (from 0) text field under [view], one that carries no tag, as the keyboard does. */
    fun typeInField(view: View?, text: String, nth: Int = 0) {
        seen(view, shownNodes(view).filter { SemanticsActions.SetText in it.config }[nth]).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Swipes each sideways list under [view] to its end, as a user's swipe does. */
    fun swipeToEnd(view: View?) = nodes(view)
        .filter { SemanticsProperties.HorizontalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }
        .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(10_000f, 0f) }

    /** Swipes each list under [view] down to its end, as a user's swipe to the newest line does. */
    fun swipeDownToEnd(view: View?) = nodes(view)
        .filter { SemanticsProperties.VerticalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }
        .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1_000_000f) }

    /** Taps the first (or the [nth], from 0) tappable node under [view] that shows [shown] (as text, or an icon's description); [action] OnLongClick presses it long. */
    fun click(view: View?, shown: String, nth: Int = 0, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        val matching = shownNodes(view).filter {
            val said = text(it) ?: it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString(" ")
            said?.contains(shown) == true && action in it.config
        }
        // The first one the member sees (a collapsed title bar may hold another), else the one a swipe brings in.
        val node = matching.takeIf { nth == 0 }?.firstOrNull { !it.boundsInWindow.isEmpty } ?: matching[nth]
        seen(view, node).config[action].action!!.invoke()
    }

    /** Taps the first tappable node under [view] that shows [shown] as soon as one does (a reload may take it away again). */
    fun clickWhenShown(view: View?, shown: String) = AppLaunch.runUntil {
        shownNodes(view).firstOrNull { text(it)?.contains(shown) == true && SemanticsActions.OnClick in it.config }
            ?.let { seen(view, it).config[SemanticsActions.OnClick].action!!.invoke() } != null
    }

    /** Taps the node tagged [tag] under [view] (a bottom tab), or the first tappable node inside it. */
    fun clickTagged(view: View?, tag: String) {
        fun tappable(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.OnClick in it.config } ?: node.children.firstNotNullOfOrNull(::tappable)
        val tagged = shownNodes(view).first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == tag }
        seen(view, tappable(tagged)!!).config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Scrolls the first list under [view] to its item [index], as a swipe that brings the item into view. */
    fun scrollTo(view: View?, index: Int) {
        nodes(view).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    }
}
